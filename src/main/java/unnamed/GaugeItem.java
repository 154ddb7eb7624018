/*
 * Draws a gauge item in either a definite mode (a value from 0 to maxValue) or a continuous mode,
 * where value holds one of the Gauge idle, running or incremental constants. layoutText sizes the
 * content, sets maxValue for continuous gauges and creates the offscreen buffer. renderFill and
 * renderIndefinite draw into that buffer, and paintText then copies it or draws solid fills
 * directly. setValue, tickAnimation and the show and hide notifications share offset and the
 * running state. They register the item with DisplayManager only while it is shown and running, so
 * animation ticks arrive only then.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;

/**
 * A Gauge displays an integer value within certain interval or in an indefinite state.
 */
public class GaugeItem extends Item2 {
    
    private static int defaultValue = 1;
    
    /** Current value, may be CONTINUOUS_IDLE, etc. */
    private int value;
    
    /** Current value as a string */
    private String valueText;
    
    /** Upper bound, number of intermediate steps or -1. */
    private int maxValue;
    
    /** Is this gauge user-adjustable? This value is read-only. */
    private boolean interactive;
    
    /** Color of the filled portion. */
    private int fillColor;
    
    /** Style used to fill the portion (even when using image). */
    private int fillStyle;
    
    /** Offset of the stripes (if any). */
    private int stripeOffset;
    
    /** Width of the stripes (if any). */
    private int stripeWidth;
    
    /** Color of the stripes and of the empty track. */
    private int trackColor;
    
    /**
     * Image that replaces the color fill: it is tiled, clipped or scrolled depending on the mode.
     */
    private Image fillImage;
    
    /**
     * Vertical position of fillImage inside the content area, set by layoutText from prefHeight
     * and the vertical layout flags.
     */
    private int imageY;
    
    /**
     * Offscreen image. In continuous mode it covers the whole bar; in definite non-solid mode it
     * is only as wide as the filled part.
     */
    private Image buffer;
    
    private boolean continuous;
    
    /**
     * Animation position: a scroll shift while running, or a step count wrapped at maxValue while
     * incremental updating.
     */
    private int offset;
    
    /**
     * Forced to false by layoutText for continuous gauges, which makes labelWidth zero there.
     */
    private boolean showLabel;
    
    /**
     * Taken from the style's index in applyStyle.
     */
    private int labelColor;
    
    /** Width reserved for the value text. */
    private int labelWidth;
    
    /**
     * Falls back to the default font during layout when no style supplied one.
     */
    private Font labelFont;
    
    /** 0 = left, 1 = right, 2 = centered. */
    private int labelAlign;
    
