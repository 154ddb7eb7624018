package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Menu entry that may hold a nested submenu.
 */
public class SubMenuItem extends IconField
{
   protected final ButtonCommand  command;

   protected BaseScreen           subMenu;

   protected boolean              hasSubMenu;

   /**
    * A width of 0 is replaced by the font height in applyAttributes.
    */
   private int                    indicatorWidth  = 5;

   // Vertical offset in pixels
   private int                    indicatorOffset;

   private int                    indicatorHeight = 5;

   /**
    * -1 means the indicator is drawn in the Graphics object's current colour.
    */
   private int                    indicatorColor  = -1;

   // Whether the submenu is popped open
   private boolean                open;

   public SubMenuItem(ButtonCommand command, Item2 parent, PropertySet attributes)
   {
      // When attributes is null, the command's listener is used as the attribute set.
      super(null, command.getLabel(), null, attributes == null ? command.getListener() : attributes);
      focusable = 3;
      this.command = command;
      this.parent = parent;
   }

   /**
    * Adds a new sub-item. If this item does not yet have a sub-menu, it initializes one.
    */
   public void addSubItem(SubMenuItem subItem)
   {
      // Sub-items are kept in ascending priority. A new item goes before the first item with a
      // strictly higher priority, otherwise it is appended. For priorities 1, 3, 5, inserting 3
      // places it after the existing 3.
      boolean manual = false;
      if (subMenu != null) {
         int priority = subItem.command.getPriority();
         for (int i = 0; i < subMenu.size(); i++) {
            if (((SubMenuItem) subMenu.getItemAt(i)).command.getPriority() > priority) {
               subMenu.insertItem(i, subItem);
               manual = true;
               break;
            }
         }
      } else {
         // The first sub-item creates the submenu. Depths 0 to 2 take a theme style, and deeper
         // levels or a null theme style inherit the parent's style.
         int depth = getDepth();
         // Initialize the sub-menu
         if (depth == 0) {
           subMenu = new BaseScreen(true, UiTheme.menu1);
         } else if (depth == 1) {
           subMenu = new BaseScreen(true, UiTheme.menu2);
         } else if (depth == 2) {
           subMenu = new BaseScreen(true, UiTheme.menu3);
         }
         if (subMenu == null) subMenu = new BaseScreen(true, parent.style);
         else if (subMenu.style == null) subMenu.style = parent.style;
         hasSubMenu = true;
         subMenu.parent = this;
      }
      if (!manual) {
         subMenu.addItem(subItem);
      }
   }

   /**
    * Counts SubMenuItem ancestors and skips other parent types. An item whose chain holds no
    * SubMenuItem has depth 0; one under a single SubMenuItem has depth 1.
    */
   public int getDepth()
   {
      Item2 obj = parent;
      int depth = 0;
      while (obj != null) {
         while (!(obj instanceof SubMenuItem)) {
            obj = obj.parent;
            if (obj == null) return depth;
         }
         if (obj == null) return depth;
         obj = obj.parent;
         depth++;
      }
      return depth;
   }

   /**
    * Text is laid out in the width minus indicator and padding, then that amount is added back.
    * Width 100, indicator 5, padding 2: text gets 93 and contentWidth grows by 7.
    */
   protected void layoutText(int width, int maxWidth, int border)
   {
      if (hasSubMenu) {
         width -= indicatorWidth + padding;
         maxWidth -= indicatorWidth + padding;
      }
      super.layoutText(width, maxWidth, border);
      if (hasSubMenu) {
         contentWidth += indicatorWidth + padding;
         if (indicatorHeight > contentHeight) {
            contentHeight = indicatorHeight;
         } else {
            // The indicator is centred vertically. With contentHeight 15 and indicator 5, the
            // offset is 5.
            indicatorOffset = (contentHeight - indicatorHeight) / 2;
         }
      }
   }

   public void paintText(int x, int baseY, int y, int height, Graphics g)
   {
      super.paintText(x, baseY, y, height, g);
      if (hasSubMenu) {
         paintSubMenu(baseY, y, height, g);
      }
   }

