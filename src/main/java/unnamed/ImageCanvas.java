package unnamed;

import javax.microedition.lcdui.Image;

public class ImageCanvas {
    private int[] pixels;
    private int width, height;
    private int spare = 0;

    private int transparentColor = 0x00000000;

    private int clipX, clipY, clipWidth, clipHeight;

    /**
     * Luma weights are scaled by 65536 (16.16 fixed point): 0.299 * 65536 = 19595.26, truncated to
     * 19595. The three weights sum to 65535.
     */
    final private int lumaWeightRed = 19595; // 0.299
    final private int lumaWeightGreen = 38469; // 0.587
    final private int lumaWeightBlue = 7471; // 0.114
    final private int channelShift = 16;

    public ImageCanvas(Image image) {
        load(image);
    }

    public ImageCanvas(int width, int height) {
        allocate(width, height);
    }

    /**
     * Any exception is swallowed. Fields assigned before the failing step keep their new values,
     * and the clip is reset to the whole image.
     */
    public void load(Image image) {
        try {
            width = image.getWidth();
            height = image.getHeight();
            clipX = 0;
            clipY = 0;
            clipWidth = width;
            clipHeight = height;
            pixels = new int[width * height];
            image.getRGB(pixels, 0, width, 0, 0, width, height);
        } catch (Exception re) {
        }
    }

    public void allocate(int width, int height) {
        this.width = width;
        this.height = height;

        clipX = 0;
        clipY = 0;
        clipWidth = this.width;
        clipHeight = this.height;

        // A new int array is zero-filled, which equals transparentColor, so a fresh canvas starts
        // fully transparent.
        pixels = new int[this.width * this.height];
    }

    /**
     * Negative sizes and rectangles lying wholly off the canvas leave the old clip unchanged.
     * Otherwise the rectangle is clamped to the canvas.
     */
    public void setClip(int x, int y, int w, int h) {
        if (w < 0 || h < 0 || x >= width || y >= height || (x + w < 0) || (y + h < 0))
            return;

        int corrected;
        corrected = x;
        if (x < 0) {
            corrected = 0;
            w += x; // reduce width
        }
        x = corrected;

        corrected = y;
        if (y < 0) {
            corrected = 0;
            h += y; // reduce height
        }
        y = corrected;

        corrected = w;
        if (x + w > width) {
            corrected = width - x;
        }
        w = corrected;

        corrected = h;
        if (y + h > height) {
            corrected = height - y;
        }
        h = corrected;

        clipX = x;
        clipY = y;
        clipWidth = w;
        clipHeight = h;
    }

    /**
     * Row-major index with a stride of this canvas's width.
     */
    private int indexOf(int x, int y) {
        return x + y * width;
    }

    private int indexIn(ImageCanvas image, int x, int y) {
        return x + y * image.getWidth();
    }

