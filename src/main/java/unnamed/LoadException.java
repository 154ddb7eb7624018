/*
 * Checked exception with no members beyond those it inherits.
 */
package unnamed;

public class LoadException extends Exception {
}
