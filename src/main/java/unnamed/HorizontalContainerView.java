/*
 * Lays a container's children out in one horizontal row, scrolls that row when it is wider than
 * the space given, and animates the painted position toward the scroll target. layoutChildren
 * places children, records overflow, viewport width and direction, and shifts scrollOffset so the
 * focused child is visible; focusItem repeats that shift when focus moves. update steps
 * currentOffset toward scrollOffset, paintChildren draws at currentOffset inside a clip, and
 * readState and writeState keep one fixed field order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class HorizontalContainerView extends ContainerView {
   /**
    * The target horizontal shift; the adjustments in this class only ever set it to zero or a
    * negative value, while the superclass's currentOffset is what is actually painted.
    */
   protected int scrollOffset;
   private boolean needsLayout;
   private boolean reversed;
   private boolean overflows;
   private boolean locked;
   private int selectedIndex;
   private int contentWidth;

   public HorizontalContainerView() {
      this.wrapping = false;
      this.focusable = true;
      this.animated = false;
   }

   public void update(long time, ClippingRegion shiftedBounds) {
      super.update(time, shiftedBounds);
      // moves the painted offset a third of the way toward the target, at least 2 pixels per step
      if(this.scrollOffset != this.currentOffset) {
         // Example: a target of 0 and a current value of 30 give a step of 10 and a new value of
         // 20; the clamp below keeps the last step from passing the target.
         int key = Math.abs(this.scrollOffset - this.currentOffset) / 3;
         if(key < 2) {
            key = 2;
         }

         int index;
         if(this.scrollOffset < this.currentOffset) {
            index = this.currentOffset - key;
            if(index < this.scrollOffset) {
               index = this.scrollOffset;
            }
         } else {
            index = this.currentOffset + key;
            if(index > this.scrollOffset) {
               index = this.scrollOffset;
            }
         }

         this.currentOffset = index;
         this.update(this.lastUpdateTime, shiftedBounds);
      }
   }

   protected void layoutChildren(Item2 item, int x, int availableWidth, int availableHeight) {
      BaseScreen container = (BaseScreen)item;
      int focusedIndex = container.getFocusedIndex();
      int currentCol = 0;
      int i = 0;
      Item2[] items = container.getItems();
      int maxRowWidth = availableWidth;

      for(int itemHeight = 0; itemHeight < items.length; ++itemHeight) {
         Item2 child = items[itemHeight];
         int sh = child.measure(maxRowWidth, maxRowWidth, availableHeight);
         int w = child.width;
         if(sh > currentCol) {
            currentCol = sh;
         }

         // A flexible last child is pushed to the right edge: with availableWidth 100, the running
         // x at 40 and a width of 20, it is placed at 80.
         boolean last = itemHeight == items.length - 1;
         if(last && child.isFlexible() && i + child.width < availableWidth) {
            i = availableWidth - child.width;
         }

         int dx = i;
         child.x = i;
         child.y = 0;
         i += w + (last?0:this.gap);
         // dx is the focused child's left edge and i its right edge plus any gap: a child ending,
         // gap included, at 150 in a width of 100 sets scrollOffset to -50.
         if(itemHeight == focusedIndex) {
            if(dx + this.scrollOffset < 0) {
               this.scrollOffset = -dx;
            } else if(i + this.scrollOffset > availableWidth) {
               this.scrollOffset = availableWidth - i;
            }

            this.focusedChild = child;
         }

         if(child.hint != 0) {
            this.layoutState = 3;
         }
      }

      for(int index = 0; index < items.length; ++index) {
         Item2 child = items[index];
         if(child.isCentered()) {
            // The tallest child, held in currentCol, fixes the row height; centred children move
            // down by half the difference, and those for which isRightAligned is true move to the
            // bottom.
            child.y += currentCol - child.height >> 1;
         } else if(child.isRightAligned()) {
            child.y += currentCol - child.height;
         }
      }

      this.contentHeight = currentCol;
      if(i > availableWidth) {
         this.overflows = true;
         this.viewportWidth = availableWidth;
      } else {
         this.overflows = false;
         this.viewportWidth = i;
      }

      this.contentWidth = i;
      // Right-to-left placement needs both bits 2 and 2048 set in the container's layout flags.
      boolean rightToLeft = (container.getLayoutFlags() & 2) == 2 && (container.getLayoutFlags() & 2048) == 2048;
      if(rightToLeft) {
         this.reversed = true;
      } else {
         this.reversed = false;
      }

   }

   public PropertySet focusItem(int style, Item2 candidate, int x, PropertySet properties) {
      if(candidate != null) {
         // keeps the focused item inside the visible window
         if(this.overflows && candidate != null) {
            if(this.scrollOffset + candidate.x < 0) {
               this.scrollOffset = -candidate.x;
            } else if(this.scrollOffset + candidate.x + candidate.width > this.viewportWidth) {
               this.scrollOffset = this.viewportWidth - candidate.x - candidate.width;
            }
         }

         return super.focusItem(style, candidate, x, properties);
      }

      return null;
   }

   protected void handleItemEvent(PropertySet event) {
      super.handleItemEvent(event);
   }

   protected void paintChildren(BaseScreen screen, Item2[] items, int x, int y, int leftBorder, int rightBorder, int clipX, int clipY, int clipW, int clipH, Graphics g) {
      if(this.reversed) {
         x = rightBorder - this.viewportWidth;
      }

      if(this.overflows) {
         // The clip is one pixel wider and taller than the viewport, and the clip passed in is
         // restored after the children are painted.
         g.clipRect(x, y, this.viewportWidth + 1, this.contentHeight + 1);
      }

      super.paintChildren(screen, items, x + this.currentOffset, y, leftBorder, rightBorder, clipX, clipY, clipW, clipH, g);
      if(this.overflows) {
         g.setClip(clipX, clipY, clipW, clipH);
      }

   }

   public void readState(DataInputStream in) throws IOException {
      // Fields are read after the superclass state in exactly the order writeState writes them;
      // changing one order without the other misreads the saved state.
      super.readState(in);
      this.needsLayout = in.readBoolean();
      this.contentWidth = in.readInt();
      this.overflows = in.readBoolean();
      this.reversed = in.readBoolean();
      this.locked = in.readBoolean();
      this.selectedIndex = in.readInt();
      this.scrollOffset = in.readInt();
   }

   public void writeState(DataOutputStream out) throws IOException {
      super.writeState(out);
      out.writeBoolean(this.needsLayout);
      out.writeInt(this.contentWidth);
      out.writeBoolean(this.overflows);
      out.writeBoolean(this.reversed);
      out.writeBoolean(this.locked);
      out.writeInt(this.selectedIndex);
      out.writeInt(this.scrollOffset);
   }
}
