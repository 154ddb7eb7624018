/*
 * Settings screen built on AbstractScreen. The constructor builds two input rows bound to timeItem
 * and speedItem and two secure input rows, then adds the back command. Command and item callbacks
 * become getNavigator().navigate calls with fixed codes, and anything they do not match goes to
 * the superclass.
 */
package unnamed;

public class SettingsItem extends AbstractScreen {
   
   private final static ButtonCommand detailItem
      = new ButtonCommand(Localization.getString(250), 1, 0);
   
   /**
    * gridItem, speedItem and timeItem share the same label and arguments, so the callbacks tell
    * them apart only by object identity.
    */
   private final static ButtonCommand gridItem
      = new ButtonCommand(Localization.getString(412), 8, 0);
      
   private final static ButtonCommand speedItem
      = new ButtonCommand(Localization.getString(412), 8, 0);
   
   private final static ButtonCommand timeItem
      = new ButtonCommand(Localization.getString(412), 8, 0);

   private SyncIndicator rowLabel;
      
   protected ChoiceGroup checkBox;
 
   protected ChoiceGroup sliderControl;

   /** Set once the controls are built by buildControls. */
   private boolean autoRebuild;
   
   public SettingsItem(ChatHost host, ChannelController controller, PropertySet style)
   {
      super(host, controller, null, style);
      
      autoRebuild = true;
      
      buildControls();
      
      addCommand(BACK_COMMAND);
   }
   
   public void buildControls() {
      clearItems();

      WidgetFactory.createInputItem(Localization.getString(265), 
         Localization.getString(264), timeItem, this, this);
      
      WidgetFactory.createInputItem(Localization.getString(253), 
         Localization.getString(252), speedItem, this, this);
   
      WidgetFactory.createSecureInputItem(
         Localization.getString(243), Localization.getString(242), 
         null, null, this);
         
      // The last row's text joins string 259, the controller's session id and a literal suffix.
      WidgetFactory.createSecureInputItem(
         null, 
         Localization.getString(259) + " " +
         controller.getSessionId() + "rbs",
         null, null, this);
   }

   public byte getStatus()
   {
      return 13;
   }
   
   public void handleEvent(ButtonCommand command, 
      SizeChangeListener listener)
   {
      if (command == BACK_COMMAND || command == detailItem) {
         getNavigator().navigate((byte) 4, 2);
      }
      else {
         super.handleEvent(command, listener);
      }
   }
   
   public void visit(ButtonCommand command, Item2 item)
   {
      // speedItem and timeItem navigate and then also reach super.visit, because the last if
      // excludes only gridItem from that call.
      if (command == speedItem) {
         getNavigator().navigate((byte) 13, 2, null);
      }
      if (command == timeItem) {
         getNavigator().navigate((byte) 13, 6, null);
      }

      if (command == gridItem) {
         getNavigator().navigate((byte) 13, 5, null);
      }
      else {
         super.visit(command, item);
      }
   }

   protected Item2 createSecondaryMenu()
   {
      return null;
   }
   
   protected String getTypeName()
   {
      return null;
   }
   
   protected Item2[] createItems()
   {
      // The item list holds a single SyncIndicator, labelled with string 266, for the controller.
      rowLabel = new SyncIndicator(Localization.getString(266),
            getController());
  
      return new Item2[] {
         rowLabel
      };
   }

   protected Item2 createPrimaryMenu()
   {
      return null;
   }
   
   public void visit(Item2 item)
   {
      // The checkbox navigates with whether its first option is selected and the slider with its
      // selected index; any other item goes to super.visit.
      if (item == checkBox) {
         getNavigator().navigate((byte) 13, 8,
            new Boolean(checkBox.isItemSelected(0)));
      }
      else if (item == sliderControl) {
         getNavigator().navigate((byte) 13, 7,
            new Integer(sliderControl.getSelectedIndex()));
      }
      else {
         super.visit(item);
      }   
   }
}