   /**
    * Draws the submenu indicator and the submenu content.
    */
   protected void paintSubMenu(int y, int x, int baseY, Graphics g)
   {
      if (hasSubMenu) {
         if (indicatorColor != -1) {
            g.setColor(indicatorColor);
         }
         int x0 = baseY - indicatorWidth;
         int y0 = y + indicatorOffset;
         // Right-pointing triangle with its tip at the third parameter. With a right edge of 100,
         // y0 of 20 and size 5: (95,20), (100,22), (95,25).
         g.fillTriangle(x0, y0, baseY, y0 + indicatorHeight / 2, x0, y0 + indicatorHeight);

         if (open) {
            int origX = x;
            int origY = y;
            int clipX = g.getClipX();
            int clipWidth = g.getClipWidth();
            int clipY = g.getClipY() - 1;
            int clipHeight = g.getClipHeight();
            // Initial popup width is two thirds of the clip width, for example 240 gives 160.
            // layoutMenu may return a different width.
            int width = (clipWidth * 2) / 3;
            int defaultWidth = width;
            width = subMenu.layoutMenu(width, defaultWidth, availableHeight);
            int height = ((BaseScreen)subMenu).menuHeight;

            // Try to the right of the parent item first.
            int x1 = baseY + padding;
            // The popup opens to the right when it fits. Otherwise it is flush with the clip's
            // right edge if that lies more than 10 px right of x. Failing both, it goes left of x,
            // clamped to clipX.
            if ((x1 + width) < (clipX + clipWidth)) {
               x = x1;
            } else if ((clipX + clipWidth - width) > (x + 10)) {
               // Alternatively, flush to the submenu item's right side or the screen's right
               // edge, whichever is smaller.
               x = (clipX + clipWidth - (width + 1));
            } else {
               // Failing that, to the left of the parent menu item, but flush with the
               // screen's left edge.
               x = Math.max(x - width, clipX);
            }

            // Move the popup upwards if it would extend below the clip area.
            if (y + height > (clipY + clipHeight)) {
               // Example: clip from 0 to 300, y 250, height 100 gives y 150. It is never moved
               // above clipY.
               y -= (y + height - (clipY + clipHeight)); // Shift up by the needed amount.
               if (y < clipY)
                  y = clipY; // Move to the very top.
            }

            ((BaseScreen)subMenu).popupOffsetX = (x - origX);
            ((BaseScreen)subMenu).popupOffsetY = (y - origY);
            subMenu.setAvailableHeight(clipHeight);

            subMenu.paint(x, y, x, x + width, g);
         }
      }
   }

   protected boolean handleKey(int keyCode, int type)
   {
      boolean selected = getScreen().isSelectKey(keyCode, type);

      if (open) {
         // While open, type 2 closes the menu for every key except 52.
         if (2 == type && 52 != keyCode) {
            closeMenu();
         } else if (!subMenu.handleKey(keyCode, type)) {
            if ((keyCode <= 57) && (keyCode >= 49)) { // the keys 1 to 9
               // Maps key codes 49 to 57 to indices 0 to 8, for example 51 gives index 2.
               int key = keyCode - 49;
               if (key < subMenu.size()) {
                  return ((SubMenuItem)subMenu.getItemAt(key)).closeMenu();
               }
            }
            closeMenu();
         }
         return true;
      } else if (hasSubMenu && focusable != 0) {
         if (selected || (5 == type && keyCode != 54)) return closeMenu();
      } else if (selected && focusable != 0) {
         return closeMenu();
      }
      return super.handleKey(keyCode, type);
   }

   /**
    * Handles menu navigation and propagates key events to the sub-menu if active.
    */
   protected boolean handleKeyPress(int keyCode, int type)
   {
      // A closed, non-interactive item leaves handling to the base class.
      if (!interactive && !open) return super.handleKeyPress(keyCode, type);

      if (open) {
         if (2 == type && 52 != keyCode) {
            setOpen(false);
            clearSelection();
         } else if (!subMenu.handleKeyPress(keyCode, type)) {
            if ((keyCode <= 57) && (keyCode >= 49)) { // the keys 1 to 9
               int key = keyCode - 49;
               if (key < subMenu.size()) {
                  SubMenuItem item = (SubMenuItem)subMenu.getItemAt(key);
                  // Items with focusable 0 do not react to digit keys. Digits beyond the item count
                  // return false so that others can handle them.
                  if (item.focusable != 0) {
                     item.clearSelection();
                     item.handleKeyPress(0, 8);
                     return true;
                  }
               }
               return false;
            } else if (type == 1 || type == 6) {
               return false;
            }
            setOpen(false);
            clearSelection();
         }
         return true;
      } else {
         boolean selected = getScreen().isSelectKey(keyCode, type);
         if (hasSubMenu && focusable != 0) {
            // Opens on a select key, or on type 5 with any key other than 54.
            if (selected || (5 == type && keyCode != 54)) {
               clearSelection();
               setOpen(true);
               return true;
            }
         } else if (selected && focusable != 0) {
            clearSelection();
            getScreen().handleCommand(command);
            return true;
         }
      }
      return super.handleKeyPress(keyCode, type);
   }

