package unnamed;

/**
 * The text formatting state of a TextForm: bold (b, strong) and underline (u, i, em) while their
 * tags are open, and an optional style that overrides both.
 */
public class Formatter extends TagHandler {

	public PropertySet customStyle;
	public boolean bold;
	public boolean underline;

	/** Registers for the formatting tags of form. */
	public void attach(TextForm form) {
		form.addHandler("b", this);
		form.addHandler("strong", this);
		form.addHandler("u", this);
		form.addHandler("i", this);
		form.addHandler("em", this);
	}

	public boolean accepts(BaseScreen container, Dictionary tag, String name, boolean open,
			IntObjectHashMap style, PropertySet atts) {
		if (StringUtils.equalsNoCase("b", name) || StringUtils.equalsNoCase("strong", name)) {
			bold = open;
		} else {
			underline = open;
		}
		return true;
	}
}
