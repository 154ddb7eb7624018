package unnamed;

/**
 * Optional filter AppCanvas asks before it passes a key event on.
 */
public interface KeyChecker {
    boolean isKeyPressed(int keyCode);

    boolean isKeyHeld(int keyCode);

    boolean isKeyReleased(int keyCode);
}