    /**
     * Sets the current value of the this Gauge object.
     */
    public void setValue(int newValue) {
        // For continuous gauges only the four Gauge state constants are accepted; any other value
        // throws IllegalArgumentException.
        if (continuous) {
            // Leaving the running state unregisters the item, so tickAnimation stops advancing
            // offset.
            if (value == Gauge.CONTINUOUS_RUNNING && newValue != Gauge.CONTINUOUS_RUNNING) {
                DisplayManager.removeListener(this);
            }
            if (newValue == Gauge.CONTINUOUS_IDLE) {
                offset = 0;
            } else if (newValue == Gauge.CONTINUOUS_RUNNING) {
                // Registers only when the item is shown and was not already running; otherwise
                // showNotify registers it later.
                if (shown && value != Gauge.CONTINUOUS_RUNNING) {
                    DisplayManager.addListener(this);
                }
            } else if (newValue == Gauge.INCREMENTAL_IDLE) {
                offset = 0;
            } else if (newValue == Gauge.INCREMENTAL_UPDATING) {
                // Each incremental update call advances one step and wraps, so with maxValue 20
                // offset cycles through 0 to 20 and back to 0.
                ++offset;
                if (offset > maxValue) {
                    offset = 0;
                }
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            // Definite values are clamped: with maxValue 10, 15 becomes 10 and -3 becomes 0.
            if (newValue < 0) {
                newValue = 0;
            } else if (newValue > maxValue) {
                newValue = maxValue;
            }
        }
        
        value = newValue;
        valueText = Integer.toString(newValue);
        
        // Buffers are redrawn only when no animator is active. Solid fills need no buffer because
        // paintText draws them directly.
        if (animator == null && isVisible()) {
            if (continuous) {
                renderIndefinite();
            } else {
                if (fillImage == null && fillStyle != Graphics.SOLID) {
                    renderFill();
                }
            }
        }
        
        if (shown) {
            requestRepaint();
        }
    }
    
    private void renderFill() {
        // Integer percent first, then pixels: value 3, maxValue 10, contentWidth 110 and
        // labelWidth 10 give 30 * 100 / 100 = 30.
        int filled = value * 100 / maxValue * (contentWidth - labelWidth) / 100;
        if (filled == 0) {
            // Image.createImage rejects a width of zero, so an empty gauge still gets a 1-pixel
            // buffer.
            filled = 1;
        }
        buffer = Image.createImage(filled, contentHeight);
        Graphics bgfx = buffer.getGraphics();
        if (fillImage != null) {
            int imageWidth = fillImage.getWidth();
            for (int x = 0; x < filled; x += imageWidth) {
                bgfx.drawImage(fillImage, x, 0, Graphics.TOP | Graphics.LEFT);
            }
        } else if (fillStyle == 1) {
            bgfx.setColor(fillColor);
            bgfx.fillRect(0, 0, filled, contentHeight);
            bgfx.setColor(trackColor);
            for (int i = stripeOffset; i < filled; i += stripeWidth + stripeOffset) {
                bgfx.fillRect(i, 0, stripeWidth, contentHeight);
            }
        } else {
            bgfx.setColor(fillColor);
            bgfx.fillRect(0, 0, filled, contentHeight);
        }
    }
    
    /**
     * Draws the gauge as it's in an indefinite state.
     */
    private void renderIndefinite() {
        // Draws into the buffer that layoutText created. The buffer spans contentWidth because
        // continuous gauges have no label width.
        Graphics bgfx = buffer.getGraphics();
        if (value == Gauge.CONTINUOUS_IDLE || value == Gauge.INCREMENTAL_IDLE) {
            bgfx.setColor(trackColor);
            bgfx.fillRect(0, 0, contentWidth, contentHeight);
        } else if (value == Gauge.CONTINUOUS_RUNNING) {
                bgfx.setColor(fillColor);
                bgfx.fillRect(0, 0, contentWidth, contentHeight);
                bgfx.setColor(trackColor);
                // Stripes start one period left of offset, so a new stripe slides in from the left
                // edge as offset grows: with step 5 and offset 3 they sit at -2, 3, 8 and so on.
                int step = stripeOffset + stripeWidth;
                for (int x = offset - step; x < contentWidth; x += step) {
                    bgfx.fillRect(x, 0, stripeWidth, contentHeight);
                }
        } else {
            // Incremental progress is offset as a share of maxValue: offset 5 of 20 across 100
            // pixels gives 25 * 100 / 100 = 25 pixels of bars.
            int filled = offset * 100 / maxValue * contentWidth / 100;
            bgfx.setColor(trackColor);
            bgfx.fillRect(0, 0, contentWidth, contentHeight);
            bgfx.setColor(fillColor);
            int step = stripeOffset + stripeWidth;
            for (int x = 0; x < filled; x += step) {
                bgfx.fillRect(x, 0, stripeOffset, contentHeight);
            }
        }
    }
    
    /**
     * Returns whether this gauge is user-adjustable.
     */
    public boolean isInteractive() {
        return interactive;
    }
    
    public void paintText(int l, int t, int r, int b, Graphics g) {
        
        // A left-aligned label is drawn first, and l moves past it so the bar starts after the
        // label.
        if (showLabel && labelAlign == 0) {
            g.setFont(labelFont);
            g.setColor(labelColor);
            g.drawString(valueText, l, t, Graphics.TOP | Graphics.LEFT);
            l += labelWidth;
        }
        
        if (continuous) {
            if (fillImage != null) {
                // The image is shifted by offset, which tickAnimation moves from minus the image
                // width up to maxValue.
                g.drawImage(fillImage, l + offset, t + imageY, Graphics.TOP | Graphics.LEFT);
            } else if (buffer != null) {
                g.drawImage(buffer, l, t + imageY, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            if (fillImage != null) {
                if (value != 0) {
                    int imageWidth = fillImage.getWidth();
                    // Only the filled share of the image is shown: an 80-pixel image with value 5
                    // of 10 is clipped to 40 pixels, and the previous clip is restored afterwards.
                    int filled = imageWidth * value / maxValue;
                    int cx = g.getClipX();
                    int cy = g.getClipY();
                    int cw = g.getClipWidth();
                    int ch = g.getClipHeight();                        
                    g.clipRect(l, cy, filled, ch);
                    g.drawImage(fillImage, l, t + imageY, Graphics.TOP | Graphics.LEFT);
                    g.setClip(cx, cy, cw, ch);
                }
            } else {
                if (fillStyle == Graphics.SOLID) {
                    int lineWidth = contentWidth;
                    if (showLabel && labelAlign != 2) {
                        lineWidth -= labelWidth;
                    }
                    // The solid fill is recomputed on every paint and leaves out the label space
                    // unless the label is centered. For example, 100 pixels minus a 20-pixel label
                    // at value 5 of 10 gives 40.
                    int filled = lineWidth * value / maxValue;
                    g.setColor(fillColor);
                    g.fillRect(l, t, filled + 1, contentHeight + 1);
                } else {
                    g.drawImage(buffer, l, t, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        
        // Right and centered labels are drawn after the bar so they appear on top of it.
        if (showLabel) {
            if (labelAlign == 1) {
                g.setFont(labelFont);
                g.setColor(labelColor);
                g.drawString(valueText, b, t, Graphics.TOP | Graphics.RIGHT);
            } else if (labelAlign == 2) {
                g.setFont(labelFont);
                g.setColor(labelColor);
                g.drawString(valueText, r + (b - r >> 1), t, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }
    
    /**
     * Tells the gauge to compute its size in respect to the given disposition.
     */
    protected void layoutText(int initialWidth, int parentWidth, int parentHeight) {
        
        // The label space is reset on each layout and is reserved again only when the label is
        // shown.
        labelWidth = 0;
        
        int ch = 0;
        
        if (continuous) {
            showLabel = false;
        }
        if (showLabel) {
            if (labelFont == null) {
                labelFont = Font.getDefaultFont();
            }
            ch = labelFont.getHeight();
            // Sized for the text of maxValue, the widest value, so the bar does not shift as the
            // value changes.
            labelWidth = labelFont.stringWidth(maxValue + "") + labelGap;
        }
        
        if (prefHeight > 0) {
            contentHeight = prefHeight;
            if (fillImage != null) {
                int imageHeight = fillImage.getHeight();
                // LAYOUT_VCENTER combines the TOP and BOTTOM bits, so the masked flags tell bottom
                // from centered. In any other case imageY keeps its previous value.
                if ((layoutFlags & Item.LAYOUT_VCENTER) == Item.LAYOUT_BOTTOM) {
                    imageY = prefHeight - imageHeight;
                } else if ((layoutFlags & Item.LAYOUT_VCENTER) == Item.LAYOUT_VCENTER) {
                    imageY = (prefHeight - imageHeight) / 2;
                }
            }
        } else if (fillImage != null) {
            contentHeight = fillImage.getHeight();
        } else {
            contentHeight = 10;
        }
        
        if (contentHeight < ch) {
            contentHeight = ch;
        }
        
        // Width precedence: the image width for definite image gauges, then prefWidth, then the
        // parent width, then a shrink width, then the initial width.
        if (fillImage != null && !continuous && prefWidth == 0) {
            contentWidth = fillImage.getWidth() + labelWidth;
        } else if (prefWidth > 0) {
            contentWidth = prefWidth + labelWidth;
        } else if (fixedWidth) {
            contentWidth = parentWidth;
        } else if ((layoutFlags & Item.LAYOUT_SHRINK) == Item.LAYOUT_SHRINK) {
            // A shrinking gauge takes a third of the parent width, but never less than 10 pixels.
            contentWidth = Math.max(parentWidth / 3, 10);
        } else {
            contentWidth = initialWidth;
        }
        
        if (continuous) {
            if (fillImage != null) {
                // maxValue is redefined here. For a running or zero-valued image gauge it is the
                // scroll limit in pixels; otherwise it is the number of image widths that fit, or
                // 20 steps without an image.
                if (value == 0 || value == Gauge.CONTINUOUS_RUNNING) {
                    maxValue = contentWidth;
                } else {
                    maxValue = contentWidth / fillImage.getWidth();
                }
            } else {
                maxValue = 20;
            }
            int bw = contentWidth - labelWidth;
            int bh = contentHeight;
            // The buffer needs positive dimensions, so a layout with no room throws instead.
            if (bw <= 0 || bh <= 0) {
                throw new IllegalArgumentException();
            }
            buffer = Image.createImage(bw, bh);
            renderIndefinite();
        } else {
            if (fillImage == null && fillStyle != Graphics.SOLID) {
                renderFill();
            }
        }
    }

    protected String getTypeName() {
        return "gauge";
    }
    
    public void applyStyle(PropertySet style) {
        super.applyStyle(style);
        // The label font and color come from the style only when maxValue is not -1.
        if (maxValue != -1) {
            if (style.getFont() != null) {
                labelFont = style.getFont();
            }
            labelColor = style.getIndex();
        }
    }

    public void applyStyleFlagged(PropertySet style, boolean margins) {
        super.applyStyleFlagged(style, margins);
    }
    
    protected boolean handleKey(int key, int code) {
        // Returning false lets keys pass on when the user may not adjust the gauge.
        if (!interactive) {
            return false;
        }
        if (code == Canvas.RIGHT) {
            if (value < maxValue) {
                // Changes by one within 0 to maxValue, and setValue then redraws. The key is
                // consumed even at a limit, but listeners are notified only on a change.
                ++value;
                setValue(value);
                notifyChanged();
            }
            return true;
        } else if (code == Canvas.LEFT) {
            if (value > 0) {
                --value;
                setValue(value);
                notifyChanged();
            }
            return true;
        }
        return false;
    }

    public boolean tickAnimation() {
        boolean drawing = super.tickAnimation();
        // An active animator from the superclass takes precedence over the gauge's own animation.
        if (animator != null) {
            return drawing;
        }
        if (continuous) {
            if (value == Gauge.CONTINUOUS_RUNNING && isVisible()) {
                ++offset;
                if (fillImage != null) {
                    if (offset > maxValue) {
                        // Once past maxValue, the image restarts fully off the left edge and
                        // scrolls in again.
                        offset = -fillImage.getWidth();
                    }
                } else {
                    // Without an image, offset wraps after one stripe period and the buffer is
                    // redrawn. Returning true asks for a repaint.
                    if (offset > stripeOffset + stripeWidth) {
                        offset = 0;
                    }
                    renderIndefinite();
                }
                return true;
            }
        }
        return drawing;
    }

    /**
     * Hiding a running gauge stops its ticks, and shown tells setValue not to re-register it.
     */
    protected void hideNotify() {
        super.hideNotify();
        if (continuous) {
            if (value == Gauge.CONTINUOUS_RUNNING) {
                DisplayManager.removeListener(this);
            }
        }
        shown = false;
    }

    /**
     * Showing a running gauge resumes ticks that setValue could not start while it was hidden.
     */
    protected void showNotify() {
        super.showNotify();
        if (continuous) {
            if (value == Gauge.CONTINUOUS_RUNNING) {
                DisplayManager.addListener(this);
            }
        }
        shown = true;
    }

}
