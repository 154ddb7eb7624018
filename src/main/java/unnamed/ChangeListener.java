package unnamed;

/**
 * Told when an item's value changes, with the item's default command.
 */
public interface ChangeListener {

	void onCommand(ButtonCommand command, Item2 item);
}
