/*
 * Interface for storing objects as records addressed by long ids, which getIds lists.
 */
package unnamed;

import java.io.IOException;

public interface RecordStore2 {

	public void close();
	
	public void flush();
	
	public long[] getIds();
	
	public long getSize(long id);
	
	public String getKey(long id);
	
	public long add(Object value)
	throws IOException, MessageException2;
	
	public Object get(long id);
	
	public void put(long id, Object value)
	throws IOException;
	
	public void remove(long id);	
}