   /**
    * Opening needs a non-null subMenu; closing accepts null. Opening adds this item's command to
    * the parent's screen and closing removes it.
    */
   public void setOpen(boolean on)
   {
      open = on;
      if (on) {
         subMenu.onAttach();
         subMenu.setPosition(getX(), 0);
         subMenu.setSelectedIndex(0);
         registerSelf();
      } else {
         if (subMenu != null) {
            subMenu.onDetach();
            subMenu.setSelectedIndex(-1);
            subMenu.setScrollOffset(0);
         }
         unregisterSelf();
      }
   }

   public void applyAttributes(PropertySet attributes)
   {
      super.applyAttributes(attributes);
      if (font == null) {
        font = Font.getDefaultFont();
      }
      // Replaces a zero width with the font height and makes the indicator square.
      if (indicatorWidth == 0) {
         indicatorWidth = font.getHeight();
         indicatorHeight = indicatorWidth;
      }
   }

   public void applyStyleFull(PropertySet style, boolean only)
   {
      super.applyStyleFull(style, only);

      // Style keys 147, 148 and 149 set colour, width and height. Absent keys keep the current
      // values.
      Integer value = style.getInteger(147);
      if (value != null) {
         indicatorColor = value.intValue();
      }
      value = style.getInteger(148);
      if (value != null) {
         indicatorWidth = value.intValue();
      }
      value = style.getInteger(149);
      if (value != null) {
         indicatorHeight = value.intValue();
      }
   }

   public void update(long currentTime, ClippingRegion repaintRegion)
   {
      super.update(currentTime, repaintRegion);

      if (open && needsUpdate) {
         subMenu.update(currentTime, repaintRegion);
      }
   }

   protected void onDetach()
   {
      // The submenu is detached, and closed if open, before the base class detaches.
      if (hasSubMenu) {
         subMenu.onDetach();
         if (open) {
            setOpen(false);
         }
      }
      super.onDetach();
   }

   public ButtonCommand getCommand()
   {
      return command;
   }

   public boolean isOpen()
   {
      return open;
   }

   /** Closes the submenu if it is open; the key counts as handled. */
   public boolean closeMenu()
   {
      if (open) {
         setOpen(false);
      }
      return true;
   }

   /** Drops the submenu's highlighted entry. */
   public void clearSelection()
   {
      if (subMenu != null) {
         subMenu.resetSelection();
      }
   }

   /**
    * If this item has a submenu, this method will also try to set the specified property in the submenu items being hierarchically
    * beneath this item.
    */
   public void setProperty(String key, Object value)
   {
      super.setProperty(key, value);
      if (subMenu != null) {
        subMenu.setProperty(key, value);
      }
   }

   public void focusChild(Item2 obj)
   {
      System.out.println("focusChild");
      if (hasSubMenu) {
         int objIdx = subMenu.indexOf(obj);
         if (objIdx != -1) {
            subMenu.setSelectedIndex(objIdx);
         } else if (subMenu.focusedItem != null) {
            ((SubMenuItem)subMenu.focusedItem).focusChild(obj);
         }
      }
   }

   protected void unregisterSelf()
   {
      if (parent != null) {
        parent.getScreen().removeCommand(getCommand());
      }
   }

   protected void registerSelf()
   {
      if (parent != null) {
        parent.getScreen().addCommand(getCommand());
      }
   }

   /**
    * Removes the command while attributes are prepared; applyStyle adds it back while the item is
    * focused and takes it off when it is not, so only the focused entry's command is a soft key.
    */
   protected PropertySet prepareFor(PropertySet attributes, int modifiedMask)
   {
      unregisterSelf();
      return super.prepareFor(attributes, modifiedMask);
   }

   protected void applyStyle(PropertySet attributes)
   {
      if (focused) registerSelf();
      else if (parent != null && parent.getScreen() != null) unregisterSelf();
      super.applyStyle(attributes);
   }
}
