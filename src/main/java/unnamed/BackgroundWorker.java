/*
 * Runs queued resize events on one low-priority background thread, handing each to the
 * ActionProcessor that refresh builds and coordinating with a SuspendGate that tracks activity and
 * pause state. resize appends an event and wakes the thread through a separate lock object. run
 * sleeps on that lock while the queue is empty, takes events in arrival order, and flushes the
 * handler once nothing is pending. open cancels current work and empties the queue, and close
 * stops the loop and joins the thread. The thread is created only by refresh, which also installs
 * the handler that run uses.
 */
package unnamed;

import java.util.Vector;

public class BackgroundWorker implements Handler, Runnable, EventHandler2 {
   protected final ChatHost model;
   protected Transport handler;
   /**
    * The worker thread reads this in its loop condition and other threads write it, so volatile
    * keeps the stop request visible.
    */
   private volatile boolean running = false;
   private Thread thread;
   private final SuspendGate state;
   private final Object lock = new Object();
   private final Vector queue = new Vector();

   public BackgroundWorker(ChatHost model, Connector2 connector) {
      if(model == null) {
         throw new IllegalArgumentException("Model is null.");
      } else {
         this.model = model;
         this.state = new SuspendGate(model, connector);
         model.addHandler(this);
      }
   }

   public void refresh() {
      this.running = true;
      ActionProcessor processor = new ActionProcessor(new ContactCursor(this.state), new ContactStore(this.model), this.state, 0);
      this.model.addOption(processor);
      this.handler = processor;
      this.thread = new Thread(this);
      // Priority 4 is just below Thread.NORM_PRIORITY (5), so the worker yields to normal-priority
      // threads.
      this.thread.setPriority(4);
      this.thread.start();
   }

   public void close() {
      this.running = false;
      // open clears the queue, interrupts current work and notifies the lock, so the loop can
      // observe running as false and the join below can return.
      this.open();
      if(this.thread != null && this.thread.isAlive()) {
         try {
            this.thread.join();
         } catch (InterruptedException e) {
            ;
         }
      }

   }

   public void open() {
      // Work is cancelled only while a handler exists and the gate reports active; the queue is
      // still cleared and the lock notified in every case, so a sleeping loop rechecks its
      // condition.
      if(this.handler != null && this.state.isActive()) {
         this.state.notifyState(0, null);
         this.handler.reset();
         if(this.state.isSuspended()) {
            this.state.resume();
         }

         this.thread.interrupt();
      }

      synchronized(this.queue) {
         this.queue.removeAllElements();
      }

      synchronized(this.lock) {
         this.lock.notify();
      }
   }

   public boolean matches(Object item) {
      return item != null && item instanceof ItemList?ContactMapper.updateFlags((ItemList)item):false;
   }

   public void resize(int width, int height) {
      Event event = new Event(0, width, height);
      synchronized(this.queue) {
         this.queue.addElement(event);
      }

      // A handler currently in state 3 is reset when a new event arrives.
      if(this.handler != null && this.handler.getState() == 3) {
         this.handler.reset();
      }

      // The lock is notified only after the event is queued, and run checks the queue while
      // holding the same lock, so this wake-up cannot fall between that check and the wait.
      synchronized(this.lock) {
         this.lock.notify();
      }
   }

   public void run() {
      boolean initialized = false;

      while(this.running) {
         boolean hasWork;
         synchronized(this.queue) {
            hasWork = !this.queue.isEmpty();
         }

         if(!hasWork) {
            // sleep until an event is queued or the worker is stopped
            try {
               synchronized(this.lock) {
                  if(this.running && this.queue.isEmpty()) {
                     this.lock.wait();
                  }
               }
            } catch (InterruptedException e) {
               ;
            }
            continue;
         }

         Event event;
         boolean process;
         synchronized(this.queue) {
            event = (Event)this.queue.firstElement();
            this.queue.removeElement(event);
            // a type 3 event is skipped when newer events are already waiting
            process = this.queue.isEmpty() || 3 != event.getType();
         }

         if(!process) {
            continue;
         }

         // Polling is turned off for type 1 events and on for every other type before the gate is
         // activated.
         this.state.setPollingEnabled(event.getType() != 1);
         this.state.activate();

         try {
            this.handler.setState(event.getType());
            this.handler.setMode(event.getValue());
            if(event.getType() != 1) {
               this.state.notifyState(1, new int[] { event.getValue() });
            }

            // Readiness is checked once per run of queued events. If waitWhilePaused returns
            // false, isReady is not called. Either failure reports state 5 and skips the event,
            // and the finally block still runs on continue.
            if(!initialized && (!this.state.waitWhilePaused() || !(initialized = this.handler.isReady()))) {
               this.state.notifyState(5, "Init failure");
               continue;
            }

            this.handler.close();
         } catch (Throwable e) {
            if(this.state.isActive()) {
               this.handler.reset();
            }
         } finally {
            boolean pending;
            synchronized(this.queue) {
               pending = !this.queue.isEmpty();
            }

            // When no further events wait, the handler is flushed and initialized is cleared, so
            // the next event checks readiness again.
            if(!pending) {
               this.handler.flush();
               initialized = false;
            }
         }
      }

      // With the handler dropped on exit, open, isEmpty and onEvent skip their handler work.
      this.handler = null;
   }

   public byte getStatus() {
      return (byte)1;
   }

   public void onEvent(byte type, int code, Object data) {
      // Only type 1 notifications act, and only while a handler exists: code 4 pauses the gate,
      // code 5 resumes it, and other codes are ignored.
      if(this.handler != null && 1 == type) {
         switch(code) {
         case 4:
            this.state.pause();
            break;
         case 5:
            this.state.resume();
         }

      }
   }

   public boolean isEmpty() {
      return this.handler != null && this.handler.isActive();
   }
}
