/*
 * Keeps pairs of objects as two parallel IdentityLists, where index i in first and index i in
 * second together form one pair. add appends to both lists, and read and write stream first and
 * then second in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ObjectPairList implements StreamSerializable {
   public final IdentityList first;
   public final IdentityList second;

   public ObjectPairList() {
      this(10, 75);
   }

   public ObjectPairList(int capacity) {
      this(capacity, 75);
   }

   public ObjectPairList(int capacity, int growthPercent) {
      this.first = new IdentityList(capacity, growthPercent);
      this.second = new IdentityList(capacity, growthPercent);
   }

   public int size() {
      // The pair count is taken from first alone.
      return this.first.size();
   }

   public Object getFirst(int index) {
      return this.first.get(index);
   }

   public Object getSecond(int index) {
      return this.second.get(index);
   }

   public void add(Object firstValue, Object secondValue) {
      this.first.add(firstValue);
      this.second.add(secondValue);
   }

   public void read(DataInputStream in) throws IOException {
      this.first.read(in);
      this.second.read(in);
   }

   public void write(DataOutputStream out) throws IOException {
      this.first.write(out);
      this.second.write(out);
   }
}
