/*
 * Queues events posted by handlers and passes them, one per onClose call, to every registered
 * EventHandler2, each stored under its getStatus value. handleEvent queues an event only when some
 * listener's key equals the event's type, and type 4 events jump to the front. A TaskRunner
 * watchdog is started by a type 1, code 1 event and stopped by a delivered type 1, code 6 event or
 * by an interrupted dequeue. A java.util.Timer runs the DelayedCall tasks built by request, and
 * close waits for the watchdog before cancelling that timer.
 */
package unnamed;

public class ChannelController
extends Connector2 
implements Checkable, ResponseHandler, EventHandler2, StateListener
{

    // utility object for watchdog
    private TaskRunner watchdog;
    // event queue
    private final LinkedQueue messageQueue;
    // event handler
    private ChatHost connection;
    // displays current visible screens
    private DisplayHistory holder;
    // listeners
    private IntHashMap listeners;
    // runs the DelayedCalls of request
    private final java.util.Timer timer = new java.util.Timer();

    public ChannelController(PlatformServices services, ChatHost connection)
    {
        holder = new DisplayHistory(services, this);
        // The same DisplayHistory is shared through a static UiTheme field, so constructing a
        // second controller replaces it there.
        UiTheme.displayHistory = holder;
        messageQueue = new LinkedQueue();
        listeners = new IntHashMap();
        watchdog = new TaskRunner(this);
        this.connection = connection;
        this.connection.addOption((Checkable) this);
        // Runs last so every handler is built with holder, listeners and connection already set.
        this.registerHandlers();
    }
    private void registerHandlers()
    {
        // Each handler is keyed by its own getStatus value, which also decides which event types
        // handleEvent will accept.
        addListener(new AppEventHandler(connection, this, holder));
        addListener(new StartupEventHandler(connection, this, holder));
        addListener(new MessageRouter(connection, this, holder));
        addListener(new SignInScreen(connection, this, holder));
        addListener(new MessageHandler(connection, this, holder));
        addListener(new ConnectionEventHandler(connection, this, holder));
        addListener(new ContentPanel(connection, this, holder));
        addListener(new ActionHandler(connection, this, holder));
        addListener(new ActionModule(connection, this, holder));
        addListener(new ActionPanel(connection, this, holder));
        addListener(new RegistrationScreen(connection, this, holder));
        addListener(new PromptForm(connection, this, holder));
    }
    public void handleEvent(byte type, int code, Object value)
    {
        // Example: handleEvent(1, 1, x) starts the watchdog even when no listener has status 1 and
        // the event itself is then dropped.
        if(type == 1)
            if(code == 1) this.watchdog.start("controller");
        // This lookup only gates queuing; deliver later hands the event to every listener, not
        // just the one whose status equals the type.
        if((EventHandler2) listeners.get(type) != null)
        {
            ItemKey itemKey = new ItemKey(type, code, value);
            // events of type 4 are put at the front of the queue
            if(type == 4)
                    messageQueue.push(itemKey);
            else    messageQueue.enqueue(itemKey);
        }
    }
    public void send(byte type, int code, Object value)
    {
        handleEvent(type, code, value);
    }
    @Override
    public void onOpen()
    {};
    @Override
    public void onClose()
    {
        try
        {
            // Takes exactly one event per call; if dequeue throws InterruptedException, nothing is
            // delivered and the watchdog stops.
            ItemKey itemKey = (ItemKey) messageQueue.dequeue();
            if(itemKey.getType() == 1)
            {
                deliver(itemKey);
                // A type 1, code 6 event reaches the listeners first and only then stops the
                // watchdog.
                if(itemKey.getCode() == 6)
                    watchdog.stop();
            }
            else deliver(itemKey);
        }
        catch(InterruptedException ex)
        {
            watchdog.stop();
        }
    }
    @Override
    public byte getStatus()
    {
        // 127 is the key this controller would take in a map keyed by getStatus.
        return 127;
    }
    @Override
    public void onFocus()
    {};
    @Override
    public void onBlur()
    {};
    @Override
    public boolean check()
    {
        // True only when the topmost display entry holds a Screen whose waitFor, given 5000 ms,
        // returns true; an empty history, a null target or a non-Screen target gives false.
        Slot2 slot = holder.topEntry();
        if(slot == null || slot.target == null)
            return false;
        if(slot.target instanceof Screen)
            return ((Screen)slot.target).waitFor(5000L);
        return false;
    }
    @Override
    public void onEvent(byte type, int code, Object value)
    {
        handleEvent(type, code, value);
    }
    void deliver(ItemKey itemKey)
    {
        // Listeners are called in the order of the keys array, not in registration order.
        int keys[] = this.listeners.keys();
        for (int i = 0; i < keys.length; i++)
        {
            EventHandler2 callback = (EventHandler2) listeners.get(keys[i]);
            callback.onEvent(itemKey.getType(), itemKey.getCode(), itemKey.getValue());
        }
    }
    @Override
    public void onResponse(SizeChangeListener spec, Object data)
    {
        if(spec instanceof ClassInfoPanel)
            if (data == null || !(data instanceof ItemList))
                return;
    }
    public DelayedCall request(byte type, int value, long id)
    {
        // DelayedCall is the scheduled TimerTask, as in MessageDispatcher: cancel() on it
        // prevents the call.
        DelayedCall delayed = new DelayedCall(this, type, value);
        // id is the delay in milliseconds before the single run; the overload below repeats with a
        // fixed delay of time milliseconds between runs.
        timer.schedule(delayed, id);
        return delayed;
    }
    public DelayedCall request(byte type, int value, long id, long time)
    {
        DelayedCall delayed = new DelayedCall(this, type, value);
        timer.schedule(delayed, id, time);
        return delayed;
    }
    public void addListener(EventHandler2 listener)
    {
        this.listeners.put(listener.getStatus(), listener);
    }
    public void removeListener(EventHandler2 listener)
    {
        // Removes whatever listener holds this status key, even if it is a different instance.
        this.listeners.remove(listener.getStatus());
    }
    public void close()
    {
        try
        {
            // An interrupt here is swallowed and the timer is still cancelled; after that,
            // Timer.schedule in request throws IllegalStateException.
            watchdog.awaitFinish();
        }
        catch(InterruptedException e)
        {}
        timer.cancel();
    }
}
