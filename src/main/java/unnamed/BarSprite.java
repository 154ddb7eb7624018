package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This is a bar which stretches to fill a space and can be tiled to create
 * a curved edges.
 *  
 */
public class BarSprite extends Widget {

    // frames of all bars, keyed by image path hash plus width
    private static volatile Hashtable imageCache = new Hashtable();
    
    // cache used temporarily to quickly ensure frames are available
    private volatile Hashtable frames;
    
    // used to calculate cache key of frames
    private int pathHash;

    // the cache key of current frames
    private int cacheKey;
    // the cache key as an Integer object
    private Integer cacheKeyObject;
    
    /**
     * Loaded only when frames are built, and dropped again once building ends.
     */
    private Image sourceImage;
    
    // the path that the images are drawn from
    private String imagePath;
    
    // the origin of the bar within the rounded box
    private int topPadding;
    private int bottomPadding;
    private int leftPadding;
    private int rightPadding;
    
    // the width of the left and right caps
    private int capWidth;

    private int barHeight;
    
    // the height of the end cap strip
    private int edgeHeight;
    
    // the various states
    private static final Integer STATE_FLAT = new Integer(0);
    /**
     * renderStrip compares states with ==, so callers must pass these exact constants. An equal
     * Integer made elsewhere matches no branch. The same objects are also the keys of the frames
     * table.
     */
    private static final Integer STATE_TILED = new Integer(1);
    private static final Integer STATE_ENDCAP = new Integer(2);
    private static final Integer STATE_FLAT_MIRRORED = new Integer(3);
    private static final Integer STATE_TILED_MIRRORED = new Integer(4);
    private static final Integer STATE_ENDCAP_MIRRORED = new Integer(5);
    
    /**
     * A null imagePath throws on hashCode before any size field is set. The exception is
     * swallowed, so every size and padding stays 0.
     */
    public BarSprite(String imagePath, int flatTilesV,
            int barHeight, int edgeHeight, int capWidth,
            int topPadding, int bottomPadding, int leftPadding, int rightPadding) {
        
        super();

        try {
            
            this.imagePath = imagePath;
            
            this.pathHash = imagePath.hashCode();
            this.capWidth = capWidth;
            this.barHeight = barHeight;
            this.edgeHeight = edgeHeight;            
            this.topPadding = topPadding;
            this.bottomPadding = bottomPadding;
            this.leftPadding = leftPadding;
            this.rightPadding = rightPadding;

        } catch (Exception e) {
            // ignore - we just won't be able to draw this widget
        }
    }

    /**
     * Leaves every field at its default, for use with read().
     */
    public BarSprite() {
    }
    
