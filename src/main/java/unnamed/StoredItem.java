package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A serializable item that holds a name in addition to the base item's ID and timestamp.
 */
public class StoredItem extends Item
{
   /**
    * A symbolic name for the item.
    */
   private String name;

   public StoredItem()
   {
   
   }
   
   /**
    * Creates a new instance with the given name and ID.
    */
   public StoredItem(String name, long id)
   {
      this.id = id;
      this.name = name;
   }

   /**
    * Returns the name of the item.
    */
   public String getName()
   {
      return this.name;
   }
   
   /**
    * True when the name is blank (LanguageCharTable.isBlank), i.e. the note marks a deletion.
    */
   public boolean isEmpty()
   {
      // Returns exactly what LanguageCharTable.isBlank reports for the name.
      return LanguageCharTable.isBlank(name);
   }

   /**
    * Reads the content members from the given stream.
    */
   public void read(DataInputStream in) throws IOException
   {
      // Order is id, name, timestamp and must match write, or stored data will be misread.
      this.id = in.readLong();
      this.name = (String)Serializer.readObject(in);
      this.timestamp = in.readLong();
   }

   /**
    * Writes the content members to the given stream.
    */
   public void write(DataOutputStream out) throws IOException
   {
      out.writeLong(this.id);
      Serializer.writeObject(this.name, out);
      out.writeLong(this.timestamp);
   }

   /**
    * Returns a value indicating whether this item is equal, regarding content members, to the given object.
    * 
    */
   public boolean equals(Object arg)
   {
      StoredItem other = (StoredItem)arg;
      // Only id and name are compared; the timestamp is ignored.
      return this.id == other.id && NullSafeEquals.nullSafeEquals(this.name, other.name);
   }

   /**
    * Resizes an array of StoredItem.
    */
   public static StoredItem[] resize(StoredItem[] oldArray, int newSize)
   {
      StoredItem[] newArray = new StoredItem[newSize];
      // Copies the first newSize elements. newSize must not exceed oldArray.length or arraycopy
      // throws.
      System.arraycopy(oldArray, 0, newArray, 0, newSize);
      return newArray;
   }

   /**
    * Grows an array of StoredItem, approximately by a factor of (3/2).
    */
   public static StoredItem[] grow(StoredItem[] oldArray)
   {
      // For example 10 grows to 16. The +1 lets an empty array grow to 1.
      StoredItem[] newArray = new StoredItem[oldArray.length * 3 / 2 + 1];
      System.arraycopy(oldArray, 0, newArray, 0, oldArray.length);
      return newArray;
   }

}
