/*
 * Growable stack of boolean values on an array that is enlarged by a percentage of its length when
 * full, and that can be written to or read from a data stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BooleanStack implements StreamSerializable {
   private boolean[] values;
   private int growthPercent;
   private int size;

   public BooleanStack() {
      this(10, 75);
   }

   public BooleanStack(int capacity, int growthPercent) {
      this.values = new boolean[capacity];
      this.growthPercent = growthPercent;
   }

   public void push(boolean value) {
      if(this.size >= this.values.length) {
         this.grow();
      }

      this.values[this.size] = value;
      ++this.size;
   }

   public boolean pop() {
      // Callers must pop only from a non-empty stack; no check is made here.
      --this.size;
      return this.values[this.size];
   }

   private void grow() {
      int length = this.values.length;
      // Example: length 10 at 75 percent becomes 10 + 7 = 17. When the increase rounds to zero, as
      // for length 0 or 1, the array still grows by one slot.
      int newLength = length + length * this.growthPercent / 100;
      if(newLength == length) {
         ++newLength;
      }

      boolean[] grown = new boolean[newLength];
      System.arraycopy(this.values, 0, grown, 0, this.size);
      this.values = grown;
   }

   public void read(DataInputStream in) throws IOException {
      // Reads the count, the growth percent and the values in the order write emits them; the
      // array is sized exactly to count, so the next push grows it.
      int count = in.readInt();
      int growth = in.readInt();
      boolean[] loaded = new boolean[count];

      for(int i = 0; i < loaded.length; ++i) {
         loaded[i] = in.readBoolean();
      }

      this.values = loaded;
      this.size = count;
      this.growthPercent = growth;
   }

   public void write(DataOutputStream out) throws IOException {
      out.writeInt(this.size);
      out.writeInt(this.growthPercent);

      for(int i = 0; i < this.size; ++i) {
         out.writeBoolean(this.values[i]);
      }

   }
}
