package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Manages the content lifecycle
 *
 * Content is loaded or created, then stored (if a store is attached), then delivered.
 * A stored entry is evicted instead of used if its key is dirty or the kinds do not match;
 * the request then goes to the parent loader.
 *
 */
public abstract class ContentLoader implements ResultListener {
  protected WeightedItemList store;
  IdentityList listeners;
  ContentLoader parent;

  public ContentLoader() {
    this(null);
  }

  public ContentLoader(WeightedItemList store) {
    this.store = store;
    listeners = new IdentityList();
  }

  public void setParent(ContentLoader parent) {
    this.parent = parent;
    this.parent.addListener(this);
  }

  protected ContentLoader getParent() {
    return parent;
  }

  void addListener(ContentLoader listener) {
    listeners.add(listener);
  }

  protected void load(KeyRecord key) {
    fetch(key);
  }

  /**
   * Signals beginning of the load operation
   */
  protected void onLoadStarted(KeyRecord key) {
  }

  /**
   * Looks the key up in the store (if any) and delivers the result; when nothing
   * is found the request goes to the parent loader, or an error is reported
   */
  protected void fetch(KeyRecord key) {
    Object result = null;
    if(hasStore()) {
      if(!store.isLoaded())
        store.load();
      TimedRecord clientItem = store.findItem(key);
      if(clientItem != null) {
        clientItem.onAccess();
        result = loadFromStore(key, clientItem);
      }
    } else {
      result = loadFromStore(key, (TimedRecord)null);
    }

    if(result == null) { // no record found
      if(parent != null) {
        parent.load(key);
      } else {
        notifyError(key, new IOException("no content found for "+ key));
      }
    } else
      notifyLoaded(key, result);
  }

  protected void notifyLoaded(KeyRecord key, Object result) {
    for(int i = 0; i < listeners.size(); i++) {
      ((ContentLoader)listeners.get(i)).onResult(key, result);
    }
  }

  protected void notifyError(KeyRecord key, Exception e) {
    for(int i = 0; i < listeners.size(); i++) {
      ((ContentLoader)listeners.get(i)).onError(key, e);
    }
  }

  boolean hasStore() {
    return store != null;
  }

  protected Object loadFromStore(KeyRecord key, TimedRecord clientItem) {
    // a dirty key or a kind mismatch evicts the stored entry and yields nothing
    if(key.isDirty()) {
      evict(key);
      return null;
    } else if(clientItem != null) {
      if(clientItem.getKind() != key.getKind()) {
        evict(key);
        return null;
      }
    }
    try {
      if(clientItem != null)
        return readEntry(clientItem);
      else
        return fetchNew(key);
    } catch (IOException e) {
      notifyError(key, e);
      return null;
    }
  }

  protected void evict(KeyRecord dirtyKey) {
    if(hasStore()) {
      TimedRecord clientItem = store.findItem(dirtyKey);
      if(clientItem != null) {
        store.discardItem(clientItem);
        try {
          writeEntry(clientItem);
        } catch (IOException e) {
          notifyError(dirtyKey, e);
        }
      }
    }
  }

  /**
   * Evicts entries while the store is over its limit
   */
  public void trimCache() {
    if(hasStore()) {
      if(!store.isOverflowing())
        return;
      do {
        int index = store.getBaseSize();
        KeyRecord e = store.getItem(index);
        evict(e);
      } while (store.isOverflowing());
      System.gc();
    }
  }
  public void onError(KeyRecord key, Exception e) {
    notifyError(key, e);
  }
  public void onResult(KeyRecord key, Object result) {
    try {
      Object loaded = transform(key, result);
      if(hasStore()) {
        int size = sizeOf(loaded);
        Object stored = wrap(key, loaded);
        store.insertItem(new TimedRecord(key, size, stored));
      }
      notifyLoaded(key, loaded);
    } catch (IOException e) {
      notifyError(key, e);
    }
    trimCache();
  }

  /**
   * Override this method to convert newly loaded content before it's sent to
   * storage or delivered to loader clients
   */
  protected Object transform(KeyRecord key, Object content) {
    return content;
  }

  /**
   * Returns size of the object for caching purposes.
   */
  protected int sizeOf(Object object) {
    if(object instanceof byte[])
      return ((byte[])object).length;
    else if(object instanceof Image) {
      Image img = (Image)object;
      return img.getHeight() * img.getWidth() * 4;
    } else if(object instanceof Sized)
      return ((Sized)object).getSize();
    else
      return 0;
  }

  protected abstract Object fetchNew(KeyRecord key) throws IOException;
  protected abstract Object readEntry(TimedRecord clientItem) throws IOException;

  protected abstract Object wrap(KeyRecord key, Object content) throws IOException;

  protected abstract void writeEntry(TimedRecord clientItem) throws IOException;

  /**
   * Cleanup
   */
  protected void release() {
    if(hasStore())
      store.onDestroy();
  }
}
