/*
 * Declares a record store contract: open by name, read records by position or id, write, delete
 * and seek.
 */
package unnamed;

public interface RecordStorage2
{
	void open(String storeName, boolean create);

	void close();

	int size();

	Object getRecord(int index);

	Object getRecordById(long id);

	void write(Expiring entry) throws DataException;

	void delete(Expiring entry) throws DataException;

	void seek(long offset) throws DataException;

	boolean isOpen();
}
