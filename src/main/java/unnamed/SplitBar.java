/*
 * Widget that fills its box with two colours side by side. The split is a fixed pixel count or a
 * percentage of the width, and can be measured from the right edge.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class SplitBar extends Widget {

    private int firstColor;
    private int secondColor;
    private int splitPoint;
    private boolean usePercent;
    private boolean reversed;

    public SplitBar(int firstColor, int secondColor, int splitPoint, int reversedFlag) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        // a negative split point is a percentage of the width
        this.splitPoint = (splitPoint < 0) ? (0 - splitPoint) : splitPoint;
        usePercent = splitPoint < 0;
        reversed = reversedFlag == 1;
    }

    @Override
    public void paint(int x, int y, int width, int height, Graphics g) {
        int split = splitPoint;
        if (usePercent) {
            // For example, a split point of -25 is stored as 25, and on a 200-wide box it becomes
            // 50 pixels.
            split = (split * width) / 100;
        }
        if (split == 0) {
            // A zero split makes the first part square: a 200 by 20 box splits at 20.
            split = Math.min(width, height);
        }
        // Reversal measures from the right, so a split of 50 on a width of 200 becomes 150.
        if (reversed)
            split = width - split;
        g.setColor(firstColor);
        // The first fill is one pixel wider; the second fill starts at split and is drawn after
        // it.
        g.fillRect(x, y, split + 1, height);
        g.setColor(secondColor);
        g.fillRect(x + split, y, width - split, height);
    }

    @Override
    public void onEvent(PropertySet event) {
    }

    public SplitBar() {
    }

    public void read(DataInputStream stream) throws IOException {
        super.read(stream);
        usePercent = stream.readBoolean();
        reversed = stream.readBoolean();
        firstColor = stream.readInt();
        secondColor = stream.readInt();
        splitPoint = stream.readInt();
    }

    public void write(DataOutputStream stream) throws IOException {
        super.write(stream);
        stream.writeBoolean(usePercent);
        stream.writeBoolean(reversed);
        stream.writeInt(firstColor);
        stream.writeInt(secondColor);
        stream.writeInt(splitPoint);
    }
}
