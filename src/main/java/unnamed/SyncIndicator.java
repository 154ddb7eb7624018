/*
 * A title bar holding an icon area, a text label and a clock, whose icons follow a status word
 * read from the ChatHost through getCount. While the bar is shown it is registered with
 * DisplayManager, and each onEvent refreshes the icons. Bits 24 to 31 of the status switch the
 * offline icon on. Bits 8 to 23 show or refresh the animated sync icon, which is removed once more
 * than 3000 ms pass without a refresh. All icon changes synchronize on this object.
 */
package unnamed;

import java.io.IOException;

public class SyncIndicator extends BaseScreen implements ValueListener {

    private BaseScreen contentPanel;

    private DateField iconItem;

    private TextLabel textItem;

    private IconField offlineIcon;

    private AnimatedSprite syncIcon;

    private ChatHost statusSource;

    /**
     * Time in milliseconds of the last showSyncIcon call; it starts at 0, so the first update
     * finds it stale.
     */
    private long lastSyncTime;

    public SyncIndicator(String text, ChatHost info) {

        super(false, UiTheme.titleBarBase);

        this.statusSource = info;

        this.contentPanel = new BaseScreen(false, UiTheme.titleBarIconContainer);

        this.textItem = new TextLabel("", text, UiTheme.titleBarTitle);

        this.iconItem = new DateField(null, DateField.TIME, UiTheme.titleBarClock);

        add(this.contentPanel);
        add(this.textItem);
        add(this.iconItem);
    }

    public void setText(String s) {

        this.textItem.setText(s);

        repaint();
    }

    public void onShow() {

        // Updates the icons before registering, so the bar is current at once instead of waiting
        // for the first event.
        updateIcons(true);

        // Paired with the removal in onHide so display ticks stop reaching a hidden indicator.
        DisplayManager.addListener(this);

        super.onShow();
    }

    public void onHide() {

        updateIcons(true);

        DisplayManager.removeListener(this);

        super.onHide();
    }

    public boolean isActive() {

        // Uses the same bits 8 to 23 as the sync icon: for example, status 0x000100 is active and
        // 0x000080 is not.
        if ((this.statusSource.getCount() & 0xffff00) != 0) {

            return true;
        }

        return false;
    }

    public void onEvent(long delta, ClippingRegion affectedRegion) {

        updateIcons(false);

        super.onEvent(delta, affectedRegion);
    }

    private void updateIcons(boolean forced) {

        int status = this.statusSource.getCount();
        // ~0xffffff keeps only bits 24 to 31. A status of 0x01000000 shows the offline icon, and
        // 0x00ffffff removes it.
        if ((status & ~0xffffff) == 0) {
            removeOfflineIcon(forced);
        } else {
            showOfflineIcon();
        }

        // The sync icon is never removed here; a set sync bit only refreshes lastSyncTime, and the
        // timeout check below does the removal.
        if ((status & 0xffff00) != 0) {
            showSyncIcon();
        }

        synchronized (this) {
            // Only after the sync bits stay clear for more than 3 seconds do updates drop the
            // icon. For example, with the last refresh at t=10000, an update at 13001 removes it
            // and one at 12999 keeps it.
            if ((System.currentTimeMillis() - this.lastSyncTime) > 3000) {
                removeSyncIcon();
            }
        }
    }

    private void removeSyncIcon() {

        synchronized (this) {
            if (this.syncIcon != null) {
                this.contentPanel.remove(this.syncIcon);
                this.syncIcon = null;
            }
        }
    }

    private void showSyncIcon() {

        synchronized (this) {

            // Creates the sprite only once, so repeated refreshes keep one animation running and
            // only move the timestamp forward.
            if (this.syncIcon == null) {
                this.syncIcon = new AnimatedSprite(100, new String[]{
                    "/sync_01_now6_40_13x13.png",
                    "/sync_02_now6_40_13x13.png",
                    "/sync_03_now6_40_13x13.png",
                    "/sync_04_now6_40_13x13.png"
                }, null, UiTheme.titleBarActivityItem);
                this.contentPanel.add(this.syncIcon);
            }

            this.lastSyncTime = System.currentTimeMillis();
        }
    }

    private void showOfflineIcon() {

        synchronized (this) {

            if (this.offlineIcon == null) {

                try {

                    this.offlineIcon = new IconField(null, UiTheme.loadImage("/offline_13x15.png", null, true),
                                                     UiTheme.titleBarActivityItem);
                    // The offline icon goes into contentPanel when it is created; when the sync
                    // icon is created as well, it is added after it.
                    this.offlineIcon.setAlignment(0);
                    this.contentPanel.add(this.offlineIcon);

                } catch (IOException ioe) {

                }
            }
        }
    }

    private void removeOfflineIcon(boolean forced) {

        synchronized (this) {

            if (this.offlineIcon != null) {
                this.contentPanel.remove(this.offlineIcon);
                this.offlineIcon = null;
            }
        }
    }

}
