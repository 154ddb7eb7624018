/*
 * Platform calls: show a screen, read the language, open a URL, exit, check or delete named
 * stores, and test TCP support.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

public interface PlatformServices {
    void setCurrent(SizeChangeListener screen);

    String getCurrentLanguage();

    boolean platformRequest(String url) throws ConnectionNotFoundException;

    void exit(boolean immediate);

    boolean checkFiles(String[] storeNames);

    void deleteRecordStores(String[] storeNames);

    boolean supportsTcp();
}
