/*
 * Blocking queue kept on a circular doubly linked ring whose head node holds the front value; a
 * null head value marks the queue empty. enqueue adds at the tail, push adds at the front behind
 * any pushed values still waiting, and dequeue blocks until a value exists. All public methods
 * synchronize on the queue, and each insertion calls notify to wake one waiting dequeue.
 */
package unnamed;

public class LinkedQueue {

   private ListNode head;
   /** The last pushed node while it waits, else null. */
   private ListNode lastPushed;
   
   public LinkedQueue() {
      head = new ListNode(null);
      head.value = null;
      head.previous = head;
      head.next = head;
   }
   
   public synchronized boolean isEmpty() {
      return head.value == null;
   }
   
   public synchronized void enqueue(Object value) {
   
      if (head.value == null) {
         head.value = value;
      }
      else {
         
         ListNode node = new ListNode(null);
         node.value = value;
         
         head.previous.next = node;
         node.next = head;
         
         node.previous = head.previous;
         head.previous = node;
      }
      
      notify();   
   }
   
   /**
    * Puts value in front of the enqueued values but behind values pushed before it that still wait,
    * so pushed values (a dialog shown, then closed) keep their order.
    */
   public synchronized void push(Object value) {
      
      if (head.value == null) {
         head.value = value;
         lastPushed = head;
      }
      else if (lastPushed != null) {
         ListNode node = new ListNode(null);
         node.value = value;
         node.previous = lastPushed;
         node.next = lastPushed.next;
         lastPushed.next.previous = node;
         lastPushed.next = node;
         lastPushed = node;
      }
      else {

         // When no pushed value waits, the node is linked in at the tail spot just behind head and
         // then made head, so it is dequeued next.
         ListNode node = new ListNode(null);
         node.value = value;
         
         head.previous.next = node;
         node.next = head;
         
         node.previous = head.previous;
         head.previous = node;

         head = node;
         lastPushed = node;
      }
      
      notify();   
   }
   
   public synchronized Object dequeue()
      throws InterruptedException
   {
      while (head.value == null) {
         wait();
      }
         
      Object result = head.value;
      if (head == lastPushed) {
         lastPushed = null;
      }
      
      // With a single node the links stay on that node, and the value unlink clears leaves the
      // queue empty.
      unlink(head);
      head = head.next;
      
      return result;
   }
   
   public synchronized boolean contains(Object value) {
      if (head.value != null && head.value.equals(value)) {
         return true;
      }
      ListNode node = head.next;
      
      while (node != head) {
         if (node.value.equals(value)) {
            return true;
         }
         
         node = node.next;
      }
      
      return false;
   }
   
   public synchronized void remove(Object value)
      throws InterruptedException
   {
      if (head.value == null) {
         return;
      }
      else if (head.value.equals(value)) {
         dequeue();
      } 
      else {
         ListNode node = head.next;
         
         while (node != head) {
            if (node.value.equals(value)) {
               // lastPushed steps back one node so later pushes still land behind the pushed
               // values that remain.
               if (node == lastPushed) {
                  lastPushed = node.previous;
               }
               unlink(node);
               return;
            }
            
            node = node.next;
         }
      }
   }
   
   protected Object peek() {
      // Returns the tail value, not the front value that dequeue takes.
      return head.value == null ? null : head.previous.value; 
   } 
   
   private void unlink(ListNode node) {
      
      node.value = null;
      
      node.previous.next = node.next;
      node.next.previous = node.previous;
   }
}
