/*
 * Lays out and paints an image together with the label text inherited from TextLabel. layoutText
 * measures the icon and the text, picks the combined size and stores the icon's offset in iconX
 * and iconY. alignHorizontally then shifts that offset once the available width is known, and
 * paintText draws the icon there and moves the text origin or borders out of its way. The
 * alignment value picks the arrangement: 4 and 8 put the icon beside the text, and other values
 * stack the icon and text. applyAttributes and setIcon can load or swap the image and trigger a
 * new layout.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconField
        extends TextLabel {
    protected Image icon;
    /**
     * Arrangement code read by layoutText, alignHorizontally and paintText: 4, the default, draws
     * the icon left of the text, 8 right of it, 16 above it and 32 below it.
     */
    protected int alignment = 4;
    /**
     * Amount the text is pushed down in the stacked layouts, where it includes extraHeight; beside
     * the text it is just the image height.
     */
    protected int iconHeight;
    /**
     * Horizontal space kept for the icon: the image width plus gap when the icon sits beside the
     * text, and the bare image width otherwise.
     */
    protected int iconWidth;
    /**
     * How far the text moves down in the side-by-side layouts when the icon is taller than the
     * text.
     */
    protected int verticalOffset;
    protected boolean visible = true;
    /**
     * Space added under the image in the stacked layouts; 0 means unset, and layoutText and
     * applyStyleFull then fill it from lineHeight.
     */
    private int extraHeight;
    /**
     * Icon position relative to the x and y passed to paintText; layoutText computes it and
     * alignHorizontally adjusts it.
     */
    protected int iconX;
    protected int iconY;

    public IconField(String name, Image icon) {
        this(null, name, icon, null);
    }

    public IconField(String name, Image icon, PropertySet properties) {
        this(null, name, icon, properties);
    }

    public IconField(String section, String name, Image icon, PropertySet properties) {
        super(section, name, 3, properties);
        if (icon != null) {
            setIcon(icon);
        }
    }

    protected String getTagName() {
        return "icon";
    }

    /**
     * Without an icon this is the plain text layout, or a zero size when hidden. With an icon, the
     * side-by-side case lays out text in widths reduced by iconWidth and then adds iconWidth back
     * to contentWidth. The stacked case adds the icon area to contentHeight and widens
     * contentWidth to at least the image width.
     */
    protected void layoutText(int availWidth, int customHeight, int b) {
        if (this.icon == null) {
            if (this.visible) {
                super.layoutText(availWidth, customHeight, b);
                this.verticalOffset = 0;
            } else {
                this.contentWidth = 0;
                this.contentHeight = 0;
            }
            return;
        }
        int textHeight;
        int y = 0;
        int textWidth = this.icon.getWidth();
        int maxHeight = this.icon.getHeight();
        this.iconWidth = textWidth;
        this.iconHeight = maxHeight;
        if (this.alignment == 4 || this.alignment == 8) {
            this.iconWidth += this.gap;
            availWidth -= this.iconWidth;
            int remainingWidth = customHeight - this.iconWidth;
            if (this.visible) {
                // If the icon leaves no room in the second width, the text gets the original value
                // instead; e.g. customHeight 20 with iconWidth 24 gives -4, which is restored to
                // 20.
                if (remainingWidth <= 0) {
                    remainingWidth += this.iconWidth;
                }
                super.layoutText(availWidth, remainingWidth, b);
            } else {
                this.contentWidth = 0;
                this.contentHeight = maxHeight;
            }
            // The taller of icon and text sets the row height, and the shorter one is shifted by
            // verticalFlags & 48: 0 or 48 centres it, 32 aligns it to the bottom, and anything
            // else keeps it at the top. For example, an icon 30 high with text 20 high, centred,
            // gives verticalOffset 5 and contentHeight 30.
            if (maxHeight > this.contentHeight) {
                int vAlign = this.verticalFlags & 48;
                if (vAlign == 48 || vAlign == 0) {
                    this.verticalOffset = (maxHeight - this.contentHeight) / 2;
                } else if (vAlign == 32) {
                    this.verticalOffset = maxHeight - this.contentHeight;
                } else {
                    this.verticalOffset = 0;
                }
                this.contentHeight = maxHeight;
            } else {
                // When the text is taller, the text stays put and the icon moves down by the same
                // rule, held in y; e.g. text 40 high with an icon 16 high, centred, gives y 12.
                if (this.contentHeight > maxHeight) {
                    this.verticalOffset = 0;
                    int vAlign = this.verticalFlags & 48;
                    if (vAlign == 48 || vAlign == 0) {
                        y = (this.contentHeight - maxHeight) / 2;
                    } else if (vAlign == 32) {
                        y = this.contentHeight - maxHeight;
                    }
                } else {
                    this.verticalOffset = 0;
                }
            }
            // With mirroring and the icon on the right, the text block fills the whole reduced
            // width, so the icon lands at the far edge.
            if (this.mirrored && this.alignment == 8) {
                this.contentWidth = availWidth;
            }
            this.contentWidth += this.iconWidth;
        } else {
            // Stacked layout: extraHeight is filled here when no style has set it, and the image
            // plus that space forms the icon area.
            if (this.extraHeight == 0) {
                this.extraHeight = this.lineHeight;
            }
            maxHeight += this.extraHeight;
            this.iconHeight = maxHeight;
            if (this.visible) {
                super.layoutText(availWidth, customHeight, b);
            } else {
                this.contentHeight = 0;
                this.contentWidth = 0;
            }
            this.contentHeight += maxHeight;
            // Stacked content is as wide as the wider of the text and the image.
            if (textWidth > this.contentWidth) {
                this.contentWidth = textWidth;
            }
        }
        // From here textWidth and textHeight hold the icon's x and y. Alignment 4 keeps x at 0,
        // alignment 8 uses availWidth, already reduced by iconWidth, and stacked layouts centre
        // the icon; e.g. contentWidth 100 and iconWidth 40 give x 30. Alignment 32 also moves the
        // icon to the bottom of contentHeight.
        textWidth = 0;
        textHeight = y;
        if (this.alignment != 4) {
            if (this.alignment == 8) {
                textWidth = availWidth;
            } else {
                textWidth = this.mirrored ? (customHeight - this.iconWidth) >> 1 : (this.contentWidth - this.iconWidth) >> 1;
                if (this.alignment == 32) {
                    textHeight += this.contentHeight - maxHeight;
                }
            }
        }
        this.iconX = textWidth;
        this.iconY = textHeight;
    }

    /**
     * Right-aligned icons are pinned to availableWidth - iconWidth, and stacked icons move by half
     * the unused width; e.g. availableWidth 200 and contentWidth 100 add 50. The superclass aligns
     * the text afterwards.
     */
    protected void alignHorizontally(int availableWidth) {
        if (this.alignment == 16 || this.alignment == 32) {
            this.iconX += (availableWidth - this.contentWidth) / 2;
        } else if (this.alignment == 8) {
            this.iconX = availableWidth - this.iconWidth;
        }
        super.alignHorizontally(availableWidth);
    }

    public void paintText(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        if (this.icon != null) {
            // Anchor 20 is Graphics.TOP | Graphics.LEFT, so iconX and iconY give the image's
            // top-left corner.
            g.drawImage(this.icon, this.iconX + x, this.iconY + y, 20);
            // The text moves right past a left icon, stops short of a right icon or moves below a
            // top icon by iconHeight; with alignment 32 it stays at the top.
            if (this.alignment == 4) {
                x += this.iconWidth;
                leftBorder += this.iconWidth;
                y += this.verticalOffset;
            } else if (this.alignment == 8) {
                rightBorder -= this.iconWidth;
                y += this.verticalOffset;
            } else if (this.alignment == 16) {
                y += this.iconHeight;
            }
        }
        if (this.visible) {
            super.paintText(x, y, leftBorder, rightBorder, g);
        }
    }

    /**
     * Property 6 holds an icon path. The loop climbs to the nearest BaseScreen ancestor or, if
     * there is none, to the topmost one, and keeps in view that ancestor's child on this path.
     * Only a BaseScreen resolves the path, using that child. A failed or null load keeps the
     * current icon.
     */
    public void applyAttributes(PropertySet properties) {
        String iconPath = properties.getString(6);
        if (iconPath != null) {
            Item2 resolved;
            Item2 view = this;
            Item2 current = this.parent;
            while (current != null) {
                if ((current instanceof BaseScreen) || current.parent == null) {
                    break;
                }
                view = current;
                current = current.parent;
            }
            resolved = current;
            if (resolved instanceof BaseScreen) {
                iconPath = ((BaseScreen) resolved).resolveUrl(iconPath, view);
            }
            try {
                Image image = UiTheme.loadImage(iconPath, this, true);
                if (image != null) {
                    this.icon = image;
                }
            } catch (IOException ie) {
            }
        }
        super.applyAttributes(properties);
    }

    /**
     * Property 286 overrides extraHeight; without it, a value set earlier is kept, and only an
     * unset zero takes lineHeight.
     */
    public void applyStyleFull(PropertySet properties, boolean isFocused) {
        super.applyStyleFull(properties, isFocused);
        Integer i = properties.getInteger(286);
        if (i != null) {
            this.extraHeight = i.intValue();
        } else if (this.extraHeight == 0) {
            this.extraHeight = this.lineHeight;
        }
    }

    /**
     * A load failure or a null image leaves the current icon unchanged.
     */
    public void setIconUrl(String url) {
        try {
            Image image = UiTheme.loadImage(url, this, false);
            if (image != null) {
                setIcon(image);
            }
        } catch (IOException ie) {
        }
    }

    public Image getIcon() {
        return this.icon;
    }

    public void setIcon(Image icon) {
        setIcon(icon, null);
    }

    /**
     * Does nothing when the image is the same and no style differing from defaultAttributes is
     * given. The style is applied first, so the icon argument replaces any icon loaded from the
     * style's path. A laid-out item is laid out again only when a non-null icon comes with a style
     * or its size differs from iconWidth or iconHeight; otherwise a pending layout is refreshed.
     */
    public void setIcon(Image icon, PropertySet styleProperties) {
        if (icon != this.icon || (styleProperties != null && styleProperties != this.defaultAttributes)) {
            if (styleProperties != null) {
                applyAttributes(styleProperties);
            }
            this.icon = icon;
            if (isLaidOut() && this.icon != null && (styleProperties != null || this.iconWidth != this.icon.getWidth() || this.iconHeight != this.icon.getHeight())) {
                relayout();
            } else if (this.needsLayout) {
                refreshLayout();
            }
        }
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        invalidate(false);
    }

    public void refresh() {
        super.refresh();
    }

    /**
     * Hiding drops the cached lines. Both paths mark the item dirty and invalidate it, and
     * layoutText then gives the text no size.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            this.lines = null;
        }
        this.dirty = true;
        invalidate(false);
    }
}
