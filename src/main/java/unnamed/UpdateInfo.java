/*
 * Holds an update notice read from a Hashtable and builds a request table that describes this
 * client. Each string field is read inside a catch, so a value that is not a String leaves that
 * field null.
 */
package unnamed;

import java.util.Hashtable;

public class UpdateInfo implements HashtableProvider {
  private String version, title, message, url;

  private boolean forced;
  private boolean hasUrl;

  public UpdateInfo(String version) {
    this.version = version;
  }

  public UpdateInfo(Hashtable source) {
    if (null == source) return;

    if (source.containsKey("version")) {
      try {
        this.version = (String) source.get("version");
      } catch (Exception e) {}
    }

    if (source.containsKey("title")) {
      try {
        this.title = (String) source.get("title");
      } catch (Exception e) {}
    }

    if (source.containsKey("message")) {
      try {
        this.message = (String) source.get("message");
      } catch (Exception e) {}
    }

    // hasUrl records only that the key exists; url stays null if its value is not a String.
    if (source.containsKey("url")) {
      this.hasUrl = true;
      try {
        this.url = (String) source.get("url");
      } catch (Exception e) {}
    } else {
      this.hasUrl = false;
    }

    // Unlike the string fields, force must map to a Boolean; any other type makes the constructor
    // throw ClassCastException.
    if (source.containsKey("force")) {
      this.forced = ((Boolean)source.get("force")).booleanValue();
    }

  }

  public String getVersion() {
    return version;
  }

  public String getTitle() {
    return title;
  }

  public String getMessage() {
    return message;
  }

  public String getUrl() {
    return url;
  }

  public boolean isForced() {
    return forced;
  }

  public boolean hasUrlFlag() {
    return this.hasUrl;
  }

  public Hashtable getTable() {
    Hashtable ret = new Hashtable();

    if (null != this.version) {
      ret.put("version", this.version);
    }

    Hashtable clientParams = new Hashtable();

    clientParams.put("apptype", new Integer(1));
    // Hashtable rejects null values, so if the platform property is unset the put throws and the
    // catch leaves useragent out.
    try {
      clientParams.put("useragent", System.getProperty("microedition.platform"));
    } catch (Exception e) {}

    ret.put("clientparams", clientParams);

    return ret;
  }

}
