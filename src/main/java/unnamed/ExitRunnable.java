/*
 * Runnable that, when run, looks up the controller's platform and asks it to exit with the
 * hard-exit flag it was given at construction.
 */
package unnamed;

class ExitRunnable implements Runnable
{



    private final boolean hardExit;
    private final SyncController controller;



    ExitRunnable (SyncController midlet, boolean exit)
    {
        this.controller = midlet;
        hardExit = exit;
    }



    public void run()
    {
        SyncController.getPlatform (controller).exit (hardExit);
    }


}
