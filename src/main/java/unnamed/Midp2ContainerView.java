/*
 * Flows a container's items into rows from left to right after the superclass layout. It wraps
 * when the next item would not fit or when layout flags force a break, then aligns each finished
 * row. layoutRows tracks the current row's y, width and height and hands each closed row to
 * alignRow. It leaves contentHeight as the summed row heights with gaps and viewportWidth as the
 * widest row.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Midp2ContainerView extends ContainerView {
   LengthValue settings;

   protected void layoutChildren(Item2 parent, int x, int availableWidth, int availableHeight) {
      super.layoutChildren(parent, x, availableWidth, availableHeight);
      this.layoutRows(this.container.getItems(), x, availableWidth, availableHeight);
   }

   public void layoutRows(Item2[] itemList, int x, int availableWidth, int availableHeight) {
      int row = 0;
      int rowWidth = 0;
      int rawY = 0;
      int rowStart = 0;
      int maxRowWidth = 0;

      // flows items left to right, starting a new row on overflow or on explicit line breaks
      for(int i = 0; i < itemList.length; ++i) {
         Item2 item = itemList[i];
         int layoutFlags = item.getLayoutFlags();
         // Bit 256 starts a new row before this item even if it fits; bit 512, checked below,
         // closes the row after it.
         boolean clearLeft = (layoutFlags & 256) == 256;
         int itemWidth = item.getMinWidth();
         if(clearLeft || rowWidth + itemWidth > availableWidth) {
            // A row whose items all have zero height is not aligned and adds neither height nor
            // rowGap.
            if(rawY != 0) {
               this.alignRow(itemList, rowStart, i - 1, rowWidth, rawY, availableWidth);
               row += rawY + this.rowGap;
               rawY = 0;
            }

            if(rowWidth > maxRowWidth) {
               maxRowWidth = rowWidth;
            }

            rowWidth = 0;
            rowStart = i;
         }

         item.x = rowWidth;
         item.y = row;
         // An item wider than the whole row is resized to the width left on the current row, so at
         // the start of a row it gets the full availableWidth.
         if(item.width > availableWidth) {
            item.resize(availableWidth - rowWidth, availableWidth - rowWidth, availableHeight);
         }

         rowWidth += item.width;
         if(item.height > rawY) {
            rawY = item.height;
         }

         boolean clearRight = (layoutFlags & 512) == 512;
         // The row also closes once it reaches the full width or at the last item, so every item
         // has been aligned by the time the loop ends.
         if(rowWidth >= availableWidth || clearRight || i == itemList.length - 1) {
            if(rawY != 0) {
               this.alignRow(itemList, rowStart, i, rowWidth, rawY, availableWidth);
               row += rawY + this.rowGap;
               rawY = 0;
            }

            if(rowWidth > maxRowWidth) {
               maxRowWidth = rowWidth;
            }

            rowWidth = 0;
            rowStart = i + 1;
         }
      }

      if(rowWidth != 0) {
         System.out.println("Midp2ContainerView: currentRowHeight=" + rawY + ", x=" + rowWidth + ", maxRowWidth=" + maxRowWidth);
         if(rawY != 0) {
            this.alignRow(itemList, rowStart, itemList.length - 1, rowWidth, rawY, availableWidth);
            row += rawY;
         }

         if(rowWidth > maxRowWidth) {
            maxRowWidth = rowWidth;
         }
      }

      this.contentHeight = row;
      this.viewportWidth = maxRowWidth;
   }

   private void alignRow(Item2[] items, int start, int end, int rowWidth, int rowHeight, int maxWidth) {
      int leftOffset = 0;
      if(this.centered) {
         // Example: maxWidth 100 and rowWidth 60 give an offset of 20 when centered, or 40 when
         // alignEnd is set.
         leftOffset = (maxWidth - rowWidth) / 2;
      } else if(this.alignEnd) {
         leftOffset = maxWidth - rowWidth;
      }

      for(int i = start; i <= end; ++i) {
         Item2 itm = items[i];
         int itemLayoutFlags = itm.getLayoutFlags();
         // Flags with both 16 and 32 centre an item vertically in its row; 32 alone puts it at the
         // row's bottom.
         if((itemLayoutFlags & 48) == 48) {
            itm.y += (rowHeight - itm.height) / 2;
         } else if((itemLayoutFlags & 32) == 32) {
            itm.y += rowHeight - itm.height;
         }

         itm.x += leftOffset;
         // A final item with bit 2 is snapped to the right edge, overriding the row offset.
         if(i == end && (itemLayoutFlags & 2) == 2) {
            itm.x = maxWidth - itm.width;
         }
      }

   }

   public void readState(DataInputStream in) throws IOException {
      // settings is read through Serializer at the same position writeState writes it, after the
      // superclass state.
      super.readState(in);
      this.settings = (LengthValue)Serializer.readObject(in);
   }

   public void writeState(DataOutputStream out) throws IOException {
      super.writeState(out);
      Serializer.writeObject(this.settings, out);
   }
}
