package unnamed;

/**
 * A store of Expiring records keyed by their expiryTime(). Each record is kept twice: the full
 * form, read by getById, and the form after expire(), read by getByIndex. Failures are reported
 * as DataException.
 */
public interface DataStore {

    void open(String name, boolean createIfNecessary);

    void close();

    int size();

    Object getByIndex(int index);

    Object getById(long id);

    void insert(Expiring newRecord) throws DataException;

    void update(Expiring existingRecord) throws DataException;

    void removeById(long id) throws DataException;

    boolean isFull();
}
