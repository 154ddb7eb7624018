package unnamed;

import java.util.TimerTask;

/**
 * Timer task that passes its target to the target's owner when run.
 *
 */
class TimerTaskAdapter extends TimerTask {

    /**
     * The target of this adapter.
     */
    private final MenuList target;
    
    /**
     * Creates a new Adapter with the specified target.
     * 
     * @param aTarget the target of this adapter. 
     */
    TimerTaskAdapter(MenuList aTarget) {
        this.target = aTarget;
    }

    public void run(){
        // Runs on the Timer's background thread, not the UI thread.
        MenuList.getOwner(target).onTimer(target);
    }
}
