package unnamed;

import javax.microedition.lcdui.Image;

public class ScaledImageLayer extends ImageItem {
  /**
   * The unscaled source image. Every rescale starts from it, so scaling never compounds.
   */
  private Image image2;
  private LengthValue widthRule, heightRule;

  public ScaledImageLayer(String label, Image image, LengthValue widthRule, LengthValue heightRule, int layout, String altText) {
    this(label, image, widthRule, heightRule, layout, altText, null);
  }

  public ScaledImageLayer(String label, Image image, LengthValue widthRule, LengthValue heightRule, int layout, String altText, PropertySet properties) {
    super(label, image, layout, altText, properties);

    // Save the original source image
    this.image2 = image;

    this.widthRule = widthRule;
    this.heightRule = heightRule;
  }

  /**
   * Resolves the width and height rules, then resamples the source image if the requested size
   * differs from the source.
   */
  protected void updateSize(int id, int x, int y) {
    // Let the 'super' class do its thing
    super.updateSize(id, x, y);

    // Dimensions of our original (unscaled) image
    int w2 = 0;
    int h2 = 0;

    // Only call image methods if there is an image associated with this entity
    if (image2 != null) {
      w2 = image2.getWidth();
      h2 = image2.getHeight();
    }

    // Dimensions of our target (scaled) image
    int w1 = w2;
    int h1 = h2;

    // Percentage rules resolve against 'x' for the width and 'y' for the height
    if (widthRule != null) {
      // Non-percent rules resolve against 0.
      w1 = this.widthRule.resolve(widthRule.isPercent() ? x : 0);
    }

    if (heightRule != null) {
      h1 = this.heightRule.resolve(heightRule.isPercent() ? y : 0);
    }

    // The resolved sizes are stored even when there is no image.
    this.h = h1;
    this.v = w1;

    // Bail out if there is no image
    if (image2 == null) {
      return;
    }

    // Image currently shown, possibly scaled on an earlier pass
    Image image = this.image;

    // Always return the width/height as requested (if values were supplied)
    if (w1 != w2 || h1 != h2) {
      // There was a width/height value specified that was different then that of the image
      // Now make sure the "last" scaled image (result) we computed isn't the same as what we need now
      if (w1 != image.getWidth() || h1 != image.getHeight()) {
        // Grab full image data from the source image
        int[] imgData = new int[w2 * h2];
        // A scanlength of w2 packs the rows with no gaps, matching the array size w2 * h2.
        image2.getRGB(imgData, 0, w2, 0, 0, w2, h2);

        // Perform resampling as necessary
        int[] imgData2 = new int[w1 * h1];
        ArrayResampler.resample(imgData, w1, h1, w2, h2, imgData2);

        // Create a new image object with the resampled data
        this.image = Image.createRGBImage(imgData2, w1, h1, true);
      }
    } else {
      this.image = image2;
    }
  }

  public void setImage(Image image) {
    // Keeps the unscaled source in step with the image shown, so the next updateSize scales the
    // new image.
    this.image2 = image;
    super.setImage(image);
  }

}
