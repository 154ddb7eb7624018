/*
 * Shows one LockableRecord as a screen of titled sections: a root label and a grid item from
 * createItems, then sections built from the record's identities, address entries, filtered
 * records, a date, a note name and three name parts. setClassFile builds or rebuilds every section
 * under the screen lock. Each update method either creates a titled BaseScreen or clears the
 * existing one and appends it again, and removeEmptyNodes then drops sections with no rows. Entry
 * nodes carry record items under the properties "K", "CK" and "DK". handleEvent and visit read
 * these and send them to the navigator, with a source and code that depend on the command. onEvent
 * rebuilds the screen when a matching record event arrives.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Adds the screen's own commands; the focused section's command decides what each of them does in
 * handleEvent.
 */
public class ClassInfoPanel extends AbstractScreen {
  public static final ButtonCommand ACTION_OPEN = new ButtonCommand(Localization.getString(34), 1, 0);
  private static final ButtonCommand ACTION_PUBLIC_KEY = new ButtonCommand(Localization.getString(412),8, 0);
  private static final ButtonCommand ACTION_FIELD_KEY = new ButtonCommand(Localization.getString(205),8, 0);
  private static final ButtonCommand ACTION_HEX_DEC = new ButtonCommand(Localization.getString(202),4, 0);
  private static final ButtonCommand ACTION_HEX= new ButtonCommand(Localization.getString(206),4, 0);
  private static final ButtonCommand ACTION_OCT = new ButtonCommand(Localization.getString(204),4, 0);
  private static final ButtonCommand ACTION_BINARY = new ButtonCommand(Localization.getString(203),8, 0);
  private static final ButtonCommand ACTION_VALUE = new ButtonCommand(Localization.getString(207),8, 0);
  /**
   * SELECT_COMMAND has the same label string as ACTION_PUBLIC_KEY, but it is a separate instance,
   * and commands are compared by identity. visit matches neither of them, so both go to
   * super.visit.
   */
  private static final ButtonCommand SELECT_COMMAND = new ButtonCommand(Localization.getString(412),8, 0);
  /**
   * Built once, in createItems.
   */
  protected SyncIndicator rootItem;
  /**
   * Each section field stays null until setClassFile first builds it. handleEvent and
   * getSelectedText compare the focused item against these fields by identity. innerClassesNode
   * and sourceNode are built only when the record is an ItemList.
   */
  protected BaseScreen modifiersNode, innerClassesNode,superclassNode,nameNode,sourceNode,accessNode,
                 descriptorNode, attributesNode, interfacesNode, annotationsNode;
  protected DataItem attributeTree;
  protected LockableRecord classFile;

