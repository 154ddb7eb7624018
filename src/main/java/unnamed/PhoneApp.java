package unnamed;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The MIDlet the host starts. The first startApp builds the canvas, the model controller
 * (SyncController) and the UI controller (ChannelController), joins the model bus to the UI bus
 * and launches; the MIDlet is the PlatformServices both controllers and the screen history use
 * (platformRequest is MIDlet's own).
 */
public class PhoneApp extends MIDlet implements PlatformServices {

    private SyncController sync;
    private ChannelController channel;
    private boolean shutDown;

    protected void startApp() {
        if (sync == null) {
            // The collation table sorts and searches contact names in the device's language.
            LanguageCharTable.getInstance().load(getCurrentLanguage());
            AppCanvas.getOrCreate(this);
            sync = new SyncController(this);
            channel = new ChannelController(this, sync);
            // Before launch, which posts (1,1): every UI handler reacts to model events.
            sync.addHandler(channel);
        }
        // A resume after pauseApp only posts (1,5).
        sync.launch();
    }

    protected void pauseApp() {
        sync.requestLogout();
    }

    protected void destroyApp(boolean unconditional) {
        shutdown(false);
    }

    /** Stops the controllers once, whether exit or the host comes first. */
    private synchronized void shutdown(boolean hardExit) {
        if (shutDown || sync == null)
            return;
        shutDown = true;
        sync.shutdown(hardExit);
        channel.close();
    }

    public void exit(boolean hardExit) {
        shutdown(hardExit);
        notifyDestroyed();
    }

    public void setCurrent(SizeChangeListener screen) {
        AppCanvas.getOrCreate(this).setCurrentScreen(screen);
    }

    public String getCurrentLanguage() {
        return System.getProperty("microedition.locale");
    }

    /** Whether every named record store exists. */
    public boolean checkFiles(String[] storeNames) {
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; i < storeNames.length; i++) {
            if (indexOf(stores, storeNames[i], false) == -1)
                return false;
        }
        return true;
    }

    /** Deletes every store whose name starts with one of the prefixes; null deletes them all. */
    public void deleteRecordStores(String[] prefixes) {
        String[] stores = RecordStore.listRecordStores();
        if (stores == null)
            return;
        for (int i = 0; i < stores.length; i++) {
            if (prefixes == null || indexOf(prefixes, stores[i], true) != -1) {
                try {
                    RecordStore.deleteRecordStore(stores[i]);
                } catch (RecordStoreException e) {
                }
            }
        }
    }

    /**
     * Index of the entry of names equal to name, or (byPrefix) that name starts with; -1 if none
     * or names is null.
     */
    private static int indexOf(String[] names, String name, boolean byPrefix) {
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (byPrefix ? name.startsWith(names[i]) : name.equals(names[i]))
                    return i;
            }
        }
        return -1;
    }

    /** Whether a raw socket endpoint is configured (the "Socket-Url" setting). */
    public boolean supportsTcp() {
        return Request.getSetting("Socket-Url") != null;
    }
}