    /**
     * @param buffer            the image to draw onto
     * @param source            the image to copy the strip from
     * @param width             the width of the buffer
     * @param height            the height of the buffer
     * @param offsetX           the x offset to draw at
     */
    protected Image renderStrip(ImageCanvas buffer, ImageCanvas source, int width, int height, int offsetX, boolean bulged, Integer state) {
        
        // The source image is laid out in rows. Rows from 0 hold the flat strip, row barHeight
        // holds the tiled row, and the bottom edgeHeight rows hold the end cap. Each branch shifts
        // the source up to bring its band to row 0.
        if (state == STATE_FLAT || state == STATE_FLAT_MIRRORED) {
            // draw the left cap
            buffer.setClip(offsetX, 0, capWidth, barHeight);
            buffer.blit(source, offsetX, 0);
            
            // draw the right cap
            buffer.setClip(width - capWidth + offsetX, 0, capWidth, barHeight);
            // Aligns the source's right edge with the buffer's right edge. With width 100 and a
            // 20-wide source it is drawn at x 80, so the clip shows the source's last capWidth
            // columns.
            buffer.blit(source, width - source.getWidth() + offsetX, 0);
            
            // draw the bar
            for (int x = capWidth; x < width - capWidth; x++) {
                buffer.setClip(x + offsetX, 0, 1, barHeight);
                // Each middle column repeats the source's centre column. With a 20-wide source,
                // column 30 draws the source at 20, so the 1-pixel clip shows source column 10.
                buffer.blit(source, x - (source.getWidth() / 2) + offsetX, 0);
            }
            
        } else if (state == STATE_TILED || state == STATE_TILED_MIRRORED) {          
            // draw the left cap
            buffer.setClip(offsetX, 0, capWidth, barHeight);
            buffer.blit(source, offsetX, -barHeight);
            
            // draw the bar
            for (int x = capWidth; x < width - capWidth; x++) {
                buffer.setClip(x + offsetX, 0, 1, barHeight);
                // The source is drawn at x - capWidth into a clip at x + offsetX, so each column
                // shows source column capWidth + offsetX. With offsetX 0, as buildFrames passes,
                // that is column capWidth.
                buffer.blit(source, x - capWidth, -barHeight);
            }
            
            // draw the right cap
            buffer.setClip(width - capWidth + offsetX, 0, capWidth, barHeight);
            buffer.blit(source, width - source.getWidth() + offsetX, -barHeight);
                   
        } else if (state == STATE_ENDCAP ||  state == STATE_ENDCAP_MIRRORED) {
            // even though edge cap is curved, we still use the capWidth
            // to offset it.
            // draw the left cap
            buffer.setClip(offsetX, 0, capWidth, edgeHeight);
            // Lifts the source so its bottom edgeHeight rows land at row 0. With a 30-high source
            // and edgeHeight 6 it is drawn at y -24.
            buffer.blit(source, offsetX, -(source.getHeight() - edgeHeight));
            
            // draw the right cap
            buffer.setClip(width - capWidth + offsetX, 0, capWidth, edgeHeight);
            buffer.blit(source, width - source.getWidth() + offsetX, -(source.getHeight() - edgeHeight));
            
            for (int x = capWidth; x < width - capWidth; x++) {
                buffer.setClip(x + offsetX, 0, 1, edgeHeight);
                buffer.blit(source, x - (source.getWidth() / 2) + offsetX, -(source.getHeight() - edgeHeight));
            }
        }
                
        return buffer.toImage();
    }
        
    /**
     * Renders all six strips for one width into the shared frames table. frames must already be
     * set, as paint does before calling this.
     */
    public void buildFrames(int width) {
               
        // if the first frame is unbuilt (doesn't exist), then assume the
        // rest are as well
        if (frames.get(STATE_FLAT) == null) {
            try {
                if (sourceImage == null) {
                    sourceImage = Image.createImage(imagePath);
                }
                
                ImageCanvas source = new ImageCanvas(sourceImage);
                // One canvas is reused and resized per strip: barHeight, then 1, then edgeHeight
                // rows.
                ImageCanvas buildTarget = new ImageCanvas(width, barHeight);                
             
                
                // flat strip            
                Image flatImage = renderStrip(buildTarget, source, width, barHeight, 0, true, STATE_FLAT);
                frames.put(STATE_FLAT, flatImage);

                
                // tiled strip
                buildTarget.allocate(width, 1);
                Image tiledImage = renderStrip(buildTarget, source, width, 1, 0, true, STATE_TILED);
                frames.put(STATE_TILED, tiledImage);
                

                // endcap strip
                buildTarget.allocate(width, edgeHeight);
                Image endcapImage = renderStrip(buildTarget, source, width, edgeHeight, 0, true, STATE_ENDCAP);
                frames.put(STATE_ENDCAP, endcapImage);
                  
                
                // flat mirrored strip            
                buildTarget.allocate(width, barHeight);
                Image flatMImage = renderStrip(buildTarget, source, width, barHeight, 0, false, STATE_FLAT_MIRRORED);
                frames.put(STATE_FLAT_MIRRORED, flatMImage);
                
                // tiled mirrored strip
                buildTarget.allocate(width, 1);
                Image tiledMImage = renderStrip(buildTarget, source, width, 1, 0, false, STATE_TILED_MIRRORED);
                frames.put(STATE_TILED_MIRRORED, tiledMImage);

                // endcap mirrored strip
                buildTarget.allocate(width, edgeHeight);
                Image endcapMImage = renderStrip(buildTarget, source, width, edgeHeight, 0, false, STATE_ENDCAP_MIRRORED);
                frames.put(STATE_ENDCAP_MIRRORED, endcapMImage);
                
            } catch (Exception ex) {
                // we'll ignore for now - just won't display anything
            }
        } 

        // Runs whether or not building succeeded, so a later build reloads the image from
        // imagePath.
        sourceImage = null;
    }

