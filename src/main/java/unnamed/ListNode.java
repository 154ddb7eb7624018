/*
 * One node of a doubly linked list, holding a value and links to its neighbours.
 */
package unnamed;

class ListNode {

	Object value;

	ListNode previous;

	ListNode next;

	ListNode(Object value) {
		this.value = value;
	}
}
