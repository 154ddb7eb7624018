/*
 * Shows one record as a stack of titled groups (name, phones, emails, addresses, organization,
 * url, birthday, note, name parts) under a grid data item, and turns the user's choices into
 * navigator events. bindRecord rebuilds every group from the record while keeping the focus, and
 * runs from the constructor, from show, and when a source-5 notice 6 or 7 carries this record's
 * id. Each row keeps an ItemKey under "TK" whose code tells visit which editor to request, and
 * empty groups get an action label or are dropped. Results that come back with source 12 go to a
 * CommandRunner, except a birthday for which DateUtils.isBefore(today, date) holds, which shows a
 * timed notice instead.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

public class Controller extends AbstractScreen{

   /**
    * The grid item is added here and again by bindRecord after it clears the list, so it stays the
    * first item above the groups.
    */
   public Controller(ChatHost modeHost,ChannelController ChannelController,LockableRecord record,boolean isNew,PropertySet propSet){

      super(modeHost,ChannelController,null,propSet);

      autoFocus   = true;
      this.isNew   = isNew;

      this.record   = record;

      dataItem = WidgetFactory.createGridItem(this.record,2,4,null);
      dataItem.setAlignment(0);
      addItem(dataItem);

      // The group fields are still null here, so each builder creates its group on this first
      // pass, and createNameGroup also focuses the name-parts group.
      bindRecord(this.record);

      addCommand(VIEW_COMMAND);
      addCommand(BACK_COMMAND);

   }

   /**
    * 12 is the source code put into every ItemKey this screen builds and matched first in onEvent;
    * the (byte)12 keys built in handleEvent depend on it staying 12.
    */
   public byte getStatus(){
      return 12;
   }

   /**
    * An editable row: it carries EDIT_COMMAND and reports to this screen, whose visit then reads
    * the row's "TK" key.
    */
   protected TextLabel createCommandLabel(String label,String value){
      TextLabel tkLabel = new TextLabel(label,value,UiTheme.editpageContentItem);
      tkLabel.setAlignment(3);
      tkLabel.setCommand(EDIT_COMMAND);
      tkLabel.setListener(this);
      return tkLabel;
   }

   /**
    * A nested container that is itself one selectable row, which is why visit accepts BaseScreen
    * items as well as labels; address, organization and name-part entries are built from it.
    */
   protected BaseScreen createSubGroup(){
      BaseScreen subGroup = new BaseScreen(false,UiTheme.editpageContentContainerNested);
      subGroup.setAlignment(3);
      subGroup.setCommand(EDIT_COMMAND);
      subGroup.setListener(this);
      return subGroup;
   }

   /**
    * A plain line inside a subgroup, with no command or listener, so only the enclosing subgroup
    * reacts to selection.
    */
   protected TextLabel createFieldLabel(String label,String value){
      TextLabel tkLabel = new TextLabel(label,value,UiTheme.editpageContentItemNested);
      tkLabel.setAlignment(0);
      return tkLabel;
   }

   /**
    * A null argument does nothing. Otherwise, under the screen lock, it saves the focus, clears
    * all items, re-adds the grid item and rebuilds the name group. The other groups are rebuilt
    * only when the name group has rows, so a record with a blank name shows just the grid item and
    * a name action.
    */
   public void bindRecord(LockableRecord inRecord){
      if(null != inRecord){
         this.record = inRecord;
         // Record reads below sit between setOnline(true) and the refresh() at the end, the same
         // pairing used by the title handler in visit.
         this.record.setOnline(true);

         synchronized(getLock()){
            // remember the focus so it can be restored after the groups are rebuilt
            if(ready && null != itemList){
               synchronized(itemList){
                  try{
                     // The focus is saved only when ready is true, and ready is then set false so
                     // that the matching block after the rebuild restores it; if reading the focus
                     // throws, ready stays true and no restore runs.
                     savedFocus = itemList.getFocusIndex();
                     if(itemList.getFocused() != null && itemList.getFocused() instanceof BaseScreen){
                        savedChild = ((BaseScreen)itemList.getFocused()).getFocusIndex();
                     }
                     ready = false;
                  }catch(Exception x){
                    /* ignore*/
                  }
               }
            }
            // This clears the grid item and every group; the groups survive as fields and each
            // builder re-adds its own, in call order.
            itemList.clear();

            if(null != dataItem){
               dataItem.refreshContext(record);
               addItem(dataItem);
            }

            // The name group holds at most one row, the record's name under code 3; a blank name
            // leaves it empty, which decides the branch below.
            nameGroup = createStringGroup(Localization.getString(224),
                                         new String[] { record.getName() },nameGroup,3,UiTheme.editpageNameContainer);

            if(null != nameGroup && nameGroup.size() > 0){

               phoneGroup    = createEntryGroup(Localization.getString(201),phoneGroup,1,4,UiTheme.editpagePhonesContainer);
               emailGroup    = createEntryGroup(Localization.getString(221),emailGroup,2,6,UiTheme.editpageEmailContainer);
               addressGroup  = createAddressGroup(Localization.getString(199),record.getRelations() ,addressGroup,7,UiTheme.editpageAddressContainer);

               // When this test fails, organizationGroup keeps any earlier instance but is not
               // re-added, so it disappears from the screen.
               if(record.getSyncMode() != 1 && record instanceof ItemList){
                  organizationGroup  = createFieldGroup(Localization.getString(222),((ItemList)record).getFilteredItems(),organizationGroup,8,UiTheme.editpageGroupsContainer);
               }

               urlGroup      = createEntryGroup(Localization.getString(227),urlGroup,3,9,UiTheme.editpageUrlContainer);
               birthdayGroup = createDateGroup(Localization.getString(200),record.getBirthDate(),birthdayGroup,16,UiTheme.editpageBirthdayContainer);
               StoredItem note = record.getNextNote();
               // A missing note becomes "", which createStringGroup skips as blank, leaving the
               // group empty so updateActions gives it the add action 33.
               noteGroup     = createStringGroup(Localization.getString(225),new String[]{(note == null ? "":note.getName())},noteGroup,17,UiTheme.editpageNoteContainer);
               workGroup     = createNameGroup(Localization.getString(228),record.getNameParts(),workGroup,18,UiTheme.editpageWorkContainer);

               // Called only after every group is built, so each size check in updateActions sees
               // that group's final contents.
               updateActions(false);
            }
           else{
               // With a blank name only the name action is added; the other groups were not
               // rebuilt on this pass.
               updateActions(true);
            }

            // Runs after the action labels are added, so a group that received an action is kept.
            removeEmptyGroups();

            // A restore runs only when the save above set ready to false; a focus index past the
            // new item count is handled, or thrown and ignored, by setFocusIndex.
            if(!ready && null != itemList){
               synchronized(itemList){
                  try{
                     itemList.setFocusIndex(savedFocus);
                     if(itemList.getFocused() != null && itemList.getFocused() instanceof BaseScreen){
                        ((BaseScreen)itemList.getFocused()).setFocusIndex(savedChild);
                     }
                     ready = true;
                  }catch(Exception x){
                  }
               }
            }
            // Marks the screen for repaint after the item list has changed.
            markDirty();
         }
         this.record.refresh();
      }
   }

   /**
    * A field saved from the field editor is committed while this screen is hidden and off the
    * model bus, so its change notice (5,6/7) is missed: the groups are rebuilt on return.
    */
   public void show(){
      bindRecord(record);
      super.show();
   }

   /**
    * Any exception from painting the items is printed and goes no further than this call.
    */
   public void paint(Graphics g){
      try{
         super.paint(g);
      }catch(Exception x){
         x.printStackTrace();
      }
   }

   /**
    * Same handling as the Graphics paint, for a painted region given by x, y, width and height.
    */
   protected void paint(int x,int y,int w,int h){
      try{
         super.paint(x,y,w,h);
      }catch(Exception xx){
         xx.printStackTrace();
      }
   }

    /**
     * Each action code is its edit code plus 16, for example name 3 to 19 and url 18 to 34.
     * visit handles each pair together.
     */
    private void updateActions(boolean initial){

      // The name action is checked even when initial is true, so a blank name still offers code
      // 19.
      if(null != nameGroup){
         if(nameGroup.size() == 0){
            TextLabel action = createActionLabel(null,Localization.getString(81) + " " + Localization.getString(113));
            action.setProperty("TK",new ItemKey(getStatus(),19,null));
            nameGroup.addItem(action);
         }
      }

      if(initial){
         return;
      }

      // The phone, email and address actions are appended whatever the group holds, so on this
      // path those three groups are never empty and are never removed.
      TextLabel action = createActionLabel(null,Localization.getString(81) + " " + Localization.getString(119));
      action.setProperty("TK",new ItemKey(getStatus(),20,null));
      phoneGroup.addItem(action);

      action = createActionLabel(null,Localization.getString(81) + " " + Localization.getString(99));
      action.setProperty("TK",new ItemKey(getStatus(),22,null));
      emailGroup.addItem(action);

      action = createActionLabel(null,Localization.getString(81) + " " + Localization.getString(82));
      action.setProperty("TK",new ItemKey(getStatus(),23,null));
      addressGroup.addItem(action);

      // add birthday action into birthday group if the group is empty

      if(null != birthdayGroup){
         if(birthdayGroup.size() == 0){
            action = createActionLabel(null,Localization.getString(81) + " " + Localization.getString(89));
            action.setProperty("TK",new ItemKey(getStatus(),32,null));
            birthdayGroup.addItem(action);
         }
      }

      // add url action into url group if the group is empty
      if(null != urlGroup){
         if(urlGroup.size() == 0){
            action = createActionLabel(null,Localization.getString(81) + " " + Localization.getString(129));
            action.setProperty("TK",new ItemKey(getStatus(),25,null));
            urlGroup.addItem(action);
         }
      }

      // add note action into note group if note group is empty
      if(null != noteGroup){
         if(noteGroup.size() == 0){
            action = createActionLabel(null,Localization.getString(81) + " " + Localization.getString(117));
            action.setProperty("TK",new ItemKey(getStatus(),33,null));
            noteGroup.addItem(action);
         }
      }

      // add organization action into organization group if the group is empty
      if(null != organizationGroup){
         // The sync-mode and type test is repeated because organizationGroup may still hold a
         // group from an earlier bind that was not re-added on this pass.
         if(organizationGroup.size() == 0 && record.getSyncMode() != 1 && record instanceof ItemList){
            action = createActionLabel(null,Localization.getString(81) + " " + Localization.getString(101));
            action.setProperty("TK",new ItemKey(getStatus(),24,null));
            organizationGroup.addItem(action);
         }
      }

      // add work action into work group if work group is empty
      if(null != workGroup){
         if(workGroup.size() == 0){
            action = createActionLabel(null,Localization.getString(81) + " " + Localization.getString(131));
            action.setProperty("TK",new ItemKey(getStatus(),34,null));
            workGroup.addItem(action);
         }
      }

    }

    /**
     * Same as an editable row but carrying REMOVE_COMMAND; visit handles REMOVE and EDIT alike and
     * dispatches only on the key's code.
     */
    private TextLabel createActionLabel(String label,String value){
      TextLabel action = new TextLabel(label,value,UiTheme.editpageContentItem);
      action.setAlignment(3);
      action.setCommand(REMOVE_COMMAND);
      action.setListener(this);
      return action;
    }

   /**
    * Types 1 and 2 show a type label next to the entry's address, and type 3 shows only the
    * entry's label; any other type returns null, which createEntryGroup skips.
    */
   protected Item2 createEntryItem(ContactItem entry,int itemType){
      TextLabel item = null;
      switch(itemType){
         case 1:{
            item = createCommandLabel(getTypeLabel(entry.getIndex()),entry.getAddress());
            break;
         }case 2:{
            item = createCommandLabel(getTypeLabel(entry.getIndex()),entry.getAddress());
            break;
         }case 3:{
            item = createCommandLabel(null,entry.getLabel());
            break;
         }
      }

      return item;
   }

   /**
    * VIEW sends navigator event (8, 95) with the record, plus edit key 36 and the selected text
    * only when the focused row is editable, else two nulls. DELETE asks for confirmation with key
    * (12, 35). BACK leaves directly only when the record has a non-empty name; otherwise it asks
    * with key (4, 2).
    */
   public void handleEvent(ButtonCommand command,SizeChangeListener event){
      if(command == VIEW_COMMAND){
         ItemKey editKey = null;
         if(canEditSelected()){
            // Built with (byte)12 so that, when it comes back, onEvent matches it against
            // getStatus and passes code 36 to a CommandRunner.
            editKey = new ItemKey((byte)12,36,null);
         }
         getNavigator().handleEvent((byte)8,95,new Object[] { record,editKey, (null != editKey ? getSelectedValue():null)});
      }else if(command == DELETE_COMMAND){
         if(canEditSelected()){
            ButtonCommand yesCommand = new ButtonCommand(Localization.getString(410),1,0);
            ButtonCommand noCommand  = new ButtonCommand(Localization.getString(403),3,0);
            InputField question = new InputField(getController(),getNavigator(),Localization.getString(57),Localization.getString(56)+" "+getSelectedValue()+"?",yesCommand,noCommand,new ItemKey((byte)12,35,null),UiTheme.notificationFormBase);
            getNavigator().handleEvent((byte)4,3,question);
         }
      }else if(command == BACK_COMMAND){
          if(null != record && !record.getName().equalsIgnoreCase("") ){
              // The record is handed to the controller's addFilter before leaving with (4, 2).
              getController().addFilter(record);
              getNavigator().dispatch((byte)4,2);

          }else{
              ButtonCommand yesCommand = new ButtonCommand(Localization.getString(109),1,0);
              ButtonCommand noCommand  = new ButtonCommand(Localization.getString(108),2,0);

              InputField question = new InputField(getController(),getNavigator(),Localization.getString(107),Localization.getString(106),yesCommand,noCommand,new ItemKey((byte)4,2,null),UiTheme.notificationFormBase);
              getNavigator().handleEvent((byte)4,3,question);
          }
      }else{
         super.handleEvent(command,event);
      }
   }

   /**
    * Rows without a "TK" key are ignored. Name codes 3 and 19 fill the key with first, middle and
    * family names, and note codes 17 and 33 read the note between setOnline(true) and refresh();
    * all other known codes are forwarded unchanged. Each event uses getStatus as source and the
    * key's code as message, so an edit code and its action code reach the navigator as different
    * messages.
    */
   public void visit(ButtonCommand command,Item2 item){

      if((command == EDIT_COMMAND || command == REMOVE_COMMAND) && null != item && (item instanceof TextLabel || item instanceof BaseScreen)){
         ItemKey itemKey = null;

         if(null != item.getProperty("TK")){
            itemKey = (ItemKey)item.getProperty("TK");
         }

         if(null != itemKey){
            switch(itemKey.getCode()){

               case 3:
               case 19:   {
                  itemKey.setValue(new String[] {record.getFirstName(),record.getMiddleName(),record.getFamilyName()});
                  getNavigator().handleEvent(getStatus(),itemKey.getCode(),itemKey);
                  break;
               }
               case 4:
               case 20:{
                  getNavigator().handleEvent(getStatus(),itemKey.getCode(),itemKey);
                  break;
               }
               case 6:
               case 22:{
                  getNavigator().handleEvent(getStatus(),itemKey.getCode(),itemKey);
                  break;
               }
               case 7:
               case 23:{
                  getNavigator().handleEvent(getStatus(),itemKey.getCode(),itemKey);
                  break;
               }
               case 8:
               case 24:{
                  getNavigator().handleEvent(getStatus(),itemKey.getCode(),itemKey);
                  break;
               }
               case 9:
               case 25:{
                  getNavigator().handleEvent(getStatus(),itemKey.getCode(),itemKey);
                  break;
               }
               case 16:
               case 32:{
                  getNavigator().handleEvent(getStatus(),itemKey.getCode(),itemKey);
                  break;
               }
               case 17:
               case 33:{
                  record.setOnline(true);
                  StoredItem note = record.getNextNote();
                  itemKey.setValue(note == null ? "":note.getName());
                  record.refresh();
                  getNavigator().handleEvent(getStatus(),itemKey.getCode(),itemKey);
                  break;
               }

               case 18:
               case 34:{
                  getNavigator().handleEvent(getStatus(),itemKey.getCode(),itemKey);
                  break;
               }

               default:
                  break;
            }
         }
         return;
      }else if(command == BACK_COMMAND){
         // Unlike BACK in handleEvent, this path leaves without checking the record's name.
         getNavigator().dispatch((byte)4,2);
         return;
      }

     super.visit(command,item);

   }

   /**
    * Gives the focused row's text for the DELETE prompt and the VIEW payload. Groups whose rows
    * are subgroups join the lines with ", " and cut the last two characters: lines "A" and "B"
    * give "A, B, " and then "A, B". Focus outside the groups, such as on the grid item, gives
    * null.
    */
   private String getSelectedValue(){
      Item2 selected = getFocused();
      if(selected == nameGroup){
         TextLabel label = (TextLabel)nameGroup.getFocused();
         return label.getText();
      }
      if(selected == phoneGroup){
         TextLabel label = (TextLabel)phoneGroup.getFocused();
         return label.getText();
      }
      if(selected == emailGroup){
         TextLabel label = (TextLabel)emailGroup.getFocused();
         return label.getText();
      }
      if(selected == addressGroup){
         BaseScreen gr = (BaseScreen)addressGroup.getFocused();
         String addr = "";
         for(int i=0;i<gr.size();i++){
            TextLabel lb = (TextLabel)gr.getItem(i);
            addr += lb.getText()+", ";
         }
         if(gr.size() > 0){
            addr = addr.substring(0,(addr.length() - 2));
         }
         return addr;
      }
      if(selected == organizationGroup){
         BaseScreen org = (BaseScreen)organizationGroup.getFocused();
         String orgstring = "";
         for(int i=0;i<org.size();i++){
            TextLabel label = (TextLabel)org.getItem(i);
            orgstring += label.getText()+", ";
         }
         if(org.size() > 0){
           orgstring = orgstring.substring(0,(orgstring.length() - 2));
         }
         return orgstring;
      }
      if(selected == urlGroup){
         TextLabel label = (TextLabel)urlGroup.getFocused();
         return label.getText();
      }
      if(selected == birthdayGroup){
         TextLabel label = (TextLabel)birthdayGroup.getFocused();
         return label.getText();
      }
      if(selected == noteGroup){
         TextLabel label = (TextLabel)noteGroup.getFocused();
         return label.getText();
      }

      if(selected == workGroup){
         BaseScreen gr = (BaseScreen)workGroup.getFocused();
         String url = "";
         for(int i=0;i<gr.size();i++){
            TextLabel lb = (TextLabel)gr.getItem(i);
            url += lb.getText()+", ";
         }
         if(gr.size() > 0){
            url = url.substring(0,(url.length() - 2));
         }
         return url;
      }
      return null;
   }

   /**
    * Source 12 messages 2, 35 and 36 are handed to a new CommandRunner, apart from the birthday
    * case below; other codes from source 12 are neither handled nor passed to the superclass.
    */
   public void onEvent(byte sourceCode,int messageCode,Object message){
      if(sourceCode == getStatus()){

         if((messageCode == 2 || messageCode == 35 || messageCode == 36)){

            if(messageCode == 2){
               if(null != message && message instanceof ItemKey){
                  ItemKey key = (ItemKey)message;
                  // Only a birthday key (edit code 16 or action code 32) whose value is a Date is
                  // checked; other keys go straight to the CommandRunner.
                  if( (key.getCode() == 16 || key.getCode() == 32) && key.getValue() instanceof Date){
                     Date date = (Date)key.getValue();
                     Calendar today = DateUtils.toCalendar(System.currentTimeMillis());
                     Calendar entry = Calendar.getInstance();
                     entry.setTime(date);
                     // When this holds, the timed notice is shown and the return skips the
                     // CommandRunner, so the date is not applied.
                     if(DateUtils.isBefore(today,entry)){
                        ButtonCommand ok = new ButtonCommand(Localization.getString(410),4,0);
                        TimedScreen timedScreen = new TimedScreen(getController(),getNavigator(),Localization.getString(290),Localization.getString(88),ok,-1,UiTheme.notificationFormBase);
                        getNavigator().handleEvent((byte)4,3,timedScreen);
                        return;
                     }
                  }
               }
            }

            new CommandRunner(this,messageCode,message).start();
         }
      }else if(sourceCode == 5){
         // Only a Long message equal to this record's id triggers a rebuild; notices about other
         // records are dropped here and not passed to the superclass.
         if((messageCode == 7  ||  messageCode == 6) && null != record){
            if(null != message && message instanceof Long && ((Long)message).longValue() == record.getId()){
               bindRecord(record);
            }
         }

      }else{
         super.onEvent(sourceCode,messageCode,message);
      }
   }

    /**
     * Every item in the list is cast to BaseScreen, and each one with no children is removed.
     */
    protected void removeEmptyGroups(){
      BaseScreen group;
      // Walks backwards so removeChild does not shift the indices still to be visited.
      for(int i = itemList.size();--i>=0;){
         group = (BaseScreen)itemList.getItem(i);
         if(group.size() == 0){
            itemList.removeChild(i);
         }
      }
   }

   /**
    * An existing group is cleared, removed and added again, so it ends up after the groups built
    * before it; this keeps the display order equal to the order of calls in bindRecord. Type 3
    * uses only the primary identity, giving one entry or none, while other types list all
    * identities of that type. Each row's "TK" key uses editType as its code and the entry as its
    * value.
    */
   protected BaseScreen createEntryGroup(String name,BaseScreen entryGroup,int type,int editType,PropertySet propSet){

      if(entryGroup == null){
         entryGroup = new BaseScreen(false,propSet);
         entryGroup.setTitle(name);
         addItem(entryGroup);
      }else{
          entryGroup.clear();
          removeItem(entryGroup);
          addItem(entryGroup);
      }

      ContactItem[] entries = null;
      if(type == 3){
         if(record.getPrimaryIdentity() == null){
            entries = new ContactItem[0];
         }else{
            entries = new ContactItem[] { record.getPrimaryIdentity() };
         }
      }else{
         entries = record.getIdentitiesByType(type);
      }

      if(null != entries && entries.length > 0){
         for(int i=0;i<entries.length;i++){
            ContactItem entry = entries[i];
            Item2 item   = createEntryItem(entry,type);
            if(null != item){
               // "DK" holds the entry itself, and "TK" holds the edit key that visit
               // reads.
               item.setProperty("DK",entry);
               item.setProperty("TK",new ItemKey(getStatus(),editType,entry));
               entryGroup.addItem(item);
            }
         }
      }

      return entryGroup;
   }

    /**
     * Entry indexes 1 to 5 map to localized labels; any other index gives "", which
     * createCommandLabel receives as the label.
     */
    protected String getTypeLabel(int type){
        switch(type){

            case 1:{
                return Localization.getString(235);
            }
            case 2:{
                return Localization.getString(236);
            }
            case 3:{
                return Localization.getString(238);
            }
            case 4:{
                return Localization.getString(234);
            }
            case 5:{
                return Localization.getString(237);
            }
        }
        return "";
    }


    /**
     * One editable row per string that is not null or blank, each with its own string as the key
     * value; {""} or {null} leaves the group empty.
     */
    protected BaseScreen createStringGroup(String name,String[] entries,BaseScreen entryGroup,int type,PropertySet propSet){

        if(entryGroup == null){
            entryGroup = new BaseScreen(false,propSet);
            entryGroup.setTitle(name);
            addItem(entryGroup);
        }else{
            entryGroup.clear();
            removeItem(entryGroup);
            addItem(entryGroup);
        }
        if(null != entries && entries.length > 0){
            for(int i=0;i<entries.length;i++){

                 if(null == entries[i] || entries[i].toString().trim().equalsIgnoreCase("")){
                    continue;
                 }
                Item2 item = createCommandLabel(null,entries[i]);
                item.setProperty("TK",new ItemKey(getStatus(),type,entries[i]));
                entryGroup.addItem(item);
            }
        }
        return entryGroup;
    }

    /**
     * Calendar months count from 0, so the +1 passes 3 for March to AppConfig.formatMonth. The row
     * reads day, month text and year, and its key carries the Date itself.
     */
    protected BaseScreen createDateGroup(String name,Date entry,BaseScreen entryGroup,int type,PropertySet propSet){
        if(entryGroup == null){
            entryGroup = new BaseScreen(false,propSet);
            entryGroup.setTitle(name);
            addItem(entryGroup);
        }else{
            entryGroup.clear();
            removeItem(entryGroup);
            addItem(entryGroup);
        }
        if(null != entry){
            Calendar cal   = Calendar.getInstance();
            cal.setTime(entry);
            Item2 item = createCommandLabel(null,cal.get(Calendar.DAY_OF_MONTH)+" "+AppConfig.formatMonth(cal.get(Calendar.MONTH) + 1,"")+" "+(cal.get(Calendar.YEAR)));
            item.setProperty("TK",new ItemKey(getStatus(),type,entry));
            entryGroup.addItem(item);
        }
        return entryGroup;
    }

    /**
     * When the array is not empty, elements 0, 1 and 2 are all read, so it must hold at least
     * three. The non-blank parts go into one subgroup, whose key carries the whole array; if all
     * three are blank no row is added.
     */
    protected BaseScreen createNameGroup(String name,String[] entries,BaseScreen entryGroup,int type,PropertySet propSet){

        if(entryGroup == null){
            entryGroup = new BaseScreen(false,propSet);
            entryGroup.setTitle(name);
            // On first creation this group is added and focused, unlike the others, which are
            // only added.
            addItem(entryGroup);
            setFocus(entryGroup);
        }else{
            entryGroup.clear();
            removeItem(entryGroup);
            addItem(entryGroup);
        }
        if(null != entries && entries.length > 0){
            BaseScreen subGroup = createSubGroup();

            if(null == entries[0] || entries[0].toString().trim().equalsIgnoreCase("")){
                // skip
            }else{
                subGroup.addItem(createFieldLabel( Localization.getString(229),entries[0]));
            }
            if(null == entries[1] || entries[1].toString().trim().equalsIgnoreCase("")){
                // skip
            }else{
                subGroup.addItem(createFieldLabel( Localization.getString(230),entries[1]));
            }
            if(null == entries[2] || entries[2].toString().trim().equalsIgnoreCase("")){
                // skip
            }else{
                subGroup.addItem(createFieldLabel( Localization.getString(231),entries[2]));
            }
            if(subGroup.size() > 0){
                subGroup.setProperty("TK",new ItemKey(getStatus(),type,entries));
                entryGroup.addItem(subGroup);
             }
        }
        return entryGroup;
    }

    /**
     * Each entry becomes one subgroup of its non-blank fields in the order phone, organization,
     * email, name, note. The first line added carries the type label and later lines a single
     * space: an entry with only an email and a note gives the email the label and the note " ". An
     * entry with every field blank adds no row.
     */
    protected BaseScreen createAddressGroup(String name,AddressEntry[] entries,BaseScreen entryGroup,int type,PropertySet propSet){
        if(entryGroup == null){
            entryGroup = new BaseScreen(false,propSet);
            entryGroup.setTitle(name);
            addItem(entryGroup);
        } else{
            entryGroup.clear();
            removeItem(entryGroup);
            addItem(entryGroup);
        }
        if(null != entries && entries.length > 0){
            for(int i=0;i<entries.length;i++){
               AddressEntry entry = entries[i];
               BaseScreen subGroup = createSubGroup();
               String labl = getAddressLabel(entry);

               boolean were = false;

               if(null == entry.getPhone() || entry.getPhone().toString().trim().equalsIgnoreCase("")){
                    // Skip
               }else{
                    subGroup.addItem(createFieldLabel( (!were ? labl : null),entry.getPhone()));
                    were = true;
               }
               if(null == entry.getOrganization() || entry.getOrganization().toString().trim().equalsIgnoreCase("")){
                    // Skip
               }else{
                    subGroup.addItem(createFieldLabel( (!were ? labl : " "),entry.getOrganization()));
                    were = true;
               }

               if(null == entry.getEmail() || entry.getEmail().toString().trim().equalsIgnoreCase("")){
                    // Skip
               }else{
                    subGroup.addItem(createFieldLabel( (!were ? labl : " "),entry.getEmail()));
                    were = true;
               }

               if(null == entry.getName() || entry.getName().toString().trim().equalsIgnoreCase("")){
                    // Skip
               }else{
                    subGroup.addItem(createFieldLabel( (!were ? labl : " "),entry.getName()));
                    were = true;
               }
               if(null == entry.getNote() || entry.getNote().toString().trim().equalsIgnoreCase("")){
                   // Skip
               }else{
                   subGroup.addItem(createFieldLabel( (!were ? labl : " "),entry.getNote()));
                   were = true;
               }

               if(subGroup.size() > 0){
                   subGroup.setProperty("DK",entry);
                   subGroup.setProperty("TK",new ItemKey(getStatus(),type,entry));
                   entryGroup.addItem(subGroup);
               }
            }
         }
        return entryGroup;
      }

   /**
    * Type codes 1 to 3 map to localized labels; any other code gives " ".
    */
   protected String getAddressLabel(AddressEntry address){
      switch(address.getTypeCode()){
         case 1:{
            return Localization.getString(235);
         }
         case 2:{
            return Localization.getString(238);
         }
         case 3:{
            return Localization.getString(237);
         }
      }
      return " ";
   }

   /**
    * All field titles go into a single subgroup whose key carries the whole array, so the
    * organization list is one row that is edited as a whole.
    */
   protected BaseScreen createFieldGroup(String name,StoredRecord[] fields,BaseScreen entryGroup,int type,PropertySet propSet){
      if(entryGroup == null){
         entryGroup = new BaseScreen(false,propSet);
         entryGroup.setTitle(name);
         addItem(entryGroup);
      }else{
         entryGroup.clear();
         removeItem(entryGroup);
         addItem(entryGroup);
      }
      if(null != fields && fields.length > 0){
         BaseScreen subGroup = createSubGroup();
         for(int i=0;i<fields.length;i++){
            subGroup.addItem(createFieldLabel(null,fields[i].getTitle()));
         }
         if(subGroup.size() > 0){
            subGroup.setProperty("TK",new ItemKey(getStatus(),type,fields));
            entryGroup.addItem(subGroup);
         }
      }
      return entryGroup;
   }

   protected Item2 createSecondaryMenu(){
      return null;
   }

   protected String getTypeName(){
      return null;
   }

   /**
    * The sync indicator is built once, with a title chosen by isNew, and the same instance is
    * returned on later calls.
    */
   protected Item2[] createItems(){

      if(null == syncIndicator){
         if(!isNew){
           syncIndicator = new SyncIndicator(Localization.getString(124),getController());
         }else{
           syncIndicator = new SyncIndicator(Localization.getString(170),getController());
         }
      }
      return new Item2[] { syncIndicator };
   }

    protected Item2 createPrimaryMenu(){
        return null;
    }

   /**
    * Returns true only when the focused group is one of the listed groups and its focused row is
    * selectable for EDIT_COMMAND. Name rows never count: with sync mode 1 the early return fires,
    * and otherwise nameGroup is not in the list, so selected stays null.
    */
   private boolean canEditSelected(){
      BaseScreen parent = (BaseScreen)getFocused();
      Item2 selected = null;
      if(null == parent){
         return false;
      }
      if(parent == nameGroup && record.getSyncMode() == 1){
         return false;
      }
      if(parent == phoneGroup || parent == emailGroup || parent == addressGroup || parent == organizationGroup || parent == birthdayGroup || parent == noteGroup || parent == urlGroup || parent == workGroup){
         selected = parent.getFocused();
      }
      if(null != selected){
          if(selected.isSelectable(EDIT_COMMAND)){
             return true;
          }
          if(selected.isSelectable(REMOVE_COMMAND)){
             return false;
          }
      }else{
         return false;
      }
      return false;
   }

   /**
    * The commands are compared by reference in handleEvent and visit, so rows must carry these
    * exact instances for those methods to match them.
    */
   private static final ButtonCommand EDIT_COMMAND = new ButtonCommand(Localization.getString(90),8,0);
   private static final ButtonCommand VIEW_COMMAND = new ButtonCommand(Localization.getString(34),1,0);
   private static final ButtonCommand REMOVE_COMMAND = new ButtonCommand(Localization.getString(91),8,0);
   private static final ButtonCommand DELETE_COMMAND = new ButtonCommand(Localization.getString(405),8,0);

   /**
    * Each group is kept across rebuilds so its builder can reuse it; a group stays null until its
    * builder first runs.
    */
   protected BaseScreen    nameGroup;
   protected BaseScreen    phoneGroup;
   protected BaseScreen    emailGroup;
   protected BaseScreen    addressGroup;
   protected BaseScreen    organizationGroup;
   protected BaseScreen    urlGroup;
   protected BaseScreen    birthdayGroup;
   protected BaseScreen    noteGroup;
   protected BaseScreen    workGroup;

   protected SyncIndicator syncIndicator;

   /**
    * Only chooses the sync indicator's title in createItems.
    */
   protected boolean isNew ;

   /**
    * The record shown; bindRecord replaces it when given a non-null one, and every builder reads
    * from it.
    */
   protected LockableRecord record;
   protected DataItem dataItem;

   /**
    * The focus indexes saved before a rebuild, read back by the restore step in bindRecord.
    */
   private int savedFocus = 0,savedChild = 0;
   /**
    * True when no focus restore is pending; bindRecord sets it false after saving the focus and
    * true after restoring it.
    */
   private boolean ready = true;
}
