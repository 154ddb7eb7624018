/*
 * Key of one or three strings for hash tables: when secondary is null only primary takes part in
 * equals and hashCode, otherwise all three parts do; toString joins the three parts with colons
 * and prints null for any absent part.
 */
package unnamed;

class CompositeKey {

	public String primary;

	public String secondary;

	public String tertiary;

	public CompositeKey(String key) {
		primary = key;
	}

	public CompositeKey(String pri, String sec, String tert) {
		primary = pri;
		secondary = sec;
		tertiary = tert;
	}
	
	/**
	 * A one-part key never equals a three-part key, whichever of the two is compared first.
	 */
	public boolean equals(Object o) {
		if (o instanceof CompositeKey) {
			CompositeKey k = (CompositeKey)o;
			
			if (secondary == null && k.secondary == null) {
				return primary.equals(k.primary);
			}
			else if (secondary != null) {
				return primary.equals(k.primary) 
					&& secondary.equals(k.secondary) 
						&& tertiary.equals(k.tertiary);
			}
		}
			
		return false;
	}
	
	public int hashCode() {
		if (secondary == null) { 
		   return primary.hashCode();
		}
		else {
	        return primary.hashCode() ^ secondary.hashCode()
	           ^ tertiary.hashCode();
		}
	}	
	
	public String toString() {
	   StringBuffer buf = new StringBuffer();
	   buf.append(primary);
	   buf.append(":");
	   buf.append(secondary);
	   buf.append(":");
	   buf.append(tertiary);
	   
	   return buf.toString();
	}
}