    public void blit(ImageCanvas image, int originX, int originY) {
        // blit takes an image and places it on the "this" image.

        // Is it anywhere near the clipping area?
        if ((originX >= clipX + clipWidth)
                || (originY >= clipY + clipHeight)
                || (originX + image.getWidth() < clipX)
                || (originY + image.getHeight() < clipY)) {
            return;
        }

        // See if we're completely inside the clipping area
        int startX, startY, blitWidth, blitHeight;
        int srcX, srcY;
        // The strict comparisons send images that touch a clip edge to the else branch. That
        // branch yields the same rectangle in that case.
        if (originX + image.getWidth() < clipX + clipWidth && originX > clipX
                && originY + image.getHeight() < clipY + clipHeight && originY > clipY) {
            // We're completely inside the clipping area. Do a full blit
            startX = originX;
            startY = originY;
            blitWidth = image.getWidth();
            blitHeight = image.getHeight();
            srcX = 0;
            srcY = 0;
        } else {
            // We're not completely within the clipping area. We'll need to see how
            // much is visible
            srcX = 0;
            srcY = 0;

            int imgw = image.getWidth();
            int imgh = image.getHeight();

            // Example: clipX 10, clipWidth 30, originX 4, width 20 gives srcX 6, startX 10 and
            // blitWidth 20 - 6 = 14.
            if (originX >= clipX) {
                startX = originX;
            } else {
                srcX = clipX - originX;
                startX = clipX;
            }

            if (originY >= clipY) {
                startY = originY;
            } else {
                srcY = clipY - originY;
                startY = clipY;
            }

            // An image ending exactly at clipX passes the early test but gets blitWidth 0, so
            // nothing is drawn.
            if (originX + imgw <= clipX + clipWidth) {
                blitWidth = imgw - srcX;
            } else {
                blitWidth = clipX + clipWidth - originX - srcX;
            }

            if (originY + imgh <= clipY + clipHeight) {
                blitHeight = imgh - srcY;
            } else {
                blitHeight = clipY + clipHeight - originY - srcY;
            }

        }

        // The cropped array is packed, so its rows step by blitWidth while destination rows step
        // by this width.
        int[] croppedpixels = crop(image, srcX, srcY, blitWidth, blitHeight);

        int offset = indexOf(startX, startY);
        int rowOffset = 0;
        int inner, outer, croppedoffset;
        for (outer = 0; outer < blitHeight; outer++) {
            croppedoffset = rowOffset;
            for (inner = 0; inner < blitWidth; inner++) {
                pixels[offset + inner] = blendPixel(croppedpixels, croppedoffset + inner, pixels, offset + inner);
            }
            offset += width;
            rowOffset += blitWidth;
        }
    }

    /**
     * Colors are matched exactly against transparentColor. A top pixel with alpha 255 replaces the
     * bottom pixel outright.
     */
    private int blendPixel(int[] topsrc, int topoffset, int[] bottomsrc, int bottomoffset) {
        int topcolor = topsrc[topoffset];
        int bottomcolor = bottomsrc[bottomoffset];

        if (topcolor == transparentColor) {
            return bottomcolor;
        } else if (bottomcolor == transparentColor) {
            return topcolor;
        } else if ((0xFF & (topcolor >> 24)) == 255) {
            return topcolor;
        }

        int top[] = new int[] { 0xFF & (topcolor >> 24), 0xFF & (topcolor >> 16), 0xFF & (topcolor >> 8),
                0xFF & topcolor };

        int topParts = 0xFF & (topcolor >> 24);
        int bottom[] = new int[] { 0xFF & (bottomcolor >> 24), 0xFF & (bottomcolor >> 16), 0xFF & (bottomcolor >> 8),
                0xFF & bottomcolor };

        // Each channel is weighted by the top pixel's alpha
        return (top[0] + bottom[0] * (255 - topParts) / 255) << 24 // A
                | blendChannel(top[1], bottom[1], topParts) << 16 // R
                | blendChannel(top[2], bottom[2], topParts) << 8 // G
                | blendChannel(top[3], bottom[3], topParts); // B
    }

    private int blendChannel(int top, int bottom, int topparts) {
        // Weighted average of top and bottom by the top alpha
        return (top * topparts + bottom * (255 - topparts)) / 255;
    }

    /**
     * When the whole image is requested, the source array itself is returned without copying.
     * Callers must only read it.
     */
    private int[] crop(ImageCanvas origin, int startX, int startY, int newWidth, int newHeight) {
        if (startX == 0 && startY == 0 && origin.getWidth() == newWidth && origin.getHeight() == newHeight) {
            return origin.getPixels();
        }

        int offset = indexIn(origin, startX, startY);
        int rowOffset = 0;

        final int[] originpixels = origin.getPixels();
        int[] cropped = new int[newWidth * newHeight];
        for (int row = newHeight; --row >= 0;) {
            System.arraycopy(originpixels, offset, cropped, rowOffset, newWidth);
            offset += origin.getWidth();
            rowOffset += newWidth;
        }

        return cropped;
    }

    public Image toImage() {
        // Passing true keeps the alpha channel of every pixel.
        return Image.createRGBImage(pixels, width, height, true);
    }

    public int[] getPixels() {
        return pixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
