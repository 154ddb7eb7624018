/*
 * Collects the options of one named selection control as parallel lists of keys, values and
 * handlers, plus an optional preselected position, and turns them into a ChoiceGroup. build picks
 * the group's type from the secured flag and the type code, adds one text entry for each key,
 * applies the saved selection, and tags the group with the spec's name and with the spec itself.
 */
package unnamed;

public class FeatureSpec {

    private final String name;
    private int type;
    private boolean secured;
    /**
     * Index of the last option added with markSaved; -1 means no preselection.
     */
    private int savedIndex;
    private final IdentityList keys;
    private final IdentityList values;
    private final IdentityList handlers;
    /**
     * Stands in for a null handler so the handler list stays the same length as the key and value
     * lists.
     */
    private static final PropertySet emptyPayload = new PropertySet();

    private PropertySet owner;

    public FeatureSpec(String name, int type, boolean secured, PropertySet owner) {

        if (name == null) {
            name = "";
        }

        this.name = name;
        this.type = type;
        this.secured = secured;
        this.owner = owner;
        this.savedIndex = -1;
        this.keys = new IdentityList();
        this.values = new IdentityList();
        this.handlers = new IdentityList();
    }

    /**
     * Index i here matches the i-th entry that build added to the group.
     */
    public String getValue(int index) {
        return (String) this.values.get(index);
    }

    public void add(String key, String value, boolean markSaved, PropertySet handler) {

        if (markSaved) {
            // Records the position the option is about to take; if several options are marked, the
            // last one wins.
            this.savedIndex = this.keys.size();
        }

        this.keys.add(key);
        this.values.add(value);

        if (handler != null) {
            this.handlers.add(handler);
        } else {
            this.handlers.add(emptyPayload);
        }
    }

    public ChoiceGroup build() {
        try {
            // The secured flag takes precedence over type; otherwise type 1 gives choice type 4,
            // and anything else gives 1.
            int choiceType = 1;

            if (this.secured) {
                choiceType = 2;
            } else if (this.type == 1) {
                choiceType = 4;
            }

            ChoiceGroup group = new ChoiceGroup(null, choiceType, UiTheme.browserchoicegroupexclusive);

            if (this.owner != null) {
                group.setStyle(this.owner);
            }

            for (int i = 0; i < this.keys.size(); ++i) {

                String item = (String) this.keys.get(i);
                group.appendText(item, null, UiTheme.browseroption);
            }

            if (this.savedIndex != -1) {
                group.setSelectedIndex(this.savedIndex, true);
            }

            group.setAttribute("name", this.name);
            // Storing the spec itself lets code holding the group look up values by selected index
            // through getValue.
            group.setAttribute("select", this);

            return group;

        } catch (Exception ex) {
            return null;
        }
    }

}
