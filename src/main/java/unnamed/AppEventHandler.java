/*
 * Reacts to controller events addressed to id 1 by building dialogs, forms and connection requests
 * and handing them to the controller, and it also receives presses from the dialogs it registers
 * itself on. onEvent and handleEvent form a loop: a button pressed in a dialog built by one case
 * is matched by reference and sent back as another (1, type) event. For example, cancel leads to
 * case 12 and close leads to case 7. Button commands are created lazily and reused, and
 * activeDialog holds at most one TimedScreen from case 17 until case 16 clears it.
 */
package unnamed;

public class AppEventHandler extends BaseComponent implements EventHandler {
   /**
    * Created on first use by cases 11 and 23 and then reused, because handleEvent recognises the
    * press only by reference equality with this field.
    */
   private ButtonCommand cancelCommand;
   private ButtonCommand confirmCommand;
   /**
    * Shared by cases 11, 23 and 18, so a press in any of those dialogs sends (1, 7) back to this
    * handler's case 7.
    */
   private ButtonCommand closeCommand;
   private ButtonCommand menuModel;
   /**
    * Replaced by a fresh command for every form built in case 122, so handleEvent recognises only
    * the button of the latest form.
    */
   private ButtonCommand linkCommand;
   private TimedScreen activeDialog;

   public AppEventHandler(ChatHost screen, ChannelController controller, DisplayHistory context) {
      super(screen, controller, context);
   }

   public byte getStatus() {
      return (byte)1;
   }

