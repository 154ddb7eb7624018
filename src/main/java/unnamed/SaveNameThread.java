/*
 * Worker started by PeoplePage's search button. It posts a progress TimedScreen, then calls
 * joinRoom with the search field's text. On success it clears the field, restores the hint, closes
 * the progress screen and hides the panel. A ProtocolException instead closes the progress screen
 * and posts an error screen carrying a new command.
 */
package unnamed;

class SaveNameThread extends Thread {
    private final PeoplePage page;

    SaveNameThread(PeoplePage page) {
        this.page = page;
    }

    public void run() {
        try {
            TimedScreen statusItem = new TimedScreen(
                    page.getController(), page.getNavigator(),
                    Localization.getString(128),
                    Localization.getString(127),
                    null, Integer.MAX_VALUE, UiTheme.notificationFormBase);
            statusItem.show();
            page.getNavigator().handleEvent((byte) 4, 3,
                    statusItem);

            try {
                page.controller.joinRoom(page.searchField.getText());
                page.searchField.setText("");
                page.searchField.setHint(Localization.getString(182));
                page.getNavigator().handleEvent((byte) 4, 6,
                        statusItem);
                page.controller.hidePanel();
            } catch (ProtocolException ex) {
                page.getNavigator().handleEvent((byte) 4, 6,
                        statusItem);

                ButtonCommand cmd = new ButtonCommand(
                        Localization.getString(410),
                        4, 0);
                statusItem = new TimedScreen(
                        page.getController(), page.getNavigator(),
                        Localization.getString(181),
                        Localization.getString(180),
                        cmd, -1, UiTheme.notificationFormBase);
                page.getNavigator().handleEvent((byte) 4, 3, statusItem);
            }
        } catch (Throwable t) {
        }
    }
}
