/*
 * Image content of type 2 whose load key is the base key followed by a query suffix describing the
 * wanted size. getImage returns the default image until deliver stores other content, taking an
 * Image as it is or decoding a byte array into one.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ThumbnailSource extends AbstractLoadable {
  private Image image;
  private Image defaultImage;
  private boolean ready;
  private String urlSuffix;

  /**
   * Requests the default image's own size; the default image is returned
   * until other content is delivered.
   */
  public ThumbnailSource(Image defaultImage) {
    this(defaultImage, defaultImage.getWidth(), defaultImage.getHeight(), true, null);
  }

  /**
   * Builds the URL suffix from the requested size, zoom flag and encoding; the
   * default image is returned until other content is delivered.
   */
  public ThumbnailSource(Image defaultImage, int width, int height, boolean zoom, String encoding) {
    appendParams(width, height, zoom, encoding);
    this.defaultImage = defaultImage;
  }

  private void appendParams(int width, int height, boolean zoom, String encoding) {
    // No suffix is built when either side is -1, so getUrlSuffix gives "" and the load key is the
    // base key alone. Example: 64 by 48 with zoom on and no encoding gives
    // "?size=64x48!&encoding=jpeg&wait"; with zoom off it gives
    // "?size=64x48&background=0&encoding=jpeg&wait".
    if(width != -1 && height != -1) {
      StringBuffer suffix = new StringBuffer();
      suffix.append("?size="); suffix.append(width); suffix.append("x"); suffix.append(height);
      if(zoom) {
        suffix.append("!");
      } else {
        int bkg = 0;
        suffix.append("&background=");
        suffix.append(Integer.toHexString(bkg));
      }
      suffix.append("&encoding=");
      if(encoding != null) {
        suffix.append(encoding);
      } else {
        suffix.append("jpeg");
      }
      suffix.append("&wait");
      setUrlSuffix(suffix.toString().intern());
    }
  }

  public final int getType() {
    return 2;
  }

  public Image getImage() {
    return image == null ? defaultImage : image;
  }

  public String getUrlSuffix() {
    return urlSuffix == null ? "" : urlSuffix;
  }

  public void setUrlSuffix(String urlSuffix) {
    this.urlSuffix = urlSuffix;
  }

  protected String getLoadKey() {
    return new StringBuffer().append(getKey()).append(getUrlSuffix()).toString();
  }

  protected void deliver(Object content, boolean loaded) {
    // Any content other than an Image or byte array clears the image, so getImage falls back to
    // the default.
    ready = loaded;
    if(content instanceof Image) {
      image = (Image)content;
    } else if(content instanceof byte[]) {
      byte[] data = (byte[])content;
      image = Image.createImage(data, 0, data.length);
    } else
      image = null;
  }

  protected boolean isCached() {
    // Counts as cached once an image is held or the last delivery was flagged loaded.
    return image != null || ready;
  }
}
