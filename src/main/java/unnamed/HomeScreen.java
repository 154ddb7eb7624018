/*
 * A comparator of kind 1 that joins three alias strings through collator and treats every
 * HomeScreen instance as equal.
 */
package unnamed;

public class HomeScreen extends IntArrayComparator
 {
  public int getKind() {
    return 1;
  }
  public String formatKey(String primaryAlias, String hostAlias, String appName) {
    return collator.join(primaryAlias, hostAlias, appName);
  }
  public boolean equals(Object object) {
    return (object instanceof HomeScreen);
  }
}