   /**
    * Events with any id other than getStatus() are ignored, and unknown types fall through the
    * switch with no effect.
    */
   public void onEvent(byte id, int type, Object extra) {
      if(id == this.getStatus()) {
         switch(type) {
         case 7:
            ButtonCommand okButton = new ButtonCommand(Localization.getString(135), 1, 0);
            ButtonCommand event = new ButtonCommand(Localization.getString(133), 3, 0);
            // The key names id 1 and type 10, the same pair as this handler's own case 10.
            ItemKey alert = new ItemKey((byte)1, 10, null);
            InputField dialog = new InputField(this.getScreen(), this.getController(), Localization.getString(134), Localization.getString(132), okButton, event, alert, UiTheme.notificationFormBase);
            this.getController().handleEvent((byte)4, 9, dialog);
            break;
         case 9:
            this.showSyncDialog();
            this.getScreen().setFocused(true);
            break;
         case 10:
            this.showSyncDialog();
            this.getScreen().setFocused(false);
            break;
         case 11:
         case 23:
            if(this.cancelCommand == null) {
               this.cancelCommand = new ButtonCommand(Localization.getString(355), 1, 0);
            }

            if(this.closeCommand == null) {
               this.closeCommand = new ButtonCommand(Localization.getString(31), 3, 0);
            }

            InputField handle1 = new InputField(this.getScreen(), this.getController(), Localization.getString(356), Localization.getString(357), this.cancelCommand, this.closeCommand, null, UiTheme.notificationFormBase);
            // Registering this handler routes the dialog's buttons to handleEvent: cancel
            // re-enters as case 12 and close as case 7.
            handle1.setListener(this);
            this.getController().handleEvent((byte)4, 9, handle1);
            break;
         case 12:
            // Only a CodedException with code 1 is answered, by dispatching (1, 10) so that case
            // 10 shows the sync dialog; other codes are swallowed.
            try {
               this.getScreen().connect();
            } catch (CodedException e) {
               if(1 == e.getCode()) {
                  this.getController().dispatch((byte)1, 10);
               }
            }
            break;
         case 13:
            // The help address is built around AppConfig.getHost() and routed to this handler's
            // case 122, which renders it in a form.
            ContactItem handle = ContactItem.createWithUrl("http://www.help-portal.example/" + AppConfig.getHost() + "/web/mobile/help", Localization.getString(46));
            this.getController().handleEvent((byte)1, 122, handle);
            break;
         case 14:
            ButtonCommand model = new ButtonCommand(Localization.getString(410), 1, 0);
            ButtonCommand inputfield = new ButtonCommand(Localization.getString(403), 3, 0);
            ItemKey field = new ItemKey((byte)1, 15, extra);
            InputField model1 = new InputField(this.getScreen(), this.getController(), Localization.getString(13), Localization.getString(14), model, inputfield, field, UiTheme.notificationFormBase);
            this.getController().handleEvent((byte)4, 9, model1);
            break;
         case 15:
            try {
               // A null extra ends handling at once. A ContactItem sends its sub-item 6, a
               // RecentEntries is sent whole, and any other type sends nothing. A code 1 failure
               // is reported as in case 12.
               if(extra == null) {
                  return;
               }

               if(extra instanceof ContactItem) {
                  this.getScreen().sendCommand(((ContactItem)extra).findSubItem(6));
                  break;
               }

               if(extra instanceof RecentEntries) {
                  RecentEntries trivvyItem = (RecentEntries)extra;
                  this.getScreen().sendCommand(trivvyItem);
                  return;
               }
            } catch (CodedException e) {
               if(1 == e.getCode()) {
                  this.getController().dispatch((byte)1, 10);
               }
            }
            break;
         case 16:
            // The dialog is handed back under (4, 6) only while it is still the top history entry,
            // but the field is cleared either way so case 17 can open a new one.
            if(this.activeDialog != null && this.context.topEntry().target == this.activeDialog) {
               this.getController().handleEvent((byte)4, 6, this.activeDialog);
            }

            this.activeDialog = null;
            break;
         case 17:
            if(this.activeDialog == null) {
               if(this.menuModel == null) {
                  this.menuModel = new ButtonCommand(Localization.getString(410), 4, 0);
               }

               this.activeDialog = new TimedScreen(this.screen, this.controller, Localization.getString(169), Localization.getString(168), this.menuModel, -1, UiTheme.notificationFormBase);
               this.getController().handleEvent((byte)4, 9, this.activeDialog);
            }
            break;
         case 18:
            if(this.confirmCommand == null) {
               this.confirmCommand = new ButtonCommand(Localization.getString(35), 1, 0);
            }

            if(this.closeCommand == null) {
               this.closeCommand = new ButtonCommand(Localization.getString(31), 3, 0);
            }

            InputField field1 = new InputField(this.getScreen(), this.getController(), Localization.getString(241), Localization.getString(240), this.confirmCommand, this.closeCommand, null, UiTheme.notificationFormBase);
            field1.setListener(this);
            this.getController().handleEvent((byte)4, 9, field1);
            break;
         case 19:
            ButtonCommand editingModel = new ButtonCommand(Localization.getString(410), 1, 0);
            ItemKey editingItem = new ItemKey((byte)1, 9, null);
            InputField infoDialog = new InputField(this.getScreen(), this.getController(), Localization.getString(7), Localization.getString(6), editingModel, null, editingItem, UiTheme.notificationFormBase);
            this.getController().handleEvent((byte)4, 9, infoDialog);
            break;
         case 21:
            if(this.menuModel == null) {
               this.menuModel = new ButtonCommand(Localization.getString(410), 4, 0);
            }

            TimedScreen notice = new TimedScreen(this.screen, this.controller, Localization.getString(9), Localization.getString(8), this.menuModel, -1, UiTheme.notificationFormBase);
            this.getController().handleEvent((byte)4, 9, notice);
            return;
         case 122:
            // The extra must be a ContactItem: its address goes into the header and its label
            // becomes the panel text, and any other type fails the cast.
            Form form = new Form(null, UiTheme.htmlform);
            form.setHeader(new SyncIndicator(((ContactItem)extra).getAddress(), this.screen));
            TextPanel browser = null;
            if(browser == null) {
               browser = new TextPanel();
               new AnchorFilter(browser.createSection("a")).registerAnchor(browser);
               new AnchorFilter(browser.createSection("title")).registerTitle(browser);
               browser.setHandler(new SessionHandler(this.screen, this.getController(), form));
               form.addItem((Item2)browser);
            } else {
               browser.clear();
               browser.updateNavbarItems();
            }

            browser.setText(((ContactItem)extra).getLabel());
            this.linkCommand = new ButtonCommand(Localization.getString(402), 2, 9);
            form.addCommand(this.linkCommand);
            form.setListener(this);
            this.getController().handleEvent((byte)4, 9, form);
         }
      }

   }

   private void showSyncDialog() {
      TimedScreen dialog = new TimedScreen(this.screen, this.controller, Localization.getString(136), Localization.getString(137), null, 0, true, (byte)0, UiTheme.notificationFormProgress);
      dialog.show();
      this.getController().handleEvent((byte)4, 9, dialog);
   }

   /**
    * Commands are compared by reference in the order cancel, confirm, close, link, and a command
    * matching none does nothing. eventInterface is used only by confirm and link, which pass it
    * back under (4, 6).
    */
   public void handleEvent(ButtonCommand tag, SizeChangeListener eventInterface) {
      if(this.cancelCommand == tag) {
         this.getController().handleEvent((byte)1, 12, null);
      } else if(this.confirmCommand == tag) {
         this.getController().handleEvent((byte)4, 6, eventInterface);
         this.getScreen().reset();
      } else if(this.closeCommand == tag) {
         this.getController().handleEvent((byte)1, 7, null);
      } else if(this.linkCommand == tag) {
         this.getController().handleEvent((byte)4, 6, eventInterface);
      }

   }
}
