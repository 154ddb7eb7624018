/*
 * Holds contact group data in two directions. The Hashtable constructor reads one group's id,
 * name, network and flags into one-element arrays. The array constructor stores group and contact
 * ids, which getTable writes back as "contactidlist" and "grouplist" vectors. The getters read
 * element 0 and fall back to -1 or "" when an array is missing.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Contact group info, read from or written to a Hashtable.
 */
public class ContactGroupInfo implements HashtableProvider {
    private long[] groupIds;
    private long[] contactIds;
    private String[] names;
    private String[] networks;
    
    private boolean  isReadOnly;
    private boolean  isSystemGroup;
   
    public ContactGroupInfo(){
        
    }
    

    public ContactGroupInfo(Hashtable table) {
        isReadOnly = false;
        isSystemGroup = false;
        
        // With a null table every array stays null, so getId returns -1, getName and getNetwork
        // return "", and getTable returns an empty table.
        if (null == table) {
            return;
        }

        this.groupIds = new long[1];
        this.names = new String[1];
        this.networks = new String[1];
        
        if (table.containsKey("id")) {
            try {
                // If the value has another type, the cast throws ClassCastException; if it is
                // null, unboxing throws NullPointerException. Either one is swallowed and the id
                // stays 0.
                this.groupIds[0] = (Long) table.get("id");
            }
            catch (Exception e) {
            }
        }
        if (table.containsKey("name")) {
            try {
                this.names[0] = (String) table.get("name");
            }
            catch (Exception e) {
            }
        }
        if (table.containsKey("isreadonly")) {
            try {
                this.isReadOnly = (Boolean) table.get("isreadonly");
            }
            catch (Exception e) {
            }
        }
        if (table.containsKey("issystemgroup")) {
            try {
                this.isSystemGroup = (Boolean) table.get("issystemgroup");
            }
            catch (Exception e) {
            }
        }       
        if (table.containsKey("network")) {
            try {
                this.networks[0] = (String) table.get("network");
            }
            catch (Exception e) {
            }
        }
    }
    

    public ContactGroupInfo(long[] groupids, long[] contactids) {
        this.groupIds = groupids;
        this.contactIds = contactids;
        System.out.println("contactIDs="+ArrayUtils.toStringLongs(contactids)+
                           " groupIDs="+ArrayUtils.toStringLongs(groupids));
    }

    
    public Hashtable getTable() {
        Hashtable table = new Hashtable();
        // Both arrays must be set. An instance built from a Hashtable has no contact ids, so it
        // yields an empty table.
        if (null != groupIds && null != contactIds) {
            // add contactidlist
            Vector v0 = new Vector(contactIds.length);
            for (int i = 0; i < contactIds.length; i++) {
                v0.addElement(new Long(contactIds[i]));
            }
            table.put("contactidlist", v0);

            // add grouplist
            Vector v1 = new Vector(groupIds.length);
            for (int i = 0; i < groupIds.length; i++) {
                Hashtable t = new Hashtable();
                t.put("id", new Long(groupIds[i]));
                v1.addElement(t);
            }
            table.put("grouplist", v1);
        }

        return table;
    }

    public long getId() {
        if (null == groupIds || groupIds.length < 1) {
            return -1;
        }

        return groupIds[0];
    }

    
    public String getName() {
        if (null == names || names.length < 1) {
            return "";
        }

        return names[0] ;
    }
    
    public String getNetwork(){
        if (null == networks || networks.length < 1) {
            return "";
        }

        // Example: network "" with name "Friends" returns "Friends"; if the name is null as well,
        // null is returned.
        if( networks[0] == null || networks[0].length() == 0 ){
            return getName();
        }
        return networks[0] ;
    }
    
    
    public boolean isReadOnly(){
        return this.isReadOnly;
    }
    
    
    public boolean isSystemGroup(){
        return this.isSystemGroup;
    }
    
    
    
    /**
     * @return the contact ids, or null if none were given
     */
    public long[] getContactIds(){
        return contactIds;
    }
    
    
   
}
