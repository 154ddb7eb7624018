package unnamed;

/**
 * Serializable objects with an expiry time that can be forced to expire.
 */
public interface Expiring extends StreamSerializable {

 /**
  * Expiry time of the object.
  */
 public long expiryTime();

 /**
  * Expire the entry.
  */
 public void expire();

}
