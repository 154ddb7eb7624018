/*
 * A comparator base that orders profiles by their cached int id arrays, element by element;
 * subclasses supply a key formatter and a kind code. The shared language character table is
 * fetched at construction for subclasses to use.
 */
package unnamed;

public abstract class IntArrayComparator implements Comparator {
	protected LanguageCharTable collator;
	
	public IntArrayComparator() {
		super();
		this.collator = LanguageCharTable.getInstance();
	}
	
	public abstract String formatKey(final String firstName,
		  final String lastName, final String callId);
	
	public abstract int getKind();
	
	@Override
	public int compare(final Object object1, final Object object2) {
		int[] cachedIds = null;
		if (object1 instanceof ProfileBase)
			cachedIds = ((ProfileBase) object1).getCachedIds();
		int[] secondCachedIds = null;
		// The second argument may also be a bare int array, so a raw key can be compared with a
		// profile; any other type counts as null.
		if (object2 instanceof ProfileBase) secondCachedIds =
			  ((ProfileBase) object2).getCachedIds();
		else if (object2 instanceof int[]) secondCachedIds =
			  (int[]) object2;
		return this.compareArrays(cachedIds, secondCachedIds);
	}
	
	private int compareArrays(final int[] keysArray1, final int[] keysArray2) {
		// Null sorts before non-null and two nulls are equal. Otherwise the first differing
		// element decides, and on a shared prefix the shorter array is smaller, e.g. {1,2} against
		// {1,2,5} gives 2 - 3 = -1.
		int result = 0;
		if (keysArray1 == null) {
			if (keysArray2 != null) result = -1;
		} else if (keysArray2 == null) result = 1;
		else {
			for (int index = 0; (result == 0) && (index < keysArray1.length) &&
				  (index < keysArray2.length); index++)
				result = keysArray1[index] - keysArray2[index];
			if (result == 0) result = keysArray1.length - keysArray2.length;
		}
		return result;
	}
}
