/*
 * Single-method contract whose check() reports a boolean result for the implementing object.
 */
package unnamed;

public interface Checkable {
    public boolean check();
}
