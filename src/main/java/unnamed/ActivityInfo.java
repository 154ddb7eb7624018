/*
 * Turns one activity record, given as a Hashtable of loosely typed values, into plain fields that
 * the getters expose. Most values are read inside their own try block, so a missing key or a value
 * of an unexpected type leaves just that field at its default (0, false or null) and the rest of
 * the record still loads. Values that may arrive either as a list or as a single item (flags,
 * contacts) are first normalized into a Vector and then copied into arrays. getTable gives nothing
 * back for this type.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class ActivityInfo implements HashtableProvider {
  
    private long activityId;
    
    private String[] flags;
        
    private long updatedTime;
        
    private long createdTime;

    private long time;
        
    private String externalId;
    
    private String type;
        
    private String url;
        
    private String title;
        
    private long[] contactIds;   
        
    private String[] avatarUrls;
        
    private String[] avatarMimes;
        
    private String description;
        
    private String previewUrl;
    
    private String previewMime;
        
    private String network;
    
    private boolean deleted;

    /**
     * A null table leaves every field at its default, so the getters then return 0 or null.
     */
    public ActivityInfo(Hashtable in_hash) {

        if ( null == in_hash) {
           return;
        }

        // flaglist takes precedence over flag, and a single flag string becomes a one-element
        // list. If flaglist holds something other than a Vector, the cast throws before the flag
        // fallback is tried, so flags stays null.
        Vector _flagList = null;
        try {
            _flagList = (Vector)in_hash.get("flaglist");
            if (null == _flagList) {
                String _singleFlag = (String)in_hash.get("flag");
                if (null != _singleFlag) {
                    _flagList = new Vector();
                    _flagList.addElement(_singleFlag);
                }
            }
        } catch ( Exception e ) {}

        // copy the flaglist single/multi value fun into initial storage
        if (null != _flagList) {
            // The array length follows the list size, so an element that is null or not a String
            // leaves a null slot instead of shortening the array.
            this.flags = new String[_flagList.size()];
            for(int i=0; i<_flagList.size(); i++) {
                try {
                  if (null != _flagList.elementAt(i)) {
                      this.flags[i] = (String)_flagList.elementAt(i);
                  }
                } catch ( Exception e ) {}
            }
        }

        // Numeric fields must arrive boxed as Long; an Integer here throws ClassCastException and
        // the field stays 0.
        try {
            this.activityId = ((Long)in_hash.get("activityid")).longValue();
        } catch ( Exception e ) {}
        try {
            this.updatedTime = ((Long)in_hash.get("updated")).longValue();
        } catch ( Exception e ) {}
        try {
            this.createdTime = ((Long)in_hash.get("created")).longValue();
        } catch ( Exception e ) {}
        try {
            this.time = ((Long)in_hash.get("time")).longValue();
        } catch ( Exception e ) {}
        try {
            this.externalId = ((String)in_hash.get("extaid"));
        } catch ( Exception e ) {}
        try {
            this.type = ((String)in_hash.get("type"));
        } catch ( Exception e ) {}
        try {
            this.url = ((String)in_hash.get("url"));
        } catch ( Exception e ) {}
        try {
            this.title = ((String)in_hash.get("title"));
        } catch ( Exception e ) {}

        // contactlist: either a list or a single contact
        Vector _contactList = null;
        try {
            Object _contactObj = in_hash.get("contactlist");
            // A lone contact arrives as a Hashtable and is wrapped into a one-entry list. Anything
            // else is cast to Vector, and a failed cast leaves all three contact arrays null.
            _contactList = (_contactObj instanceof Hashtable) ? null : (Vector)_contactObj;
            if (null == _contactList) {
                Hashtable _singleContact = (Hashtable)_contactObj;
                if (null != _singleContact) {
                    _contactList = new Vector();
                    _contactList.addElement(_singleContact);
                }
            }
        } catch ( Exception e ) {}

        // copy the contactlist single/multi value fun into initial storage
        if (null != _contactList) {
            // The three arrays are index-aligned: slot i of each describes contact i.
            this.avatarUrls = new String[_contactList.size()];
            this.avatarMimes = new String[_contactList.size()];
            this.contactIds = new long[_contactList.size()];
            
            for(int i=0; i<_contactList.size(); i++) {
              try {
                if (null != _contactList.elementAt(i)) {

                    // copy simple contact list entry.
                    Hashtable _contactData = (((Hashtable)_contactList.elementAt(i)));
                    if (null != _contactData) {
                        
                        String _avatarUrl = (String)_contactData.get("avatarurl"); 
                        String _avatarMime = (String)_contactData.get("avatarmime");
                        // contactid is read after the avatar strings but before they are stored,
                        // so a missing or non-Long id throws and leaves that contact's avatar
                        // slots null as well as its id 0.
                        this.contactIds[i] = ((Long)_contactData.get("contactid")).longValue();

                        if (null != _avatarUrl) {
                            this.avatarUrls[i] = _avatarUrl;
                        }

                        if (null != _avatarMime) {
                            this.avatarMimes[i] = _avatarMime;
                        }
                    }
                }
              } catch( Exception e ) {}
           }
        }
        
        try {
            this.description = ((String)in_hash.get("description"));
        } catch ( Exception e ) {}
        try {
            this.previewUrl = ((String)in_hash.get("previewurl"));
        } catch ( Exception e ) {}
        try {
            this.previewMime = ((String)in_hash.get("previewmime"));
        } catch ( Exception e ) {}

        // copy moreInfo to own realm
        if (in_hash.containsKey("moreinfo")) {
            Hashtable _moreInfo = (Hashtable)in_hash.get("moreinfo");
            if (null != _moreInfo) {
                if (_moreInfo.containsKey("network")) {
                    try {
                        this.network = (String)_moreInfo.get("network");
                    } catch ( Exception e ) {}
                }
            }
        }
        // store is only a fallback; a network string found inside moreinfo takes precedence.
        if (this.network == null) {
            try {
                this.network = (String)in_hash.get("store");
            } catch ( Exception e ) {}
        }

        try {
          this.deleted = ((Boolean)in_hash.get("deleted")).booleanValue();
        } catch ( Exception e ) {}

    }

    /**
     * Returns null, so callers get no table back from an activity.
     */
    public Hashtable getTable( ) {
        return null;
    }

    /**
     * The array getters return the internal arrays themselves, so changes a caller makes to them
     * also change this object.
     */
    public String[] getFlags() {
      return this.flags;
    }
    
    public long getTime() {
      return this.time;
    }

    public String getType() {
      return this.type;
    }

    public long[] getContactIds() {
      return this.contactIds;
    }

    public String getTitle() {
      return this.title;
    }
    
    public String getDescription() {
      return this.description;
    }
    
    public String getNetwork() {
      return this.network;
    }
    
    public long getActivityId() {
      return this.activityId;
    }
}