  /**
   * setClassFile runs before the commands and the listener are added, so the sections already
   * exist when this screen starts receiving events.
   */
  public ClassInfoPanel(ChatHost host, ChannelController controller, LockableRecord classFile,
                        PropertySet style) {
    super(host, controller, null, style);
    this.classFile=classFile;
    autoFocus=true;
    setClassFile(this.classFile);
    addCommand(ACTION_OPEN);
    addCommand(BACK_COMMAND);
        setListener(this);
  }
  /**
   * This status byte is the source in the confirmation dialog's ItemKey, and it is the source that
   * onEvent matches for code 3.
   */
  public byte getStatus() {
    return 6;
  }
  protected Item2 createSecondaryMenu() {
    return null;
  }
  protected String getTypeName() {
    return null;
  }
  protected Item2 createPrimaryMenu() {
    return null;
  }
  protected Item2[] createItems() {
    // The root label (own profile or contact) is chosen only when it is first built, so a later
    // change of that state does not relabel it.
    if (null==rootItem) {
      if (classFile.getSyncMode()==1) {
        rootItem=new SyncIndicator(Localization.getString(176), getController());
      }
      else {
        rootItem=new SyncIndicator(Localization.getString(239), getController());
      }
      rootItem.setAlignment(0);
    }
    // Built once. Later record changes reach it through refreshContext in setClassFile, not
    // through a rebuild here.
    if (null==attributeTree && null!=classFile) {
      // Sync mode 1 uses the grid item's default style. Any other mode passes
      // profilepageProfileItem.
      if (classFile.getSyncMode()==1) {
        attributeTree=WidgetFactory.createGridItem(classFile, 2,6,null);
      }
      else {
        attributeTree=WidgetFactory.createGridItem(classFile, 2,6,null, UiTheme.profilepageProfileItem);
      }
      attributeTree.setAlignment(0);
    }
    // Returns two items in this order. attributeTree is still null here if there is no record.
    return new Item2[]{rootItem, attributeTree};
  }
  /**
   * Commands are matched by identity against the static instances. Anything unmatched goes to the
   * superclass.
   */
  public void handleEvent(ButtonCommand command, SizeChangeListener event) {
    if (command==ACTION_OPEN) {
      Item2 item=getFocused();
      // If the modifiers section has an open submenu selected, ACTION_OPEN only closes it, just
      // like BACK_COMMAND does.
      if (null!=item && item==modifiersNode) {
        Item2 selected=((BaseScreen)item).getSelectedChild();
        if (null!=selected && selected instanceof SubMenuItem && ((SubMenuItem)selected).isOpen()) {
          ((SubMenuItem)selected).setOpen(false);
          return;
        }
      }
      // Otherwise the whole record is sent with source 8, code 95.
      getNavigator().send((byte) 8, 95, classFile);
    }
    else if (ACTION_HEX==command || ACTION_HEX_DEC==command || ACTION_OCT==command) {
      // These three commands are created only as menu entries inside kind-1 submenus (see
      // createEntryNode). So the selected child is expected to be a SubMenuItem that holds a
      // ContactItem under "K".
      Item2 item=getFocused();
      if (item instanceof BaseScreen) {
        item=((BaseScreen)item).getSelectedChild();
      }
      // Each command sends a different sub item of that ContactItem with source 6, code 2:
      // ACTION_HEX sends index 2, ACTION_OCT index 3 and ACTION_HEX_DEC index 1. The submenu is
      // closed afterwards.
      if (ACTION_HEX==command) {
        getNavigator().send((byte) 6, 2, ((ContactItem)item.getProperty("K")).findSubItem(2));
      }
      else if (ACTION_OCT==command) {
        getNavigator().send((byte) 6, 2, ((ContactItem)item.getProperty("K")).findSubItem(3));
      }
      else if (ACTION_HEX_DEC==command) {
        getNavigator().send((byte) 6, 2, ((ContactItem)item.getProperty("K")).findSubItem(1));
      }
      ((SubMenuItem)item).setOpen(false);
    }
    else if (command==OK_COMMAND) {
      // A section's selected row is used, not the section itself.
      Item2 item=getFocused();
      if (item!=null && item instanceof BaseScreen) {
        item=((BaseScreen)item).getSelectedChild();
      }
      // Kind 2, 3 and 4 rows carry "CK" and send it directly. Kind 1 and kind 5 rows set only "K".
      // For those, and when nothing is focused, the else path marks the record online, sends its
      // style with source 6, code 2 and then refreshes it.
      if (null!=item && null!=item.getProperty("CK")) {
        getNavigator().send((byte) 6, 2, item.getProperty("CK"));
      }
      else {
        classFile.setOnline(true);
        getNavigator().send((byte) 6, 2, classFile.getStyle());
        classFile.refresh();
      }
    }
    else if (command==CANCEL_COMMAND) {
      Item2 item=getFocused();
      // No dialog opens when nothing is focused or when the attributes or inner classes section is
      // focused. getSelectedText returns null for those two sections.
      if (null!=item && item!=attributesNode && item!=innerClassesNode) {
        ButtonCommand yes=new ButtonCommand(Localization.getString(410), 1,0);
        ButtonCommand no=new ButtonCommand(Localization.getString(403), 3,0);
        // The message is a localized prefix, the selected row's text and "?". The ItemKey pairs
        // getStatus() with code 3, which is the same pair that onEvent checks before it starts a
        // SessionThread.
        InputField dialog=new InputField(getController(), getNavigator(),
            Localization.getString(57), Localization.getString(56)+" "+
            getSelectedText()+"?", yes, no,
            new ItemKey(getStatus(), 3, null), UiTheme.notificationFormDelete);
        getNavigator().send((byte) 4, 3, dialog);
      }
    }
    else if (command==BACK_COMMAND) {
      Item2 item=getFocused();
      if (null!=item && item==modifiersNode) {
        Item2 selected=((BaseScreen)item).getSelectedChild();
        if (null!=selected && selected instanceof SubMenuItem && ((SubMenuItem)selected).isOpen()) {
          ((SubMenuItem)selected).setOpen(false);
          return;
        }
      }
      // When no submenu was closed, the screen asks the navigator to dispatch source 4, code 2.
      getNavigator().dispatch((byte) 4, 2);
    }
    else {
      super.handleEvent(command, event);
    }
  }

