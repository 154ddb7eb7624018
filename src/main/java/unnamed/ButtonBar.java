package unnamed;

/**
 * Exposes five button positions through getters only.
 */
public class ButtonBar extends ChoicePair {

    private Button header;
    private Button footer;
    private Button left;
    private Button right;
    private Button center;

    public Button getHeader() {
        return header;
    }

    public Button getFooter() {
        return footer;
    }

    public Button getLeft() {
        return left;
    }

    public Button getRight() {
        return right;
    }

    public Button getCenter() {
        return center;
    }
}
