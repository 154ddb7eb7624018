/*
 * A screen that edits one contact field, chosen by the preference code, and writes the edited
 * value back into that preference. The constructor builds a title from the code, then buildFields
 * creates widgets pre-filled from the preference's current value and appends them to three lists.
 * handleEvent later reads those lists back by position, so the two methods must add and read
 * widgets in the same order. Codes come in pairs that differ by 16 (3/19, 4/20, up to 18/34), and
 * each pair is handled the same way. On save the new value is stored and the navigator gets event
 * 12 with the preference.
 */
package unnamed;

import java.util.Date;

public class ConfigPanel extends AbstractScreen {

    /**
     * Static save command, shared by every instance. The constructor adds it, and handleEvent
     * compares commands against it by identity to trigger storing.
     */
    private static final ButtonCommand rootKind = new ButtonCommand(Localization.getString(92), 1, 0);

    protected SyncIndicator headerItem;

    protected TextLabel titleLabel;

    /**
     * Property key under which each category item in case 8/24 keeps its StoredRecord. handleEvent
     * reads the records back with this same key.
     */
    private static final Object keyTag = "K";
    /**
     * Text widgets in the order buildFields adds them, and handleEvent reads them by index. For
     * code 3/19, index 0 has label 114, index 1 has 116 and index 2 has 115.
     */
    private IdentityList textFields;

    /**
     * For 4/20 and 6/22, index 0 is the one-item primary group and index 1 is the type list. For
     * 7/23 and 8/24, index 0 is the only group.
     */
    private IdentityList choiceFields;

    /**
     * Holds the single date widget created for codes 16/32.
     */
    private IdentityList dateFields;

    /**
     * The edited item. Its code picks the layout, and its value is both the starting content and
     * the target of setValue.
     */
    private ItemKey preference;

    protected Item2 createSecondaryMenu() {
        return null;
    }

    protected String getTypeName() {
        return null;
    }

    /**
     * Creates the header indicator and keeps a reference to it in headerItem as a side effect.
     */
    protected Item2[] createItems() {
        return new Item2[]{this.headerItem = new SyncIndicator(Localization.getString(98), this.getController())
                         };
    }

    protected Item2 createPrimaryMenu() {
        return null;
    }

    public byte getStatus() {
        return -1;
    }

