/*
 * Callbacks to translate an event code and react to a panel or element.
 */
package unnamed;

public interface CommandHandler {

    public int translate(final int evt);

    public void onPanel(final AppCanvas panel);

    public void onElement(final SizeChangeListener elem);

}
