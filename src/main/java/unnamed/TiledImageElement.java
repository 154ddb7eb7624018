/*
 * Widget that fills its box with an optional background colour, then repeats one image: tileMode 1
 * lays a grid, 2 a single row and any other value a single column. The image is either given
 * directly or loaded from imagePath on the first paint, and onEnter drops it so the next paint
 * loads it again. Cell counts come from the image size plus the gaps. The Graphics anchor bits in
 * alignment (HCENTER 1, VCENTER 2, RIGHT 8, BOTTOM 32) position the tiles.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledImageElement extends Widget {
	private Image image;
	private int fillColor;
	private int tileMode;
	private boolean imageLoaded;
	private String imagePath;
	private int alignment;
	private int gapX;
	private int gapY;
	private boolean wrap;
	private LengthValue xOffset;
	private LengthValue yOffset;

	public TiledImageElement(final int fillColor, final String imagePath, final int tileMode,
			final int alignment, final int gapX, final int gapY, final boolean wrap, final LengthValue xOffset,
			final LengthValue yOffset) {
		this.gapX = gapX;
		this.gapY = gapY;
		this.fillColor = fillColor;
		this.tileMode = tileMode;
		this.imagePath = imagePath;
		this.alignment = alignment;
		this.wrap = wrap;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	public TiledImageElement(final int fillColor, final Image image, final int tileMode,
			final int alignment, final int gapX, final int gapY, final boolean wrap, final LengthValue xOffset,
			final LengthValue yOffset) {
		this.gapX = gapX;
		this.gapY = gapY;
		this.fillColor = fillColor;
		this.tileMode = tileMode;
		this.image = image;
		this.alignment = alignment;
		this.wrap = wrap;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.imagePath = null;
		this.imageLoaded = true;
	}

	public void paint(final int x, final int y, final int width, final int height, final Graphics g) {
		// A failed load is swallowed and imageLoaded still turns true, so loading is tried once
		// per onEnter and painting continues without an image.
		if (!this.imageLoaded) {
			try {
				this.image = UiTheme.loadImage(imagePath, this, false);
			} catch (IOException e) {
			}
			this.imageLoaded = true;
		}
		int cellW;
		int maxCol;
		int right;
		int maxRow;
		int bottom;
		int xStart;
		int yStart;
		// A fillColor of -1 means no background fill.
		if (fillColor != -1) {
			g.setColor(fillColor);
			g.fillRect(x, y, width, height);
		}

		xStart = x + xOffset.resolve(width);
		yStart = y + yOffset.resolve(height);

		if (image != null) {
			cellW = image.getWidth() + gapX;
			int cellH2 = image.getHeight() + gapY;
			// Each cell is the image plus its gap; maxCol is the last column index that fits, with
			// no gap after the last tile. For example, image width 10, gapX 2 and width 35 give
			// cellW 12, maxCol 37/12-1 = 2 and right 34.
			maxCol = (width + gapX) / cellW - 1;
			// At least one column is drawn, even when the image is wider than the box.
			if (maxCol < 0) {
				maxCol = 0;
			}
			right = cellW - gapX + maxCol * cellW;
			// With wrap, one more tile is added when the tiles stop short of the edge, so the last
			// one crosses it; in the example, right 34 < 35 gives maxCol 3 and right 46.
			if (right < width && wrap) {
				++maxCol;
				right += cellW;
			}

			maxRow = (height + gapY) / cellH2 - 1;
			if (maxRow < 0) {
				maxRow = 0;
			}
			bottom = cellH2 - gapY + maxRow * cellH2;
			if (bottom < height && wrap) {
				++maxRow;
				bottom += cellH2;
			}

			// Grid mode offsets by the used extent (right, bottom) and draws every tile with
			// anchor 20, that is TOP|LEFT.
			if (tileMode == 1) {
				if ((alignment & 2) == 2) {
					// Centring splits the spare space: height 40 and bottom 34 move the grid down
					// by 3.
					yStart += (height - bottom) / 2;
				} else if ((alignment & 32) == 32) {
					yStart += height - bottom;
				}

				if ((alignment & 1) == 1) {
					xStart += (width - right) / 2;
				} else if ((alignment & 8) == 8) {
					xStart += width - right;
				}

				int ax1 = xStart, ay1 = yStart;

				for (int aj = 0; aj <= maxRow; aj++) {
					for (int cellH3 = 0; cellH3 <= maxCol; cellH3++) {
						g.drawImage(image, ax1, ay1, 20);
						ax1 += cellW;
					}
					ax1 = xStart;
					ay1 += cellH2;
				}

			} else if (tileMode == 2) {
				int col;
				if ((alignment & 1) == 1) {
					// Here alignment itself is the drawImage anchor, so the offset lands on the
					// first tile's anchor point; with HCENTER, for example, that is the tile's
					// centre after half the spare width.
					xStart += (width - right) / 2 + (cellW - gapX) / 2;
				} else if ((alignment & 8) == 8) {
					xStart += width - right + cellW - gapX;
				}

				if ((alignment & 2) == 2) {
					// Vertically, the single row is anchored at the box's middle or bottom edge.
					yStart += height / 2;
				} else if ((alignment & 32) == 32) {
					yStart += height;
				}

				for (col = 0; col <= maxCol; col++) {
					g.drawImage(image, xStart, yStart, alignment);
					xStart += cellW;
				}
			} else {
				// Column mode mirrors row mode: horizontally it anchors at the box's centre or
				// right edge, and vertically at the first tile's anchor point.
				if ((alignment & 1) == 1) {
					xStart += width / 2;
				} else if ((alignment & 8) == 8) {
					xStart += width;
				}

				if ((alignment & 2) == 2) {
					yStart += (height - bottom) / 2 + (cellH2 - gapY) / 2;
				} else if ((alignment & 32) == 32) {
					yStart += height - bottom + cellH2 - gapY;
				}

				for (int row = 0; row <= maxRow; row++) {
					g.drawImage(image, xStart, yStart, alignment);
					yStart += cellH2;

				}
			}

		}
	}

	public void onEnter() {
		// Forgets the image so the next paint loads it from imagePath, including on an instance
		// built with an Image.
		imageLoaded = false;
		image = null;
	}

	public void onEvent(final PropertySet data) {
	}

	public TiledImageElement() {
	}

	/**
	 * Reads the fields in exactly the order write puts them, so both methods must change together.
	 */
	public void read(final DataInputStream stream) throws IOException {
		super.read(stream);
		this.alignment = stream.readInt();
		this.fillColor = stream.readInt();
		this.image = (Image) Serializer.readObject(stream);
		this.imagePath = (String) Serializer.readObject(stream);
		this.imageLoaded = stream.readBoolean();
		this.wrap = stream.readBoolean();
		this.gapX = stream.readInt();
		this.gapY = stream.readInt();
		this.tileMode = stream.readInt();
		this.xOffset = (LengthValue) Serializer.readObject(stream);
		this.yOffset = (LengthValue) Serializer.readObject(stream);
	}

	public void write(final DataOutputStream stream) throws IOException {
		super.write(stream);
		stream.writeInt(this.alignment);
		stream.writeInt(this.fillColor);
		Serializer.writeObject(this.image, stream);
		Serializer.writeObject(this.imagePath, stream);
		stream.writeBoolean(this.imageLoaded);
		stream.writeBoolean(this.wrap);
		stream.writeInt(this.gapX);
		stream.writeInt(this.gapY);
		stream.writeInt(this.tileMode);
		Serializer.writeObject(this.xOffset, stream);
		Serializer.writeObject(this.yOffset, stream);
	}
}