    /**
     * The flat strip is drawn at the top and the tiled row is repeated below it. The end cap fills
     * the last edgeHeight rows of the padded area.
     */
    public void paint(int x, int y, int w, int h, Graphics g) {
        
        // we won't try to paint an empty image
        if (w == 0 || h == 0) {
            return;
        }
        
        // adjust size to account for padding
        w = w - leftPadding - rightPadding;
        h = h - topPadding - bottomPadding;

        //get current position
        x = x + leftPadding;
        y = y + topPadding;
            
        // get the cache key
        if (cacheKey != pathHash + w) {
            cacheKey = pathHash + w;
            cacheKeyObject = new Integer(cacheKey);
        }
        
        // get the frames for that key
        if (imageCache.containsKey(cacheKeyObject)) {
            frames = (Hashtable)imageCache.get(cacheKeyObject);

	} else {
            
            // set the frames hashtable, but don't attempt to build it yet
            frames = new Hashtable();
                   
	    // add the frames hashtable to the cache
	    imageCache.put(cacheKeyObject, frames);
	}
        
        // now, check to see we have frames, and build them if we don't.
        if (frames.size() == 0) {
            // Only an empty table triggers a build. A build that failed after storing some strips
            // is not retried.
            buildFrames(w);
        }

        // now draw the frames
        g.drawImage((Image)frames.get(STATE_FLAT), x, y, Graphics.TOP | Graphics.LEFT);
        Image tiledImage = (Image)frames.get(STATE_TILED); 
        // Fills rows barHeight up to h - edgeHeight - 1. With barHeight 10, edgeHeight 6 and h 40,
        // that is rows 10 to 33, 24 copies.
        for (int lin = barHeight; lin < h - edgeHeight; lin++) {
            g.drawImage(tiledImage, x, y + lin, Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage((Image)frames.get(STATE_ENDCAP), x, y + h - edgeHeight, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Fields must be read in exactly the order write() emits them.
     */
    public void read(DataInputStream input) throws IOException {
        super.read(input);
        edgeHeight = input.readInt();
        barHeight = input.readInt();
        capWidth = input.readInt();
        sourceImage = (Image)Serializer.readObject(input);
        cacheKeyObject = (Integer)Serializer.readObject(input);
        pathHash = input.readInt();
        cacheKey = input.readInt();
        imagePath = (String)Serializer.readObject(input);
        bottomPadding = input.readInt();
        leftPadding = input.readInt();
        rightPadding = input.readInt();
        topPadding = input.readInt();
        frames = (Hashtable)Serializer.readObject(input);
    }

    /**
     * Any change to this order must be mirrored in read().
     */
    public void write(DataOutputStream output) throws IOException {
        super.write(output);
        output.writeInt(edgeHeight);
        output.writeInt(barHeight);
        output.writeInt(capWidth);
        Serializer.writeObject(sourceImage, output);
        Serializer.writeObject(cacheKeyObject, output);
        output.writeInt(pathHash);
        output.writeInt(cacheKey);
        Serializer.writeObject(imagePath, output);
        output.writeInt(bottomPadding);
        output.writeInt(leftPadding);
        output.writeInt(rightPadding);
        output.writeInt(topPadding);
        Serializer.writeObject(frames, output);
    }
}