    /**
     * Back dispatches navigator event 4 without storing anything. Save converts the widget
     * contents for the current code into that code's value form, calls setValue, then sends event
     * 12. Cases that return early skip both the store and the event. Any other command goes to the
     * superclass.
     */
    public void handleEvent(ButtonCommand _cmd, SizeChangeListener _src) {
        if (_cmd == BACK_COMMAND)
            getNavigator().dispatch((byte)4, 2);
        else if (_cmd == rootKind) {
            switch (this.preference.getCode()) {
            case 3:
            case 19: {
                String homeVal = ((StandardCommands)this.textFields.get(0)).getText();
                String workVal = ((StandardCommands)this.textFields.get(1)).getText();
                String mobileVal = ((StandardCommands)this.textFields.get(2)).getText();
                // A field that is empty or only whitespace becomes null, so "  " is stored as
                // absent.
                if (null != homeVal)
                    if (homeVal.toString().trim().equalsIgnoreCase(""))
                        homeVal = null;
                if (null != workVal)
                    if (workVal.toString().trim().equalsIgnoreCase(""))
                        workVal = null;
                if (null != mobileVal) {
                    if (mobileVal.toString().trim().equalsIgnoreCase(""))
                        mobileVal = null;
                }
                // When all three fields are blank, an alert is shown and the method returns before
                // setValue and event 12, so the screen stays open and the value is unchanged.
                if ((homeVal == null) && (workVal == null) && (mobileVal == null)) {
                    ButtonCommand okButton = new ButtonCommand(Localization.getString(110), 4, 0);
                    TimedScreen emptyAlert = new TimedScreen(this.controller, this.navigator, Localization.getString(112), Localization.getString(111), okButton, -1, UiTheme.notificationFormBase);
                    getNavigator().handleEvent((byte)4, 3, emptyAlert);
                    return;
                }
                // Slot order matches text field positions 0, 1 and 2 as built in buildFields.
                String[] result = { homeVal, workVal, mobileVal };
                this.preference.setValue(result);
                break;
            }
            case 4:
            case 20: {
                // oldItem is null when the preference holds no value yet. The stored result is a
                // two-element array with the old value first and the replacement second.
                ContactItem oldItem = (ContactItem)this.preference.getValue();
                String address = ((StandardCommands)this.textFields.get(0)).getText();
                ChoiceGroup typeGroup = (ChoiceGroup)this.choiceFields.get(1);
                int selectedIndex = typeGroup.getSelectedIndex();
                // map the selected list position to the stored type code
                int type = 0;
                // List positions 0 to 4 become codes 1 to 5, so code = position + 1. Any other
                // position, such as -1 when nothing is selected, leaves 0. buildFields applies the
                // reverse mapping.
                if (selectedIndex == 0)
                    type = 1;
                else if (selectedIndex == 1)
                    type = 2;
                else if (selectedIndex == 2)
                    type = 3;
                else if (selectedIndex == 3)
                    type = 4;
                else if (selectedIndex == 4)
                    type = 5;
                // Primary is true when the single item of choice group 0 is checked.
                boolean primary = ((ChoiceGroup)this.choiceFields.get(0)).isItemSelected(0);
                ContactItem newItem;
                // A new entry carries only type, address and primary. An edit also keeps the old
                // subtype and id.
                if (oldItem == null) {
                    newItem = ContactItem.create(type, address, primary);
                } else {
                    newItem = ContactItem.create(type, oldItem.getSubType(), address, primary, oldItem.getId());
                }
                this.preference.setValue(new ContactItem[]{ oldItem, newItem });
                break;
            }
            case 6:
            case 22:
                // createChecked may throw CodedException; the catch then shows an alert and
                // returns without storing. The break sits inside the try, so only success reaches
                // it.
                try {
                    ContactItem oldItem = (ContactItem)this.preference.getValue();
                    String address = ((StandardCommands)this.textFields.get(0)).getText();
                    ChoiceGroup typeMeta = (ChoiceGroup)this.choiceFields.get(1);
                    int userTypeIndex = typeMeta.getSelectedIndex();
                    // map the selected list position to the stored type code
                    int addressType = 0;
                    // Only three types are offered here: position 0 gives 1, 1 gives 3 and 2 gives
                    // 5. This matches the reverse mapping in buildFields for the same codes.
                    if (userTypeIndex == 0)
                        addressType = 1;
                    else if (userTypeIndex == 1)
                        addressType = 3;
                    else if (userTypeIndex == 2)
                        addressType = 5;
                    boolean primary = ((ChoiceGroup)this.choiceFields.get(0)).isItemSelected(0);
                    ContactItem newItem;
                    if (oldItem == null) {
                        // This is the validating factory. A CodedException thrown here skips both
                        // the store below and the event at the end of the method.
                        newItem = ContactItem.createChecked(addressType, address, primary);
                    } else {
                        newItem = ContactItem.createChecked(addressType, oldItem.getSubType(), address, primary, oldItem.getId());
                    }
                    ContactItem[] resultArray = { (ContactItem)this.preference.getValue(), newItem };
                    this.preference.setValue(resultArray);
                    break;
                } catch (CodedException errorCodeException) {
                    ButtonCommand okButton = new ButtonCommand(Localization.getString(410), 4, 0);
                    TimedScreen invalidAlert = new TimedScreen(getController(), getNavigator(), Localization.getString(105), Localization.getString(104), okButton, -1, UiTheme.notificationFormBase);
                    getNavigator().handleEvent((byte)4, 3, invalidAlert);
                    return;
                }
            case 7:
            case 23: {
                // The five text fields are read in build order: phone, organization, email, name,
                // note. Unlike 3/19, there is no all-blank check, so an entry whose five fields
                // are all null is still stored.
                AddressEntry addressValue = (AddressEntry)this.preference.getValue();
                String phoneVal = ((StandardCommands)this.textFields.get(0)).getText();
                String companyVal = ((StandardCommands)this.textFields.get(1)).getText();
                String newEmailVal = ((StandardCommands)this.textFields.get(2)).getText();
                String nameVal = ((StandardCommands)this.textFields.get(3)).getText();
                String noteVal = ((StandardCommands)this.textFields.get(4)).getText();
                if (null != phoneVal)
                    if (phoneVal.toString().trim().equalsIgnoreCase(""))
                        phoneVal = null;
                if (null != companyVal)
                    if (companyVal.toString().trim().equalsIgnoreCase(""))
                        companyVal = null;
                if (null != newEmailVal)
                    if (newEmailVal.toString().trim().equalsIgnoreCase(""))
                        newEmailVal = null;
                if (null != nameVal)
                    if (nameVal.toString().trim().equalsIgnoreCase(""))
                        nameVal = null;
                if (null != noteVal) {
                    if (noteVal.toString().trim().equalsIgnoreCase(""))
                        noteVal = null;
                }
                ChoiceGroup addrTypeGroup = (ChoiceGroup)this.choiceFields.get(0);
                int selectedIndex = addrTypeGroup.getSelectedIndex();
                // map the selected list position to the stored type code
                int addrCategoryCode = 0;
                // Positions 0, 1 and 2 become codes 1, 2 and 3. Anything else leaves 0.
                if (selectedIndex == 0)
                    addrCategoryCode = 1;
                else if (selectedIndex == 1)
                    addrCategoryCode = 2;
                else if (selectedIndex == 2)
                    addrCategoryCode = 3;
                AddressEntry newAddress;
                // A new address gets no slot or id. An edit carries over the old slot and id.
                if (addressValue == null) {
                    newAddress = AddressEntry.create(addrCategoryCode, phoneVal, newEmailVal, nameVal, companyVal, noteVal);
                } else {
                    newAddress = AddressEntry.create(addrCategoryCode, addressValue.getSlot(), phoneVal, newEmailVal, nameVal, companyVal, noteVal, addressValue.getId());
                }
                this.preference.setValue(new AddressEntry[]{ addressValue, newAddress });
                break;
            }
            case 8:
            case 24: {
                // Collects the StoredRecord tagged on each checked item, in list order. With four
                // items flagged [false, true, false, true], the records of items 1 and 3 are
                // stored in that order.
                ChoiceGroup categoryChoiceGroup = (ChoiceGroup)this.choiceFields.get(0);
                boolean[] selectionFlags = new boolean[categoryChoiceGroup.getItemCount()];
                categoryChoiceGroup.getSelectedFlags(selectionFlags);
                IdentityList selectedCategoriesList = new IdentityList();
                int categoryItemCount = categoryChoiceGroup.getItemCount();
                for (int j = 0; j < categoryItemCount; j++) {
                    if (selectionFlags[j]) {
                        selectedCategoriesList.add(categoryChoiceGroup.getItem(j).getProperty(keyTag));
                    }
                }
                // With no selection, a zero-length array is stored rather than null.
                StoredRecord[] selectedCategories = new StoredRecord[0];
                if (selectedCategoriesList.size() > 0) {
                    selectedCategories = new StoredRecord[selectedCategoriesList.size()];
                    if (selectedCategories.length > 0) {
                        selectedCategoriesList.toArray(selectedCategories);
                    }
                }
                this.preference.setValue(selectedCategories);
                break;
            }
            case 9:
            case 25: {
                // The value is built from the single text field and stored as the pair [old value,
                // new item], the same shape as cases 4/20 and 6/22.
                ContactItem urlValue = ContactItem.createFromUrl(((StandardCommands)this.textFields.get(0)).getText());
                ContactItem[] result = { (ContactItem)this.preference.getValue(), urlValue };
                this.preference.setValue(result);
                break;
            }
            case 16:
            case 32: {
                // The date is read from the one widget in dateFields and stored as is.
                Date dateVal = ((DateField)this.dateFields.get(0)).getDate();
                this.preference.setValue(dateVal);
                break;
            }
            case 17:
            case 33: {
                // Blank text becomes null and is stored as a one-element array.
                String noteContents = ((StandardCommands)this.textFields.get(0)).getText();
                if (null != noteContents) {
                    if (noteContents.toString().trim().equalsIgnoreCase("")) {
                        noteContents = null;
                    }
                }
                String[] newNote = { noteContents };
                this.preference.setValue(newNote);
                break;
            }
            case 18:
            case 34: {
                // The three instant-messaging fields are read in build order. Blanks become null,
                // and the result is stored as a three-element array.
                String wiImAlias = ((StandardCommands)this.textFields.get(0)).getText();
                String msn = ((StandardCommands)this.textFields.get(1)).getText();
                String skypeID = ((StandardCommands)this.textFields.get(2)).getText();
                if (null != wiImAlias)
                    if (wiImAlias.toString().trim().equalsIgnoreCase(""))
                        wiImAlias = null;
                if (null != msn)
                    if (msn.toString().trim().equalsIgnoreCase(""))
                        msn = null;
                if (null != skypeID) {
                    if (skypeID.toString().trim().equalsIgnoreCase(""))
                        skypeID = null;
                }
                String[] imList = { wiImAlias, msn, skypeID };
                this.preference.setValue(imList);
                break;
            }
            default:
                break;
            }

            // Reached after every case that did not return, including default, which stores
            // nothing. The navigator receives the preference with event 12.
            getNavigator().handleEvent((byte)12, 2, this.preference);
        } else {
            super.handleEvent(_cmd, _src);
        }
    }

