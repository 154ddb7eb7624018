/*
 * Holds contact ids as a long array, filled either from the Vector of Long values a Hashtable
 * stores under "contactidlist" or from one int id.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class ContactIdList implements HashtableProvider {
   
   private long[] contactIds;
  
   public ContactIdList(Hashtable table) {
      
      if (null == table) return;
      
      // Any exception, such as a non-Long element, is swallowed and leaves the array null or only
      // partly filled.
      try { 
         Vector vec = (Vector)table.get("contactidlist");
         
         if (null != vec) {
            contactIds = new long[vec.size()];
            
            for (int i = 0; i < vec.size(); i++) {
               contactIds[i] = ((Long)vec.elementAt(i)).longValue();
            }
         } 
      } catch (Exception e) {}
   }
   
   public ContactIdList(int id) {
      contactIds = new long[1];
      contactIds[0] = id;
   }
   
   public Hashtable getTable() {
      return null;
   }   
}
