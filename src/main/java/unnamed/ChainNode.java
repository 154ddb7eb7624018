/*
 * Singly linked entry pairing a fixed int key with a changeable value and the next entry.
 */
package unnamed;

final class ChainNode {
	public final int key;
	public Object value;
	public ChainNode next;
	
	public ChainNode(int key, Object value) {
		this.key = key;
		this.value = value;
	}
}
