/*
 * Queue that skips enqueuing an object equal to what peek() returns.
 */
package unnamed;

public class DistinctValueHolder extends LinkedQueue {

 public synchronized void enqueue(Object obj) {

  // check previous value
  Object mark = peek();
  if (mark == null || !mark.equals(obj)) {

   super.enqueue(obj);
  }
 }
}
