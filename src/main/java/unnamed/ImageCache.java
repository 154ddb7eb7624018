/*
 * A caching content loader that keeps one pending result listener per request hash and stores
 * loaded values in an in-memory map keyed by the same hash. requestImage registers the listener
 * and starts load. notifyLoaded or notifyError later removes that listener and calls it. wrap
 * fills the map, readEntry serves from it, writeEntry evicts from it, and transform turns raw
 * bytes for type-2 keys into an Image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ImageCache extends ContentLoader implements CacheListener {
	IntHashMap textCache;
	IntHashMap pendingCallbacks;
	
	public ImageCache(final WeightedItemList quotaTracker,
		  final ContentLoader parentLoader) {
		super(quotaTracker);
		this.textCache = new IntHashMap();
		this.pendingCallbacks = new IntHashMap();
		this.setParent(parentLoader);
	}
	
	public void requestImage(final KeyRecord request,
		  final ResultListener listener, final boolean flag) {
		// A request whose hash is already pending is ignored, so only the first listener gets the
		// result.
		if (this.pendingCallbacks.get(request.getHash()) == null) {
			this.pendingCallbacks.put(request.getHash(), listener);
			request.setDirty(flag);
			this.load(request);
		}
	}
	
	@Override
	protected void load(final KeyRecord request) {
		// A dirty request is answered from the in-memory map first when a value is there, and the
		// base load still runs afterwards.
		if (request.isDirty()) {
			final Object loadedValue =
				  this.readEntry(this.store.findItem(request));
			if (loadedValue != null) this.notifyLoaded(request, loadedValue);
		}
		super.load(request);
	}

	public void onLoadStarted(final KeyRecord request) {
		this.pendingCallbacks.remove(request.getHash());
		// The listener is dropped first. The walk then starts at the parent's parent and tells
		// each loader up the chain that the request started.
		ContentLoader loader = this.parent.getParent();
		while (loader != null) {
			loader.onLoadStarted(request);
			loader = loader.getParent();
		}
	}
	
	@Override
	protected void notifyError(final KeyRecord request,
		  final Exception exception) {
		final ResultListener handler = (ResultListener) this.pendingCallbacks
			  .get(request.getHash());
		// Errors drop the callback, like a successful load.
		this.pendingCallbacks.remove(request.getHash());
		if (handler != null) handler.onError(request, exception);

	}
	
	@Override
	protected void notifyLoaded(final KeyRecord request,
		  final Object value) {
		final ResultListener handler = (ResultListener) this.pendingCallbacks
			  .get(request.getHash());
		if (handler != null) {
			this.pendingCallbacks.remove(request.getHash());
			handler.onResult(request, value);
		}
	}
	
	@Override
	protected void writeEntry(final TimedRecord entry) {
		this.textCache.remove(entry.getHash());
	}
	
	@Override
	protected Object readEntry(final TimedRecord entry) {
		if (entry != null) return this.textCache.get(entry.getHash());
		return null;
	}
	
	@Override
	protected Object fetchNew(final KeyRecord aCacheKey) {
		return null;
	}
	
	@Override
	protected Object wrap(final KeyRecord key, final Object value) {
		this.textCache.put(key.getHash(), value);
		return null;
	}
	
	@Override
	protected Object transform(final KeyRecord key, final Object data) {
		// Only type-2 keys with non-null data are decoded as encoded image bytes; all other data
		// passes through unchanged.
		return ((key.value == 2) && (data != null)) ? Image
			  .createImage((byte[]) data, 0x0, ((byte[]) data).length) : data;
	}
	
	public void release() {
		// Releases every loader up the parent chain, then closes the open image stores.
		ContentLoader loader = this.parent;
		while (loader != null) {
			loader.release();
			loader = loader.getParent();
		}
		ImageUtil.closeAll();
	}
}
