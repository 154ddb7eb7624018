/*
 * Text item that can carry a selection icon: types 1 and 2 show one, type 1 as a round mark and
 * type 2 as a box, while other types behave as plain IconField text. applyAttributes picks icon
 * images and a color from the style. layoutText draws fallback icons where none was loaded and
 * reserves room for them, and paintText draws the icon chosen by the selected state to the left of
 * the text. The drawn fallbacks are held in static fields shared by every instance and are redrawn
 * when a different color is asked for.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SelectableItem extends IconField {
  // Cached images
  private static Image onImage;
  private static Image offImage;
  private static Image onBoxImage;
  private static Image offBoxImage;
  /**
   * Color each cached image was drawn with; a mismatch with the instance's iconColor makes the
   * create method redraw that image.
   */
  private static int onImageColor;
  private static int offImageColor;
  private static int onBoxImageColor;
  private static int offBoxImageColor;

  private boolean checkStyle;
  private Image normalIcon;
  private Image altIcon;
  public boolean selected;

  private Image currentIcon;
  /**
   * Width reserved left of the text: the wider of the two icons plus iconGap.
   */
  private int iconSpace;
  private int textOffsetY;
  public boolean hasIcon;
  private int type;
  private int iconColor;
  private boolean hideAltIcon;
  private boolean hideIcon;
  private int iconOffsetY;

  public SelectableItem(String text, Image icon, int type, PropertySet style) {
    super(text, icon, style);
    this.type = type;
    this.hasIcon = type == 1 || type == 2;
    this.checkStyle = type == 2;
    focusable = 3;
  }

  protected String getTagName() {
    if(type == 1) return "radiobox";
    else if(type == 2) return "checkbox";
    else if(type == 3) return "listitem";
    else return "popup";
  }

  protected void layoutText(int contentWidth, int tagWidth, int tagHeight) {
    // If there is no icon - default functionality
    if(!hasIcon) {
      super.layoutText(contentWidth, tagWidth, tagHeight);
      return;
    }

    // Fallback images are drawn only for icons that were neither loaded from the style nor hidden
    // with "none".
    if(normalIcon == null && !hideIcon) normalIcon = createOnImage();
    if(altIcon == null && !hideAltIcon) altIcon = createOffImage();

    // Example: a drawn radio pair is 11 by 11 on both sides, so w is 11 plus iconGap and h is 11.
    int w = normalIcon == null ? 0 : normalIcon.getWidth();
    if(!hideAltIcon && altIcon.getWidth() > w) w = altIcon.getWidth();
    w += iconGap;
    iconSpace = w;
    int h = normalIcon == null ? 0 : normalIcon.getHeight();
    if(!hideAltIcon && altIcon.getHeight() > h) h = altIcon.getHeight();

//--Icon - start
    super.layoutText(contentWidth - w, tagWidth - w, tagHeight);
    this.contentWidth += w;
    // When the text is shorter than the icon, the text is shifted within the icon's height;
    // otherwise the icon is shifted within the text's. Example: with h 11 and text 7 high, both
    // 0x30 bits set gives textOffsetY 2, only 0x20 gives 4, and neither gives 0.
    if(this.contentHeight < h) { // Align text to icon
      iconOffsetY = 0;
      if((alignment & 0x30) == 0x30)
        textOffsetY = (h - this.contentHeight) / 2;
      else if((alignment & 0x20) == 0x20)
        textOffsetY = h - this.contentHeight;
      else
        textOffsetY = 0;
      this.contentHeight = h;
    } else { // Align icon to text
      if((alignment & 0x30) == 0x30)
        iconOffsetY = (this.contentHeight - h) / 2;
      else if((alignment & 0x20) == 0x20)
        iconOffsetY = this.contentHeight - h;
      else
        iconOffsetY = 0;
      textOffsetY = 0;
    }
//--Icon - end
    if(selected) currentIcon = normalIcon;
    else currentIcon = altIcon;
  }

  private Image createOnImage() {
    if(checkStyle) {
      // The box cache is redrawn when empty or drawn in another color; instances that already took
      // the old image keep that reference.
      if(onBoxImage == null || onBoxImageColor != iconColor) {
        onBoxImage = Image.createImage(12, 12);
        onBoxImageColor = iconColor;
        Graphics g = onBoxImage.getGraphics();
        g.setColor(iconColor);
        // Selected box: a double outline crossed by both diagonals; the unselected box in
        // createOffImage has only the outline.
        g.drawRect(0, 0, 11, 11);
        g.drawRect(1, 1, 9, 9);
        g.drawLine(0, 0, 11, 11);
        g.drawLine(11, 0, 0, 11);
      }
      return onBoxImage;
    } else {
      if(onImage == null || onImageColor != iconColor) {
        // Round mark: a square in icon color and a white disc inset by 1, plus, for the selected
        // state, a smaller disc in icon color inside it.
        onImage = Image.createImage(11, 11);
        onImageColor = iconColor;
        Graphics g = onImage.getGraphics();
        g.setColor(iconColor);
        g.fillRect(0, 0, 12, 12);
        g.setColor(0xffffff);
        g.fillArc(1, 1, 9, 9, 0, 360);
        g.setColor(iconColor);
        g.fillArc(3, 3, 5, 5, 0, 360);
      }
      return onImage;
    }
  }

  private Image createOffImage() {
    if(checkStyle) {
      if(offBoxImage == null || offBoxImageColor != iconColor) {
        offBoxImage = Image.createImage(12, 12);
        offBoxImageColor = iconColor;
        Graphics g = offBoxImage.getGraphics();
        g.setColor(iconColor);
        g.drawRect(0, 0, 11, 11);
        g.drawRect(1, 1, 9, 9);
      }
      return offBoxImage;
    } else {
      if(offImage == null || offImageColor != iconColor) {
        offImage = Image.createImage(11, 11);
        offImageColor = iconColor;
        Graphics g = offImage.getGraphics();
        g.setColor(iconColor);
        g.fillRect(0, 0, 12, 12);
        g.setColor(0xffffff);
        g.fillArc(1, 1, 9, 9, 0, 360);
      }
      return offImage;
    }
  }

  public void paintText(int x, int y, int leftBorder, int rightBorder, Graphics g) {
    if(hasIcon) {
      // Icon and text are shifted separately by their offsets from layoutText; text always starts
      // iconSpace to the right, even when no icon image is set.
      if(currentIcon != null) { // Icon
        g.drawImage(currentIcon, x, y + iconOffsetY, Graphics.LEFT | Graphics.TOP);
      }

      x += iconSpace;
      leftBorder += iconSpace;
      y += textOffsetY;
    }
    super.paintText(x, y, leftBorder, rightBorder, g);
  }

  public void applyAttributes(PropertySet style) {
    super.applyAttributes(style);

    if(hasIcon) {
      PropertySet fallbackStyle = null;
      if(this.parent != null)
        fallbackStyle = this.parent.style;

      // Type 1 reads style keys 11 and 12, and type 2 keys 9 and 10, for the normal and
      // alternative image. A missing key falls back to the parent's style, and the value "none"
      // hides that icon instead of loading it.
      if(type == 1) {
        String imageName = style.getString(11);
        if(imageName == null && fallbackStyle != null)
          imageName = fallbackStyle.getString(11);
        if("none".equals(imageName)) {
          hideIcon = true;
        } else {
          loadImage(imageName, false);
        }
      }
      if(type == 1) {
        String imageName = style.getString(12);
        if(imageName == null && fallbackStyle != null)
          imageName = fallbackStyle.getString(12);
        if("none".equals(imageName)) {
          hideAltIcon = true;
        } else {
          loadImage(imageName, true);
        }
      }

      if(type == 2) {
        String imageName = style.getString(9);
        if(imageName == null && fallbackStyle != null)
          imageName = fallbackStyle.getString(9);
        if("none".equals(imageName)) {
          hideIcon = true;
        } else {
          loadImage(imageName, false);
        }
      }
      if(type == 2) {
        String imageName = style.getString(10);
        if(imageName == null && fallbackStyle != null)
          imageName = fallbackStyle.getString(10);
        if("none".equals(imageName)) {
          hideAltIcon = true;
        } else {
          loadImage(imageName, true);
        }
      }
      // The color only affects the drawn fallbacks, which are made in layoutText, so it must be
      // set before that runs.
      iconColor = style.getIndex();
    }
  }

  private void loadImage(String spec, boolean alternative) {
    // A null name keeps any image already set; a failed load is ignored and keeps it too.
    if(spec == null) return;
    try {
      if(alternative)
        altIcon = UiTheme.loadImage(spec, this, true);
      else
        normalIcon = UiTheme.loadImage(spec, this, true);
    } catch (IOException ignored) {
    }
  }

  public void setSelected(boolean newState) {
    // An unchanged state returns early; otherwise currentIcon is swapped here as well as in
    // layoutText, so the change takes effect at the next paint without another layout.
    if(newState == selected) return;
    selected = newState;
    if(selected) currentIcon = normalIcon;
    else currentIcon = altIcon;
  }
}
