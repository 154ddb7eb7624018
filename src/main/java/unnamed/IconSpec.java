/*
 * Holds names, a label and an icon image loaded through the theme by name; if loading throws
 * IOException the image stays null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class IconSpec {
  public String[] names;
  public Image image;
  public String label;

  public IconSpec(String[] names, String icon, String label) {
    this.names = names;
    try {
      image = UiTheme.loadImage(icon, this, false);
    } catch (IOException ignored) {
    }
    this.label = label;
  }

}
