package unnamed;

/**
 * Handles one kind of markup tag for a TagCollector. accepts is called for every opening and
 * closing tag it is registered for; returning true means the tag was handled.
 */
public abstract class TagHandler {

	public abstract boolean accepts(BaseScreen container, Dictionary tag, String name, boolean open,
			IntObjectHashMap style, PropertySet atts);
}
