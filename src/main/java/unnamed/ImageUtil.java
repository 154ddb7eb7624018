/*
 * Keeps one static list of open record stores for closeAll to shut; the final instance fields are
 * always null or -1.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class ImageUtil
{
	private final RecordStore store = null;

	private final IntObjectHashMap cache = null;
	private final IntObjectHashMap buffer = null;
	private final int index;

	static IdentityList openStores = new IdentityList();

	public ImageUtil()
	{
		index = -1;
	}

	/**
	 * Keeps going past stores that fail to close, and does not clear the list.
	 */
	public static void closeAll()
	{
		for (int index = 0; index < openStores.size(); index++) {
			RecordStore store = (RecordStore) openStores.get(index);
			try {
				store.closeRecordStore();
			} catch (RecordStoreNotOpenException e) {
			} catch (RecordStoreException e) {
			}
		}
	}
}
