/*
 * Orders CacheEntry objects by ascending timestamp and returns -1, 0 or 1; other argument types
 * fail the cast.
 */
package unnamed;

final class PriorityComparator implements Comparator
{



	public int compare (Object first, Object second)
	{
		CacheEntry left = (CacheEntry) first;
		CacheEntry right = (CacheEntry) second;
		if (left.getTimestamp() == right.getTimestamp())
		{
			return 0;
		}
		if (left.getTimestamp() < right.getTimestamp())
		{
			return -1;
		}
		return 1;
	}




}
