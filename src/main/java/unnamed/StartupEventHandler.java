/*
 * Handles start-up events for two ids. For id 5 it manages a single pending notice and the
 * selection and removal of items. For id 1 it shows a loading dialog and, when type 2 arrives,
 * builds and pushes the main views. pendingDialog is handed back under (4, 6) before it is
 * replaced. loadingDialog is handed back on types 2, 17 and 21.
 */
package unnamed;

public class StartupEventHandler extends BaseComponent {
   ContactsView bannerView;
   ActivityPage navView;
   PeoplePage footerView;
   private TimedScreen pendingDialog;
   private TimedScreen loadingDialog;

   public StartupEventHandler(ChatHost screen, ChannelController controller, DisplayHistory context) {
      super(screen, controller, context);
   }

   public byte getStatus() {
      return (byte)5;
   }

   public void onEvent(byte id, int type, Object extra) {
      if(id == this.getStatus()) {
         switch(type) {
         case 1:
            if(this.pendingDialog != null) {
               this.getController().handleEvent((byte)4, 6, this.pendingDialog);
               this.pendingDialog = null;
            }
            break;
         case 2:
            // Dismissing the existing notice before creating the next keeps at most one
            // pendingDialog open.
            if(this.pendingDialog != null) {
               this.getController().handleEvent((byte)4, 6, this.pendingDialog);
               this.pendingDialog = null;
            }

            ButtonCommand okButton = new ButtonCommand(Localization.getString(410), 4, 0);
            this.pendingDialog = new TimedScreen(this.getScreen(), this.getController(), Localization.getString(185), null, okButton, 0, true, (byte)0, UiTheme.notificationFormBase);
            this.getController().handleEvent((byte)4, 3, this.pendingDialog);
            break;
         case 9:
            // The MenuList's selected item is passed to the screen; other extra types are ignored.
            if(null != extra && extra instanceof MenuList) {
               MenuList event = (MenuList)extra;
               this.getScreen().selectItem(event.getSelectedItem());
            }
            break;
         case 15:
            // After the ItemList is removed, the controller is told with (4, 16).
            if(null != extra && extra instanceof ItemList) {
               this.getScreen().removeItem((ItemList)extra);
               this.getController().handleEvent((byte)4, 16, null);
            }
            break;
         case 17:
            // Requires initViews to have run, since bannerView is only assigned there.
            this.bannerView.updateNavbarItems();
         }
      } else if(id == (byte)1) {
         switch(type) {
         case 1:
            this.loadingDialog = new TimedScreen(this.screen, this.controller, Localization.getString(12), null, null, 0, false, (byte)0, UiTheme.notificationFormProgress);
            this.getController().handleEvent((byte)4, 3, this.loadingDialog);
            break;
         case 2:
            if(this.loadingDialog != null) {
               this.getController().handleEvent((byte)4, 6, this.loadingDialog);
               this.loadingDialog = null;
            }

            this.initViews();
            break;
         case 17:
         // Types 17 and 21 only dismiss the loading dialog and build no views.
         case 21:
            if(this.loadingDialog != null) {
               this.getController().handleEvent((byte)4, 6, this.loadingDialog);
               this.loadingDialog = null;
            }
         }
      }

   }

   /**
    * Views are created only when NavigableWidget.findInGroup(5, 0) returns null. Otherwise the fields
    * keep their earlier values, and whatever bannerView holds is pushed either way.
    */
   private void initViews() {
      boolean b = false;
      if(null == NavigableWidget.findInGroup(5, 0)) {
         this.bannerView = new ContactsView(this.getScreen(), this.getController(), UiTheme.baseForm);
         this.navView = new ActivityPage(this.getScreen(), this.getController(), UiTheme.baseForm);
         this.footerView = new PeoplePage(this.getScreen(), this.getController(), UiTheme.baseForm);
         b = true;
      }

      if(b) {
         // Navigation and footer views are shown and then paused, while the banner view is only
         // shown, before the banner is pushed onto the history.
         if(null != this.navView) {
            this.navView.show();
            this.navView.onPause();
         }

         if(null != this.footerView) {
            this.footerView.show();
            this.footerView.onPause();
         }

         if(null != this.bannerView) {
            this.bannerView.show();
         }
      }

      this.context.pushEntry(this.bannerView, null, true);
   }
}
