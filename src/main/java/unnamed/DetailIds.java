/*
 * Copies the "detailid" Long of each Hashtable in the vector into detailIds in the same order.
 * Entries that are not Hashtables, or lack a Long there, become -1.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class DetailIds implements HashtableProvider
{
	private long baseId;
	private long[] detailIds;

	public DetailIds(long _baseId, Vector _values)
	{
		baseId = _baseId;
		detailIds = new long[_values.size()];

		for(int index = 0; index < _values.size(); ++index)
		{
			try
			{
				Hashtable value = (Hashtable) _values.elementAt(index);
				detailIds[index] = ((Long) value.get("detailid")).longValue();

				value = null;
			}
			catch(Exception e)
			{
				detailIds[index] = -1;
			}
		}
	}
	
	public Hashtable getTable()
	{
		return null;
	}
}
