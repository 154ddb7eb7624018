/*
 * Worker started by PeoplePage.updateNavbarItems. It posts a progress TimedScreen, sets the
 * controller's count to match the chosen sort index, then closes the screen.
 */
package unnamed;

class SortSyncThread extends Thread {
    private final int sortIndex;
    private final PeoplePage page;

    SortSyncThread(PeoplePage page, int sortIndex) {
        this.page = page;
        this.sortIndex = sortIndex;
    }

    /**
     * Any failure is swallowed. If setUnreadCount throws, the status dialog is not closed here.
     */
    public void run() {
        try {
            TimedScreen statusItem = new TimedScreen(
                    page.getController(), page.getNavigator(),
                    Localization.getString(128),
                    Localization.getString(127),
                    null, 10, UiTheme.notificationFormBase);
            statusItem.show();
            this.page.getNavigator().handleEvent((byte) 4, 3,
                    statusItem);

            // This reverses PeoplePage's mapping: index 0 sets 4 and index 1 sets 2. Any other
            // index only shows and closes the screen.
            if (sortIndex == 0) {
                page.controller.setUnreadCount(4);
            } else if (sortIndex == 1) {
                page.controller.setUnreadCount(2);
            }

            this.page.getNavigator().handleEvent((byte) 4, 6,
                    statusItem);
        } catch (Throwable t) {
        }
    }
}
