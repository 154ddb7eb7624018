package unnamed;

/**
 * <p>A display helper class for text</p>
 */

public class TextForm extends TagCollector {
    protected Formatter formatter;
    protected final IdentityList buffer;

    /**
     * Creates text form using the default UI theme properties
     */

    public TextForm() {
        this(UiTheme.browser);
    }

    /**
     * Creates text form using the specified UI theme properties
     *
     * @param properties UI theme properties
     */

    public TextForm(PropertySet properties) {
        this(new Formatter(), TextForm.defaultProtocols(), properties);
    }

    public TextForm(Formatter formatterui, Protocol[] lookupProtocolrepository, PropertySet string) {
        super(lookupProtocolrepository, string);
        formatterui.attach(this);
        formatter = formatterui;
        buffer = new IdentityList();
    }

    /**
     * Splits on spaces, newlines and tabs, adding one label per word; an empty string adds
     * nothing.
     */
    protected void appendWords(String string) {
        if (string.length() > 0) {
            Tokenizer tokenizer = new Tokenizer(string, " \n\t");
            while (tokenizer.hasMoreTokens()) {
                // "&nbsp;" is replaced only after splitting, so its space stays inside the word
                // instead of breaking it.
                String string2 = StringUtils.replaceText(tokenizer.nextToken(), "&nbsp;", " ");
                TextLabel component;
                // A custom style overrides bold and underline; otherwise the bold and underline
                // flags pick one of four theme styles.
                if (formatter.customStyle != null) {
                    component = new TextLabel(null, string2, formatter.customStyle);
                } else if (formatter.bold && formatter.underline) {
                    component = new TextLabel(null, string2, UiTheme.browsertextbolditalic);
                } else if (formatter.bold) {
                    component = new TextLabel(null, string2, UiTheme.browsertextbold);
                } else if (formatter.underline) {
                    component = new TextLabel(null, string2, UiTheme.browsertextitalic);
                } else {
                    component = new TextLabel(null, string2, UiTheme.browsertext);
                }
                addComponent(component);
            }
        }
    }

    protected void addComponent(Item2 component) {
        // Adding a component drops every queued layout request.
        buffer.clear();
        super.addComponent(component);
    }

    protected void onLayout(FormRequest layoutevent) {
        // Requests pile up here until the next addComponent clears them.
        buffer.add(layoutevent);
    }
}
