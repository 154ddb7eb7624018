package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * This class implements an image item that can be animated
 */
public class AnimatedSprite extends ImageItem {

    /* the current frame in this animation */
    private int frameIndex = 0;
    /* the frames in this animation */
    private Image[] frames;
    /* the alternate images (optional) - used while selected */
    private Image[] altFrames;
    /* the delay between frames, in ms */
    private int frameDelay = 50;
    /* the time we last drew this drawable */
    private long lastFrameTime = System.currentTimeMillis();

    /**
     * Constructor. Loads the frames and the optional alternate frames.
     */
    

    public AnimatedSprite (int aDelayMs, String[] aFrames, String[] altFrames, PropertySet inProps) {
        // initialise the property set
	super(null, null, 0, null, inProps);

        // set the frame delay
        if (aDelayMs > 0) {
            // A delay of zero or less falls back to 50 ms.
            frameDelay = aDelayMs;
        } else {
            frameDelay = 50;
        }
        
        // copy the frames array over
        this.frames = new Image[aFrames.length];

        // Alternate images are allocated only when names are supplied.
        if (null != altFrames) {
            this.altFrames = new Image[altFrames.length];
        }
        
        for (int i = 0; i < aFrames.length; i++) {
            // An IOException leaves that slot null and loading continues. Other exceptions are not
            // caught.
            try {
                // load the image
                this.frames[i] = UiTheme.loadImage(aFrames[i], null, false);
                
                // Alternate names are read with the frame index, so altFrames must be at least as
                // long as aFrames.
                if (null != this.altFrames && null != altFrames) {
                    // load the image
                    this.altFrames[i] = UiTheme.loadImage(altFrames[i], null, false);
                }

            } catch (IOException ex) {
                // discard - we simply can't handle this drawable without resources
            }
        }
    }

    /**
     * Sets the current frame's image if no image is set yet.
     */
    protected void updateFrame(int alpha, int scaleValue, int rotation) {
        // choose the right image to display
        
        // check to see if we are displaying the correct frame
        if (null == getImage()) {

            // check if we are selected or not
            if (selected && null != altFrames && altFrames.length >= frameIndex) {
                // Only sets an image when none is set yet.
                setImage(altFrames[frameIndex]);
            } else if (null != this.frames && frames.length >= frameIndex) {
                setImage(frames[frameIndex]);
            }
        }
        
        super.updateFrame(alpha, scaleValue, rotation);
    }

    /** 
     * Registers this drawable with the DisplayManager on entering.
     */
    public void onEnter() {
        // Registers for display callbacks only while on screen. onExit removes the registration.
        DisplayManager.addListener(this);
        super.onEnter();
    }

    /** 
     * Unregisters this drawable from the DisplayManager on exiting.
     */
    public void onExit() {
        DisplayManager.removeListener(this);
        super.onExit();
    }

    /**
     * Prepares this AnimatedSprite to start drawing the next frame
     * @param context the property set
     */
    protected void prepareFrame(PropertySet context) {

        // check if we are displaying the correct frame
        if (null != this.frames && null != this.frames[frameIndex]) {
            // applyFrame then replaces this with the alternate frame whenever one exists, whatever
            // the selection state.
            setImage(frames[frameIndex]);
        }

        super.prepareFrame(context);
    }

    /**
     * Updates the context
     * @param context the property set
     */
    protected PropertySet applyFrame(PropertySet context, int frameTime) {

        // check if we are displaying the correct frame
        if (null != this.altFrames && null != this.altFrames[frameIndex]) {
            setImage(altFrames[frameIndex]);
        }

        return super.applyFrame(context, frameTime);
    }

    /** Advances to the next frame if the frame delay has passed */
    public boolean shouldAdvance() {
        
        // Advances only after strictly more than frameDelay ms, wrapping from the last frame to 0.
        // An empty frames array makes the modulo throw ArithmeticException.
        if (null != this.frames && (System.currentTimeMillis() - lastFrameTime) > frameDelay) {
            lastFrameTime = System.currentTimeMillis();

            // advance the frame counter
            frameIndex++;
            frameIndex = frameIndex % frames.length;

            return true;
        }
        
        return false;
    }

    /**
     * Draws this animation
     * @param clipShape the region to add this drawable's bounds to
     */
    public void drawFrame(long timeMS, ClippingRegion clipShape) {
        // The image is chosen after the superclass has drawn.
        super.drawFrame(timeMS, clipShape);

        // check if we are selected or not
        if (selected && null != altFrames && altFrames.length >= frameIndex) {
                setImage(altFrames[frameIndex]);
        } else if (frames.length >= frameIndex) {
                setImage(frames[frameIndex]);
        }
        
	// Marks this sprite's current bounds as the area to redraw.
	clipShape.addRect(getX(), getY(), width, height);
    }
}
