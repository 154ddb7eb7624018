package unnamed;

/**
 * Told when the state of an item (a choice group's selection, a field's text) changes.
 */
public interface ItemListener {

	void visit(Item2 item);
}