    /**
     * The preference must be assigned before createTitle and buildFields, because both read its
     * code. The three lists must exist before buildFields appends to them. The title is added
     * first, and the save and back commands are added after the fields are built.
     */
    public ConfigPanel(ChatHost host, ChannelController controller, ItemKey itemKey, PropertySet properties) {
        super(host, controller, null, properties);
        autoFocus = true;
        this.preference = itemKey;
        this.titleLabel = createTitle(this.preference.getCode());
        addItem(this.titleLabel);
        this.textFields = new IdentityList();
        this.choiceFields = new IdentityList();
        this.dateFields = new IdentityList();
        buildFields(this.preference.getCode());
        addCommand(rootKind);
        addCommand(BACK_COMMAND);
    }

    /**
     * Creates the widgets for the given code and pre-fills them from preference.getValue() when
     * that is non-null. Each case casts the value to the type its save branch expects, and no
     * widget is created for an unknown code.
     */
    protected void buildFields(int code) {
        ContactItem addressEntryValue = null;
        switch (code) {
        case 3:
        case 19: {
            String[] homeWork = (String[])null;
            if (null != this.preference.getValue()) {
                homeWork = (String[])this.preference.getValue();
            }
            StandardCommands[] homeWorkArr = new StandardCommands[3];
            homeWorkArr[0] = WidgetFactory.createLink(null, null, 64, 1048576, this);
            homeWorkArr[0].setLabel(Localization.getString(114));
            homeWorkArr[1] = WidgetFactory.createLink(null, null, 64, 1048576, this);
            homeWorkArr[1].setLabel(Localization.getString(116));
            homeWorkArr[2] = WidgetFactory.createLink(null, null, 64, 1048576, this);
            homeWorkArr[2].setLabel(Localization.getString(115));
            // Null or blank stored strings are not copied, so those fields start empty.
            if ((null != homeWork) && (null != homeWork[0]) && (!homeWork[0].toString().trim().equalsIgnoreCase("")))
                homeWorkArr[0].setText(homeWork[0]);
            if ((null != homeWork) && (null != homeWork[1]) && (!homeWork[1].toString().trim().equalsIgnoreCase(""))) {
                homeWorkArr[1].setText(homeWork[1]);
            }
            if ((null != homeWork) && (null != homeWork[2]) && (!homeWork[2].toString().trim().equalsIgnoreCase(""))) {
                homeWorkArr[2].setText(homeWork[2]);
            }
            this.textFields.add(homeWorkArr[0]);
            this.textFields.add(homeWorkArr[1]);
            this.textFields.add(homeWorkArr[2]);

            break;
        }
        case 4:
        case 20: {
            if (null != this.preference.getValue()) {
                addressEntryValue = (ContactItem)this.preference.getValue();
            }
            // Single text field for the number. Its text comes from the stored address passed
            // through StringUtils.filterChars with the digits and +*#.
            StandardCommands localTextField = WidgetFactory.createLink(null, null, 64, 3, this);
            localTextField.setLabel(Localization.getString(120));
            boolean primary;
            int typeIndex;
            if (null != addressEntryValue) {
                primary = addressEntryValue.isPrimary();
                typeIndex = 0;
                // map the stored type code to its list position
                int addressIndex = addressEntryValue.getIndex();
                // Stored codes 1 to 5 become list positions 0 to 4. Any other code falls back to
                // position 0, the first option.
                if (addressIndex == 1) {
                    typeIndex = 0;
                } else if (addressIndex == 2) {
                    typeIndex = 1;
                } else if (addressIndex == 3) {
                    typeIndex = 2;
                } else if (addressIndex == 4) {
                    typeIndex = 3;
                } else if (addressIndex == 5) {
                    typeIndex = 4;
                }
                localTextField.setText(StringUtils.filterChars("1234567890+*#", addressEntryValue.getAddress()));
            } else {
                primary = false;
                typeIndex = 0;
            }
            this.textFields.add(localTextField);
            SelectableItem[] primaryLabels = new SelectableItem[1];
            primaryLabels[0] = WidgetFactory.createTextItem(Localization.getString(121), 2);
            // A one-item group at choiceFields index 0. handleEvent reads its item 0 as the
            // primary flag, and it starts checked when the stored entry is primary.
            this.choiceFields.add(WidgetFactory.createContainer(null, 2, primaryLabels, 0, primary, this, this));

            SelectableItem[] typeLabels = { WidgetFactory.createIconItem(Localization.getString(235), 1), WidgetFactory.createIconItem(Localization.getString(236), 1),
                    WidgetFactory.createIconItem(Localization.getString(238), 1), WidgetFactory.createIconItem(Localization.getString(234), 1),
                    WidgetFactory.createIconItem(Localization.getString(237), 1) };
            // The same index is marked selected on the item and passed to createContainer, so both
            // agree on the initial choice.
            typeLabels[typeIndex].selected = true;
            this.choiceFields.add(WidgetFactory.createContainer(Localization.getString(122), 1, typeLabels, typeIndex, true, this, this));
            break;
        }
        case 6:
        case 22: {
            if (null != this.preference.getValue()) {
                addressEntryValue = (ContactItem)this.preference.getValue();
            }
            StandardCommands localTextField = WidgetFactory.createLink(null, null, 64, 4194304, this);
            localTextField.setLabel(Localization.getString(100));
            boolean primary;
            int typeCode;
            if (null != addressEntryValue) {
                primary = addressEntryValue.isPrimary();
                int addressIndex = addressEntryValue.getIndex();
                typeCode = 0;
                // map the stored type code to its list position
                if (addressIndex == 1) {
                    typeCode = 0;
                } else if (addressIndex == 3) {
                    typeCode = 1;
                } else if (addressIndex == 5) {
                    typeCode = 2;
                }
                // Unlike 4/20, the address is shown without filtering.
                localTextField.setText(addressEntryValue.getAddress());
            } else {
                primary = false;
                typeCode = 0;
            }
            this.textFields.add(localTextField);
            SelectableItem[] addressTypeLabels = { WidgetFactory.createTextItem(Localization.getString(121), 2) };
            ChoiceGroup addressTypeChoiceGroup = WidgetFactory.createContainer(null, 2, addressTypeLabels, 0, primary, this, this);
            this.choiceFields.add(addressTypeChoiceGroup);

            SelectableItem[] typeLabels = { WidgetFactory.createIconItem(Localization.getString(235), 1), WidgetFactory.createIconItem(Localization.getString(238), 1),
                    WidgetFactory.createIconItem(Localization.getString(237), 1) };
            typeLabels[typeCode].selected = true;
            ChoiceGroup choice = WidgetFactory.createContainer(Localization.getString(122), 1, typeLabels, typeCode, true, this, this);
            this.choiceFields.add(choice);
            break;
        }
        case 7:
        case 23: {
            AddressEntry addressEntry = (AddressEntry)null;
            if (null != this.preference.getValue()) {
                addressEntry = (AddressEntry)this.preference.getValue();
            }
            StandardCommands[] addressFields = new StandardCommands[5];
            addressFields[0] = WidgetFactory.createLink(null, null, 64, 1048576, this);
            addressFields[0].setLabel(Localization.getString(86));
            addressFields[1] = WidgetFactory.createLink(null, null, 64, 1048576, this);
            addressFields[1].setLabel(Localization.getString(85));
            addressFields[2] = WidgetFactory.createLink(null, null, 64, 1048576, this);
            addressFields[2].setLabel(Localization.getString(87));
            addressFields[3] = WidgetFactory.createLink(null, null, 64, 0, this);
            addressFields[3].setLabel(Localization.getString(84));
            addressFields[4] = WidgetFactory.createLink(null, null, 64, 1048576, this);
            addressFields[4].setLabel(Localization.getString(83));
            // Each of the five fields is filled only from a non-null, non-blank stored part. Their
            // order must match the read order in handleEvent.
            if ((null != addressEntry) && (addressEntry.getPhone() != null) && (!addressEntry.getPhone().toString().trim().equalsIgnoreCase("")))
                addressFields[0].setText(addressEntry.getPhone());
            if ((null != addressEntry) && (addressEntry.getOrganization() != null) && (!addressEntry.getOrganization().toString().trim().equalsIgnoreCase(""))) {
                addressFields[1].setText(addressEntry.getOrganization());
            }
            if ((null != addressEntry) && (addressEntry.getEmail() != null) && (!addressEntry.getEmail().toString().trim().equalsIgnoreCase(""))) {
                addressFields[2].setText(addressEntry.getEmail());
            }
            if ((null != addressEntry) && (addressEntry.getName() != null) && (!addressEntry.getName().toString().trim().equalsIgnoreCase(""))) {
                addressFields[3].setText(addressEntry.getName());
            }
            if ((null != addressEntry) && (addressEntry.getNote() != null) && (!addressEntry.getNote().toString().trim().equalsIgnoreCase(""))) {
                addressFields[4].setText(addressEntry.getNote());
            }
            this.textFields.add(addressFields[0]);
            this.textFields.add(addressFields[1]);
            this.textFields.add(addressFields[2]);
            this.textFields.add(addressFields[3]);
            this.textFields.add(addressFields[4]);

            int defaultTypeIndex;
            if (null != addressEntry) {
                int addressTypeCode = addressEntry.getTypeCode();
                defaultTypeIndex = 0;
                // map the stored type code to its list position
                if (addressTypeCode == 1)
                    defaultTypeIndex = 0;
                else if (addressTypeCode == 2)
                    defaultTypeIndex = 1;
                else if (addressTypeCode == 3)
                    defaultTypeIndex = 2;
            } else {
                defaultTypeIndex = 0;
            }
            SelectableItem[] addressTypeOptions = { WidgetFactory.createIconItem(Localization.getString(235), 1),
                    WidgetFactory.createIconItem(Localization.getString(238), 1),
                    WidgetFactory.createIconItem(Localization.getString(237), 1) };

            addressTypeOptions[defaultTypeIndex].selected = true;
            ChoiceGroup addressTypeGroup = WidgetFactory.createContainer(Localization.getString(122), 1, addressTypeOptions, defaultTypeIndex, true, this, this);

            this.choiceFields.add(addressTypeGroup);
            break;
        }
        case 8:
        case 24: {
            StoredRecord[] selectedCategories = (StoredRecord[])null;
            if (null != this.preference.getValue()) {
                selectedCategories = (StoredRecord[])this.preference.getValue();
            }
            // Every category from the controller becomes a checkable item tagged with its record.
            // An item is checked when its record equals any stored selection. firstSelected ends
            // at the lowest checked index, or -1 if none is checked. For all = [A, B, C] and
            // selected = [C, A], items 0 and 2 are checked and firstSelected is 0.
            StoredRecord[] allCategories = this.getController().getChildren();
            SelectableItem[] categoryItems = new SelectableItem[allCategories.length];
            int firstSelected = -1;
            int allCount = allCategories.length;
            for (int i = 0; i < allCount; i++) {
                categoryItems[i] = WidgetFactory.createTextItem(allCategories[i].getTitle(), 2);
                categoryItems[i].setProperty(keyTag, allCategories[i]);
                if (null != selectedCategories) {
                    int categoryCount = selectedCategories.length;
                    for (int j = 0; j < categoryCount; j++) {
                        if (allCategories[i].equals(selectedCategories[j])) {
                            categoryItems[i].selected = true;
                            if (firstSelected < 0)
                                firstSelected = i;
                            break;
                        }
                    }
                }
            }
            ChoiceGroup categoryGroup = WidgetFactory.createContainer(Localization.getString(102), 2, categoryItems, firstSelected, true, this, this);

            this.choiceFields.add(categoryGroup);
            break;
        }
        case 9:
        case 25: {
            if (null != this.preference.getValue()) {
                addressEntryValue = (ContactItem)this.preference.getValue();
            }
            // A single field pre-filled from the stored item's label.
            StandardCommands localTextField = WidgetFactory.createLink(null, null, 64, 4194308, this);
            localTextField.setLabel(Localization.getString(130));
            if (null != addressEntryValue) {
                localTextField.setText(addressEntryValue.getLabel());
            }
            this.textFields.add(localTextField);
            break;
        }
        case 16:
        case 32: {
            Date date = null;
            if (null != this.preference.getValue()) {
                date = (Date)this.preference.getValue();
            }
            // The date widget starts with the stored Date, or null when there is none.
            this.dateFields.add(WidgetFactory.createDatedItem(null, date, 1, this));
            break;
        }
        case 17:
        case 33: {
            StandardCommands localTextField = WidgetFactory.createLink(null, null, 1024, 2097152, this);
            // The label is set only when no value is stored. Otherwise the field shows the stored
            // text without a label.
            if (null != this.preference.getValue()) {
                localTextField.setText((String)this.preference.getValue());
            } else {
                localTextField.setLabel(Localization.getString(118));
            }
            this.textFields.add(localTextField);
            break;
        }
        case 18:
        case 34: {
            String[] instInfo = (String[])null;
            if (null != this.preference.getValue()) {
                instInfo = (String[])this.preference.getValue();
            }
            StandardCommands[] fields = new StandardCommands[3];
            fields[0] = WidgetFactory.createLink(null, null, 64, 1048576, this);
            fields[0].setLabel(Localization.getString(229));
            fields[1] = WidgetFactory.createLink(null, null, 64, 1048576, this);
            fields[1].setLabel(Localization.getString(230));
            fields[2] = WidgetFactory.createLink(null, null, 64, 1048576, this);
            fields[2].setLabel(Localization.getString(231));
            // Each IM field is filled only from a non-null, non-blank stored part.
            if ((null != instInfo) && (null != instInfo[0]) && (!instInfo[0].toString().trim().equalsIgnoreCase(""))) {
                fields[0].setText(instInfo[0]);
            }
            if ((null != instInfo) && (null != instInfo[1]) && (!instInfo[1].toString().trim().equalsIgnoreCase(""))) {
                fields[1].setText(instInfo[1]);
            }
            if ((null != instInfo) && (null != instInfo[2]) && (!instInfo[2].toString().trim().equalsIgnoreCase(""))) {
                fields[2].setText(instInfo[2]);
            }
            this.textFields.add(fields[0]);
            this.textFields.add(fields[1]);
            this.textFields.add(fields[2]);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Builds the title as string 98, a space, then a string chosen by the code. Code 20 gives
     * string 98 + " " + string 119. An unknown code yields an empty title.
     */
    protected TextLabel createTitle(int code) {
        String str;
        switch (code) {
        case 3:
        case 19:
            str = Localization.getString(98) + " " + Localization.getString(113);
            break;
        case 4:
        case 20:
            str = Localization.getString(98) + " " + Localization.getString(119);
            break;
        case 6:
        case 22:
            str = Localization.getString(98) + " " + Localization.getString(99);
            break;
        case 7:
        case 23:
            str = Localization.getString(98) + " " + Localization.getString(82);
            break;
        case 8:
        case 24:
            str = Localization.getString(98) + " " + Localization.getString(101);
            break;
        case 9:
        case 25:
            str = Localization.getString(98) + " " + Localization.getString(129);
            break;
        case 16:
        case 32:
            str = Localization.getString(98) + " " + Localization.getString(89);
            break;
        case 17:
        case 33:
            str = Localization.getString(98) + " " + Localization.getString(117);
            break;
        case 18:
        case 34:
            str = Localization.getString(98) + " " + Localization.getString(131);
            break;
        default:
            str = "";
            break;
        }
        return new TextLabel(null, str, UiTheme.editpageContentItemLabel);
    }
}
