/*
 * Extracts a user id and, for each entry of the foflist Vector, that entry's user id and display
 * name from a nested Hashtable. The display name is the val of the first profile detail keyed
 * vcard.name, looked up either in a detaillist Vector or in a single detail Hashtable. Results go
 * into four index-aligned arrays with one slot per list entry, and getTable gives nothing back.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class BuddyListInfo implements HashtableProvider {

    private long userId;

    private long[] friendIds;
    private String[] keys;
    private String[] types;
    private String[] values;

    /**
     * A null table leaves userId 0 and all arrays null.
     */
    public BuddyListInfo(Hashtable in_hash) {

        if ( null == in_hash) {
           return;
        }

        // a malformed entry ends the parsing
        try {
            // now work the userinfo stuff
            long _userInfoId = 0;
            try {
                // Ids arrive as Integer and are widened to long; a Long value makes this cast
                // throw and userId stays 0.
                _userInfoId = ((Integer)in_hash.get("userid")).longValue();
            } catch ( Exception e ) {}

            Vector _friendList = null;
            try {
                _friendList = (Vector)in_hash.get("foflist");
            } catch ( Exception e ) {}

            this.userId = _userInfoId;
            // Without a foflist Vector the arrays stay null and only userId is set.
            if (null != _friendList) {
                // now get the userprofile stuff
                this.friendIds = new long[_friendList.size()];
                this.keys = new String[_friendList.size()];
                this.types = new String[_friendList.size()];
                this.values = new String[_friendList.size()];
                Hashtable _userProfile = null;
                for(int i=0; i<_friendList.size(); i++) {
                    Hashtable _curUser = (Hashtable)_friendList.elementAt(i);
                    if (null != _curUser) {
                        // This read is guarded only by the outer try, so an entry lacking an
                        // Integer userid ends parsing and every later entry keeps id 0 and no
                        // name. A null entry keeps id 0, and the profile read below throws into
                        // its own catch, leaving that entry nameless.
                        this.friendIds[i] = ((Integer)_curUser.get("userid")).longValue();
                    }
                    // Reset for every entry so the profile of the previous entry is never reused.
                    _userProfile = null;
                    try {
                        _userProfile = (Hashtable)_curUser.get("userprofile");
                    } catch ( Exception e ) {}

                    if (null != _userProfile) {
                        Vector _userProfileDetailList = null;
                        if (_userProfile.containsKey("detaillist")) { // if it contains the key "detaillist" we got more than one detail (type + key)
                            _userProfileDetailList = (Vector)_userProfile.get("detaillist");
                            if (null != _userProfileDetailList) {
                                for(int j=0; j<_userProfileDetailList.size(); j++) {
                                    String _detailKey = null;
                                    try {
                                        Hashtable _curProfileDetail = (Hashtable)_userProfileDetailList.elementAt(j);
                                        _detailKey = (String)_curProfileDetail.get("key");
                                        // types and keys are only ever set to empty strings;
                                        // values carries the name itself. A vcard.name detail
                                        // without a val still sets types and keys but leaves
                                        // values null, so the scan goes on to the next detail.
                                        if (null != _detailKey) {
                                            if (_detailKey.equals("vcard.name")) {
                                                this.types[i] = "";
                                                this.keys[i] = "";
                                                this.values[i] = (String)_curProfileDetail.get("val");
                                            }
                                        }
                                    } catch ( Exception e ) {}

                                    // break if we got a value
                                    if (null != this.values[i]) {
                                        // Stops at the first vcard.name detail with a non-null
                                        // val, so a later detail cannot overwrite it.
                                        break;
                                    }

                                    // now check the key value only - if it matches the above anyway
                                    _detailKey = null;
                                    try {
                                        Hashtable _curProfileDetail = (Hashtable)_userProfileDetailList.elementAt(j);
                                        _detailKey = (String)_curProfileDetail.get("key");

                                        if (null != _detailKey) {
                                            if (_detailKey.equals("vcard.name")) {
                                                this.types[i] = "";
                                                this.keys[i] = "";
                                                this.values[i] = (String)_curProfileDetail.get("val");
                                            }
                                        }
                                    } catch ( Exception e ) {}
                                }
                            }
                        } else { // now check if it contains only one detail...
                            // Unlike the list case, this cast and the key and val reads below sit
                            // outside an inner try, so a detail that is not a Hashtable, or a
                            // non-String key or val, ends parsing for all remaining entries.
                            Hashtable _userProfileDetail = (Hashtable)_userProfile.get("detail");
                            if (null != _userProfileDetail) {
                                    String _detailKey = null;
                                    _detailKey = (String)_userProfileDetail.get("key");
                                    if (null != _detailKey) {
                                        if (_detailKey.equals("vcard.name")) {
                                            this.types[i] = "";
                                            this.keys[i] = "";
                                            this.values[i] = (String)_userProfileDetail.get("val");

                                        }
                                    }

                                    // now check the key value only - if it matches the above anyway
                                    _detailKey = null;
                                    _detailKey = (String)_userProfileDetail.get("key");

                                    if (null != _detailKey) {
                                        if (_detailKey.equals("vcard.name")) {
                                            this.types[i] = "";
                                            this.keys[i] = "";
                                            this.values[i] = (String)_userProfileDetail.get("val");
                                        }
                                    }
                            }
                        }
                    }
                }
            }
        } catch ( Exception e ) {}
    }

    /**
     * Returns null; no table is built from this object.
     */
    public Hashtable getTable( ) {
        return null;
    }
}
