package unnamed;

public class RecordCache {
	private static final Comparator lock = new SlotComparator();

	// Cached records
	private ContactDetails records[] = new ContactDetails[50];

	//Keep a track of how many records are cached
	private int count = 0;

	public synchronized ArraySlice view(int start, int end) {
		// Clamps end to the last cached index: with count 10, view(0, 15) ends at 9.
		if (end > (count - 1)) {
			end = count - 1;
		}
		ArraySlice argStart = new ArraySlice(records, start, end, count);
		return argStart;
	}

	public synchronized void put(ContactDetails rs) {
		// See if the element was inserted before
		int i = indexOf(rs.getId());
		if (i == -1) {
			//Get a new slot if needed
			if (count == records.length) {
				records = ContactDetails.grow(records);
			}

			i = count;
			count++;
		}
		// Insert the element
		records[i] = rs;

		// Once a kind 4 record with a real id arrives, drop the kind 4 records that have no id yet
		if ((rs.getId() != -1L) && rs.getKind() == 4) {
			int size = 0;
			// Compacts in place: kept records shift down over dropped ones, and count becomes the
			// number kept.
			for (int k = 0; k < count; k++) {
				if ((records[k].getId() == -1L) && (records[k].getKind() == 4)) {
				} else {
					// Keep this entry
					records[size++] = records[k];
				}
			}

			count = size;
		}
	}

	public synchronized void sort() {
		ArrayUtils.sort(records, count, lock);
		// After sorting, only the first 50 records stay visible.
		if (count > 50) {
			count = 50;
		}
	}

	/**
	 * Id -1 never matches, so every record with id -1 takes a new slot instead of replacing one.
	 */
	private int indexOf(long id) {
		int index = -1;

		if (id != -1L) {
			for (int i = 0; ((i < count) && (index == -1)); i++) {
				if (records[i].getId() == id) {
					index = i;
				}
			}
		}

		return index;
	}
}
