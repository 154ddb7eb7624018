/*
 * Runs a StateListener on a named thread: onOpen once, onClose repeatedly while running, then
 * onFocus once. An OutOfMemoryError in any call leads to onBlur, and one raised there stops the
 * loop; an Exception from onOpen skips the loop. stop clears the flag and drops the thread, after
 * which awaitFinish returns at once.
 */
package unnamed;

public class TaskRunner implements Runnable
{


	private boolean running;
	private Thread worker;
    private final StateListener task;


    public TaskRunner (StateListener number)
    {
        task = number;
    }


    public synchronized void start (String string)
    {
        worker = new Thread (this, string);
        worker.start();
    }


    public void awaitFinish() throws InterruptedException
    {
        if (worker != null)
        {
            worker.join();
        }
    }


    public void stop()
    {
        worker = null;
        running = false;
    }


    public void run()
    {
        running = true;
        try
        {
            task.onOpen();
        } catch (OutOfMemoryError e)
        {
            this.recover();
        } catch (Exception e)
        {
            running = false;
        }
        while (running)
        {
            try
            {
                task.onClose();
            } catch (OutOfMemoryError e)
            {
                this.recover();
            } catch (Exception e) {}
        }
        try
        {
            task.onFocus();
        } catch (OutOfMemoryError e)
        {
            recover();
        } catch (Exception e) {}
    }


    private void recover()
    {
        try
        {
            task.onBlur();
        } catch (OutOfMemoryError e)
        {
            running = false;
        }
    }


}
