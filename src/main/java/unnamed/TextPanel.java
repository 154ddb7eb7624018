package unnamed;

public class TextPanel extends TextForm {

    /**
     * Empty text adds nothing. Each newline-separated piece becomes its own label, with "&nbsp;"
     * turned into a space. An explicit formatter style overrides the bold and underline flags.
     */
    protected void appendWords(String text) {
        if (text.length() > 0) {
            Tokenizer tok = new Tokenizer(text, "\n");
            while (tok.hasMoreTokens()) {
                String word = tok.nextToken();
                word = StringUtils.replaceText(word, "&nbsp;", " ");
                TextLabel component = null;
                if (formatter.customStyle != null) {
                    component = new TextLabel(null, word, formatter.customStyle);
                } else if (formatter.bold && formatter.underline) {
                    component = new TextLabel(null, word, UiTheme.browsertextbolditalic);
                } else if (formatter.bold) {
                    component = new TextLabel(null, word, UiTheme.browsertextbold);
                } else if (formatter.underline) {
                    component = new TextLabel(null, word, UiTheme.browsertextitalic);
                } else {
                    component = new TextLabel(null, word, UiTheme.browsertext);
                }
                addComponent(component);
            }
        }
    }
}