  /**
   * Handles commands raised on single rows. Each branch reads the row's "K" property and sends it
   * with its own source and code: ACTION_HEX_DEC and ACTION_VALUE use 6/2, ACTION_FIELD_KEY uses
   * 1/14 and ACTION_BINARY uses 11/3.
   */
  public void visit(ButtonCommand command, Item2 action) {
    if (ACTION_HEX_DEC==command || ACTION_VALUE==command) {
      Object key=action.getProperty("K");
      getNavigator().send((byte) 6, 2, key);
    }
    else if (ACTION_FIELD_KEY==command){
      Object key=action.getProperty("K");
      getNavigator().send((byte) 1, 14, key);
    }
    else if (ACTION_BINARY==command) {
      Object key=action.getProperty("K");
      getNavigator().send((byte) 11, 3, key);
    }
    else {
      super.visit(command, action);
    }
  }
  /**
   * Leaf rows register this screen as their item command listener, so the command set on them can
   * come back through visit. Property rows made by createPropertyNode do not register.
   */
  protected TextLabel createLeafNode(String text, String type)
  {
    TextLabel textLabel = new TextLabel(text, type, UiTheme.profilepageContentItem);
    textLabel.setAlignment(3);
    textLabel.setItemCommandListener(this);
    return textLabel;
  }
  /**
   * createNode and createIndexedNode pass their second and third arguments in opposite order.
   * createIndexedNode(p, a, b, ...) ends up with a as the title and b as the text. So the kind-4
   * call passes the address text as the title and null as the text, the same as the kind-5 call to
   * createNode.
   */
  protected Item2 createNode(String title, String text, String type,
                               PropertySet attributes) {
      return createConfigurableNode(false, -1, title, text, type, attributes);
  }
  protected Item2 createIndexedNode(int presenceFlags, String text, String title,
                                    String type, PropertySet attributes) {
      return createConfigurableNode(true, presenceFlags, text, title, type, attributes);
  }
  /**
   * The title is used only to look up a social icon. The visible text comes from text and type.
   */
  protected Item2 createConfigurableNode(boolean showIcon, int presence, String title,
                                           String text, String type, PropertySet attributes){
    Object node=null;
    IconField iconField=null;
    if (showIcon) {
      // Presence 4 keeps its own icon. Any other presence value gets the icon for 2; for example,
      // presence 1 produces createPresenceIcon(2, ...).
      if (4==presence) {
        iconField=WidgetFactory.createPresenceIcon(presence, UiTheme.profilepageContentPlainIconItem);
      }
      else {
        iconField=WidgetFactory.createPresenceIcon(2, UiTheme.profilepageContentPlainIconItem);
      }
    }
    // Rows with a presence icon use the chat container style. Rows without one use the plain
    // container style.
    if (null==iconField) {
      node=new BaseScreen(false, UiTheme.profilepageContentSnItemContainer);
    }
    else {
      node=new BaseScreen(false, UiTheme.profilepageContentChatItemContainer);
    }
    if (iconField!=null) {
      iconField.setAlignment(0);
      ((BaseScreen)node).addItem(iconField);
    }
    // When no icon exists for the title, a one-space label is added in its place.
    IconField iconItem=WidgetFactory.createSocialIcon(title, false);
    if (iconItem!=null) {
      iconItem.setAlignment(0);
      ((BaseScreen)node).addItem(iconItem);
    }
    else {
      ((BaseScreen)node).addLabel(" ", UiTheme.profilepageContentPlainIconItem);
    }
    Item2 textLabel=new TextLabel(text, type, attributes);
    ((BaseScreen)node).addItem(textLabel);
    ((BaseScreen)node).setAlignment(3);
    ((BaseScreen)node).setItemCommandListener(this);
    return (Item2)node;
  }
  /**
   * Container for a multi-line value, such as one address entry or the list of filtered records.
   */
  protected BaseScreen createGroupNode() {
    BaseScreen node=new BaseScreen(false, UiTheme.profilepageContentContainerNested);
    node.setAlignment(3);
    return node;
  }
  /**
   * Unlike createLeafNode, this registers no command listener and uses alignment 0.
   */
  protected TextLabel createPropertyNode(String text, String type)
  {
    TextLabel textLabel = new TextLabel(text, type, UiTheme.profilepageContentItemNested);
    textLabel.setAlignment(0);
    return textLabel;
  }
  /**
   * A null record is ignored completely: the fields, sections and refresh are all left untouched.
   */
  public void setClassFile(LockableRecord classFile) {
    if (null!=classFile) {
      this.classFile=classFile;
      this.classFile.setOnline(true);
      // All section rebuilds and the empty-section pruning happen inside one synchronized block on
      // getLock().
      synchronized(getLock()) {
        if (null!=attributeTree) {
          attributeTree.refreshContext(this.classFile);
        }
        // Each update call appends its section at the end of the list. So after a full pass the
        // sections follow the order of these calls, whatever their previous positions were. The
        // number passed to updateSectionNode is the identity kind used by getIdentitiesByType and
        // createEntryNode.
        modifiersNode=updateSectionNode(Localization.getString(201), modifiersNode,
            1, UiTheme.profilepagePhonesContainer);
        if (classFile instanceof ItemList) {
          innerClassesNode=updateSectionNode(Localization.getString(223), innerClassesNode,
            4, UiTheme.profilepageImContainer);
        }
        superclassNode=updateSectionNode(Localization.getString(221), superclassNode,
            2, UiTheme.profilepageEmailContainer);
        attributesNode=updateSectionNode(Localization.getString(226), attributesNode,
            5, UiTheme.profilepageSocialnetworkContainer);
        nameNode=updateEntriesNode(
            Localization.getString(199), this.classFile.getRelations(),
            nameNode, UiTheme.profilepageAddressContainer);
       if (classFile instanceof ItemList) {
          sourceNode=updateRefsNode(Localization.getString(222),
              ((ItemList)this.classFile).getFilteredItems(), sourceNode, UiTheme.profilepageGroupsContainer);
        }
        accessNode=updateSectionNode(Localization.getString(227), accessNode,
            3, UiTheme.profilepageUrlContainer);
        descriptorNode=updateDateNode(Localization.getString(200),
            this.classFile.getBirthDate(), descriptorNode, UiTheme.profilepageBirthdayContainer);
        // Only the first note's name is shown. A missing note gives "", which updateStringsNode
        // skips, so that section ends up empty and is removed.
        StoredItem pic=this.classFile.getNextNote();
        interfacesNode=updateStringsNode(Localization.getString(225),
            new String[]{(pic==null)?"":pic.getName()}, interfacesNode, UiTheme.profilepageNoteContainer);
        annotationsNode=updateFlagsNode(
                  Localization.getString(228), this.classFile.getNameParts(),
                  annotationsNode, UiTheme.profilepageWorkContainer);
        // A removed section keeps its field reference. On the next call, updateSectionNode or a
        // similar method re-adds it through addItem2.
        removeEmptyNodes();
      }
      // The refresh happens after the lock is released.
      this.classFile.refresh();
    }
  }
  protected void onChildrenChanged(int fromIndex, int toIndex) {
    super.onChildrenChanged(fromIndex, toIndex);
    // After every child change, the first child of container is removed, if there is one.
    if (container.size()>0) {
      container.removeChild(0);
    }
  }
  /**
   * Walks backwards so that a removal does not shift indexes that are still to be checked. For
   * example, section sizes [2,0,1,0] remove index 3 and then index 1. Every child is cast to
   * BaseScreen, so the list must hold only BaseScreen sections.
   */
  protected void removeEmptyNodes() {
    for (int i=itemList.size();--i>=0;) {
      if (((BaseScreen)itemList.getChild(i)).size()==0) {
        itemList.removeChild(i);
      }
    }
  }
  /**
   * A new section is titled and appended. An existing one is cleared, removed and appended again,
   * which moves it to the end.
   */
  protected BaseScreen updateSectionNode(String title, BaseScreen existingNode, int kind, PropertySet attr) {
    if (existingNode==null) {
      BaseScreen node=new BaseScreen(false, attr);
      node.setTitle(title);
      addItem2(node);
      existingNode=node;
    }
    else {
      existingNode.clearChildren();
      removeItem(existingNode);
      addItem2(existingNode);
    }
    ContactItem[] items=null;
    // kind 3 shows only the owner record
    if (kind==3){
      // With no primary identity, the section is left empty and removeEmptyNodes drops it.
      if (classFile.getPrimaryIdentity()==null) {
        items=new ContactItem[0];
      }
      else {
        items=new ContactItem[] {classFile.getPrimaryIdentity()};
      }
    }
    else {
      items=classFile.getIdentitiesByType(kind);
    }
    // A null or empty array adds no rows. Identities for which createEntryNode returns null are
    // also skipped.
    if (null!=items && items.length>0) {
      for (int i=0;i<items.length;i++) {
        ContactItem item=items[i];
        Item2 node=createEntryNode(item, kind);
        if (null!=node) {
          // "DK" keeps the identity on its row. "K" and "CK", set in createEntryNode, usually hold
          // one of the identity's sub items instead.
          node.setProperty("DK", item);
          existingNode.addItem(node);
        }
      }
    }
    return existingNode;
  }
  /**
   * Returns null for a null item or a kind outside 1–5. visited becomes the item's primary flag
   * only for kinds 1, 2 and 4, so kind-3 and kind-5 rows are never styled as preferred.
   */
  protected Item2 createEntryNode(ContactItem item, int kind) {
    Item2 node=null;
    boolean visited=false;
    boolean applyAttributes=true;
    if (null!=item) {
      if (kind==1) {
        visited=item.isPrimary();
        // The submenu is titled with the address and gets its own new ButtonCommand. Its label
        // comes from getKindLabel.
        SubMenuItem subItem=WidgetFactory.createGroupItem(
            item.getAddress(), new ButtonCommand(Localization.getString(412),
                8, 0), container, this, null);
        subItem.setLabel(getKindLabel(item.getIndex()));
        subItem.setProperty("K", item);
        subItem.setAlignment(3);
        // These three menu entries are created with subItem as their parent. handleEvent closes
        // subItem after any of them runs.
        WidgetFactory.createGroupItem(null, ACTION_HEX_DEC, subItem, this, null, UiTheme.menuitem);
        WidgetFactory.createGroupItem(null, ACTION_HEX, subItem, this, null, UiTheme.menuitem);
        WidgetFactory.createGroupItem(null, ACTION_OCT, subItem, this, null, UiTheme.menuitem);
        node=subItem;
      }
      else if (kind==2) {
        visited=item.isPrimary();
        node=createLeafNode(getKindLabel(item.getIndex()), item.getAddress());
        ComponentOps.setStyle(node, UiTheme.profilepageContentItemMail);
        // Kind-2 rows use sub item 5 as both "K" and "CK". OK sends it directly, and ACTION_VALUE
        // sends it through visit.
        node.setProperty("K", item.findSubItem(5));
        node.setProperty("CK", item.findSubItem(5));
        node.setCommand(ACTION_VALUE);
      }
      else if (kind==4) {
        visited=item.isPrimary();
        // Kind-4 and kind-5 rows already receive their style in createIndexedNode or createNode,
        // so the preferred/plain attributes below are not applied to them.
        applyAttributes=false;
        int presence=item.getValue();
        String title=item.getAddressText();
        if (visited) {
          node=createIndexedNode(presence, title, null, item.getAddress(),
              UiTheme.profilepageContentChatItemPreferred);
        }
        else {
          node=createIndexedNode(presence, title, null, item.getAddress(),
              UiTheme.profilepageContentChatItem);
        }
        node.setProperty("K", item.findSubItem(4));
        node.setProperty("CK", item.findSubItem(4));
        // Selecting an inner class uses SELECT_COMMAND on the own profile (sync mode 1), and
        // ACTION_BINARY (chat) on a contact.
        if (classFile.getSyncMode()==1) {
          node.setCommand(SELECT_COMMAND);
        }
        else {
          node.setCommand(ACTION_BINARY);
        }
      }
      else if (kind==3) {
        // Kind-3 rows use sub item 6 for both "K" and "CK" and raise ACTION_FIELD_KEY.
        node=createLeafNode(null, item.getAddress());
        node.setProperty("K", item.findSubItem(6));
        node.setProperty("CK", item.findSubItem(6));
        node.setCommand(ACTION_FIELD_KEY);
       }
      else if (kind==5) {
        applyAttributes=false;
        node=createNode(item.getAddressText(), null, item.getAddress(), UiTheme.profilepageContentChatItem);
        // Kind-5 rows set only "K", so OK on them falls back to sending the record's style.
        node.setProperty("K", item.findSubItem(6));
        node.setCommand(ACTION_FIELD_KEY);
      }
    }
    // For kinds 1, 2 and 3, a primary item gets the preferred style and anything else gets the
    // plain content style.
    if (applyAttributes && null!=node) {
      if (visited) {
        node.applyAttributes(UiTheme.profilepageContentItemPreferred);
      }
      else {
        node.applyAttributes(UiTheme.profilepageContentItem);
      }
    }
    return node;
  }
  /**
   * Codes 1 to 5 map to localized labels. Any other code gives a single space.
   */
  protected String getKindLabel(int code) {
    String label=" ";
    switch (code) {
      case 1:
        label=Localization.getString(235);
        break;
      case 2:
        label=Localization.getString(236);
        break;
      case 3:
        label=Localization.getString(238);
        break;
      case 4:
        label=Localization.getString(234);
        break;
      case 5:
        label=Localization.getString(237);
        break;
    }
    return label;
  }
  protected BaseScreen updateStringsNode(String title, String[] texts, BaseScreen existingNode,
                                         PropertySet attributes) {
    if (existingNode==null) {
      BaseScreen node=new BaseScreen(false, attributes);
      node.setTitle(title);
      addItem2(node);
      existingNode=node;
    }
    else {
      existingNode.clearChildren();
      removeItem(existingNode);
      addItem2(existingNode);
    }
    if (null!=texts && texts.length>0) {
      for (int i=0;i<texts.length;i++) {
        // Null and whitespace-only strings are skipped. For example, {"", "  "} adds no rows,
        // which leaves the section empty.
        if (null!=texts[i] && !(texts[i].toString().trim().equalsIgnoreCase(""))) {
          existingNode.addItem(createLeafNode(null, texts[i]));
        }
      }
    }
    return existingNode;
  }
  protected BaseScreen updateDateNode(String title, Date date, BaseScreen existingNode,
                                      PropertySet attributes) {
    if (existingNode==null) {
      BaseScreen node=new BaseScreen(false, attributes);
      node.setTitle(title);
      addItem2(node);
      existingNode=node;
    }
    else {
      existingNode.clearChildren();
      removeItem(existingNode);
      addItem2(existingNode);
    }
    // A null date leaves the section empty.
    if (null!=date) {
      Calendar calendar=Calendar.getInstance();
      calendar.setTime(date);
      // Calendar.MONTH counts from 0, so 1 is added before formatMonth. A March date has MONTH 2
      // and is passed as 3. The day, month and year are joined with single spaces, in the default
      // time zone.
      existingNode.addItem(createLeafNode(null, calendar.get(Calendar.DAY_OF_MONTH)+" "+
          AppConfig.formatMonth(calendar.get(Calendar.MONTH)+1, "")+" "+
          calendar.get(Calendar.YEAR)));
    }
    return existingNode;
  }
  protected BaseScreen updateFlagsNode(String title, String[] texts,
      BaseScreen existingNode, PropertySet attributes) {
    if (existingNode==null) {
      BaseScreen node=new BaseScreen(false, attributes);
      node.setTitle(title);
      addItem2(node);
      existingNode=node;
    }
    else {
      existingNode.clearChildren();
      removeItem(existingNode);
      addItem2(existingNode);
    }
    // A non-empty array must have at least three elements, because indexes 0, 1 and 2 are each
    // read with their own fixed label.
    if (null!=texts && texts.length>0) {
      BaseScreen group=createGroupNode();
      if (null!=texts[0] && !(texts[0].toString().trim().equalsIgnoreCase(""))) {
        group.addItem(createPropertyNode(Localization.getString(229), texts[0]));
      }
      if (null!=texts[1] && !(texts[1].toString().trim().equalsIgnoreCase(""))) {
        group.addItem(createPropertyNode(Localization.getString(230), texts[1]));
      }
      if (null!=texts[2] && !(texts[2].toString().trim().equalsIgnoreCase(""))) {
        group.addItem(createPropertyNode(Localization.getString(231), texts[2]));
      }
      // The group is added only if at least one of the three values was non-blank.
      if (group.size()>0) {
        existingNode.addItem(group);
      }
    }
    return existingNode;
  }
   protected BaseScreen updateEntriesNode(String title, AddressEntry[] entries,
       BaseScreen existingNode, PropertySet attributes) {
    if (existingNode==null) {
      BaseScreen node=new BaseScreen(false, attributes);
      node.setTitle(title);
      addItem2(node);
      existingNode=node;
    }
    else {
      existingNode.clearChildren();
      removeItem(existingNode);
      addItem2(existingNode);
    }
    // Each entry becomes its own group. Its values are checked in the order phone, organization,
    // email, name, note, and blank values are skipped.
    if (null!=entries && entries.length>0) {
      for (int i=0;i<entries.length;i++) {
        AddressEntry entry=entries[i];
        BaseScreen group=createGroupNode();
        String label=getEntryLabel(entry);
        // only the first non-empty value of an entry shows the label
        boolean labelUsed=false;
        // For example, with a blank phone, organization "X" and email "Y", the "X" row gets the
        // label and the "Y" row gets " ".
        if (null!=entry.getPhone() && !(entry.getPhone().toString().trim().equalsIgnoreCase(""))) {
          group.addItem(createPropertyNode(
              (labelUsed==false)?label:" ", entry.getPhone()));
          labelUsed=true;
        }
        if (null!=entry.getOrganization() && !(entry.getOrganization().toString().trim().equalsIgnoreCase(""))) {
          group.addItem(createPropertyNode(
              (labelUsed==false)?label:" ", entry.getOrganization()));
          labelUsed=true;
        }
        if (null!=entry.getEmail() && !(entry.getEmail().toString().trim().equalsIgnoreCase(""))) {
          group.addItem(createPropertyNode(
              (labelUsed==false)?label:" ", entry.getEmail()));
          labelUsed=true;
        }
        if (null!=entry.getName() && !(entry.getName().toString().trim().equalsIgnoreCase(""))) {
          group.addItem(createPropertyNode(
              (labelUsed==false)?label:" ", entry.getName()));
          labelUsed=true;
        }
        if (null!=entry.getNote() && !(entry.getNote().toString().trim().equalsIgnoreCase(""))) {
          group.addItem(createPropertyNode(
              (labelUsed==false)?label:" ", entry.getNote()));
          labelUsed=true;
        }
        // Entries with no non-blank value add no group. Kept groups carry their entry under "DK".
        if (group.size()>0) {
          group.setProperty("DK", entry);
          existingNode.addItem(group);
        }
      }
    }
    return existingNode;
  }
  protected String getEntryLabel(AddressEntry entry) {
    String label=" ";
    // Type codes 1, 2 and 3 reuse the localized strings that getKindLabel shows for codes 1, 3 and
    // 5. Other codes give a single space.
    switch (entry.getTypeCode()) {
      case 1:
        label=Localization.getString(235);
        break;
      case 2:
        label=Localization.getString(238);
        break;
      case 3:
        label=Localization.getString(237);
        break;
    }
    return label;
  }
  protected BaseScreen updateRefsNode(String title, StoredRecord[] items, BaseScreen existingNode,
                                    PropertySet attributes) {
    if (existingNode==null) {
      BaseScreen node=new BaseScreen(false, attributes);
      node.setTitle(title);
      addItem2(node);
      existingNode=node;
    }
    else {
      existingNode.clearChildren();
      removeItem(existingNode);
      addItem2(existingNode);
    }
    // Every record adds one row with its title, blank or not, and all rows go into a single group.
    if (null!=items && items.length>0) {
      BaseScreen group=createGroupNode();
      for (int i=0;i<items.length;i++) {
        group.addItem(createPropertyNode(null, items[i].getTitle()));
      }
      if (group.size()>0) {
        existingNode.addItem(group);
      }
    }
    return existingNode;
  }
  public void onEvent(byte source, int code, Object event) {
    // From this screen's own status source, only code 3 is handled: it starts a SessionThread on
    // this screen. Other codes from that source are dropped, not passed to the superclass.
    if (source==getStatus()) {
      if (code==3) {
        SessionThread sync=new SessionThread(this);
        sync.start();
      }
    }
    else if (source==5) {
      // From source 5, only code 7 with a Long equal to the record's id rebuilds the sections and
      // is passed on. Any other source 5 event is dropped.
      if (code==7 && null!=classFile && null!=event &&
                event instanceof Long &&
                ((Long)event).longValue()==classFile.getId()) {
        setClassFile(classFile);
        super.onEvent(source, code, event);
      }
    }
    else {
      super.onEvent(source, code, event);
    }
  }
  /**
   * Single-value sections return the selected row's text. The name, source and annotations
   * sections hold grouped rows instead, so the texts of the selected group are joined with ", ".
   */
  private String getSelectedText() {
    Item2 item=getFocused();
    if (item==modifiersNode) {
      return ((TextLabel)modifiersNode.getSelectedChild()).getText();
    }
    else if (item==superclassNode) {
      return ((TextLabel)superclassNode.getSelectedChild()).getText();
    }
    else if (item==nameNode) {
      BaseScreen node=(BaseScreen)nameNode.getSelectedChild();
      String value="";
      for (int i=0;i<node.size();i++) {
        value+=((TextLabel)node.getChild(i)).getText()+", ";
      }
      if (node.size()>0) {
        // Drops the trailing separator; for example, rows "A" and "B" build "A, B, " and return
        // "A, B".
        value=value.substring(0, value.length()-2);
      }
      return value;
    }
    else if (item==sourceNode) {
      BaseScreen node=(BaseScreen)sourceNode.getSelectedChild();
      String value="";
      for (int i=0;i<node.size();i++) {
        value+=((TextLabel)node.getChild(i)).getText()+", ";
      }
      if (node.size()>0) {
        value=value.substring(0, value.length()-2);
      }
      return value;
    }
    else if (item==accessNode) {
      return ((TextLabel)accessNode.getSelectedChild()).getText();
    }
    else if (item==descriptorNode) {
      return ((TextLabel)descriptorNode.getSelectedChild()).getText();
    }
    else if (item==interfacesNode) {
      return ((TextLabel)interfacesNode.getSelectedChild()).getText();
    }
    else if (item==annotationsNode) {
      BaseScreen node=(BaseScreen)annotationsNode.getSelectedChild();
      String value="";
      for (int i=0;i<node.size();i++) {
        value+=((TextLabel)node.getChild(i)).getText()+", ";
      }
      if (node.size()>0) {
        value=value.substring(0, value.length()-2);
      }
      return value;
    }
    else {
      // The attributes and inner classes sections, and any other item, give null. CANCEL_COMMAND
      // skips the dialog for those two sections.
      return null;
    }
  }
  // Selects the last (direction 1) or first (directions 2, 5, 6) visible child, descending into nested screens
  public void moveFocus(int direction, BaseScreen container) {
    // Children with visibility 0 are skipped. If no child is visible, the selection is left
    // unchanged. Any other direction does nothing. The recursion picks the same end at every
    // nested level.
    switch (direction) {
      case 1 : {
        for (int i=container.size();--i>=0;) {
          Item2 child=container.getChild(i);
          if (child.visibility!=0) {
            container.selectChild(i);
            if (child instanceof BaseScreen) {
              moveFocus(direction, (BaseScreen)child);
            }
            break;
          }
        }
        break;
      }
      case 2:
      case 5:
      case 6: {
        for (int i=0;i<container.size();i++) {
          Item2 child=container.getChild(i);
          if (child.visibility!=0) {
            container.selectChild(i);
            if (child instanceof BaseScreen) {
              moveFocus(direction, (BaseScreen)child);
            }
            break;
          }
        }
        break;
      }
      default : ;
    }
  }
  protected boolean handleKeyPress(int keyCode, int gameAction) {
    boolean consumed=false;
    // Input keys are left unconsumed and are not passed to the superclass. Game actions 2 and 5 are
    // always consumed here.
    if (isInputKey(keyCode, gameAction)) {
    }
    else if (gameAction==2 || gameAction==5){
      consumed=true;
    }
    else {
      consumed=super.handleKeyPress(keyCode, gameAction);
    }
    return consumed;
  }
  protected boolean handleKeyRepeat(int keyCode, int gameAction) {
    return super.handleKeyRepeat(keyCode, gameAction);
  }
}
