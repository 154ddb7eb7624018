/*
 * Text renderer that, when wrapped text has more lines than maxVisibleLines, shows a window of
 * lines that slides up one line at a time and wraps back to the first line. isSelectable serves as
 * the animation tick: it alternates a pause phase and a sliding phase, each lasting scrollInterval
 * milliseconds, and advances lineOffset after each slide. paintLines copies the window starting at
 * lineOffset and draws it shifted up by pixelOffset inside a clip. wrapText decides whether
 * scrolling is needed and adds or removes the item with DisplayManager, and read and write persist
 * the whole animation state.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MarqueeTextItem extends TextRenderer {
   /**
    * Milliseconds for each pause and each slide; setProperties can override it.
    */
   int scrollInterval = 2000;
   int maxVisibleLines = 1;
   int visibleCount = 1;
   int lineHeight = 0;
   int savedIndex = 0;
   String[] lines = null;
   String[] visibleLines = null;
   long lastTickTime = 0L;
   /**
    * 0 is the pause between slides and 1 is the slide itself; any other value stops the animation.
    */
   int scrollPhase = 0;
   int lineOffset = 0;
   int pixelOffset = 0;
   int pendingIndex = -1;
   boolean scrolling = false;

   public MarqueeTextItem() {
      this.enabled = true;
   }

   public void paint(Item2 item, long time, ClippingRegion region) {
      if(this.isSelectable()) {
         // The whole item is repainted only on ticks that report a change.
         item.paint(region, 0, 0, item.width, item.height);
      }

   }

   public boolean isSelectable() {
      // Returns false for null or single-line text. The first call only records the time and
      // returns true, so the initial frame is drawn.
      if(this.lines != null && this.lines.length != 1) {
         long now = System.currentTimeMillis();
         if(this.lastTickTime == 0L) {
            this.lastTickTime = now;
            return true;
         } else {
            long elapsed = now - this.lastTickTime;
            switch(this.scrollPhase) {
            case 0:
               // The pause phase never asks for a repaint, even on the tick that starts the slide.
               if(elapsed > (long)this.scrollInterval) {
                  this.scrollPhase = 1;
                  this.lastTickTime = now;
               }

               return false;
            case 1:
               this.pixelOffset = this.computeOffset(elapsed, this.lineHeight);
               if(elapsed > (long)this.scrollInterval) {
                  // After a full interval of sliding, the window advances one line, wrapping to
                  // the start, and the pause begins again.
                  this.lineOffset = (this.lineOffset + 1) % this.lines.length;
                  this.pixelOffset = 0;
                  this.scrollPhase = 0;
                  this.lastTickTime = now;
               }

               return true;
            default:
               return false;
            }
         }
      } else {
         return false;
      }
   }

   public int computeOffset(long elapsed, int height) {
      // progress is the elapsed share of scrollInterval as a percentage. Example: interval 2000
      // and elapsed 500 give 1000 * 500 / 2000 = 250, then 25; with height 20 the offset is 20 *
      // 1000 / 100 * 25 / 1000 = 5 pixels.
      int progress = (int)(1000L * elapsed / (long)this.scrollInterval) * 100 / 1000;
      return height * 1000 / 100 * progress / 1000;
   }

   public void paintLines(Item2 item, String[] textLines, int color, int x, int y, int left, int right, int lineHeight, int anchor, int lineSpacing, Graphics g) {
      this.lineHeight = lineHeight;
      int firstLine = this.lineOffset;

      // Fills the window from lineOffset onward, wrapping with the modulo. When scrolling, the
      // window has one extra slot, so the line entering from below is drawn during the slide.
      for(int i = 0; i < this.visibleLines.length; ++i) {
         this.visibleLines[i] = this.lines[(firstLine + i) % this.lines.length];
      }

      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
      // The clip covers visibleCount rows, which hides the extra line until it slides in; the
      // previous clip is restored afterwards.
      g.clipRect(x, y, right - left, lineHeight * this.visibleCount);
      super.drawLines(this.visibleLines, color, x, y - this.pixelOffset, x, right, lineHeight, anchor, lineSpacing, g);
      g.setClip(clipX, clipY, clipWidth, clipHeight);
   }

   public String[] wrapText(Item2 item, String text, int width, Font font, int firstWidth, int maxLines) {
      TextLabel label = (TextLabel)item;
      this.lines = super.wrapText(text, width, font, firstWidth, maxLines);
      // When scrolling, the window gets maxVisibleLines plus one slots and the item is registered
      // with DisplayManager. Otherwise the offsets are cleared and the window is the wrapped array
      // itself.
      if(this.lines.length > this.maxVisibleLines) {
         this.visibleLines = new String[this.maxVisibleLines + 1];
         this.visibleCount = this.maxVisibleLines;
         this.scrolling = true;
         DisplayManager.addListener(item);
      } else {
         this.visibleLines = this.lines;
         this.lineOffset = 0;
         this.pixelOffset = 0;
         this.visibleCount = this.lines.length;
         this.scrolling = false;
         DisplayManager.removeListener(item);
      }

      // The returned array holds only the first visibleCount lines, not every wrapped line.
      String[] result = new String[this.visibleCount];

      for(int i = 0; i < result.length; ++i) {
         result[i] = this.lines[i];
      }

      return result;
   }

   public void onAttach(Item2 item) {
      // Re-registers only when the item is visible and its text needs scrolling.
      if(item.isVisible() && this.scrolling) {
         DisplayManager.addListener(item);
      }

   }

   public void onDetach(Item2 item) {
      DisplayManager.removeListener(item);
   }

   public void drawText(String text, int color, int x, int y, int anchor, Graphics g) {
      g.setColor(color);
      g.drawString(text, x, y, anchor);
   }

   public void setProperties(PropertySet properties) {
      super.setProperties(properties);
      // Integers stored under keys 387 and 403, when present, replace the scroll interval and the
      // number of visible lines.
      Integer value = properties.getInteger(387);
      if(value != null) {
         this.scrollInterval = value.intValue();
      }

      value = properties.getInteger(403);
      if(value != null) {
         this.maxVisibleLines = value.intValue();
      }

   }

   public int maxLineWidth(Item2 item, String[] textLines) {
      // Measures every wrapped line and ignores the lines passed in, so the width fits lines that
      // later scroll into view.
      return super.maxLineWidth(item, this.lines);
   }

   public void read(DataInputStream in) throws IOException {
      super.read(in);
      // Fields are read in exactly the order write emits them; each array is preceded by a
      // presence flag and, when present, by its length.
      this.savedIndex = in.readInt();
      if(in.readBoolean()) {
         int count = in.readInt();
         this.visibleLines = new String[count];

         for(int i = 0; i < count; ++i) {
            this.visibleLines[i] = (String)Serializer.readObject(in);
         }
      }

      this.pendingIndex = in.readInt();
      this.lineHeight = in.readInt();
      this.lineOffset = in.readInt();
      this.pixelOffset = in.readInt();
      this.visibleCount = in.readInt();
      this.maxVisibleLines = in.readInt();
      this.scrolling = in.readBoolean();
      this.scrollPhase = in.readInt();
      this.scrollInterval = in.readInt();
      this.lastTickTime = in.readLong();
      if(in.readBoolean()) {
         int count = in.readInt();
         this.lines = new String[count];

         for(int i = 0; i < count; ++i) {
            this.lines[i] = (String)Serializer.readObject(in);
         }

      }
   }

   public void write(DataOutputStream out) throws IOException {
      super.write(out);
      out.writeInt(this.savedIndex);
      int length;
      if(this.visibleLines != null) {
         out.writeBoolean(true);
         length = this.visibleLines.length;
         out.writeInt(length);

         for(int i = 0; i < length; ++i) {
            Serializer.writeObject(this.visibleLines[i], out);
         }
      } else {
         out.writeBoolean(false);
      }

      out.writeInt(this.pendingIndex);
      out.writeInt(this.lineHeight);
      out.writeInt(this.lineOffset);
      out.writeInt(this.pixelOffset);
      out.writeInt(this.visibleCount);
      out.writeInt(this.maxVisibleLines);
      out.writeBoolean(this.scrolling);
      out.writeInt(this.scrollPhase);
      out.writeInt(this.scrollInterval);
      out.writeLong(this.lastTickTime);
      if(this.lines != null) {
         out.writeBoolean(true);
         length = this.lines.length;
         out.writeInt(length);

         for(int i = 0; i < length; ++i) {
            Serializer.writeObject(this.lines[i], out);
         }
      } else {
         out.writeBoolean(false);
      }

   }
}
