/*
 * Growable list that compares elements by reference rather than by equals and refuses null, backed
 * by an array whose slots past size are cleared on removal. Insertion and removal shift later
 * elements by one slot, and the array grows by a percentage of its length when full. read and
 * write stream the size, the growth percent and each element through Serializer.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IdentityList implements StreamSerializable {
   /**
    * Only indices below size hold elements; the capacity may be larger.
    */
   private Object[] elements;
   private int growthPercent;
   private int size;

   public IdentityList() {
      this(10, 75);
   }

   public IdentityList(int capacity, int growthPercent) {
      this.elements = new Object[capacity];
      this.growthPercent = growthPercent;
   }

   public int size() {
      return this.size;
   }

   public boolean contains(Object element) {
      // Matches with ==, so an equal but distinct object is not found; null throws instead of
      // returning false.
      if(element == null) {
         throw new IllegalArgumentException("IdentityArrayList cannot contain a null element.");
      } else {
         for(int i = 0; i < this.size; ++i) {
            if(this.elements[i] == element) {
               return true;
            }
         }

         return false;
      }
   }

   public int indexOf(Object element) {
      if(element == null) {
         throw new IllegalArgumentException("IdentityArrayList cannot contain a null element.");
      } else {
         for(int i = 0; i < this.size; ++i) {
            if(this.elements[i] == element) {
               return i;
            }
         }

         return -1;
      }
   }

   public Object get(int index) {
      // Valid indices run from 0 to size - 1, and the message names both the index and the size.
      if(index >= 0 && index < this.size) {
         return this.elements[index];
      } else {
         throw new IndexOutOfBoundsException(
            (new StringBuffer()).append("the index [").append(index).append("] is not valid for this list with the size [").append(this.size).append("].").toString()
         );
      }
   }

   public Object removeAt(int index) {
      if(index >= 0 && index < this.size) {
         Object removed = this.elements[index];

         // Shifts each later element one slot left, then nulls the old last slot so the list keeps
         // no stray reference.
         for(int i = index + 1; i < this.size; ++i) {
            this.elements[i - 1] = this.elements[i];
         }

         --this.size;
         this.elements[this.size] = null;
         return removed;
      } else {
         throw new IndexOutOfBoundsException();
      }
   }

   public boolean remove(Object element) {
      if(element == null) {
         throw new IllegalArgumentException("IdentityArrayList cannot contain null.");
      } else {
         int index = -1;

         // Removes only the first identical occurrence; later duplicates of the same reference
         // stay.
         for(int i = 0; i < this.size; ++i) {
            if(this.elements[i] == element) {
               index = i;
               break;
            }
         }

         if(index == -1) {
            return false;
         }

         for(int i = index + 1; i < this.size; ++i) {
            this.elements[i - 1] = this.elements[i];
         }

         --this.size;
         this.elements[this.size] = null;
         return true;
      }
   }

   public void clear() {
      for(int i = 0; i < this.size; ++i) {
         this.elements[i] = null;
      }

      this.size = 0;
   }

   public void add(Object element) {
      if(element == null) {
         throw new IllegalArgumentException("ArrayList cannot contain null.");
      } else {
         if(this.size >= this.elements.length) {
            this.grow();
         }

         this.elements[this.size] = element;
         ++this.size;
      }
   }

   public void insert(int index, Object element) {
      if(element == null) {
         throw new IllegalArgumentException("ArrayList cannot contain null.");
      } else if(index >= 0 && index <= this.size) {
         if(this.size >= this.elements.length) {
            this.grow();
         }

         for(int i = this.size; i > index; --i) {
            this.elements[i] = this.elements[i - 1];
         }

         this.elements[index] = element;
         ++this.size;
      } else {
         throw new IndexOutOfBoundsException(
            (new StringBuffer()).append("the index [").append(index).append("] is not valid for this list with the size [").append(this.size).append("].").toString()
         );
      }
   }

   public String toString() {
      // The initial buffer size assumes about 23 characters per element; StringBuffer expands if
      // more are needed.
      StringBuffer buffer = new StringBuffer(this.size * 23);
      buffer.append(super.toString()).append("{\n");

      for(int i = 0; i < this.size; ++i) {
         buffer.append(this.elements[i]);
         buffer.append('\n');
      }

      buffer.append('}');
      return buffer.toString();
   }

   /**
    * Replaces the element at index and returns the one it held.
    */
   public Object set(int index, Object element) {
      if(element == null) {
         throw new IllegalArgumentException("ArrayList cannot contain null.");
      }
      // get performs the bounds check, so an invalid index throws before the array is written.
      Object previous = this.get(index);
      this.elements[index] = element;
      return previous;
   }

   /**
    * Returns a new array holding the size elements.
    */
   public Object[] toArray() {
      return this.toArray(new Object[this.size]);
   }

   public Object[] toArray(Object[] target) {
      // target must have at least size slots or arraycopy throws; slots beyond size keep their old
      // contents.
      System.arraycopy(this.elements, 0, target, 0, this.size);
      return target;
   }

   private void grow() {
      int length = this.elements.length;
      // Example at 75 percent: 10 grows to 17, then 17 to 29. A zero increase, as for length 0 or
      // 1, is raised to one slot.
      int newLength = length + length * this.growthPercent / 100;
      if(newLength == length) {
         ++newLength;
      }

      Object[] grown = new Object[newLength];
      System.arraycopy(this.elements, 0, grown, 0, this.size);
      this.elements = grown;
   }

   public Object[] getElements() {
      // Returns the backing array itself, whose length is the capacity and may exceed size;
      // changes to it change this list.
      return this.elements;
   }

   public void read(DataInputStream in) throws IOException {
      int count = in.readInt();
      int growth = in.readInt();
      // The loaded array has exactly count slots, so the next add grows it.
      Object[] loaded = new Object[count];

      for(int i = 0; i < loaded.length; ++i) {
         loaded[i] = Serializer.readObject(in);
      }

      this.elements = loaded;
      this.size = count;
      this.growthPercent = growth;
   }

   public void write(DataOutputStream out) throws IOException {
      out.writeInt(this.size);
      out.writeInt(this.growthPercent);

      for(int i = 0; i < this.size; ++i) {
         Serializer.writeObject(this.elements[i], out);
      }

   }
}
