/*
 * Holds the application's whole look as static state: fonts, shared backgrounds and borders, and a
 * few hundred named PropertySet styles, all built once when the class initializes. The static
 * block makes the fonts and drawables first. It then runs four init methods in a fixed order,
 * because later styles take earlier ones as values, and the last of them puts the styles into
 * styleRegistry under their names. At run time findStyle looks a style up by name,
 * resolveScreenStyle and resolveItemStyle pick a style for a Screen or an Item2 from selector keys
 * and fall back to defaultStyle, and loadImage reads images with an optional cache. clearCaches
 * empties that cache and calls reset on every value in the registry.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Has only static members and a private constructor, so nothing creates instances. Every caller
 * reaches the theme through the class itself, and all of its state lives as long as the class
 * does.
 */
public final class UiTheme {

	/**
	 * Maps an image path string to the Image that loadImage created for it. It stays null until
	 * the first loadImage call with cache set to true. clearCaches empties it but leaves the table
	 * in place, so later loads reuse the same Hashtable.
	 */
	protected static Hashtable imageCache;
	/**
	 * Font.getFont(0, 0, 0): in the MIDP Font constants, face 0 is FACE_SYSTEM, style 0 is
	 * STYLE_PLAIN and size 0 is SIZE_MEDIUM.
	 */
	public static final Font defaultFont;
	/**
	 * Built with getFont(0, 1, 8), that is FACE_SYSTEM, STYLE_BOLD and SIZE_SMALL. fontBoldAlt,
	 * fontBoldAlt2 and fontBoldAlt3 are requested with exactly the same three arguments.
	 */
	public static final Font fontBold;
	/**
	 * getFont(0, 4, 8): style 4 is STYLE_UNDERLINED and size 8 is SIZE_SMALL. fontUnderlinedAlt is
	 * requested with the same arguments.
	 */
	public static final Font fontUnderlined;
	public static final Font fontBoldAlt;
	/**
	 * getFont(0, 0, 8), a plain small system font. fontPlainAlt, fontPlainAlt2 and fontPlainAlt3
	 * ask for the same face, style and size.
	 */
	public static final Font fontPlain;
	/**
	 * The size argument 0 here is Font.SIZE_MEDIUM, so this bold font is requested one size above
	 * fontBold, which passes SIZE_SMALL (8). fontBoldSmallAlt uses the same arguments as this one.
	 */
	public static final Font fontBoldSmall;
	public static final Font fontBoldSmallAlt;
	public static final Font fontPlainAlt;
	public static final Font fontUnderlinedAlt;
	public static final Font fontBoldAlt2;
	public static final Font fontPlainAlt2;
	public static final Font fontPlainAlt3;
	public static final Font fontBoldAlt3;
	/**
	 * The Widget fields from here through dropdownAltWhiteFill hold background objects that styles
	 * take as the third PropertySet constructor argument. A style that names one of these fields
	 * uses the very same instance as every other style naming it, so a change made to one of these
	 * objects affects all of those styles at once.
	 */
	public static final Widget searchFieldBackground;
	public static final Widget menuBarBackground;
	public static final Widget splitBarBackground;
	/**
	 * dropdownGrayFill and dropdownWhiteFill both wrap this one IconBox, so it has to be created
	 * before those WidgetPair statements run in the static block.
	 */
	public static final Widget dropdownTriangle;
	public static final Widget whiteFill;
	public static final Widget dropdownTriangleAlt;
	public static final Widget splitBarGradient;
	public static final Widget floatingBoxBackground;
	public static final Widget chatEmoticonBackground;
	/**
	 * Built from PersistentInt(11866141, false). Many styles pass a background made the same way,
	 * but each of those builds its own new ColorFill, so replacing or changing this field leaves
	 * them untouched.
	 */
	public static final Widget grayFill;
	public static final Widget floatingBoxProgress;
	public static final Widget dropdownGrayFill;
	public static final Widget dropdownWhiteFill;
	public static final Widget dropdownAltWhiteFill;
	/**
	 * The BaseDrawable fields from here through rectBorderGray are borders, passed as the fourth
	 * PropertySet constructor argument. coloredBorderRed, coloredBorderGreen, coloredBorderLight,
	 * coloredBorderMid, lineDrawableLight, lineDrawableDark and rectBorderGray are each referenced
	 * by more than one style, so all of those styles share the same object.
	 */
	public static final BaseDrawable coloredBorderBlue;
	public static final BaseDrawable coloredBorderGreen;
	public static final BaseDrawable coloredBorderRed;
	public static final BaseDrawable horizontalLineGray;
	public static final BaseDrawable lineDrawableLight;
	public static final BaseDrawable lineDrawableGray;
	public static final BaseDrawable lineDrawableDark;
	public static final BaseDrawable coloredBorderLight;
	public static final BaseDrawable coloredBorderMid;
	public static final BaseDrawable rectBorderGray;
	/**
	 * Assigned null in the static block. defaultStyle passes it as its background and passes
	 * noBorder as its border, so the fallback style is built with no background object and no
	 * border object.
	 */
	public static final Widget noBackground;
	public static final BaseDrawable noBorder;
	/**
	 * Built first in initFirstStyles, with two zero-length entries. resolveItemStyle and
	 * resolveScreenStyle return it when nothing else matches, and the static block copies it into
	 * focusedStyle after all four init methods have run. It is registered under the key "default",
	 * not under its field name.
	 */
	public static PropertySet defaultStyle;
	/**
	 * The PropertySet fields from here to the end of the list are public, static and not final.
	 * The init methods assign them in a fixed order. If other code later stores a new object in
	 * one of these fields, styleRegistry still maps the name to the object that was registered
	 * during initialization.
	 */
	public static PropertySet editpageProfileContainer;
	public static PropertySet webaccountEditHeadlineText;
	public static PropertySet signupForm;
	public static PropertySet help;
	public static PropertySet signupSplashImageTextContainer;
	public static PropertySet browseroptionitem;
	public static PropertySet titleBarActivityItem;
	public static PropertySet titleBarIconContainer;
	public static PropertySet editdetailEditbar;
	public static PropertySet takeimageConfirmimage;
	public static PropertySet titleBarTitle;
	public static PropertySet menu;
	public static PropertySet browsertext;
	public static PropertySet browserchoicegroupexclusive;
	public static PropertySet uiFactoryTextfieldInputmode;
	public static PropertySet browsertextcode;
	public static PropertySet browserchoicegroupmultiple;
	public static PropertySet editdetailForm;
	public static PropertySet signupSplashImageText2;
	public static PropertySet signupSplashImageContainer;
	public static PropertySet browseroption;
	public static PropertySet signupSplashImageText1;
	public static PropertySet scrollbar;
	public static PropertySet browser;
	public static PropertySet textfieldsymbollist;
	public static PropertySet alertcontent;
	public static PropertySet contextualmenuBaseForm;
	public static PropertySet baseForm;
	public static PropertySet browsercheckbox;
	public static PropertySet chatEmoticonForm;
	public static PropertySet menubar;
	public static PropertySet browsertextitalic;
	public static PropertySet leftcommand;
	public static PropertySet progressInfinite;
	public static PropertySet middlecommand;
	public static PropertySet bottomframe;
	public static PropertySet browserradio;
	public static PropertySet frame;
	public static PropertySet browsertextbolditalic;
	public static PropertySet browsertextbold;
	public static PropertySet editpageProfileAvatar;
	public static PropertySet titleBarClock;
	public static PropertySet rssdescriptionalert;
	public static PropertySet topframe;
	public static PropertySet rightcommand;
	public static PropertySet form;
	public static PropertySet titleBarBase;
	public static PropertySet activitylistfocused;
	public static PropertySet menu1focused;
	public static PropertySet menu2focused;
	public static PropertySet menu3focused;
	public static PropertySet menuitemfocused;
	public static PropertySet activitylistRequestButtonfocused;
	public static PropertySet activitylistNoresultsfocused;
	public static PropertySet uiFactoryLabelfocused;
	public static PropertySet browserlinkfocused;
	public static PropertySet uiFactoryBaseItemfocused;
	public static PropertySet chatEmoticonItemfocused;
	public static PropertySet uiFactoryProfileContainerRightInnerfocused;
	public static PropertySet peoplepageNavbarItemStatusfocused;
	public static PropertySet uiFactoryProfileStatusfocused;
	public static PropertySet peoplepageNavbarItemMefocused;
	public static PropertySet profilepageContentItemLabelPreferredfocused;
	public static PropertySet activitylistActivityInfofocused;
	public static PropertySet uiFactoryProfileAvatarfocused;
	public static PropertySet uiFactoryCommanditemfocused;
	public static PropertySet peoplepageNavbarItemTimelineActiveDefocusedfocused;
	public static PropertySet peoplepageFiltercontainerFilterItemNetworksfocused;
	public static PropertySet webaccountSnItemOnlinefocused;
	public static PropertySet notificationTitleBasefocused;
	public static PropertySet chatMessageItemNamefocused;
	public static PropertySet editpageAddressContainerLabel;
	public static PropertySet chatMessageItemSelfArrowfocused;
	public static PropertySet chatMessageItemOtherNamedateWrapContainerfocused;
	public static PropertySet profilepageImContainerLabel;
	public static PropertySet chatMessageItemSelfContentfocused;
	public static PropertySet contactlistfocused;
	public static PropertySet notificationTextBasefocused;
	public static PropertySet editpageProfileTextfocused;
	public static PropertySet editpageEmailContainerLabel;
	public static PropertySet searchfieldBasefocused;
	public static PropertySet contextualmenuLastActionItemBasefocused;
	public static PropertySet chatMessageItemOtherArrowfocused;
	public static PropertySet peoplepageFiltercontainerFilterItemAllfocused;
	public static PropertySet peoplepageFiltercontainerFilterItemOnlinefocused;
	public static PropertySet activitylistSectionfocused;
	public static PropertySet contextualmenuNavbarItemProfilefocused;
	public static PropertySet webaccountCheckmarkfocused;
	public static PropertySet profilepageContentItemLabelfocused;
	public static PropertySet profilepageSocialnetworkContainerLabel;
	public static PropertySet chatMessageItemSelfNamedateWrapContainerfocused;
	public static PropertySet contextualmenuNavbarItemImfocused;
	public static PropertySet editpageGroupsContainerLabel;
	public static PropertySet peoplepageFiltercontainerFilterItemPhonebookfocused;
	public static PropertySet peoplepageFiltercontainerStretcherfocused;
	public static PropertySet chatMessageItemSelfWrapContainerfocused;
	public static PropertySet profilepageNoteContainerLabel;
	public static PropertySet peoplepageNavbarItemMeActiveDefocusedfocused;
	public static PropertySet contextualmenuNavbarItemCallfocused;
	/**
	 * Registered as "browserinputfoc", which ends in "foc" rather than "focused". browserinput
	 * stores this style under key 1.
	 */
	public static PropertySet browserinputfoc;
	public static PropertySet editpageBirthdayContainerLabel;
	public static PropertySet uiFactoryProfileNetworkfocused;
	public static PropertySet chatEmoticonContainerfocused;
	public static PropertySet chatInputfieldTextfieldfocused;
	public static PropertySet profilepageWorkContainerLabel;
	public static PropertySet loginTextfieldReadonlyfocused;
	public static PropertySet chatMessageItemDatefocused;
	public static PropertySet webaccountSnItemfocused;
	public static PropertySet profilepageContentChatItemPreferredfocused;
	public static PropertySet activitylistActivityfocused;
	public static PropertySet searchfieldTextfieldfocused;
	public static PropertySet peoplepageNavbarItemContactsActiveDefocusedfocused;
	public static PropertySet webaccountEditDisclaimerTextfocused;
	public static PropertySet peoplepageFiltercontainerFilterItemUserdefinedfocused;
	public static PropertySet peoplepageNavbarSeekerfocused;
	public static PropertySet contextualmenuInfobarfocused;
	public static PropertySet uiFactoryTextfieldfocused;
	public static PropertySet chatConfirmationTextfocused;
	public static PropertySet profilepageUrlContainerLabel;
	public static PropertySet contextualmenuNavbarItemSmsfocused;
	public static PropertySet profilepageGroupsContainerLabel;
	public static PropertySet chatConfirmationIconfocused;
	public static PropertySet activitylistActivityContentfocused;
	public static PropertySet webaccountEditDisclaimerHeaderfocused;
	public static PropertySet profilepageContentChatItemfocused;
	public static PropertySet contextualmenuActionItemBasefocused;
	public static PropertySet chatMessageItemNameNewfocused;
	public static PropertySet searchfieldLoopiconfocused;
	public static PropertySet chatMessageItemOtherContentfocused;
	public static PropertySet meviewStatusWrapfocused;
	public static PropertySet profilepageAddressContainerLabel;
	public static PropertySet contextualmenuNavbarItemEmailfocused;
	public static PropertySet activitylistActivityNamefocused;
	public static PropertySet contextualmenuSeperatorActionItemBasefocused;
	public static PropertySet notificationHeadlineBasefocused;
	public static PropertySet profilepagePhonesContainerLabel;
	public static PropertySet chatInputfieldInputmodeIconfocused;
	public static PropertySet activitylistActivityServicefocused;
	public static PropertySet contextualmenuNavbarSeekerfocused;
	public static PropertySet peoplepageNavbarItemStatusActiveDefocusedfocused;
	public static PropertySet profilepageEmailContainerLabel;
	public static PropertySet profilepageBirthdayContainerLabel;
	public static PropertySet peoplepageFiltercontainerFilterItemNowplusfocused;
	public static PropertySet peoplepageNavbarItemContactsfocused;
	public static PropertySet peoplepageFiltercontainerFilterItemFamilyfocused;
	public static PropertySet chatMessageItemOtherWrapContainerfocused;
	public static PropertySet uiFactoryRadioItemfocused;
	public static PropertySet notificationIconDeletefocused;
	public static PropertySet infotitle;
	public static PropertySet uiFactoryCheckboxItemfocused;
	public static PropertySet notificationIconBasefocused;
	/**
	 * Registered as "contact_list_name_focused", with an underscore before "focused", where most
	 * focused names append the word directly. contactlist_contactfocused stores it under key
	 * 32724.
	 */
	public static PropertySet contactListNameFocused;
	public static PropertySet notificationHeadlineDeletefocused;
	public static PropertySet chatInputfieldfocused;
	public static PropertySet webaccountItemfocused;
	public static PropertySet profilepageContentPlainIconItemfocused;
	public static PropertySet peoplepageNavbarItemTimelinefocused;
	public static PropertySet editpageUrlContainerLabel;
	public static PropertySet editpageNoteContainerLabel;
	public static PropertySet activitylistActivityContentEntryfocused;
	public static PropertySet editpageWorkContainerLabel;
	public static PropertySet signupNotificationTextBasefocused;
	public static PropertySet editpageNameContainerLabel;
	public static PropertySet uiFactoryProfileContainerRightfocused;
	public static PropertySet textfieldsymbollistfocused;
	public static PropertySet uiFactoryProfileNamefocused;
	public static PropertySet activitylistActivityThumbfocused;
	public static PropertySet contactListStatusFocused;
	public static PropertySet editpagePhonesContainerLabel;
	public static PropertySet chatInputfieldEmoticonIconfocused;
	public static PropertySet uiFactoryProfileContainerLeftfocused;
	public static PropertySet uiFactoryProfilePresencefocused;
	public static PropertySet browserchoicegrouppopupfocused;
	public static PropertySet editpageContentItemLabel;
	public static PropertySet peoplepageFiltercontainerfocused;
	public static PropertySet uiFactoryProfileContainerRight;
	public static PropertySet notificationFormProgressText;
	public static PropertySet profilepageContentItemPreferredfocused;
	public static PropertySet uiFactoryProfilePresence;
	public static PropertySet editpageContentItemLabelfocused;
	public static PropertySet notificationIconDelete;
	public static PropertySet uiFactoryProfileContainerLeft;
	public static PropertySet profilepageContentItemLabelPreferred;
	public static PropertySet signupNotificationTextBase;
	public static PropertySet uiFactoryProfileItemfocused;
	public static PropertySet peoplepageNavbarSeeker;
	public static PropertySet editpageContentContainerNestedfocused;
	public static PropertySet uiFactoryTextfieldWrapfocused;
	public static PropertySet peoplepageFiltercontainerStretcher;
	public static PropertySet uiFactoryProfileContainerRightInner;
	public static PropertySet notificationTitleBase;
	public static PropertySet uiFactoryProfileName;
	public static PropertySet contextualmenuNavbarfocused;
	public static PropertySet peoplepageNavbarfocused;
	public static PropertySet notificationTextBase;
	public static PropertySet chatConfirmationIcon;
	public static PropertySet contactListName;
	public static PropertySet profilepageContentItemfocused;
	public static PropertySet profilepageContentItemLabel;
	public static PropertySet contextualmenuNavbarSeeker;
	public static PropertySet uiFactoryProfileStatus;
	public static PropertySet notificationHeadlineBase;
	public static PropertySet chatConfirmationText;
	public static PropertySet profilepageContentItemMailfocused;
	public static PropertySet uiFactoryProfileNetwork;
	public static PropertySet notificationHeadlineDelete;
	public static PropertySet profilepageProfileItemfocused;
	public static PropertySet uiFactoryLabel;
	public static PropertySet contactListStatus;
	public static PropertySet editpageContentItemfocused;
	public static PropertySet notificationIconBase;
	public static PropertySet contextualmenuProfileItemfocused;
	public static PropertySet profilepageContentItemNestedfocused;
	public static PropertySet editpageContentItemNestedfocused;
	public static PropertySet chatConfirmationFormfocused;
	public static PropertySet chatProfileItemfocused;
	public static PropertySet uiFactoryButtonItemfocused;
	public static PropertySet contactlistContactfocused;
	public static PropertySet profilepageContentSnItemContainerfocused;
	public static PropertySet chatInputfieldTextfieldWrapfocused;
	public static PropertySet uiFactoryStringitemfocused;
	public static PropertySet profilepageContentContainerNestedfocused;
	public static PropertySet profilepageContentChatItemContainerfocused;
	public static PropertySet uiFactoryChoicegroupfocused;
	public static PropertySet signupButtonItemfocused;
	public static PropertySet notificationFormBasefocused;
	public static PropertySet signupTcLinkfocused;
	public static PropertySet notificationFormProgressStatic;
	public static PropertySet peoplepageNavbarItemMeActiveDefocused;
	public static PropertySet profilepageContentChatItem;
	public static PropertySet editpageContentItemNested;
	public static PropertySet profilepageUrlContainer;
	public static PropertySet browserchoicegrouppopup;
	public static PropertySet info;
	public static PropertySet chatConfirmationForm;
	public static PropertySet editpageUrlContainer;
	public static PropertySet notificationFormBase;
	public static PropertySet activitylist;
	public static PropertySet chatInputfieldTextfield;
	public static PropertySet peoplepageFiltercontainerFilterItemUserdefined;
	public static PropertySet profilepageWorkContainer;
	public static PropertySet profilepageContentItem;
	public static PropertySet profilepageContentPlainIconItem;
	public static PropertySet uiFactoryCommanditem;
	public static PropertySet chatProfileItem;
	public static PropertySet htmlform;
	public static PropertySet editpageNameContainer;
	public static PropertySet profilepagePhonesContainer;
	public static PropertySet activitylistActivityThumb;
	public static PropertySet editpageGroupsContainer;
	public static PropertySet searchfieldLoopicon;
	public static PropertySet chatMessageItemName;
	public static PropertySet webaccountCheckmark;
	public static PropertySet contextualmenuInfobar;
	public static PropertySet activitylistActivityContent;
	public static PropertySet peoplepageNavbarItemStatusActiveDefocused;
	public static PropertySet peoplepageNavbarItemTimelineActiveDefocused;
	public static PropertySet peoplepageFiltercontainerFilterItemOnline;
	public static PropertySet contextualmenuLastActionItemBase;
	public static PropertySet textfieldsymbolitem;
	public static PropertySet webaccountSnItemOnline;
	public static PropertySet contextualmenuProfileItem;
	public static PropertySet profilepageContentContainerNested;
	public static PropertySet signupHeadline;
	public static PropertySet profilepageContentItemNested;
	public static PropertySet activitylistActivityContentEntry;
	public static PropertySet chatMessageItemSelfContent;
	public static PropertySet uiFactoryChoicegroup;
	public static PropertySet webaccountEditDisclaimerText;
	public static PropertySet chatInputfieldTextfieldWrap;
	public static PropertySet profilepageAddressContainer;
	public static PropertySet activitylistActivityName;
	public static PropertySet chatEmoticonItem;
	public static PropertySet activitylistActivityService;
	public static PropertySet chatMessageItemSelfWrapContainer;
	public static PropertySet chatEmoticonContainer;
	public static PropertySet editpageWorkContainer;
	public static PropertySet webaccountEditHeadline;
	public static PropertySet contextualmenuSeperatorActionItemBase;
	public static PropertySet contextualmenuNavbarItemSms;
	public static PropertySet chatMessageItemOtherWrapContainer;
	public static PropertySet searchfieldTextfield;
	public static PropertySet chatMessageItemNameNew;
	public static PropertySet uiFactoryProfileItem;
	public static PropertySet peoplepageFiltercontainer;
	public static PropertySet activitylistActivityInfo;
	public static PropertySet chatMessageItemOtherArrow;
	public static PropertySet peoplepageFiltercontainerFilterItemNetworks;
	public static PropertySet activitylistActivity;
	public static PropertySet peoplepageNavbarItemStatus;
	public static PropertySet profilepageEmailContainer;
	public static PropertySet activitylistNoresults;
	public static PropertySet uiFactoryTextfield;
	public static PropertySet chatMessageItemDate;
	public static PropertySet peoplepageNavbarItemMe;
	public static PropertySet activitylistRequestButton;
	public static PropertySet menu2;
	public static PropertySet menu1;
	public static PropertySet peoplepageNavbarItemContactsActiveDefocused;
	public static PropertySet peoplepageFiltercontainerFilterItemAll;
	public static PropertySet menu3;
	public static PropertySet webaccountHeadline;
	public static PropertySet peoplepageNavbar;
	public static PropertySet webaccountItem;
	public static PropertySet contextualmenuActionItemBase;
	public static PropertySet contextualmenuNavbarItemEmail;
	public static PropertySet contextualmenuNavbarItemProfile;
	public static PropertySet profilepageContentItemMail;
	public static PropertySet chatInputfieldInputmodeIcon;
	public static PropertySet chatInputfieldEmoticonIcon;
	public static PropertySet editpageEmailContainer;
	public static PropertySet webaccountSnItem;
	public static PropertySet profilepageImContainer;
	public static PropertySet peoplepageNavbarItemTimeline;
	public static PropertySet menuitem;
	public static PropertySet uiFactoryProfileAvatar;
	public static PropertySet profilepageNoteContainer;
	public static PropertySet signupButtonItem;
	public static PropertySet contextualmenuNavbarItemCall;
	public static PropertySet peoplepageFiltercontainerFilterItemNowplus;
	public static PropertySet signupNotification;
	public static PropertySet chatMessageItemSelfArrow;
	public static PropertySet profilepageContentItemPreferred;
	public static PropertySet editpageAddressContainer;
	public static PropertySet editpageNoteContainer;
	public static PropertySet searchfieldBase;
	public static PropertySet signupTcLink;
	public static PropertySet chatInputfield;
	public static PropertySet profilepageBirthdayContainer;
	public static PropertySet profilepageContentChatItemContainer;
	public static PropertySet profilepageContentSnItemContainer;
	public static PropertySet notificationFormProgress;
	public static PropertySet peoplepageFiltercontainerFilterItemPhonebook;
	public static PropertySet editpageProfileText;
	public static PropertySet loginTextfieldReadonly;
	public static PropertySet uiFactoryStringitem;
	public static PropertySet contactlist;
	public static PropertySet editpageContentContainerNested;
	public static PropertySet profilepageSocialnetworkContainer;
	public static PropertySet profilepageContentChatItemPreferred;
	public static PropertySet profilepageGroupsContainer;
	public static PropertySet contextualmenuNavbarItemIm;
	public static PropertySet peoplepageFiltercontainerFilterItemFamily;
	public static PropertySet uiFactoryButtonItem;
	public static PropertySet contextualmenuNavbar;
	public static PropertySet meviewStatusWrap;
	public static PropertySet webaccountEditDisclaimerHeader;
	public static PropertySet chatMessageItemSelfNamedateWrapContainer;
	public static PropertySet activitylistSection;
	public static PropertySet loginHeadline;
	public static PropertySet peoplepageNavbarActiveDefocus;
	public static PropertySet uiFactoryRadioItem;
	public static PropertySet uiFactoryCheckboxItem;
	public static PropertySet uiFactoryTextfieldWrap;
	public static PropertySet editpageBirthdayContainer;
	public static PropertySet editpagePhonesContainer;
	public static PropertySet profilepageProfileItem;
	public static PropertySet peoplepageNavbarItemContacts;
	public static PropertySet browserinput;
	public static PropertySet browserlink;
	public static PropertySet contactlistContact;
	public static PropertySet editpageContentItem;
	public static PropertySet chatMessageItemOtherContent;
	public static PropertySet chatMessageItemOtherNamedateWrapContainer;
	/**
	 * The last style assigned in the build phase of initLastStylesAndRegistry, just before the
	 * registry puts begin.
	 */
	public static PropertySet notificationFormDelete;
    /**
     * Maps a style name to its PropertySet. initLastStylesAndRegistry fills it with the built
     * styles. resolveItemStyle later adds selector strings such as "form>ui_factory_label", mapped
     * to whatever style they resolved to, so the table grows at run time and one PropertySet can
     * sit under several keys.
     */
    static final Hashtable styleRegistry;
    /**
     * Starts as the same object as defaultStyle and is assigned at the end of the static block. It
     * is public and not final, so other code may replace it.
     */
    public static PropertySet focusedStyle;
    /**
     * Built in the static block but never put into styleRegistry. findStyle therefore cannot
     * return it, and clearCaches does not call reset on it.
     */
    public static PropertySet focusedStyleAlt;
    /**
     * currentScreen, appCanvas, midlet and displayManager are never assigned in this class. They
     * stay null until code elsewhere sets them.
     */
    public static Screen currentScreen;
    public static AppCanvas appCanvas;
    public static MIDlet midlet;
    public static DisplayManager displayManager;
    /**
     * The screen history, set by ChannelController where it makes it.
     */
    public static DisplayHistory displayHistory;
    /**
     * Created in the static block from Localization.getString results, so Localization has to be
     * usable while this class initializes.
     */
    public static ButtonCommand focusedGroupA;
    public static ButtonCommand focusedGroupB;
    
    /**
     * Private and empty, so no other class can create a UiTheme.
     */
    private UiTheme() {
    }

    /**
     * Builds the first batch of styles. Every call has the shape (name, int, background Widget,
     * border BaseDrawable, keys, values), and keys[i] goes with values[i]. The two arrays must
     * therefore stay the same length, and a key that is added or moved needs its value at the same
     * index. A style used as a value by another style must be assigned earlier in the run. These
     * fields are not final, so a forward reference compiles but stores null.
     */
    private static void initFirstStyles() {
        // Both entries are LengthValue(0, false), under keys 32732 and -6. frame, topframe and
        // bottomframe are built with the same two entries but pass null for background and border
        // directly instead of going through noBackground and noBorder.
        defaultStyle = new PropertySet("default", 0, noBackground, noBorder, new short[] { 32732, -6 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false) });
        // Eight keys and eight values. keys[4], which is 359, takes TRUE_VALUE and keys[5], which
        // is 4, takes Integer(2); ui_factory_profile_container_right_inner uses the same 359 and 4
        // pairing. The background is a new ColorFill of PersistentInt(39386, false), the value the
        // profile item styles also build their own fills from.
        editpageProfileContainer = new PropertySet("editpage_profile_container", 6144, new ColorFill(new PersistentInt(39386, false)), null, new short[] { -5, 32732, -2, -3, 359, 4, -11, -6 }, new Object[] { new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), PropertySet.TRUE_VALUE, new Integer(2), new LengthValue(6, false), new LengthValue(0, false) });
        // Passes null for both background and border, so the four key and value pairs are all it
        // carries.
        webaccountEditHeadlineText = new PropertySet("webaccount_edit_headline_text", 6144, null, null, new short[] { -6, -14, -17, -15 }, new Object[] { new LengthValue(0, false), new Integer(1), new PersistentInt(16777215, false), new Integer(8) });
        // Registered twice: once among the other puts and again in the short list at the end of
        // initLastStylesAndRegistry. The second put replaces the entry with the same object.
        signupForm = new PropertySet("signup_form", 2065, null, null, new short[] { 32732, -6, 258 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), PropertySet.TRUE_VALUE });
        // keys[3], which is 369, maps to Integer(1). help is also one of the six styles put into
        // the registry a second time.
        help = new PropertySet("help", 0, null, null, new short[] { -14, -17, -15, 369 }, new Object[] { new Integer(0), new PersistentInt(10066329, false), new Integer(8), new Integer(1) });
        // Three entries, with key -7 given LengthValue(7, false). The background is a fresh
        // ColorFill rather than one of the shared Widget fields.
        signupSplashImageTextContainer = new PropertySet("signup_splash_image_text_container", 6161, new ColorFill(new PersistentInt(15073280, false)), null, new short[] { -7, -6, 32732 }, new Object[] { new LengthValue(7, false), new LengthValue(4, false), new LengthValue(0, false) });
        // One key, 209, set to FALSE_VALUE. browserchoicegroupexclusive,
        // browserchoicegroupmultiple, browseroption, browser, browsercheckbox, browserradio and
        // rssdescriptionalert are built with the same single entry. They differ from this one only
        // in name and, for browseroption, in the flag 2049 instead of 0.
        browseroptionitem = new PropertySet("browseroptionitem", 0, null, null, new short[] { 209 }, new Object[] { PropertySet.FALSE_VALUE });
        // Five entries: -10, -7, -8 and -9 get 0, 4, 0 and 1, and 32732 gets 0. Values are matched
        // to keys by array position, so keys[1], which is -7, pairs with values[1], LengthValue(4,
        // false).
        titleBarActivityItem = new PropertySet("title_bar_activity_item", 1024, null, null, new short[] { -10, -7, -8, -9, 32732 }, new Object[] { new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(1, false), new LengthValue(0, false) });
        // Each style that needs a view or text-item object creates its own with new:
        // HorizontalContainerView, Midp2ContainerView, MarqueeTextItem, EmoticonText, CarouselRow or
        // CarouselField. No two styles share one of these instances.
        titleBarIconContainer = new PropertySet("title_bar_icon_container", 0, null, null, new short[] { 39, -6, 32732 }, new Object[] { new HorizontalContainerView(), new LengthValue(0, false), new LengthValue(0, false) });
        // Eleven pairs. Index 0 puts the path "/edit_headline_24x24.png" under key 190 and index 1
        // puts Integer(10) under key 83; webaccount_headline starts with exactly these two pairs.
        // The fill is a fresh ColorFill of PersistentInt(11866141, false), the value grayFill also
        // uses.
        editdetailEditbar = new PropertySet("editdetail_editbar", 6145, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { 190, 83, -11, -6, -5, 32732, -2, -3, -14, -17, -15 }, new Object[] { "/edit_headline_24x24.png", new Integer(10), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new Integer(1), new PersistentInt(16777215, false), new Integer(8) });
        // The only style here built with null for both the key array and the value array. It also
        // has null background and border, so it carries only its name and the flag 3.
        takeimageConfirmimage = new PropertySet("takeimage_confirmimage", 3, null, null, null, null);
        // Key 388 maps to Integer(2051) here, while contextualmenu_infobar and its focused form
        // give the same key Integer(3).
        titleBarTitle = new PropertySet("title_bar_title", 2048, null, null, new short[] { -14, -17, -15, 369, 388 }, new Object[] { new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(1), new Integer(2051) });
        // Shares the menuBarBackground instance with menubar, menu1, menu2, menu3 and their
        // focused styles. keys[2], which is 59, takes LengthValue(120, false).
        menu = new PropertySet("menu", 0, menuBarBackground, null, new short[] { -5, 32732, 59, -14, -17, -15 }, new Object[] { new LengthValue(10, false), new LengthValue(5, false), new LengthValue(120, false), new Integer(1), new PersistentInt(4210752, false), new Integer(8) });
        // Two entries: -17 gets PersistentInt(0, false) and -15 gets Integer(8). browsertextbold
        // sets -17 to the same PersistentInt value.
        browsertext = new PropertySet("browsertext", 0, null, null, new short[] { -17, -15 }, new Object[] { new PersistentInt(0, false), new Integer(8) });
        browserchoicegroupexclusive = new PropertySet("browserchoicegroupexclusive", 0, null, null, new short[] { 209 }, new Object[] { PropertySet.FALSE_VALUE });
        uiFactoryTextfieldInputmode = new PropertySet("ui_factory_textfield_inputmode", 1056, null, null, new short[] { -6, 32732 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false) });
        // Sets 209 to FALSE_VALUE, as the other browser styles do, and adds a second pair that
        // gives key -16 the value Integer(32).
        browsertextcode = new PropertySet("browsertextcode", 0, null, null, new short[] { 209, -16 }, new Object[] { PropertySet.FALSE_VALUE, new Integer(32) });
        browserchoicegroupmultiple = new PropertySet("browserchoicegroupmultiple", 0, null, null, new short[] { 209 }, new Object[] { PropertySet.FALSE_VALUE });
        // Has the same flag 2064 and the same three entries as base_form. The only difference is
        // the background: this one passes a new ColorFill where base_form passes null.
        editdetailForm = new PropertySet("editdetail_form", 2064, new ColorFill(new PersistentInt(16777215, false)), null, new short[] { 32732, -6, 85 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new Integer(0) });
        // Holds the same five keys as signup_splash_image_text1, in another order. Keys and values
        // are matched by index, so each array was reordered together. The one value that differs
        // is key -14: Integer(1) here and Integer(0) there.
        signupSplashImageText2 = new PropertySet("signup_splash_image_text2", 2577, null, null, new short[] { -14, -17, -15, -6, 32732 }, new Object[] { new Integer(1), new PersistentInt(16777215, false), new Integer(8), new LengthValue(0, false), new LengthValue(0, false) });
        // The background is an IconBox that carries the image path itself. keys[5], which is 341,
        // maps to Integer(20), and -8 and -9 both get LengthValue(34, false).
        signupSplashImageContainer = new PropertySet("signup_splash_image_container", 2065, new IconBox(16777215, "/people_landingpage_240x224.png", 20, 0, 0), null, new short[] { -7, -6, -8, -9, 32732, 341 }, new Object[] { new LengthValue(16, false), new LengthValue(0, false), new LengthValue(34, false), new LengthValue(34, false), new LengthValue(0, false), new Integer(20) });
        browseroption = new PropertySet("browseroption", 2049, null, null, new short[] { 209 }, new Object[] { PropertySet.FALSE_VALUE });
        signupSplashImageText1 = new PropertySet("signup_splash_image_text1", 2577, null, null, new short[] { -6, 32732, -14, -17, -15 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new Integer(0), new PersistentInt(16777215, false), new Integer(8) });
        // Six pairs: 119 takes LengthValue(6, false), 303 takes FALSE_VALUE, 120 takes
        // PersistentInt(10066329, false), 402 takes LengthValue(3, false), -6 takes a zero length
        // and -3 takes LengthValue(4, false).
        scrollbar = new PropertySet("scrollbar", 0, new ColorFill(new PersistentInt(13421772, false)), null, new short[] { 119, 303, 120, 402, -6, -3 }, new Object[] { new LengthValue(6, false), PropertySet.FALSE_VALUE, new PersistentInt(10066329, false), new LengthValue(3, false), new LengthValue(0, false), new LengthValue(4, false) });
        browser = new PropertySet("browser", 0, null, null, new short[] { 209 }, new Object[] { PropertySet.FALSE_VALUE });
        // Key 5 holds the string "equal" and key 4 holds Integer(5). In the other styles that set
        // key 5, the value is a comma list of percentages whose entry count equals key 4, as in
        // webaccount_item with "10%,40%,40%,10%" and Integer(4).
        textfieldsymbollist = new PropertySet("textfieldsymbollist", 51, new ColorFill(new PersistentInt(16777215, false)), null, new short[] { 209, -6, 5, 4 }, new Object[] { PropertySet.FALSE_VALUE, new LengthValue(10, false), "equal", new Integer(5) });
        alertcontent = new PropertySet("alertcontent", 0, null, null, new short[] { -14, -17, -15 }, new Object[] { new Integer(0), new PersistentInt(4210752, false), new Integer(8) });
        // Uses floatingBoxBackground, the same instance that the notification forms, the chat
        // confirmation forms and signup_notification pass. keys[7], which is 116, takes
        // TRUE_VALUE, and the LengthValue pairs before it give both -2 and -3 the value 12.
        contextualmenuBaseForm = new PropertySet("contextualmenu_base_form", 6192, floatingBoxBackground, null, new short[] { -2, -3, -10, -7, -6, -8, -9, 116 }, new Object[] { new LengthValue(12, false), new LengthValue(12, false), new LengthValue(4, false), new LengthValue(3, false), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(2, false), PropertySet.TRUE_VALUE });
        baseForm = new PropertySet("base_form", 2064, null, null, new short[] { 32732, -6, 85 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new Integer(0) });
        browsercheckbox = new PropertySet("browsercheckbox", 0, null, null, new short[] { 209 }, new Object[] { PropertySet.FALSE_VALUE });
        // Sets 116 to TRUE_VALUE, gives -5 LengthValue(24, false) and leaves 32732 at zero. It has
        // no background or border.
        chatEmoticonForm = new PropertySet("chat_emoticon_form", 1058, null, null, new short[] { 116, -5, 32732 }, new Object[] { PropertySet.TRUE_VALUE, new LengthValue(24, false), new LengthValue(0, false) });
        // Four pairs, -10, -7, -8 and -9, each LengthValue(6, false), on the shared
        // menuBarBackground. menu1focused through menu3focused put 116 = TRUE_VALUE in front of
        // the same four pairs.
        menubar = new PropertySet("menubar", 0, menuBarBackground, null, new short[] { -10, -7, -8, -9 }, new Object[] { new LengthValue(6, false), new LengthValue(6, false), new LengthValue(6, false), new LengthValue(6, false) });
        // -14 is Integer(2) here. browsertextbold uses Integer(1) and browsertextbolditalic uses
        // Integer(3) for the same key, each next to 209 = FALSE_VALUE.
        browsertextitalic = new PropertySet("browsertextitalic", 0, null, null, new short[] { 209, -14 }, new Object[] { PropertySet.FALSE_VALUE, new Integer(2) });
        // keys[3], which is 59, pairs with LengthValue(6666, 100), a LengthValue built with an int
        // second argument rather than a boolean. middlecommand and rightcommand use identical key
        // and value arrays and differ only in name and flag: 10240 here, 3 and 2 there.
        leftcommand = new PropertySet("leftcommand", 10240, null, null, new short[] { 32732, -10, -9, 59, 369, -14, -17, -15 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(6666, 100), new Integer(1), new Integer(1), new PersistentInt(4210752, false), new Integer(8) });
        // Eight pairs. Keys 32711, 32717 and 32709 take the Integer values 30, 10 and 30, and
        // 32720 and 32718 take PersistentInt values. The background is a fresh ColorFill.
        progressInfinite = new PropertySet("progress_infinite", 0, new ColorFill(new PersistentInt(16777215, false)), null, new short[] { -5, 32732, -6, 32711, 32717, 32720, 32709, 32718 }, new Object[] { new LengthValue(7, false), new LengthValue(6, false), new LengthValue(0, false), new Integer(30), new Integer(10), new PersistentInt(14784921, false), new Integer(30), new PersistentInt(16777215, false) });
        middlecommand = new PropertySet("middlecommand", 3, null, null, new short[] { 32732, -10, -9, 59, 369, -14, -17, -15 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(6666, 100), new Integer(1), new Integer(1), new PersistentInt(4210752, false), new Integer(8) });
        // bottomframe, frame and topframe are each built with flag 0, no background or border, and
        // the same two zero LengthValue entries as defaultStyle.
        bottomframe = new PropertySet("bottomframe", 0, null, null, new short[] { 32732, -6 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false) });
        browserradio = new PropertySet("browserradio", 0, null, null, new short[] { 209 }, new Object[] { PropertySet.FALSE_VALUE });
        frame = new PropertySet("frame", 0, null, null, new short[] { 32732, -6 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false) });
        browsertextbolditalic = new PropertySet("browsertextbolditalic", 0, null, null, new short[] { 209, -14 }, new Object[] { PropertySet.FALSE_VALUE, new Integer(3) });
        browsertextbold = new PropertySet("browsertextbold", 0, null, null, new short[] { 209, -14, -17 }, new Object[] { PropertySet.FALSE_VALUE, new Integer(1), new PersistentInt(0, false) });
        editpageProfileAvatar = new PropertySet("editpage_profile_avatar", 1024, null, null, new short[] { 32732, -6 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false) });
        // Key 167 carries the string "hh:mm", and -8 is given LengthValue(25, false).
        titleBarClock = new PropertySet("title_bar_clock", 0, null, null, new short[] { -14, -17, -15, -7, -8, 167 }, new Object[] { new Integer(0), new PersistentInt(6710886, false), new Integer(8), new LengthValue(4, false), new LengthValue(25, false), "hh:mm" });
        rssdescriptionalert = new PropertySet("rssdescriptionalert", 0, null, null, new short[] { 209 }, new Object[] { PropertySet.FALSE_VALUE });
        topframe = new PropertySet("topframe", 0, null, null, new short[] { 32732, -6 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false) });
        rightcommand = new PropertySet("rightcommand", 2, null, null, new short[] { 32732, -10, -9, 59, 369, -14, -17, -15 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(6666, 100), new Integer(1), new Integer(1), new PersistentInt(4210752, false), new Integer(8) });
        // Key 39 takes a new Midp2ContainerView, 309 is TRUE_VALUE and 150 is FALSE_VALUE. form is
        // one of the six styles registered a second time at the end of initLastStylesAndRegistry.
        form = new PropertySet("form", 6144, null, null, new short[] { 39, 309, -6, -14, -17, -15, 150 }, new Object[] { new Midp2ContainerView(), PropertySet.TRUE_VALUE, new LengthValue(1, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), PropertySet.FALSE_VALUE });
        // Its border is a LineDrawable made here rather than a shared field. htmlform later stores
        // this style as the value of its key 2, so this one must be built before initThirdStyles
        // reaches htmlform.
        titleBarBase = new PropertySet("title_bar_base", 6144, new ColorFill(new PersistentInt(15921906, false)), new LineDrawable(14277081, 2), new short[] { 4, 381, -6, -5 }, new Object[] { new Integer(3), PropertySet.TRUE_VALUE, new LengthValue(0, false), new LengthValue(4, false) });
        // Sets 261 to TRUE_VALUE, adds the zero pair, and sets 85 to Integer(0). activitylist,
        // built in initThirdStyles, names this style under key 1.
        activitylistfocused = new PropertySet("activitylistfocused", 2064, null, null, new short[] { 261, 32732, -6, 85 }, new Object[] { PropertySet.TRUE_VALUE, new LengthValue(0, false), new LengthValue(0, false), new Integer(0) });
        // menu1focused, menu2focused and menu3focused are built with identical arguments apart
        // from their names. menu1, menu2 and menu3 each point at their own one under key 1.
        menu1focused = new PropertySet("menu1focused", 0, menuBarBackground, null, new short[] { 116, -10, -7, -8, -9 }, new Object[] { PropertySet.TRUE_VALUE, new LengthValue(6, false), new LengthValue(6, false), new LengthValue(6, false), new LengthValue(6, false) });
        menu2focused = new PropertySet("menu2focused", 0, menuBarBackground, null, new short[] { 116, -10, -7, -8, -9 }, new Object[] { PropertySet.TRUE_VALUE, new LengthValue(6, false), new LengthValue(6, false), new LengthValue(6, false), new LengthValue(6, false) });
        menu3focused = new PropertySet("menu3focused", 0, menuBarBackground, null, new short[] { 116, -10, -7, -8, -9 }, new Object[] { PropertySet.TRUE_VALUE, new LengthValue(6, false), new LengthValue(6, false), new LengthValue(6, false), new LengthValue(6, false) });
        // Ten pairs on a fresh ColorFill. Keys 149, 148 and 147 take Integer(8), Integer(6) and a
        // PersistentInt. menuitem gives those keys Integer(8), Integer(6) and a different
        // PersistentInt, and points to this style under key 1.
        menuitemfocused = new PropertySet("menuitemfocused", 2049, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { -7, -6, -8, 32732, -14, -17, -15, 149, 148, 147 }, new Object[] { new LengthValue(4, false), new LengthValue(1, false), new LengthValue(4, false), new LengthValue(0, false), new Integer(1), new PersistentInt(16777215, false), new Integer(8), new Integer(8), new Integer(6), new PersistentInt(16777215, false) });
        // Takes the shared coloredBorderRed as its border. activitylist_request_button refers to
        // this style under key 1, so this one must be built first.
        activitylistRequestButtonfocused = new PropertySet("activitylist_request_buttonfocused", 2051, new ColorFill(new PersistentInt(11866141, false)), coloredBorderRed, new short[] { -14, -17, -15, -6, -5, -2, 32732, -3 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false) });
        // Flag 10291 and three pairs. activitylist_noresults repeats the flag, the fill value and
        // these pairs, and adds key 1 pointing here.
        activitylistNoresultsfocused = new PropertySet("activitylist_noresultsfocused", 10291, new ColorFill(new PersistentInt(16777215, false)), null, new short[] { -14, -17, -15 }, new Object[] { new Integer(1), new PersistentInt(11711154, false), new Integer(8) });
        // Referenced under key 1 by ui_factory_label and under key 3 by
        // ui_factory_textfield_wrapfocused, both built later.
        uiFactoryLabelfocused = new PropertySet("ui_factory_labelfocused", 2560, null, null, new short[] { -14, -17, -15, -6, -5, -2, 32732, -3 }, new Object[] { new Integer(1), new PersistentInt(4210752, false), new Integer(8), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false) });
        // -17 takes PersistentInt(16711680, false). browserlink gives the same key
        // PersistentInt(255, false) and names this style under key 1.
        browserlinkfocused = new PropertySet("browserlinkfocused", 0, null, null, new short[] { -14, -17 }, new Object[] { new Integer(1), new PersistentInt(16711680, false) });
        // Five LengthValue pairs and nothing else. It is the key-1 value of signup_headline,
        // webaccount_edit_headline, webaccount_headline and login_headline, so those four styles
        // share this one object.
        uiFactoryBaseItemfocused = new PropertySet("ui_factory_base_itemfocused", 0, null, null, new short[] { -6, -5, 32732, -2, -3 }, new Object[] { new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        // Builds its own RectBorder rather than using rectBorderGray, and gives key 32732 a
        // negative LengthValue(-2, false).
        chatEmoticonItemfocused = new PropertySet("chat_emoticon_itemfocused", 1024, null, new RectBorder(11866141, 1), new short[] { 32732, -6 }, new Object[] { new LengthValue(-2, false), new LengthValue(0, false) });
        // Uses the 359 = TRUE_VALUE and 4 = Integer(2) pairing seen in editpage_profile_container.
        // Its unfocused partner, ui_factory_profile_container_right_inner, adds key 1 pointing
        // here.
        uiFactoryProfileContainerRightInnerfocused = new PropertySet("ui_factory_profile_container_right_innerfocused", 2048, null, null, new short[] { 359, 4, -6, 32732 }, new Object[] { PropertySet.TRUE_VALUE, new Integer(2), new LengthValue(0, false), new LengthValue(0, false) });
        // Holds only key 6, with an image path. The peoplepage navbar item and contextualmenu
        // navbar item styles all have this one-entry shape; each unfocused one adds key 1 naming
        // the matching style, whose path ends in "_focus".
        peoplepageNavbarItemStatusfocused = new PropertySet("peoplepage_navbar_item_statusfocused", 0, null, null, new short[] { 6 }, new Object[] { "/p_top_nav_status_32x32_focus.png" });
        // Key 88 takes a new MarqueeTextItem and 387 takes Integer(2000). Every style here that
        // stores a MarqueeTextItem under 88 also sets 387 to Integer(2000).
        uiFactoryProfileStatusfocused = new PropertySet("ui_factory_profile_statusfocused", 2048, null, null, new short[] { -14, -17, -15, 88, 387, -6, 32732 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new MarqueeTextItem(), new Integer(2000), new LengthValue(0, false), new LengthValue(0, false) });
        peoplepageNavbarItemMefocused = new PropertySet("peoplepage_navbar_item_mefocused", 0, null, null, new short[] { 6 }, new Object[] { "/p_top_nav_meview_32x32_focus.png" });
        // Ten pairs, ending with 59 = LengthValue(84, false) and 369 = Integer(1).
        // profilepage_content_item_label_preferred names this style under key 1, and
        // profilepage_content_item_preferredfocused names it under key 3.
        profilepageContentItemLabelPreferredfocused = new PropertySet("profilepage_content_item_label_preferredfocused", 6144, null, null, new short[] { -14, -17, -15, 32732, -10, -7, -8, -9, 59, 369 }, new Object[] { new Integer(1), new PersistentInt(16777215, false), new Integer(8), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), new LengthValue(84, false), new Integer(1) });
        // Nine pairs, including 403 = Integer(2) and 369 = Integer(2). activitylist_activity_info
        // points here under key 1.
        activitylistActivityInfofocused = new PropertySet("activitylist_activity_infofocused", 2048, null, null, new short[] { 88, 387, 403, -14, -17, -15, -6, 32732, 369 }, new Object[] { new MarqueeTextItem(), new Integer(2000), new Integer(2), new Integer(0), new PersistentInt(16777215, false), new Integer(8), new LengthValue(0, false), new LengthValue(0, false), new Integer(2) });
        // Flag 8241 with two zero LengthValues. ui_factory_profile_avatar has the same flag and
        // names this style under key 1.
        uiFactoryProfileAvatarfocused = new PropertySet("ui_factory_profile_avatarfocused", 8241, null, null, new short[] { -6, 32732 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false) });
        // Keys 149 and 148 both take Integer(6). ui_factory_commanditem keeps those two values,
        // gives 147 a different PersistentInt, and refers back to this style under key 1.
        uiFactoryCommanditemfocused = new PropertySet("ui_factory_commanditemfocused", 0, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { -14, -17, -15, 149, 148, 147, -7, -6 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new Integer(6), new Integer(6), new PersistentInt(16777215, false), new LengthValue(5, false), new LengthValue(2, false) });
        peoplepageNavbarItemTimelineActiveDefocusedfocused = new PropertySet("peoplepage_navbar_item_timeline_active_defocusedfocused", 0, null, null, new short[] { 6 }, new Object[] { "/p_top_nav_timeline_32x32_focus.png" });
        // Unlike the other focused filter items, this one sets no key 6 image path and lists key
        // 286 last instead of second. Key 59 gets LengthValue(58, true), the value all six focused
        // filter items use, while the unfocused filter items use LengthValue(90, true).
        peoplepageFiltercontainerFilterItemNetworksfocused = new PropertySet("peoplepage_filtercontainer_filter_item_networksfocused", 5120, null, null, new short[] { 59, 369, -11, -6, 32732, -14, -17, -15, 286 }, new Object[] { new LengthValue(58, true), new Integer(1), new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new Integer(1), new PersistentInt(16777215, false), new Integer(8), new Integer(6) });
        // Identical to webaccount_sn_itemfocused apart from the name, and each of the two builds
        // its own MarqueeTextItem.
        webaccountSnItemOnlinefocused = new PropertySet("webaccount_sn_item_onlinefocused", 8240, null, null, new short[] { -14, -17, -15, 369, 88, 387, -6 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new Integer(8), new MarqueeTextItem(), new Integer(2000), new LengthValue(2, false) });
        // Flag 49 and six pairs. notification_title_base repeats them and adds key 1 pointing to
        // this style.
        notificationTitleBasefocused = new PropertySet("notification_title_basefocused", 49, null, null, new short[] { -14, -17, -15, -7, -6, 32732 }, new Object[] { new Integer(1), new PersistentInt(16777215, false), new Integer(8), new LengthValue(9, false), new LengthValue(0, false), new LengthValue(0, false) });
        chatMessageItemNamefocused = new PropertySet("chat_message_item_namefocused", 1024, null, null, new short[] { -14, -17, -15, 369 }, new Object[] { new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(1) });
        // The profilepage and editpage *_container_label styles all use flag 1040, no background
        // or border, and the same six keys. Their values differ only in the image path under key
        // 190, and several pairs, such as this one and profilepage_address_container_label, share
        // the same path.
        editpageAddressContainerLabel = new PropertySet("editpage_address_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_adress_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        // Key 6 takes an arrow image path and -9 takes LengthValue(4, false).
        // chat_message_item_self_arrow lists the same four keys in another order with a different
        // path, and points here under key 1.
        chatMessageItemSelfArrowfocused = new PropertySet("chat_message_item_self_arrowfocused", 1024, null, null, new short[] { 6, 32732, -6, -9 }, new Object[] { "/chat_bubble_arrow_144_11x11.png", new LengthValue(0, false), new LengthValue(0, false), new LengthValue(4, false) });
        // Flag 2 and key 4 = Integer(3). The self counterpart,
        // chat_message_item_self_namedate_wrap_containerfocused, is identical except for its flag,
        // 1.
        chatMessageItemOtherNamedateWrapContainerfocused = new PropertySet("chat_message_item_other_namedate_wrap_containerfocused", 2, null, null, new short[] { 4, -6, 32732 }, new Object[] { new Integer(3), new LengthValue(0, false), new LengthValue(0, false) });
        profilepageImContainerLabel = new PropertySet("profilepage_im_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_IM_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        // Key 88 gets a new EmoticonText rather than a MarqueeTextItem.
        // chat_message_item_other_contentfocused is built with the same arguments under another
        // name.
        chatMessageItemSelfContentfocused = new PropertySet("chat_message_item_self_contentfocused", 2048, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { -14, -17, -15, 88, -6, 32732 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new EmoticonText(), new LengthValue(4, false), new LengthValue(0, false) });
        // Uses the seven-argument constructor. After the values comes an AlarmSpec array of two
        // SizedValueField entries, both on key 375, which is also the style's first key.
        // "searchShow" runs from LengthValue(0, true) to LengthValue(100, true) and "searchHide"
        // runs the other way. contactlist builds the same two entries with new objects.
        contactlistfocused = new PropertySet("contactlistfocused", 2048, null, null, new short[] { 375, 32732, -6, 85 }, new Object[] { new LengthValue(0, true), new LengthValue(0, false), new LengthValue(0, false), new Integer(0) }, new AlarmSpec[] { new SizedValueField(375, "searchShow", 0L, 0L, 1, 0, null, new LengthValue(0, true), new LengthValue(100, true)), new SizedValueField(375, "searchHide", 0L, 0L, 1, 0, null, new LengthValue(100, true), new LengthValue(0, true)) });
        // Ten pairs. notification_text_base copies them and adds key 1 pointing here, and
        // notification_form_progress_text also names this style under key 1.
        notificationTextBasefocused = new PropertySet("notification_text_basefocused", 0, null, null, new short[] { 32732, -12, -10, -7, -6, -8, -9, -14, -17, -15 }, new Object[] { new LengthValue(0, false), new LengthValue(2, false), new LengthValue(10, false), new LengthValue(10, false), new LengthValue(0, false), new LengthValue(10, false), new LengthValue(10, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8) });
        // Its border is the shared coloredBorderRed. editpage_profile_text uses coloredBorderBlue
        // instead and points here under key 1.
        editpageProfileTextfocused = new PropertySet("editpage_profile_textfocused", 2048, new ColorFill(new PersistentInt(8989344, false)), coloredBorderRed, new short[] { 32732, -6, -14, -17, -15, 369 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new Integer(0), new PersistentInt(16777215, false), new Integer(8), new Integer(1) });
        editpageEmailContainerLabel = new PropertySet("editpage_email_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_email_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        // The background is the shared searchFieldBackground. keys[8], which is 59, takes
        // LengthValue(100, true). searchfield_base repeats all nine pairs and adds key 1.
        searchfieldBasefocused = new PropertySet("searchfield_basefocused", 6176, searchFieldBackground, null, new short[] { 4, 32732, -11, -10, -7, -6, -8, -9, 59 }, new Object[] { new Integer(2), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(5, false), new LengthValue(3, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(100, true) });
        // Nine pairs on a fresh ColorFill. contextualmenu_action_item_basefocused matches it
        // except that it adds lineDrawableLight as border and gives -7 LengthValue(5, false)
        // instead of 4.
        contextualmenuLastActionItemBasefocused = new PropertySet("contextualmenu_last_action_item_basefocused", 6192, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { -14, -17, -15, 149, 148, 147, -7, -6, 32732 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new Integer(6), new Integer(6), new PersistentInt(16777215, false), new LengthValue(4, false), new LengthValue(2, false), new LengthValue(0, false) });
        // Flag 1025, where the self arrow uses 1024, with the incoming arrow path under key 6.
        chatMessageItemOtherArrowfocused = new PropertySet("chat_message_item_other_arrowfocused", 1025, null, null, new short[] { 6, 32732, -6, -9 }, new Object[] { "/chat_bubble_arrow_144_11x11_incoming.png", new LengthValue(0, false), new LengthValue(0, false), new LengthValue(4, false) });
        // The focused filter items all, online, phonebook, userdefined, nowplus and family are
        // built with the same flag 5120 and ten keys in the same order. They differ only in name
        // and in the image path under key 6.
        peoplepageFiltercontainerFilterItemAllfocused = new PropertySet("peoplepage_filtercontainer_filter_item_allfocused", 5120, null, null, new short[] { 6, 286, 59, 369, -11, -6, 32732, -14, -17, -15 }, new Object[] { "/p_filter_all_24x24_focus.png", new Integer(6), new LengthValue(58, true), new Integer(1), new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new Integer(1), new PersistentInt(16777215, false), new Integer(8) });
        peoplepageFiltercontainerFilterItemOnlinefocused = new PropertySet("peoplepage_filtercontainer_filter_item_onlinefocused", 5120, null, null, new short[] { 6, 286, 59, 369, -11, -6, 32732, -14, -17, -15 }, new Object[] { "/p_filter_online_24x24_focus.png", new Integer(6), new LengthValue(58, true), new Integer(1), new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new Integer(1), new PersistentInt(16777215, false), new Integer(8) });
        // The border is the shared lineDrawableLight. There are eleven pairs, with -6 = 0 and -9 =
        // LengthValue(6, false). activitylist_section lists its keys in a different order but maps
        // each one to the same value, and points here under key 1.
        activitylistSectionfocused = new PropertySet("activitylist_sectionfocused", 2048, null, lineDrawableLight, new short[] { -5, -2, 32732, -3, -10, -7, -6, -9, -14, -17, -15 }, new Object[] { new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(6, false), new Integer(1), new PersistentInt(11711154, false), new Integer(8) });
        contextualmenuNavbarItemProfilefocused = new PropertySet("contextualmenu_navbar_item_profilefocused", 0, null, null, new short[] { 6 }, new Object[] { "/cm_profile_30x28_focus.png" });
        // Flag 8243 with key 6 first. webaccount_checkmark uses the same flag, lists -6 before 6
        // with its own path, and names this style under key 1.
        webaccountCheckmarkfocused = new PropertySet("webaccount_checkmarkfocused", 8243, null, null, new short[] { 6, -6 }, new Object[] { "/check_21x21_focus.png", new LengthValue(0, false) });
        // editpage_content_item_label, editpage_content_item_labelfocused and
        // profilepage_content_item_label name this style under key 1, and
        // profilepage_content_itemfocused, profilepage_content_item_mailfocused and
        // profilepage_content_item_nestedfocused name it under key 3.
        profilepageContentItemLabelfocused = new PropertySet("profilepage_content_item_labelfocused", 6144, null, null, new short[] { -14, -17, -15, 32732, -10, -7, -8, -9, 59, 369 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), new LengthValue(84, false), new Integer(1) });
        profilepageSocialnetworkContainerLabel = new PropertySet("profilepage_socialnetwork_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_network_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        // Identical to the other namedate wrap focused style except for its flag, 1.
        chatMessageItemSelfNamedateWrapContainerfocused = new PropertySet("chat_message_item_self_namedate_wrap_containerfocused", 1, null, null, new short[] { 4, -6, 32732 }, new Object[] { new Integer(3), new LengthValue(0, false), new LengthValue(0, false) });
        contextualmenuNavbarItemImfocused = new PropertySet("contextualmenu_navbar_item_imfocused", 0, null, null, new short[] { 6 }, new Object[] { "/cm_IM_30x28_focus.png" });
        editpageGroupsContainerLabel = new PropertySet("editpage_groups_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_groups_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        peoplepageFiltercontainerFilterItemPhonebookfocused = new PropertySet("peoplepage_filtercontainer_filter_item_phonebookfocused", 5120, null, null, new short[] { 6, 286, 59, 369, -11, -6, 32732, -14, -17, -15 }, new Object[] { "/p_filter_phonebook_24x24_focus.png", new Integer(6), new LengthValue(58, true), new Integer(1), new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new Integer(1), new PersistentInt(16777215, false), new Integer(8) });
        // The background is a fresh ColorFill. Key 227 takes LengthValue(24, false) and 59 takes
        // LengthValue(59, true). peoplepage_filtercontainerfocused references this style under key
        // 32721, and peoplepage_filtercontainer_stretcher references it under key 1.
        peoplepageFiltercontainerStretcherfocused = new PropertySet("peoplepage_filtercontainer_stretcherfocused", 2048, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { 227, 32732, -6, 59 }, new Object[] { new LengthValue(24, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(59, true) });
        // chat_message_item_other_wrap_containerfocused uses the same keys and values except that
        // -2 and -3 swap: 4 and 7 here, 7 and 4 there.
        chatMessageItemSelfWrapContainerfocused = new PropertySet("chat_message_item_self_wrap_containerfocused", 1024, null, null, new short[] { -5, -2, 32732, -3, -11, -6, 359, 4 }, new Object[] { new LengthValue(12, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(7, false), new LengthValue(0, false), new LengthValue(0, false), PropertySet.TRUE_VALUE, new Integer(2) });
        profilepageNoteContainerLabel = new PropertySet("profilepage_note_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_note_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        peoplepageNavbarItemMeActiveDefocusedfocused = new PropertySet("peoplepage_navbar_item_me_active_defocusedfocused", 0, null, null, new short[] { 6 }, new Object[] { "/p_top_nav_meview_32x32_focus.png" });
        // The last style of the first batch. contextualmenu_navbar_item_call, built in
        // initLastStylesAndRegistry, names it under key 1.
        contextualmenuNavbarItemCallfocused = new PropertySet("contextualmenu_navbar_item_callfocused", 0, null, null, new short[] { 6 }, new Object[] { "/cm_call_30x28_focus.png" });
    }

    /**
     * Builds the second batch under the same pairing rules as initFirstStyles. From
     * editpage_content_item_label on, styles here take first-batch styles as values. Some also
     * take styles built earlier in this method, as ui_factory_profile_container_right takes
     * ui_factory_profile_container_rightfocused, so this method must run after initFirstStyles and
     * its statements must keep their order.
     */
    private static void initSecondStyles() {
        // Uses a RoundRectBorder made here. browserinput builds another RoundRectBorder with
        // different arguments and points to this style under key 1.
        browserinputfoc = new PropertySet("browserinputfoc", 2049, null, new RoundRectBorder(1321040, 2, 10, 10), new short[] { -6, 209, -17, -15 }, new Object[] { new LengthValue(1, false), PropertySet.FALSE_VALUE, new PersistentInt(0, false), new Integer(8) });
        editpageBirthdayContainerLabel = new PropertySet("editpage_birthday_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_bday_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        uiFactoryProfileNetworkfocused = new PropertySet("ui_factory_profile_networkfocused", 1027, null, null, new short[] { -10, -6, -8, 32732 }, new Object[] { new LengthValue(1, false), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(0, false) });
        chatEmoticonContainerfocused = new PropertySet("chat_emoticon_containerfocused", 0, chatEmoticonBackground, null, new short[] { 32732, -10, -7, -6, -8, -9, 4 }, new Object[] { new LengthValue(0, false), new LengthValue(12, false), new LengthValue(6, false), new LengthValue(0, false), new LengthValue(3, false), new LengthValue(4, false), new Integer(6) });
        // The border is the shared coloredBorderGreen. Keys 30 and 80 take PersistentInt(0, false)
        // and TRUE_VALUE, the same pair that ui_factory_textfield and login_textfield_readonly
        // set. chat_inputfield_textfield repeats all ten pairs with its own EmoticonText and adds
        // key 1 naming this style.
        chatInputfieldTextfieldfocused = new PropertySet("chat_inputfield_textfieldfocused", 2096, new ColorFill(new PersistentInt(16777215, false)), coloredBorderGreen, new short[] { 32732, -12, -6, 150, 88, 30, 80, -14, -17, -15 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new LengthValue(2, false), PropertySet.FALSE_VALUE, new EmoticonText(), new PersistentInt(0, false), PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(4210752, false), new Integer(8) });
        profilepageWorkContainerLabel = new PropertySet("profilepage_work_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_info_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        // Has the same shared border and the same 30 and 80 pair as the text field styles, with
        // -17 taking PersistentInt(13421772, false).
        loginTextfieldReadonlyfocused = new PropertySet("login_textfield_readonlyfocused", 2048, new ColorFill(new PersistentInt(16448250, false)), coloredBorderGreen, new short[] { -14, -17, -15, -7, -8, 30, 80 }, new Object[] { new Integer(0), new PersistentInt(13421772, false), new Integer(8), new LengthValue(2, false), new LengthValue(2, false), new PersistentInt(0, false), PropertySet.TRUE_VALUE });
        chatMessageItemDatefocused = new PropertySet("chat_message_item_datefocused", 0, null, null, new short[] { -14, -17, -15, 369 }, new Object[] { new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(1) });
        // Key 369 takes Integer(8) here, while webaccount_sn_item, which names this style under
        // key 1, gives 369 Integer(1).
        webaccountSnItemfocused = new PropertySet("webaccount_sn_itemfocused", 8240, null, null, new short[] { -14, -17, -15, 369, 88, 387, -6 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new Integer(8), new MarqueeTextItem(), new Integer(2000), new LengthValue(2, false) });
        // Thirteen pairs. It differs from profilepage_content_chat_itemfocused only in -14,
        // Integer(1) here and Integer(0) there, and each of the two builds its own
        // MarqueeTextItem.
        profilepageContentChatItemPreferredfocused = new PropertySet("profilepage_content_chat_item_preferredfocused", 2049, null, null, new short[] { -14, -17, -15, 149, 148, 147, 88, 387, -10, -7, -8, -9, 369 }, new Object[] { new Integer(1), new PersistentInt(16777215, false), new Integer(8), new Integer(1), new Integer(1), new PersistentInt(11866141, false), new MarqueeTextItem(), new Integer(2000), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), new Integer(1) });
        // The border is the shared lineDrawableLight, over a fresh ColorFill.
        // activitylist_activity repeats the seven pairs in a different order without the fill and
        // adds key 1 pointing here.
        activitylistActivityfocused = new PropertySet("activitylist_activityfocused", 2065, new ColorFill(new PersistentInt(11866141, false)), lineDrawableLight, new short[] { 4, -5, -2, 32732, -3, 359, -6 }, new Object[] { new Integer(3), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), PropertySet.TRUE_VALUE, new LengthValue(2, false) });
        searchfieldTextfieldfocused = new PropertySet("searchfield_textfieldfocused", 2096, new ColorFill(new PersistentInt(16777215, false)), null, new short[] { -10, -7, -8, -9, -14, -17, -15 }, new Object[] { new LengthValue(4, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(4, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8) });
        peoplepageNavbarItemContactsActiveDefocusedfocused = new PropertySet("peoplepage_navbar_item_contacts_active_defocusedfocused", 0, null, null, new short[] { 6 }, new Object[] { "/p_top_nav_contacts_32x32_focus.png" });
        webaccountEditDisclaimerTextfocused = new PropertySet("webaccount_edit_disclaimer_textfocused", 2577, null, null, new short[] { -14, -17, -15, -10, -6, -5, 32732, -2, -3 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new LengthValue(8, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        peoplepageFiltercontainerFilterItemUserdefinedfocused = new PropertySet("peoplepage_filtercontainer_filter_item_userdefinedfocused", 5120, null, null, new short[] { 6, 286, 59, 369, -11, -6, 32732, -14, -17, -15 }, new Object[] { "/p_filter_user_generated_groups_24x24_focus.png", new Integer(6), new LengthValue(58, true), new Integer(1), new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new Integer(1), new PersistentInt(16777215, false), new Integer(8) });
        // Two pairs: 145 = LengthValue(100, true) and 59 = LengthValue(34, false). Three later
        // styles refer to this one object: peoplepage_navbar_seeker under key 1, and
        // peoplepage_navbarfocused and peoplepage_navbar_active_defocus under key 32736.
        peoplepageNavbarSeekerfocused = new PropertySet("peoplepage_navbar_seekerfocused", 2048, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { 145, 59 }, new Object[] { new LengthValue(100, true), new LengthValue(34, false) });
        // -5 gets a negative LengthValue(-1, false) and 388 gets Integer(3).
        // contextualmenu_infobar differs only in its fill value and the added key 1.
        contextualmenuInfobarfocused = new PropertySet("contextualmenu_infobarfocused", 6144, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { -7, -6, -5, 32732, -14, -17, -15, 369, 388 }, new Object[] { new LengthValue(4, false), new LengthValue(2, false), new LengthValue(-1, false), new LengthValue(0, false), new Integer(0), new PersistentInt(16777215, false), new Integer(8), new Integer(1), new Integer(3) });
        uiFactoryTextfieldfocused = new PropertySet("ui_factory_textfieldfocused", 2048, new ColorFill(new PersistentInt(16777215, false)), coloredBorderGreen, new short[] { -7, -8, -14, -17, -15, 30, 80 }, new Object[] { new LengthValue(2, false), new LengthValue(2, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new PersistentInt(0, false), PropertySet.TRUE_VALUE });
        // Key 88 takes a new EmoticonText and 369 takes Integer(5). chat_confirmation_text repeats
        // these pairs and adds key 1.
        chatConfirmationTextfocused = new PropertySet("chat_confirmation_textfocused", 0, null, null, new short[] { -6, 88, -14, -17, -15, 369 }, new Object[] { new LengthValue(2, false), new EmoticonText(), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(5) });
        profilepageUrlContainerLabel = new PropertySet("profilepage_url_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_url_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        contextualmenuNavbarItemSmsfocused = new PropertySet("contextualmenu_navbar_item_smsfocused", 0, null, null, new short[] { 6 }, new Object[] { "/cm_sms_30x28_focus.png" });
        profilepageGroupsContainerLabel = new PropertySet("profilepage_groups_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_groups_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        // chat_confirmation_icon lists key 1 second and points here, and both styles use the same
        // icon path under key 6.
        chatConfirmationIconfocused = new PropertySet("chat_confirmation_iconfocused", 1024, null, null, new short[] { 6, -6, 32732 }, new Object[] { "/notification_headline_chat_21x21.png", new LengthValue(0, false), new LengthValue(0, false) });
        activitylistActivityContentfocused = new PropertySet("activitylist_activity_contentfocused", 2048, null, null, new short[] { -6, 32732, -3, -4, 359 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(5, false), PropertySet.TRUE_VALUE });
        webaccountEditDisclaimerHeaderfocused = new PropertySet("webaccount_edit_disclaimer_headerfocused", 2065, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { -14, -17, -15, -6, -5, -2, 32732, -3 }, new Object[] { new Integer(1), new PersistentInt(16777215, false), new Integer(8), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false) });
        profilepageContentChatItemfocused = new PropertySet("profilepage_content_chat_itemfocused", 2049, null, null, new short[] { -14, -17, -15, 149, 148, 147, 88, 387, -10, -7, -8, -9, 369 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new Integer(1), new Integer(1), new PersistentInt(11866141, false), new MarqueeTextItem(), new Integer(2000), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), new Integer(1) });
        contextualmenuActionItemBasefocused = new PropertySet("contextualmenu_action_item_basefocused", 6192, new ColorFill(new PersistentInt(11866141, false)), lineDrawableLight, new short[] { -14, -17, -15, 149, 148, 147, -7, -6, 32732 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new Integer(6), new Integer(6), new PersistentInt(16777215, false), new LengthValue(5, false), new LengthValue(2, false), new LengthValue(0, false) });
        // Key 190 takes an icon path and 83 takes Integer(5), the same 83 value the container
        // label styles use.
        chatMessageItemNameNewfocused = new PropertySet("chat_message_item_name_newfocused", 1024, null, null, new short[] { -11, 83, 190, -14, -17, -15, 369 }, new Object[] { new LengthValue(5, false), new Integer(5), "/chat_new_message_icon_19x19.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(1) });
        // Holds only key 6, with the search loop path. searchfield_loopicon uses the same path and
        // adds key 1 naming this style.
        searchfieldLoopiconfocused = new PropertySet("searchfield_loopiconfocused", 1024, null, null, new short[] { 6 }, new Object[] { "/search_loop_29x27.png" });
        chatMessageItemOtherContentfocused = new PropertySet("chat_message_item_other_contentfocused", 2048, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { -14, -17, -15, 88, -6, 32732 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new EmoticonText(), new LengthValue(4, false), new LengthValue(0, false) });
        // The border is the shared lineDrawableDark. meview_status_wrap maps the same six keys to
        // the same values and adds key 1.
        meviewStatusWrapfocused = new PropertySet("meview_status_wrapfocused", 2048, null, lineDrawableDark, new short[] { 145, -6, -5, -2, 32732, -3 }, new Object[] { new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false) });
        profilepageAddressContainerLabel = new PropertySet("profilepage_address_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_adress_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        contextualmenuNavbarItemEmailfocused = new PropertySet("contextualmenu_navbar_item_emailfocused", 0, null, null, new short[] { 6 }, new Object[] { "/cm_email_30x28_focus.png" });
        activitylistActivityNamefocused = new PropertySet("activitylist_activity_namefocused", 2048, null, null, new short[] { -14, -17, -15, -6, 32732, 369 }, new Object[] { new Integer(1), new PersistentInt(16777215, false), new Integer(8), new LengthValue(0, false), new LengthValue(0, false), new Integer(1) });
        contextualmenuSeperatorActionItemBasefocused = new PropertySet("contextualmenu_seperator_action_item_basefocused", 6192, new ColorFill(new PersistentInt(11866141, false)), lineDrawableDark, new short[] { -14, -17, -15, 149, 148, 147, -7, -6, 369, 32732 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new Integer(6), new Integer(6), new PersistentInt(16777215, false), new LengthValue(4, false), new LengthValue(2, false), new Integer(1), new LengthValue(0, false) });
        // A new HorizontalContainerView under key 39 on a fresh ColorFill.
        // notification_headline_base, built in initThirdStyles, names this style under key 1 and
        // builds a second HorizontalContainerView of its own.
        notificationHeadlineBasefocused = new PropertySet("notification_headline_basefocused", 6144, new ColorFill(new PersistentInt(12858163, false)), null, new short[] { 39, 32732, -6 }, new Object[] { new HorizontalContainerView(), new LengthValue(0, false), new LengthValue(0, false) });
        profilepagePhonesContainerLabel = new PropertySet("profilepage_phones_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_call_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        chatInputfieldInputmodeIconfocused = new PropertySet("chat_inputfield_inputmode_iconfocused", 1056, null, null, new short[] { -6, 32732 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false) });
        // Flag 16 and four pairs, with -4 taking LengthValue(5, false).
        activitylistActivityServicefocused = new PropertySet("activitylist_activity_servicefocused", 16, null, null, new short[] { -6, -8, 32732, -4 }, new Object[] { new LengthValue(0, false), new LengthValue(2, false), new LengthValue(0, false), new LengthValue(5, false) });
        // Holds only key 59 with LengthValue(34, false). contextualmenu_navbarfocused stores it
        // under 32736 and contextualmenu_navbar_seeker under key 1.
        contextualmenuNavbarSeekerfocused = new PropertySet("contextualmenu_navbar_seekerfocused", 2048, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { 59 }, new Object[] { new LengthValue(34, false) });
        peoplepageNavbarItemStatusActiveDefocusedfocused = new PropertySet("peoplepage_navbar_item_status_active_defocusedfocused", 0, null, null, new short[] { 6 }, new Object[] { "/p_top_nav_status_32x32_focus.png" });
        profilepageEmailContainerLabel = new PropertySet("profilepage_email_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_email_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        profilepageBirthdayContainerLabel = new PropertySet("profilepage_birthday_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_bday_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        peoplepageFiltercontainerFilterItemNowplusfocused = new PropertySet("peoplepage_filtercontainer_filter_item_nowplusfocused", 5120, null, null, new short[] { 6, 286, 59, 369, -11, -6, 32732, -14, -17, -15 }, new Object[] { "/p_filter_nowplus_24x24_focus.png", new Integer(6), new LengthValue(58, true), new Integer(1), new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new Integer(1), new PersistentInt(16777215, false), new Integer(8) });
        peoplepageNavbarItemContactsfocused = new PropertySet("peoplepage_navbar_item_contactsfocused", 0, null, null, new short[] { 6 }, new Object[] { "/p_top_nav_contacts_32x32_focus.png" });
        peoplepageFiltercontainerFilterItemFamilyfocused = new PropertySet("peoplepage_filtercontainer_filter_item_familyfocused", 5120, null, null, new short[] { 6, 286, 59, 369, -11, -6, 32732, -14, -17, -15 }, new Object[] { "/p_filter_family_24x24_focus.png", new Integer(6), new LengthValue(58, true), new Integer(1), new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new Integer(1), new PersistentInt(16777215, false), new Integer(8) });
        chatMessageItemOtherWrapContainerfocused = new PropertySet("chat_message_item_other_wrap_containerfocused", 1024, null, null, new short[] { -5, -2, 32732, -3, -11, -6, 359, 4 }, new Object[] { new LengthValue(12, false), new LengthValue(7, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(0, false), PropertySet.TRUE_VALUE, new Integer(2) });
        // Keys 11 and 12 take the radio on and off image paths; the checkbox style uses keys 9 and
        // 10 for its pair. ui_factory_radio_item repeats both paths and names this style under key
        // 1.
        uiFactoryRadioItemfocused = new PropertySet("ui_factory_radio_itemfocused", 6192, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { -14, -17, -15, 11, 12, -11 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), "/radio_on_16x16.png", "/radio_off_16x16.png", new LengthValue(4, false) });
        notificationIconDeletefocused = new PropertySet("notification_icon_deletefocused", 1024, null, null, new short[] { 6, -6, 32732 }, new Object[] { "/notification_header_trash_21x21.png", new LengthValue(0, false), new LengthValue(0, false) });
        // Flag 10243 and three pairs. info, built in initThirdStyles, stores this style under key
        // 2.
        infotitle = new PropertySet("infotitle", 10243, null, null, new short[] { -14, -17, -15 }, new Object[] { new Integer(1), new PersistentInt(4210752, false), new Integer(8) });
        // Keys 9 and 10 carry the checkbox on and off paths. ui_factory_checkbox_item repeats them
        // and points here under key 1.
        uiFactoryCheckboxItemfocused = new PropertySet("ui_factory_checkbox_itemfocused", 6192, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { -14, -17, -15, 9, 10, -11 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), "/checkbox_on_18x18.png", "/checkbox_off_18x18.png", new LengthValue(4, false) });
        notificationIconBasefocused = new PropertySet("notification_icon_basefocused", 1024, null, null, new short[] { 6, -6, 32732 }, new Object[] { "/notification_headline_notif_21x21.png", new LengthValue(0, false), new LengthValue(0, false) });
        // Registered as "contact_list_name_focused". contactlist_contactfocused stores it under
        // key 32724.
        contactListNameFocused = new PropertySet("contact_list_name_focused", 2048, null, null, new short[] { -14, -17, -15, 369, -10, -6, 32732 }, new Object[] { new Integer(1), new PersistentInt(16777215, false), new Integer(8), new Integer(1), new LengthValue(1, false), new LengthValue(0, false), new LengthValue(0, false) });
        // Same shape as notification_headline_basefocused, another HorizontalContainerView under
        // 39, with a different fill value.
        notificationHeadlineDeletefocused = new PropertySet("notification_headline_deletefocused", 6144, new ColorFill(new PersistentInt(10490652, false)), null, new short[] { 39, 32732, -6 }, new Object[] { new HorizontalContainerView(), new LengthValue(0, false), new LengthValue(0, false) });
        chatInputfieldfocused = new PropertySet("chat_inputfieldfocused", 6192, null, null, new short[] { -5, -2, 32732, -3, 4, 381, -6 }, new Object[] { new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new Integer(2), PropertySet.TRUE_VALUE, new LengthValue(0, false) });
        // Key 5 holds "10%,40%,40%,10%" and key 4 holds Integer(4): four entries that add up to
        // 100. webaccount_item copies these pairs and adds key 1 pointing here.
        webaccountItemfocused = new PropertySet("webaccount_itemfocused", 6192, new ColorFill(new PersistentInt(11866141, false)), lineDrawableLight, new short[] { 5, 4, 359, 381, -6, -5, -2, 32732, -3 }, new Object[] { "10%,40%,40%,10%", new Integer(4), PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false) });
        profilepageContentPlainIconItemfocused = new PropertySet("profilepage_content_plain_icon_itemfocused", 2097, null, null, new short[] { 32732, -7, -6 }, new Object[] { new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false) });
        peoplepageNavbarItemTimelinefocused = new PropertySet("peoplepage_navbar_item_timelinefocused", 0, null, null, new short[] { 6 }, new Object[] { "/p_top_nav_timeline_32x32_focus.png" });
        editpageUrlContainerLabel = new PropertySet("editpage_url_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_url_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        editpageNoteContainerLabel = new PropertySet("editpage_note_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_note_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        activitylistActivityContentEntryfocused = new PropertySet("activitylist_activity_content_entryfocused", 0, null, null, new short[] { -10, -6, -8 }, new Object[] { new LengthValue(5, false), new LengthValue(0, false), new LengthValue(10, false) });
        editpageWorkContainerLabel = new PropertySet("editpage_work_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_info_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        signupNotificationTextBasefocused = new PropertySet("signup_notification_text_basefocused", 0, null, null, new short[] { -12, -6, -14, -17, -15 }, new Object[] { new LengthValue(0, false), new LengthValue(10, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8) });
        editpageNameContainerLabel = new PropertySet("editpage_name_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_name_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        // Its unfocused partner, ui_factory_profile_container_right, is built later in this same
        // method and names it under key 1. ui_factory_profile_itemfocused stores it under 32710.
        uiFactoryProfileContainerRightfocused = new PropertySet("ui_factory_profile_container_rightfocused", 2048, null, null, new short[] { 359, -7, -6, 32732 }, new Object[] { PropertySet.TRUE_VALUE, new LengthValue(9, false), new LengthValue(0, false), new LengthValue(0, false) });
        // Builds its own LineDrawable as border, and textfieldsymbolitem points here under key 1.
        // -15 takes Integer(0), where most text styles here use Integer(8).
        textfieldsymbollistfocused = new PropertySet("textfieldsymbollistfocused", 3, null, new LineDrawable(11141120, 1), new short[] { -14, -17, -15, 209, 32732, -6 }, new Object[] { new Integer(1), new PersistentInt(0, false), new Integer(0), PropertySet.FALSE_VALUE, new LengthValue(0, false), new LengthValue(2, false) });
        // ui_factory_profile_name and contact_list_name both name this style under key 1, so the
        // two unfocused styles share one focused object. ui_factory_profile_itemfocused also
        // stores it under 32724.
        uiFactoryProfileNamefocused = new PropertySet("ui_factory_profile_namefocused", 2048, null, null, new short[] { -14, -17, -15, 369, -10, -6, 32732 }, new Object[] { new Integer(1), new PersistentInt(16777215, false), new Integer(8), new Integer(1), new LengthValue(1, false), new LengthValue(0, false), new LengthValue(0, false) });
        activitylistActivityThumbfocused = new PropertySet("activitylist_activity_thumbfocused", 0, null, null, new short[] { -6, 32732, -3 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new LengthValue(10, false) });
        // contactlist_contactfocused stores this style under key 32728.
        contactListStatusFocused = new PropertySet("contact_list_status_focused", 2048, null, null, new short[] { 88, 387, -14, -17, -15, -6, 32732 }, new Object[] { new MarqueeTextItem(), new Integer(2000), new Integer(0), new PersistentInt(16777215, false), new Integer(8), new LengthValue(0, false), new LengthValue(0, false) });
        editpagePhonesContainerLabel = new PropertySet("editpage_phones_container_label", 1040, null, null, new short[] { 190, -14, -17, -15, 83, -2 }, new Object[] { "/profile_details_call_15x15.png", new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(5), new LengthValue(4, false) });
        // Keys 6 and 191 take two image paths. chat_inputfield_emoticon_icon uses the same two
        // paths and differs only in its fill value and the added key 1.
        chatInputfieldEmoticonIconfocused = new PropertySet("chat_inputfield_emoticon_iconfocused", 9264, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { 6, 191, -11, -6, 32732 }, new Object[] { "/chat_emoticon_icon_27x27.png", "/arrow_right_7x11_focus.png", new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false) });
        uiFactoryProfileContainerLeftfocused = new PropertySet("ui_factory_profile_container_leftfocused", 8240, null, null, new short[] { -6, 32732 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false) });
        uiFactoryProfilePresencefocused = new PropertySet("ui_factory_profile_presencefocused", 1027, null, null, new short[] { -6, -8, -9, 32732 }, new Object[] { new LengthValue(0, false), new LengthValue(2, false), new LengthValue(1, false), new LengthValue(0, false) });
        browserchoicegrouppopupfocused = new PropertySet("browserchoicegrouppopupfocused", 0, new ColorFill(new PersistentInt(12632256, false)), null, new short[] { 209 }, new Object[] { PropertySet.FALSE_VALUE });
        // The first style in this method that takes an earlier-built style as a value: key 1 names
        // profilepage_content_item_labelfocused from initFirstStyles. There are eleven keys and
        // eleven values, and the PersistentInt under -17 sits at index 6.
        editpageContentItemLabel = new PropertySet("editpage_content_item_label", 6144, null, null, new short[] { 32732, -10, -7, -8, -9, -14, -17, -15, 59, 369, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new LengthValue(84, false), new Integer(1), profilepageContentItemLabelfocused });
        // Holds a CarouselField under key 39, arrow image paths under 32712 and 32715, and
        // peoplepage_filtercontainer_stretcherfocused under 32721. peoplepage_filtercontainer
        // names this style under key 1 and builds its own CarouselField.
        peoplepageFiltercontainerfocused = new PropertySet("peoplepage_filtercontainerfocused", 6144, new ColorFill(new PersistentInt(13854310, false)), null, new short[] { 32712, 32715, 32721, 39, 32722, -5, -2, -3, -11, -6, 59 }, new Object[] { "/main_arrow_left_now485_10x14_focus.png", "/main_arrow_right_now485_10x14_focus.png", peoplepageFiltercontainerStretcherfocused, new CarouselField(), new LengthValue(5, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(6, false), new LengthValue(0, false), new LengthValue(100, true) });
        // Key 1, at index 4, takes ui_factory_profile_container_rightfocused, which is built
        // earlier in this method.
        uiFactoryProfileContainerRight = new PropertySet("ui_factory_profile_container_right", 2048, null, null, new short[] { 359, -7, -6, 32732, 1 }, new Object[] { PropertySet.TRUE_VALUE, new LengthValue(9, false), new LengthValue(0, false), new LengthValue(0, false), uiFactoryProfileContainerRightfocused });
        // Copies the notification text pairs and names notification_text_basefocused under key 1.
        // Both notification_form_progress styles store this style under 32731.
        notificationFormProgressText = new PropertySet("notification_form_progress_text", 0, null, null, new short[] { -14, -17, -15, 32732, -12, -10, -7, -6, -8, -9, 1 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(10, false), new LengthValue(10, false), new LengthValue(0, false), new LengthValue(10, false), new LengthValue(10, false), notificationTextBasefocused });
        // Eighteen keys and eighteen values. Index 0 is key 3, naming
        // profilepage_content_item_label_preferredfocused. The last three indexes give 149, 148
        // and 147 the values Integer(1), Integer(1) and a PersistentInt. The border is a new
        // HorizontalLine.
        profilepageContentItemPreferredfocused = new PropertySet("profilepage_content_item_preferredfocused", 2048, new ColorFill(new PersistentInt(11866141, false)), new HorizontalLine(15592941, 1), new short[] { 3, 132, 383, 88, 387, -14, -17, -15, 32732, -10, -7, -8, -9, 359, 369, 149, 148, 147 }, new Object[] { profilepageContentItemLabelPreferredfocused, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new MarqueeTextItem(), new Integer(2000), new Integer(1), new PersistentInt(16777215, false), new Integer(8), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), PropertySet.TRUE_VALUE, new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false) });
        uiFactoryProfilePresence = new PropertySet("ui_factory_profile_presence", 1027, null, null, new short[] { -6, -8, -9, 32732, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(2, false), new LengthValue(1, false), new LengthValue(0, false), uiFactoryProfilePresencefocused });
        editpageContentItemLabelfocused = new PropertySet("editpage_content_item_labelfocused", 6144, null, null, new short[] { -14, -17, -15, 32732, -10, -7, -8, -9, 59, 369, 1 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), new LengthValue(84, false), new Integer(1), profilepageContentItemLabelfocused });
        notificationIconDelete = new PropertySet("notification_icon_delete", 1024, null, null, new short[] { 6, 1, -6, 32732 }, new Object[] { "/notification_header_trash_21x21.png", notificationIconDeletefocused, new LengthValue(0, false), new LengthValue(0, false) });
        uiFactoryProfileContainerLeft = new PropertySet("ui_factory_profile_container_left", 8240, null, null, new short[] { -6, 32732, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), uiFactoryProfileContainerLeftfocused });
        profilepageContentItemLabelPreferred = new PropertySet("profilepage_content_item_label_preferred", 6144, null, null, new short[] { -14, -17, -15, 1, 32732, -10, -7, -8, -9, 59, 369 }, new Object[] { new Integer(1), new PersistentInt(4210752, false), new Integer(8), profilepageContentItemLabelPreferredfocused, new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), new LengthValue(84, false), new Integer(1) });
        signupNotificationTextBase = new PropertySet("signup_notification_text_base", 0, null, null, new short[] { -12, -6, -14, -17, -15, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(10, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), signupNotificationTextBasefocused });
        // The seven keys from 32724 through 32710 each take a focused sub-style built earlier,
        // 32738 takes the string "status", and 144 takes LengthValue(40, false).
        // ui_factory_profile_item, built in initThirdStyles, holds the unfocused counterparts
        // under the same seven keys and names this style under key 1.
        uiFactoryProfileItemfocused = new PropertySet("ui_factory_profile_itemfocused", 2048, new ColorFill(new PersistentInt(39386, false)), null, new short[] { 32724, 32737, 32728, 32725, 32716, 32735, 32710, 4, 85, 144, 359, 32738, -6, -5, -2, 32732, -3 }, new Object[] { uiFactoryProfileNamefocused, uiFactoryProfilePresencefocused, uiFactoryProfileStatusfocused, uiFactoryProfileNetworkfocused, uiFactoryProfileContainerLeftfocused, uiFactoryProfileContainerRightInnerfocused, uiFactoryProfileContainerRightfocused, new Integer(2), new Integer(0), new LengthValue(40, false), PropertySet.TRUE_VALUE, "status", new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false) });
        peoplepageNavbarSeeker = new PropertySet("peoplepage_navbar_seeker", 2048, new ColorFill(new PersistentInt(10066329, false)), null, new short[] { 145, 59, 1 }, new Object[] { new LengthValue(100, true), new LengthValue(34, false), peoplepageNavbarSeekerfocused });
        // Key 3 takes editpage_content_item_label, built earlier in this method, and the border is
        // the shared coloredBorderRed. editpage_content_container_nested names this style under
        // key 1.
        editpageContentContainerNestedfocused = new PropertySet("editpage_content_container_nestedfocused", 2048, new ColorFill(new PersistentInt(11866141, false)), coloredBorderRed, new short[] { -5, 32732, -6, 3, 132, 383, 359, -14, -17, -15, 369, 149, 148, 147 }, new Object[] { new LengthValue(4, false), new LengthValue(0, false), new LengthValue(0, false), editpageContentItemLabel, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false) });
        // Key 3 takes ui_factory_labelfocused, with 132 set to FALSE_VALUE.
        // ui_factory_textfield_wrap uses ui_factory_label for key 3 and points here under key 1.
        uiFactoryTextfieldWrapfocused = new PropertySet("ui_factory_textfield_wrapfocused", 6144, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { 3, 132, 4, -6, -5, -2, 32732, -3 }, new Object[] { uiFactoryLabelfocused, PropertySet.FALSE_VALUE, new Integer(2), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false) });
        peoplepageFiltercontainerStretcher = new PropertySet("peoplepage_filtercontainer_stretcher", 2048, new ColorFill(new PersistentInt(10066329, false)), null, new short[] { 32732, -6, 59, 227, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new LengthValue(59, true), new LengthValue(24, false), peoplepageFiltercontainerStretcherfocused });
        uiFactoryProfileContainerRightInner = new PropertySet("ui_factory_profile_container_right_inner", 2048, null, null, new short[] { 359, 4, -6, 32732, 1 }, new Object[] { PropertySet.TRUE_VALUE, new Integer(2), new LengthValue(0, false), new LengthValue(0, false), uiFactoryProfileContainerRightInnerfocused });
        notificationTitleBase = new PropertySet("notification_title_base", 49, null, null, new short[] { -14, -17, -15, -7, -6, 32732, 1 }, new Object[] { new Integer(1), new PersistentInt(16777215, false), new Integer(8), new LengthValue(9, false), new LengthValue(0, false), new LengthValue(0, false), notificationTitleBasefocused });
        uiFactoryProfileName = new PropertySet("ui_factory_profile_name", 2048, null, null, new short[] { -14, -17, -15, 369, -10, -6, 32732, 1 }, new Object[] { new Integer(1), new PersistentInt(16777215, false), new Integer(8), new Integer(1), new LengthValue(1, false), new LengthValue(0, false), new LengthValue(0, false), uiFactoryProfileNamefocused });
        // Holds arrow paths under 32712 and 32715, contextualmenu_navbar_seekerfocused under
        // 32736, and a new CarouselRow under 39. contextualmenu_navbar builds another CarouselRow
        // and names this style under key 1.
        contextualmenuNavbarfocused = new PropertySet("contextualmenu_navbarfocused", 6192, new ColorFill(new PersistentInt(13854310, false)), null, new short[] { 32712, 32715, 32736, 39, 59, 32722, -11, -6, -5, 32732 }, new Object[] { "/main_arrow_left_now485_10x14_focus.png", "/main_arrow_right_now485_10x14_focus.png", contextualmenuNavbarSeekerfocused, new CarouselRow(), new LengthValue(100, true), new LengthValue(5, false), new LengthValue(12, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false) });
        // Fourteen pairs. The new CarouselRow sits at index 11, under key 39, after the
        // LengthValue entries, and peoplepage_navbar_seekerfocused sits under 32736.
        // peoplepage_navbar and peoplepage_navbar_active_defocus both name this style under key 1.
        peoplepageNavbarfocused = new PropertySet("peoplepage_navbarfocused", 6147, new ColorFill(new PersistentInt(13854310, false)), null, new short[] { 32712, 32715, 32736, -5, -2, -3, -11, -7, -6, -8, -9, 39, 32722, 59 }, new Object[] { "/main_arrow_left_now485_10x14_focus.png", "/main_arrow_right_now485_10x14_focus.png", peoplepageNavbarSeekerfocused, new LengthValue(5, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(36, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new CarouselRow(), new LengthValue(5, false), new LengthValue(100, true) });
        notificationTextBase = new PropertySet("notification_text_base", 0, null, null, new short[] { 32732, -12, -10, -7, -6, -8, -9, -14, -17, -15, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(2, false), new LengthValue(10, false), new LengthValue(10, false), new LengthValue(0, false), new LengthValue(10, false), new LengthValue(10, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), notificationTextBasefocused });
        chatConfirmationIcon = new PropertySet("chat_confirmation_icon", 1024, null, null, new short[] { 6, 1, -6, 32732 }, new Object[] { "/notification_headline_chat_21x21.png", chatConfirmationIconfocused, new LengthValue(0, false), new LengthValue(0, false) });
        // Its key-1 value is ui_factory_profile_namefocused, the same object that
        // ui_factory_profile_name names, so the two unfocused name styles share one focused style.
        contactListName = new PropertySet("contact_list_name", 2048, null, null, new short[] { -14, -17, -15, 369, -10, -6, 32732, 1 }, new Object[] { new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(1), new LengthValue(1, false), new LengthValue(0, false), new LengthValue(0, false), uiFactoryProfileNamefocused });
        // Key 3 names profilepage_content_item_labelfocused and 147 takes PersistentInt(11866141,
        // false). profilepage_content_item_mailfocused, built in the next method, uses the same
        // keys and values but has no border.
        profilepageContentItemfocused = new PropertySet("profilepage_content_itemfocused", 2048, new ColorFill(new PersistentInt(11866141, false)), new HorizontalLine(15592941, 1), new short[] { 3, 132, -14, -17, -15, 149, 148, 147, 383, 88, 387, 32732, -10, -7, -8, -9, 359, 369 }, new Object[] { profilepageContentItemLabelfocused, PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(16777215, false), new Integer(8), new Integer(1), new Integer(1), new PersistentInt(11866141, false), PropertySet.TRUE_VALUE, new MarqueeTextItem(), new Integer(2000), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), PropertySet.TRUE_VALUE, new Integer(1) });
        // Eleven pairs, ending in key 1, which names profilepage_content_item_labelfocused. Many
        // container and item styles in the last two methods store this style under key 3.
        profilepageContentItemLabel = new PropertySet("profilepage_content_item_label", 6144, null, null, new short[] { 32732, -10, -7, -8, -9, -14, -17, -15, 59, 369, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new LengthValue(84, false), new Integer(1), profilepageContentItemLabelfocused });
    }

    /**
     * Builds the third batch. Its profile item styles reference the unfocused profile sub-styles
     * from initSecondStyles. Its notification and chat confirmation forms reference headline,
     * title, text and icon styles built earlier in this method, so those statements must keep
     * their relative order.
     */
    private static void initThirdStyles() {
        contextualmenuNavbarSeeker = new PropertySet("contextualmenu_navbar_seeker", 2048, new ColorFill(new PersistentInt(10066329, false)), null, new short[] { 59, 1 }, new Object[] { new LengthValue(34, false), contextualmenuNavbarSeekerfocused });
        // Builds its own MarqueeTextItem, separate from the one in
        // ui_factory_profile_statusfocused, which key 1 names.
        uiFactoryProfileStatus = new PropertySet("ui_factory_profile_status", 2048, null, null, new short[] { -14, -17, -15, 88, 387, -6, 32732, 1 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), new MarqueeTextItem(), new Integer(2000), new LengthValue(0, false), new LengthValue(0, false), uiFactoryProfileStatusfocused });
        notificationHeadlineBase = new PropertySet("notification_headline_base", 6144, new ColorFill(new PersistentInt(12858163, false)), null, new short[] { 39, 32732, -6, 1 }, new Object[] { new HorizontalContainerView(), new LengthValue(0, false), new LengthValue(0, false), notificationHeadlineBasefocused });
        chatConfirmationText = new PropertySet("chat_confirmation_text", 0, null, null, new short[] { -6, 88, -14, -17, -15, 369, 1 }, new Object[] { new LengthValue(2, false), new EmoticonText(), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(5), chatConfirmationTextfocused });
        profilepageContentItemMailfocused = new PropertySet("profilepage_content_item_mailfocused", 2048, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { 3, 132, -14, -17, -15, 149, 148, 147, 383, 88, 387, 32732, -10, -7, -8, -9, 359, 369 }, new Object[] { profilepageContentItemLabelfocused, PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(16777215, false), new Integer(8), new Integer(1), new Integer(1), new PersistentInt(11866141, false), PropertySet.TRUE_VALUE, new MarqueeTextItem(), new Integer(2000), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), PropertySet.TRUE_VALUE, new Integer(1) });
        uiFactoryProfileNetwork = new PropertySet("ui_factory_profile_network", 1027, null, null, new short[] { -10, -6, -8, 32732, 1 }, new Object[] { new LengthValue(1, false), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(0, false), uiFactoryProfileNetworkfocused });
        // Key 1 comes first in both arrays here, ahead of the HorizontalContainerView under key
        // 39. notification_form_delete stores this style under 32730.
        notificationHeadlineDelete = new PropertySet("notification_headline_delete", 6144, new ColorFill(new PersistentInt(10490652, false)), null, new short[] { 1, 39, 32732, -6 }, new Object[] { notificationHeadlineDeletefocused, new HorizontalContainerView(), new LengthValue(0, false), new LengthValue(0, false) });
        // Its seven sub-style keys take the unfocused ui_factory_profile_* styles, whereas
        // ui_factory_profile_itemfocused takes the focused ones. profilepage_profile_item names
        // this style under key 1.
        profilepageProfileItemfocused = new PropertySet("profilepage_profile_itemfocused", 2048, new ColorFill(new PersistentInt(39386, false)), null, new short[] { 32738, 4, 85, 144, 359, 32724, 32737, 32728, 32725, 32716, 32735, 32710, -6, -5, 32732, -2, -3 }, new Object[] { "status", new Integer(2), new Integer(0), new LengthValue(40, false), PropertySet.TRUE_VALUE, uiFactoryProfileName, uiFactoryProfilePresence, uiFactoryProfileStatus, uiFactoryProfileNetwork, uiFactoryProfileContainerLeft, uiFactoryProfileContainerRightInner, uiFactoryProfileContainerRight, new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        // Key 1 names ui_factory_labelfocused. This object is then stored under key 3 by many
        // later styles, among them ui_factory_button_itemfocused, ui_factory_stringitemfocused,
        // signup_button_item and ui_factory_textfield_wrap.
        uiFactoryLabel = new PropertySet("ui_factory_label", 2560, null, null, new short[] { -14, -17, -15, 1, -6, -5, 32732, -2, -3 }, new Object[] { new Integer(1), new PersistentInt(4210752, false), new Integer(8), uiFactoryLabelfocused, new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        // contactlist_contact stores this style under key 32728.
        contactListStatus = new PropertySet("contact_list_status", 2048, null, null, new short[] { 369, 88, -14, -17, -15, 387, -6, 32732, 1 }, new Object[] { new Integer(1), null, new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(2000), new LengthValue(0, false), new LengthValue(0, false), uiFactoryProfileStatusfocused });
        editpageContentItemfocused = new PropertySet("editpage_content_itemfocused", 2048, new ColorFill(new PersistentInt(11866141, false)), coloredBorderRed, new short[] { 3, 132, 383, -14, -17, -15, 88, 387, -5, 32732, -10, -7, -8, -9, 359, 369, 149, 148, 147 }, new Object[] { editpageContentItemLabelfocused, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(16777215, false), new Integer(8), new MarqueeTextItem(), new Integer(2000), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), PropertySet.TRUE_VALUE, new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false) });
        notificationIconBase = new PropertySet("notification_icon_base", 1024, null, null, new short[] { 6, -6, 32732, 1 }, new Object[] { "/notification_headline_notif_21x21.png", new LengthValue(0, false), new LengthValue(0, false), notificationIconBasefocused });
        // Eighteen pairs. Like profilepage_profile_itemfocused, it holds the unfocused profile
        // sub-styles. contextualmenu_profile_item names it under key 1.
        contextualmenuProfileItemfocused = new PropertySet("contextualmenu_profile_itemfocused", 2048, new ColorFill(new PersistentInt(39386, false)), null, new short[] { -5, 32732, -2, -3, -4, -6, 4, 85, 144, 359, 32724, 32737, 32728, 32725, 32738, 32716, 32735, 32710 }, new Object[] { new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new Integer(2), new Integer(0), new LengthValue(40, false), PropertySet.TRUE_VALUE, uiFactoryProfileName, uiFactoryProfilePresence, uiFactoryProfileStatus, uiFactoryProfileNetwork, "status", uiFactoryProfileContainerLeft, uiFactoryProfileContainerRightInner, uiFactoryProfileContainerRight });
        profilepageContentItemNestedfocused = new PropertySet("profilepage_content_item_nestedfocused", 6144, null, null, new short[] { 3, 132, -14, -17, -15, 88, 387, 383, 32732, -10, -7, -8, -9, 369 }, new Object[] { profilepageContentItemLabelfocused, PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(16777215, false), new Integer(8), new MarqueeTextItem(), new Integer(2000), PropertySet.TRUE_VALUE, new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), new Integer(1) });
        editpageContentItemNestedfocused = new PropertySet("editpage_content_item_nestedfocused", 6144, null, null, new short[] { 3, 132, -14, -17, -15, 383, 32732, -10, -7, -8, -9, 369 }, new Object[] { editpageContentItemLabelfocused, PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(16777215, false), new Integer(8), PropertySet.TRUE_VALUE, new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), new Integer(1) });
        // Key 32730 names notification_headline_base, 2 names notification_title_base, 32731 names
        // chat_confirmation_text and 32733 names chat_confirmation_icon, all built earlier.
        // notification_form_basefocused and notification_form_base use the same four keys, with
        // the notification text and icon styles in the last two.
        chatConfirmationFormfocused = new PropertySet("chat_confirmation_formfocused", 6176, floatingBoxBackground, null, new short[] { -5, 32732, -10, -7, -6, -8, -9, 32730, 2, 32731, 32733, 116 }, new Object[] { new LengthValue(8, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(3, false), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(2, false), notificationHeadlineBase, notificationTitleBase, chatConfirmationText, chatConfirmationIcon, PropertySet.TRUE_VALUE });
        // The same as profilepage_profile_itemfocused except that key 32738 holds the string
        // "empty" instead of "status".
        chatProfileItemfocused = new PropertySet("chat_profile_itemfocused", 2048, new ColorFill(new PersistentInt(39386, false)), null, new short[] { 32738, 4, 85, 144, 359, 32724, 32737, 32728, 32725, 32716, 32735, 32710, -6, -5, 32732, -2, -3 }, new Object[] { "empty", new Integer(2), new Integer(0), new LengthValue(40, false), PropertySet.TRUE_VALUE, uiFactoryProfileName, uiFactoryProfilePresence, uiFactoryProfileStatus, uiFactoryProfileNetwork, uiFactoryProfileContainerLeft, uiFactoryProfileContainerRightInner, uiFactoryProfileContainerRight, new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        uiFactoryButtonItemfocused = new PropertySet("ui_factory_button_itemfocused", 6144, new ColorFill(new PersistentInt(11866141, false)), coloredBorderRed, new short[] { -14, -17, -15, 3, 132, -7, -6, -8, -5, -2, 32732, -3 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), uiFactoryLabel, PropertySet.FALSE_VALUE, new LengthValue(4, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false) });
        // Nineteen keys. 32724 and 32728 take contact_list_name_focused and
        // contact_list_status_focused, while the container, presence and network keys take the
        // unfocused ui_factory_profile_* styles. Keys 144 and 145 take LengthValue(45, false) and
        // LengthValue(50, false).
        contactlistContactfocused = new PropertySet("contactlist_contactfocused", 2048, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { 32724, 32728, -12, -6, -5, 32732, -2, -3, 144, 145, 32716, 32710, 32735, 32738, 4, 85, 359, 32737, 32725 }, new Object[] { contactListNameFocused, contactListStatusFocused, new LengthValue(0, false), new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(45, false), new LengthValue(50, false), uiFactoryProfileContainerLeft, uiFactoryProfileContainerRight, uiFactoryProfileContainerRightInner, "status", new Integer(2), new Integer(0), PropertySet.TRUE_VALUE, uiFactoryProfilePresence, uiFactoryProfileNetwork });
        // Key 5 holds "40%,60%" and key 4 holds Integer(2). Key 3 names
        // profilepage_content_item_label, and the border is a new HorizontalLine.
        profilepageContentSnItemContainerfocused = new PropertySet("profilepage_content_sn_item_containerfocused", 2048, new ColorFill(new PersistentInt(11866141, false)), new HorizontalLine(15592941, 1), new short[] { 32732, -6, 5, 4, 359, 3, 132, 383, -14, -17, -15, 369, 149, 148, 147 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), "40%,60%", new Integer(2), PropertySet.TRUE_VALUE, profilepageContentItemLabel, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false) });
        chatInputfieldTextfieldWrapfocused = new PropertySet("chat_inputfield_textfield_wrapfocused", 6144, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { 32732, 4, 3, 132, -6 }, new Object[] { new LengthValue(0, false), new Integer(2), uiFactoryLabel, PropertySet.FALSE_VALUE, new LengthValue(2, false) });
        uiFactoryStringitemfocused = new PropertySet("ui_factory_stringitemfocused", 0, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { -14, -17, -15, 3, 132, -6, -5, -2, 32732, -3 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), uiFactoryLabel, PropertySet.FALSE_VALUE, new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false) });
        profilepageContentContainerNestedfocused = new PropertySet("profilepage_content_container_nestedfocused", 2048, new ColorFill(new PersistentInt(11866141, false)), new HorizontalLine(15592941, 1), new short[] { 32732, -10, -7, -6, -8, -9, 3, 132, 383, 359, -14, -17, -15, 369, 149, 148, 147 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), profilepageContentItemLabel, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false) });
        // Key 5 holds "10%,30%,60%" and key 4 holds Integer(3): three entries that add up to 100.
        profilepageContentChatItemContainerfocused = new PropertySet("profilepage_content_chat_item_containerfocused", 2048, new ColorFill(new PersistentInt(11866141, false)), new HorizontalLine(15592941, 1), new short[] { 32732, -6, 5, 4, 359, 3, 132, 383, -14, -17, -15, 369, 149, 148, 147 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), "10%,30%,60%", new Integer(3), PropertySet.TRUE_VALUE, profilepageContentItemLabel, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false) });
        uiFactoryChoicegroupfocused = new PropertySet("ui_factory_choicegroupfocused", 0, null, null, new short[] { 3, 132, -6, -5, -2, 32732, -3 }, new Object[] { uiFactoryLabel, PropertySet.FALSE_VALUE, new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false) });
        // Flag 6179 and the shared coloredBorderRed. signup_button_item uses coloredBorderLight
        // and names this style under key 1.
        signupButtonItemfocused = new PropertySet("signup_button_itemfocused", 6179, new ColorFill(new PersistentInt(11866141, false)), coloredBorderRed, new short[] { -14, -17, -15, 3, 132, -7, -6, -8, -5, 32732, -2, -3 }, new Object[] { new Integer(0), new PersistentInt(16777215, false), new Integer(8), uiFactoryLabel, PropertySet.FALSE_VALUE, new LengthValue(4, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        // Five later styles name this object under key 1: notification_form_progress_static,
        // notification_form_base, signup_notification, notification_form_progress and
        // notification_form_delete.
        notificationFormBasefocused = new PropertySet("notification_form_basefocused", 6176, floatingBoxBackground, null, new short[] { -5, 32732, -10, -7, -6, -8, -9, 32730, 2, 32731, 32733, 116 }, new Object[] { new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(3, false), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(2, false), notificationHeadlineBase, notificationTitleBase, notificationTextBase, notificationIconBase, PropertySet.TRUE_VALUE });
        signupTcLinkfocused = new PropertySet("signup_tc_linkfocused", 2048, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { -14, -17, -15, -7, -6, 3, 132, -5, 32732, -2, -3 }, new Object[] { new Integer(4), new PersistentInt(16777215, false), new Integer(8), new LengthValue(26, false), new LengthValue(0, false), uiFactoryLabel, PropertySet.FALSE_VALUE, new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        // Built with the same flag, background, keys and values as notification_form_progress in
        // initLastStylesAndRegistry, so the two differ only in name. Both use floatingBoxProgress.
        notificationFormProgressStatic = new PropertySet("notification_form_progress_static", 6176, floatingBoxProgress, null, new short[] { 32731, -5, 32732, -10, -7, -6, -8, -9, 32730, 2, 32733, 116, 1 }, new Object[] { notificationFormProgressText, new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(3, false), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(2, false), notificationHeadlineBase, notificationTitleBase, notificationIconBase, PropertySet.TRUE_VALUE, notificationFormBasefocused });
        peoplepageNavbarItemMeActiveDefocused = new PropertySet("peoplepage_navbar_item_me_active_defocused", 0, null, null, new short[] { 6, 1 }, new Object[] { "/p_top_nav_meview_32x32_oof.png", peoplepageNavbarItemMeActiveDefocusedfocused });
        profilepageContentChatItem = new PropertySet("profilepage_content_chat_item", 2049, null, null, new short[] { -10, -7, -8, -9, -14, -17, -15, 369, 149, 148, 147, 1 }, new Object[] { new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false), profilepageContentChatItemfocused });
        editpageContentItemNested = new PropertySet("editpage_content_item_nested", 6144, null, null, new short[] { 3, 132, 383, 32732, -10, -7, -8, -9, -14, -17, -15, 369, 1 }, new Object[] { editpageContentItemLabel, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), editpageContentItemNestedfocused });
        // The profilepage_*_container styles share flag 2048, the shared lineDrawableDark border
        // and the same six keys. Key 3 names each one's own label style and -7 is LengthValue(17,
        // false). The editpage_*_container styles use the same keys and values with a null border.
        profilepageUrlContainer = new PropertySet("profilepage_url_container", 2048, null, lineDrawableDark, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { profilepageUrlContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        browserchoicegrouppopup = new PropertySet("browserchoicegrouppopup", 0, new ColorFill(new PersistentInt(16777215, false)), null, new short[] { 209, 1 }, new Object[] { PropertySet.FALSE_VALUE, browserchoicegrouppopupfocused });
        // Key 2 takes infotitle, built in initSecondStyles, and the flag is 5171.
        info = new PropertySet("info", 5171, null, null, new short[] { 2, 32732, 116 }, new Object[] { infotitle, new LengthValue(0, false), PropertySet.TRUE_VALUE });
        chatConfirmationForm = new PropertySet("chat_confirmation_form", 6176, floatingBoxBackground, null, new short[] { -5, 32732, -10, -7, -6, -8, -9, 32730, 2, 32731, 32733, 116, 1 }, new Object[] { new LengthValue(8, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(3, false), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(2, false), notificationHeadlineBase, notificationTitleBase, chatConfirmationText, chatConfirmationIcon, PropertySet.TRUE_VALUE, chatConfirmationFormfocused });
        editpageUrlContainer = new PropertySet("editpage_url_container", 2048, null, null, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { editpageUrlContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        notificationFormBase = new PropertySet("notification_form_base", 6176, floatingBoxBackground, null, new short[] { -5, 32732, -10, -7, -6, -8, -9, 32730, 2, 32731, 32733, 116, 1 }, new Object[] { new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(3, false), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(2, false), notificationHeadlineBase, notificationTitleBase, notificationTextBase, notificationIconBase, PropertySet.TRUE_VALUE, notificationFormBasefocused });
        // Key 1, at index 1, names activitylistfocused from initFirstStyles.
        activitylist = new PropertySet("activitylist", 2064, null, null, new short[] { 261, 1, 32732, -6, 85 }, new Object[] { PropertySet.TRUE_VALUE, activitylistfocused, new LengthValue(0, false), new LengthValue(0, false), new Integer(0) });
        chatInputfieldTextfield = new PropertySet("chat_inputfield_textfield", 2096, new ColorFill(new PersistentInt(16777215, false)), coloredBorderGreen, new short[] { 32732, -12, -6, 150, 88, 30, 80, -14, -17, -15, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new LengthValue(2, false), PropertySet.FALSE_VALUE, new EmoticonText(), new PersistentInt(0, false), PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(4210752, false), new Integer(8), chatInputfieldTextfieldfocused });
        // Unfocused filter items set 59 to LengthValue(90, true), where their focused forms use
        // LengthValue(58, true). This one and the other unfocused filter items that have an image
        // path put key 1 third, naming the focused form.
        peoplepageFiltercontainerFilterItemUserdefined = new PropertySet("peoplepage_filtercontainer_filter_item_userdefined", 5120, null, null, new short[] { 6, 286, 1, -11, -6, 32732, 59, 369, -14, -17, -15 }, new Object[] { "/p_filter_user_generated_groups_24x24_oof.png", new Integer(6), peoplepageFiltercontainerFilterItemUserdefinedfocused, new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(90, true), new Integer(1), new Integer(1), new PersistentInt(16777215, false), new Integer(8) });
        profilepageWorkContainer = new PropertySet("profilepage_work_container", 2048, null, lineDrawableDark, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { profilepageWorkContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        profilepageContentItem = new PropertySet("profilepage_content_item", 2048, null, new HorizontalLine(15592941, 1), new short[] { 3, 132, 383, 32732, -10, -7, -8, -9, 359, -14, -17, -15, 369, 149, 148, 147, 1 }, new Object[] { profilepageContentItemLabel, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false), profilepageContentItemfocused });
        profilepageContentPlainIconItem = new PropertySet("profilepage_content_plain_icon_item", 2097, null, null, new short[] { 32732, -7, -6, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), profilepageContentPlainIconItemfocused });
        uiFactoryCommanditem = new PropertySet("ui_factory_commanditem", 0, null, null, new short[] { -7, -6, -14, -17, -15, 149, 148, 147, 1 }, new Object[] { new LengthValue(5, false), new LengthValue(2, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(6), new Integer(6), new PersistentInt(10066329, false), uiFactoryCommanditemfocused });
        // Uses "empty" under 32738, as chat_profile_itemfocused does, and key 1 names that focused
        // style.
        chatProfileItem = new PropertySet("chat_profile_item", 2048, new ColorFill(new PersistentInt(39386, false)), null, new short[] { 32738, 1, 4, 85, 144, 359, 32724, 32737, 32728, 32725, 32716, 32710, 32735, -6, -5, -2, 32732, -3 }, new Object[] { "empty", chatProfileItemfocused, new Integer(2), new Integer(0), new LengthValue(40, false), PropertySet.TRUE_VALUE, uiFactoryProfileName, uiFactoryProfilePresence, uiFactoryProfileStatus, uiFactoryProfileNetwork, uiFactoryProfileContainerLeft, uiFactoryProfileContainerRight, uiFactoryProfileContainerRightInner, new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false) });
        // Key 2 takes title_bar_base from initFirstStyles, and key 39 takes a new
        // Midp2ContainerView, separate from the one in form.
        htmlform = new PropertySet("htmlform", 10240, new ColorFill(new PersistentInt(16777215, false)), null, new short[] { 39, 2 }, new Object[] { new Midp2ContainerView(), titleBarBase });
        editpageNameContainer = new PropertySet("editpage_name_container", 2048, null, null, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { editpageNameContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        profilepagePhonesContainer = new PropertySet("profilepage_phones_container", 2048, null, lineDrawableDark, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { profilepagePhonesContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        activitylistActivityThumb = new PropertySet("activitylist_activity_thumb", 0, null, null, new short[] { -6, 32732, -3, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new LengthValue(10, false), activitylistActivityThumbfocused });
        editpageGroupsContainer = new PropertySet("editpage_groups_container", 2048, null, null, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { editpageGroupsContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        searchfieldLoopicon = new PropertySet("searchfield_loopicon", 1024, null, null, new short[] { 6, 1 }, new Object[] { "/search_loop_29x27.png", searchfieldLoopiconfocused });
        chatMessageItemName = new PropertySet("chat_message_item_name", 1024, null, null, new short[] { -14, -17, -15, 369, 1 }, new Object[] { new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(1), chatMessageItemNamefocused });
        // Lists -6 before key 6, the reverse of webaccount_checkmarkfocused. Each value still sits
        // at its own key's index, so the pairs stay matched.
        webaccountCheckmark = new PropertySet("webaccount_checkmark", 8243, null, null, new short[] { -6, 6, 1 }, new Object[] { new LengthValue(0, false), "/check_21x21.png", webaccountCheckmarkfocused });
        contextualmenuInfobar = new PropertySet("contextualmenu_infobar", 6144, new ColorFill(new PersistentInt(10066329, false)), null, new short[] { -7, -6, -5, 32732, -14, -17, -15, 369, 388, 1 }, new Object[] { new LengthValue(4, false), new LengthValue(2, false), new LengthValue(-1, false), new LengthValue(0, false), new Integer(0), new PersistentInt(16777215, false), new Integer(8), new Integer(1), new Integer(3), contextualmenuInfobarfocused });
        activitylistActivityContent = new PropertySet("activitylist_activity_content", 2048, null, null, new short[] { -6, 32732, -3, -4, 359, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(5, false), PropertySet.TRUE_VALUE, activitylistActivityContentfocused });
        peoplepageNavbarItemStatusActiveDefocused = new PropertySet("peoplepage_navbar_item_status_active_defocused", 0, null, null, new short[] { 6, 1 }, new Object[] { "/p_top_nav_status_32x32_oof.png", peoplepageNavbarItemStatusActiveDefocusedfocused });
        peoplepageNavbarItemTimelineActiveDefocused = new PropertySet("peoplepage_navbar_item_timeline_active_defocused", 0, null, null, new short[] { 6, 1 }, new Object[] { "/p_top_nav_timeline_32x32_oof.png", peoplepageNavbarItemTimelineActiveDefocusedfocused });
        peoplepageFiltercontainerFilterItemOnline = new PropertySet("peoplepage_filtercontainer_filter_item_online", 5120, null, null, new short[] { 6, 286, 1, -11, -6, 32732, 59, 369, -14, -17, -15 }, new Object[] { "/p_filter_online_24x24_oof.png", new Integer(6), peoplepageFiltercontainerFilterItemOnlinefocused, new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(90, true), new Integer(1), new Integer(1), new PersistentInt(16777215, false), new Integer(8) });
        contextualmenuLastActionItemBase = new PropertySet("contextualmenu_last_action_item_base", 6192, null, null, new short[] { -7, -6, -14, -17, -15, 149, 148, 147, 1, 32732 }, new Object[] { new LengthValue(4, false), new LengthValue(2, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(6), new Integer(6), new PersistentInt(10066329, false), contextualmenuLastActionItemBasefocused, new LengthValue(0, false) });
        textfieldsymbolitem = new PropertySet("textfieldsymbolitem", 3, null, null, new short[] { -14, -17, -15, 209, 32732, -6, 1 }, new Object[] { new Integer(1), new PersistentInt(8421504, false), new Integer(0), PropertySet.FALSE_VALUE, new LengthValue(1, false), new LengthValue(2, false), textfieldsymbollistfocused });
        webaccountSnItemOnline = new PropertySet("webaccount_sn_item_online", 8240, null, null, new short[] { -6, -14, -17, -15, 369, 1 }, new Object[] { new LengthValue(2, false), new Integer(0), new PersistentInt(11866141, false), new Integer(8), new Integer(1), webaccountSnItemOnlinefocused });
        contextualmenuProfileItem = new PropertySet("contextualmenu_profile_item", 2048, new ColorFill(new PersistentInt(39386, false)), null, new short[] { -5, -2, 32732, -3, -4, -6, 1, 4, 85, 144, 359, 32724, 32737, 32728, 32725, 32738, 32716, 32710, 32735 }, new Object[] { new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), contextualmenuProfileItemfocused, new Integer(2), new Integer(0), new LengthValue(40, false), PropertySet.TRUE_VALUE, uiFactoryProfileName, uiFactoryProfilePresence, uiFactoryProfileStatus, uiFactoryProfileNetwork, "status", uiFactoryProfileContainerLeft, uiFactoryProfileContainerRight, uiFactoryProfileContainerRightInner });
        profilepageContentContainerNested = new PropertySet("profilepage_content_container_nested", 2048, null, new HorizontalLine(15592941, 1), new short[] { 32732, -10, -7, -6, -8, -9, 1, 3, 132, 383, 359, -14, -17, -15, 369, 149, 148, 147 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(0, false), profilepageContentContainerNestedfocused, profilepageContentItemLabel, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false) });
        // Sets 132 to TRUE_VALUE with no key 3 beside it. login_headline maps the same keys to the
        // same values under flag 6144 instead of 6147, and both name ui_factory_base_itemfocused
        // under key 1. signup_headline is one of the six styles registered twice.
        signupHeadline = new PropertySet("signup_headline", 6147, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { 132, -7, -6, -14, -17, -15, -5, -2, 32732, -3, 1 }, new Object[] { PropertySet.TRUE_VALUE, new LengthValue(10, false), new LengthValue(0, false), new Integer(1), new PersistentInt(16777215, false), new Integer(8), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), uiFactoryBaseItemfocused });
        profilepageContentItemNested = new PropertySet("profilepage_content_item_nested", 6144, null, null, new short[] { 3, 132, 383, 32732, -10, -7, -8, -9, -14, -17, -15, 369, 1 }, new Object[] { profilepageContentItemLabel, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), profilepageContentItemNestedfocused });
        activitylistActivityContentEntry = new PropertySet("activitylist_activity_content_entry", 0, null, null, new short[] { -10, -6, -8, 1 }, new Object[] { new LengthValue(5, false), new LengthValue(0, false), new LengthValue(10, false), activitylistActivityContentEntryfocused });
        // A fresh ColorFill of PersistentInt(15921906, false), the value title_bar_base's fill
        // also uses. chat_message_item_other_content is built the same way.
        chatMessageItemSelfContent = new PropertySet("chat_message_item_self_content", 2048, new ColorFill(new PersistentInt(15921906, false)), null, new short[] { 88, -6, 32732, -14, -17, -15, 1 }, new Object[] { new EmoticonText(), new LengthValue(4, false), new LengthValue(0, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), chatMessageItemSelfContentfocused });
        uiFactoryChoicegroup = new PropertySet("ui_factory_choicegroup", 0, null, null, new short[] { 3, 132, 1, -6, -5, 32732, -2, -3 }, new Object[] { uiFactoryLabel, PropertySet.FALSE_VALUE, uiFactoryChoicegroupfocused, new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        webaccountEditDisclaimerText = new PropertySet("webaccount_edit_disclaimer_text", 2577, null, null, new short[] { -10, -6, -14, -17, -15, 1, -5, -2, 32732, -3 }, new Object[] { new LengthValue(8, false), new LengthValue(0, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), webaccountEditDisclaimerTextfocused, new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false) });
        chatInputfieldTextfieldWrap = new PropertySet("chat_inputfield_textfield_wrap", 6144, new ColorFill(new PersistentInt(13854310, false)), null, new short[] { 32732, 4, 1, 3, 132, -6 }, new Object[] { new LengthValue(0, false), new Integer(2), chatInputfieldTextfieldWrapfocused, uiFactoryLabel, PropertySet.FALSE_VALUE, new LengthValue(2, false) });
        profilepageAddressContainer = new PropertySet("profilepage_address_container", 2048, null, lineDrawableDark, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { profilepageAddressContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        activitylistActivityName = new PropertySet("activitylist_activity_name", 2048, null, null, new short[] { -6, 32732, -14, -17, -15, 369, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(1), activitylistActivityNamefocused });
        chatEmoticonItem = new PropertySet("chat_emoticon_item", 1024, null, null, new short[] { 32732, -6, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), chatEmoticonItemfocused });
        activitylistActivityService = new PropertySet("activitylist_activity_service", 16, null, null, new short[] { -6, -8, 32732, -4, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(2, false), new LengthValue(0, false), new LengthValue(5, false), activitylistActivityServicefocused });
        chatMessageItemSelfWrapContainer = new PropertySet("chat_message_item_self_wrap_container", 1024, null, null, new short[] { -5, 32732, -2, -3, -11, -6, 359, 4, 1 }, new Object[] { new LengthValue(12, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(7, false), new LengthValue(0, false), new LengthValue(0, false), PropertySet.TRUE_VALUE, new Integer(2), chatMessageItemSelfWrapContainerfocused });
        chatEmoticonContainer = new PropertySet("chat_emoticon_container", 0, chatEmoticonBackground, null, new short[] { 32732, -10, -7, -6, -8, -9, 4, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(12, false), new LengthValue(6, false), new LengthValue(0, false), new LengthValue(3, false), new LengthValue(4, false), new Integer(6), chatEmoticonContainerfocused });
        editpageWorkContainer = new PropertySet("editpage_work_container", 2048, null, null, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { editpageWorkContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        // Key 5 holds "10%,90%" and key 4 holds Integer(2). Key 1 names
        // ui_factory_base_itemfocused.
        webaccountEditHeadline = new PropertySet("webaccount_edit_headline", 6192, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { 5, 4, -11, -6, -14, -17, -15, -5, 32732, -2, -3, 1 }, new Object[] { "10%,90%", new Integer(2), new LengthValue(4, false), new LengthValue(2, false), new Integer(1), new PersistentInt(16777215, false), new Integer(8), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), uiFactoryBaseItemfocused });
        contextualmenuSeperatorActionItemBase = new PropertySet("contextualmenu_seperator_action_item_base", 6192, null, lineDrawableDark, new short[] { -7, -6, -14, -17, -15, 369, 149, 148, 147, 1, 32732 }, new Object[] { new LengthValue(4, false), new LengthValue(2, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), new Integer(6), new Integer(6), new PersistentInt(10066329, false), contextualmenuSeperatorActionItemBasefocused, new LengthValue(0, false) });
        contextualmenuNavbarItemSms = new PropertySet("contextualmenu_navbar_item_sms", 0, null, null, new short[] { 6, 1 }, new Object[] { "/cm_sms_30x28_oof.png", contextualmenuNavbarItemSmsfocused });
        chatMessageItemOtherWrapContainer = new PropertySet("chat_message_item_other_wrap_container", 1024, null, null, new short[] { -5, 32732, -2, -3, -11, -6, 359, 4, 1 }, new Object[] { new LengthValue(12, false), new LengthValue(0, false), new LengthValue(7, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(0, false), PropertySet.TRUE_VALUE, new Integer(2), chatMessageItemOtherWrapContainerfocused });
        searchfieldTextfield = new PropertySet("searchfield_textfield", 2096, new ColorFill(new PersistentInt(16777215, false)), null, new short[] { -10, -7, -8, -9, -14, -17, -15, 1 }, new Object[] { new LengthValue(4, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(4, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), searchfieldTextfieldfocused });
        chatMessageItemNameNew = new PropertySet("chat_message_item_name_new", 1024, null, null, new short[] { -11, 83, 190, 1, -14, -17, -15, 369 }, new Object[] { new LengthValue(5, false), new Integer(5), "/chat_new_message_icon_19x19.png", chatMessageItemNameNewfocused, new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(1) });
        // Stores the seven unfocused profile sub-styles under the same keys where
        // ui_factory_profile_itemfocused stores the focused ones, and key 1 names that focused
        // style.
        uiFactoryProfileItem = new PropertySet("ui_factory_profile_item", 2048, new ColorFill(new PersistentInt(39386, false)), null, new short[] { 4, 85, 144, 359, 32724, 32737, 32728, 32725, 32738, 32716, 32735, 32710, 1, -6, -5, 32732, -2, -3 }, new Object[] { new Integer(2), new Integer(0), new LengthValue(40, false), PropertySet.TRUE_VALUE, uiFactoryProfileName, uiFactoryProfilePresence, uiFactoryProfileStatus, uiFactoryProfileNetwork, "status", uiFactoryProfileContainerLeft, uiFactoryProfileContainerRightInner, uiFactoryProfileContainerRight, uiFactoryProfileItemfocused, new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        // Key 39 takes a CarouselField. Keys 32712 and 32715 take arrow paths that differ from the
        // focused form's, 32721 takes peoplepage_filtercontainer_stretcher, and key 1 names
        // peoplepage_filtercontainerfocused.
        peoplepageFiltercontainer = new PropertySet("peoplepage_filtercontainer", 6144, new ColorFill(new PersistentInt(10066329, false)), null, new short[] { 39, 32712, 32715, 32722, 32721, -5, -2, -3, -11, -6, 59, 1 }, new Object[] { new CarouselField(), "/main_arrow_left_now6_20_10x14.png", "/main_arrow_right_now6_20_10x14.png", new LengthValue(5, false), peoplepageFiltercontainerStretcher, new LengthValue(4, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(6, false), new LengthValue(0, false), new LengthValue(100, true), peoplepageFiltercontainerfocused });
        activitylistActivityInfo = new PropertySet("activitylist_activity_info", 2048, null, null, new short[] { -6, 32732, -14, -17, -15, 369, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(2), activitylistActivityInfofocused });
        chatMessageItemOtherArrow = new PropertySet("chat_message_item_other_arrow", 1025, null, null, new short[] { 32732, -6, -9, 6, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new LengthValue(4, false), "/chat_bubble_arrow_6_5_11x11_incoming.png", chatMessageItemOtherArrowfocused });
        // Like its focused form, this networks filter item sets no key 6 path. Key 1 comes first
        // here.
        peoplepageFiltercontainerFilterItemNetworks = new PropertySet("peoplepage_filtercontainer_filter_item_networks", 5120, null, null, new short[] { 1, -11, -6, 32732, 59, 369, -14, -17, -15, 286 }, new Object[] { peoplepageFiltercontainerFilterItemNetworksfocused, new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(90, true), new Integer(1), new Integer(1), new PersistentInt(16777215, false), new Integer(8), new Integer(6) });
        activitylistActivity = new PropertySet("activitylist_activity", 2065, null, lineDrawableLight, new short[] { 4, -5, 32732, -2, -3, 359, -6, 1 }, new Object[] { new Integer(3), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), PropertySet.TRUE_VALUE, new LengthValue(2, false), activitylistActivityfocused });
        // The plain navbar items use a path ending in "_oof_highlight" under key 6, where the
        // *_active_defocused items use the same icon name ending in "_oof".
        peoplepageNavbarItemStatus = new PropertySet("peoplepage_navbar_item_status", 0, null, null, new short[] { 6, 1 }, new Object[] { "/p_top_nav_status_32x32_oof_highlight.png", peoplepageNavbarItemStatusfocused });
        profilepageEmailContainer = new PropertySet("profilepage_email_container", 2048, null, lineDrawableDark, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { profilepageEmailContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        activitylistNoresults = new PropertySet("activitylist_noresults", 10291, new ColorFill(new PersistentInt(16777215, false)), null, new short[] { -14, -17, -15, 1 }, new Object[] { new Integer(1), new PersistentInt(11711154, false), new Integer(8), activitylistNoresultsfocused });
        // The border is the shared coloredBorderMid. ui_factory_textfieldfocused, which key 1
        // names, uses coloredBorderGreen instead.
        uiFactoryTextfield = new PropertySet("ui_factory_textfield", 2048, new ColorFill(new PersistentInt(16777215, false)), coloredBorderMid, new short[] { -7, -8, -14, -17, -15, 30, 80, 1 }, new Object[] { new LengthValue(2, false), new LengthValue(2, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new PersistentInt(0, false), PropertySet.TRUE_VALUE, uiFactoryTextfieldfocused });
        chatMessageItemDate = new PropertySet("chat_message_item_date", 0, null, null, new short[] { -14, -17, -15, 369, 1 }, new Object[] { new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(1), chatMessageItemDatefocused });
        peoplepageNavbarItemMe = new PropertySet("peoplepage_navbar_item_me", 0, null, null, new short[] { 6, 1 }, new Object[] { "/p_top_nav_meview_32x32_oof_highlight.png", peoplepageNavbarItemMefocused });
        activitylistRequestButton = new PropertySet("activitylist_request_button", 2051, new ColorFill(new PersistentInt(16448250, false)), coloredBorderLight, new short[] { -14, -17, -15, 1, -6, -5, 32732, -2, -3 }, new Object[] { new Integer(0), new PersistentInt(4210752, false), new Integer(8), activitylistRequestButtonfocused, new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        // menu2 and menu3 list key 1 before 116, while menu1 lists 116 first. Each value still
        // sits at its key's index.
        menu2 = new PropertySet("menu2", 0, menuBarBackground, null, new short[] { 1, 116, -10, -7, -8, -9 }, new Object[] { menu2focused, PropertySet.TRUE_VALUE, new LengthValue(6, false), new LengthValue(6, false), new LengthValue(6, false), new LengthValue(6, false) });
        menu1 = new PropertySet("menu1", 0, menuBarBackground, null, new short[] { 116, 1, -10, -7, -8, -9 }, new Object[] { PropertySet.TRUE_VALUE, menu1focused, new LengthValue(6, false), new LengthValue(6, false), new LengthValue(6, false), new LengthValue(6, false) });
        // The last style of the third batch. It points under key 1 to the focused contacts style
        // built in initSecondStyles.
        peoplepageNavbarItemContactsActiveDefocused = new PropertySet("peoplepage_navbar_item_contacts_active_defocused", 0, null, null, new short[] { 6, 1 }, new Object[] { "/p_top_nav_contacts_32x32_oof.png", peoplepageNavbarItemContactsActiveDefocusedfocused });
    }

    /**
     * Builds the last styles, then fills styleRegistry. The puts come after every style assignment
     * in all four methods, so each put receives an assigned object. Hashtable.put throws
     * NullPointerException for a null value, and during class initialization that would end in
     * ExceptionInInitializerError and leave UiTheme unusable.
     */
    private static void initLastStylesAndRegistry() {
        // Key 1, third in the arrays, names the focused "all" filter item from initFirstStyles.
        peoplepageFiltercontainerFilterItemAll = new PropertySet("peoplepage_filtercontainer_filter_item_all", 5120, null, null, new short[] { 6, 286, 1, -11, -6, 32732, 59, 369, -14, -17, -15 }, new Object[] { "/p_filter_all_24x24_oof.png", new Integer(6), peoplepageFiltercontainerFilterItemAllfocused, new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(90, true), new Integer(1), new Integer(1), new PersistentInt(16777215, false), new Integer(8) });
        menu3 = new PropertySet("menu3", 0, menuBarBackground, null, new short[] { 1, 116, -10, -7, -8, -9 }, new Object[] { menu3focused, PropertySet.TRUE_VALUE, new LengthValue(6, false), new LengthValue(6, false), new LengthValue(6, false), new LengthValue(6, false) });
        webaccountHeadline = new PropertySet("webaccount_headline", 2096, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { 190, 83, -11, -6, -14, -17, -15, -5, -2, 32732, -3, 1 }, new Object[] { "/edit_headline_24x24.png", new Integer(10), new LengthValue(4, false), new LengthValue(2, false), new Integer(1), new PersistentInt(16777215, false), new Integer(8), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), uiFactoryBaseItemfocused });
        // Both arrow keys, 32712 and 32715, take the same "/main_arrow_fake_10x14.png" path, and
        // -7, -8 and -9 take LengthValue(-1, false). The border is the shared rectBorderGray, and
        // key 1 names peoplepage_navbarfocused.
        peoplepageNavbar = new PropertySet("peoplepage_navbar", 6147, new ColorFill(new PersistentInt(16777215, false)), rectBorderGray, new short[] { 39, 32712, 32715, 32722, 32736, 59, -11, -7, -6, -8, -9, -5, -2, -3, 1 }, new Object[] { new CarouselRow(), "/main_arrow_fake_10x14.png", "/main_arrow_fake_10x14.png", new LengthValue(5, false), peoplepageNavbarSeeker, new LengthValue(100, true), new LengthValue(36, false), new LengthValue(-1, false), new LengthValue(0, false), new LengthValue(-1, false), new LengthValue(-1, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(4, false), peoplepageNavbarfocused });
        webaccountItem = new PropertySet("webaccount_item", 6192, null, lineDrawableLight, new short[] { 5, 4, 359, 381, 1, -6, -5, 32732, -2, -3 }, new Object[] { "10%,40%,40%,10%", new Integer(4), PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, webaccountItemfocused, new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        contextualmenuActionItemBase = new PropertySet("contextualmenu_action_item_base", 6192, null, lineDrawableLight, new short[] { -7, -6, -14, -17, -15, 149, 148, 147, 1, 32732 }, new Object[] { new LengthValue(5, false), new LengthValue(2, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(6), new Integer(6), new PersistentInt(10066329, false), contextualmenuActionItemBasefocused, new LengthValue(0, false) });
        contextualmenuNavbarItemEmail = new PropertySet("contextualmenu_navbar_item_email", 0, null, null, new short[] { 6, 1 }, new Object[] { "/cm_email_30x28_oof.png", contextualmenuNavbarItemEmailfocused });
        contextualmenuNavbarItemProfile = new PropertySet("contextualmenu_navbar_item_profile", 0, null, null, new short[] { 6, 1 }, new Object[] { "/cm_profile_30x28_oof.png", contextualmenuNavbarItemProfilefocused });
        // Key 1 comes first and names profilepage_content_item_mailfocused, and key 3 names
        // profilepage_content_item_label.
        profilepageContentItemMail = new PropertySet("profilepage_content_item_mail", 2048, null, null, new short[] { 1, 3, 132, 383, 32732, -10, -7, -8, -9, 359, -14, -17, -15, 369, 149, 148, 147 }, new Object[] { profilepageContentItemMailfocused, profilepageContentItemLabel, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false) });
        chatInputfieldInputmodeIcon = new PropertySet("chat_inputfield_inputmode_icon", 1056, null, null, new short[] { -6, 32732, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), chatInputfieldInputmodeIconfocused });
        chatInputfieldEmoticonIcon = new PropertySet("chat_inputfield_emoticon_icon", 9264, new ColorFill(new PersistentInt(13854310, false)), null, new short[] { 6, 191, -11, -6, 32732, 1 }, new Object[] { "/chat_emoticon_icon_27x27.png", "/arrow_right_7x11_focus.png", new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), chatInputfieldEmoticonIconfocused });
        editpageEmailContainer = new PropertySet("editpage_email_container", 2048, null, null, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { editpageEmailContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        webaccountSnItem = new PropertySet("webaccount_sn_item", 8240, null, null, new short[] { -6, -14, -17, -15, 369, 1 }, new Object[] { new LengthValue(2, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), webaccountSnItemfocused });
        profilepageImContainer = new PropertySet("profilepage_im_container", 2048, null, lineDrawableDark, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { profilepageImContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        peoplepageNavbarItemTimeline = new PropertySet("peoplepage_navbar_item_timeline", 0, null, null, new short[] { 6, 1 }, new Object[] { "/p_top_nav_timeline_32x32_oof_highlight.png", peoplepageNavbarItemTimelinefocused });
        // Key 1, at the end of the arrays, names menuitemfocused from initFirstStyles.
        menuitem = new PropertySet("menuitem", 2049, new ColorFill(new PersistentInt(16777215, false)), null, new short[] { -7, -8, -14, -17, -15, 149, 148, 147, 1 }, new Object[] { new LengthValue(4, false), new LengthValue(4, false), new Integer(1), new PersistentInt(4210752, false), new Integer(8), new Integer(8), new Integer(6), new PersistentInt(4210752, false), menuitemfocused });
        uiFactoryProfileAvatar = new PropertySet("ui_factory_profile_avatar", 8241, null, null, new short[] { -6, 32732, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), uiFactoryProfileAvatarfocused });
        profilepageNoteContainer = new PropertySet("profilepage_note_container", 2048, null, lineDrawableDark, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { profilepageNoteContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        signupButtonItem = new PropertySet("signup_button_item", 6179, new ColorFill(new PersistentInt(16777215, false)), coloredBorderLight, new short[] { 1, 3, 132, -7, -6, -8, -14, -17, -15, -5, -2, 32732, -3 }, new Object[] { signupButtonItemfocused, uiFactoryLabel, PropertySet.FALSE_VALUE, new LengthValue(4, false), new LengthValue(2, false), new LengthValue(4, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false) });
        contextualmenuNavbarItemCall = new PropertySet("contextualmenu_navbar_item_call", 0, null, null, new short[] { 6, 1 }, new Object[] { "/cm_call_30x28_oof.png", contextualmenuNavbarItemCallfocused });
        peoplepageFiltercontainerFilterItemNowplus = new PropertySet("peoplepage_filtercontainer_filter_item_nowplus", 5120, null, null, new short[] { 6, 286, 1, -11, -6, 32732, 59, 369, -14, -17, -15 }, new Object[] { "/p_filter_nowplus_24x24_oof.png", new Integer(6), peoplepageFiltercontainerFilterItemNowplusfocused, new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(90, true), new Integer(1), new Integer(1), new PersistentInt(16777215, false), new Integer(8) });
        // Has the same shape as the notification forms, but 32731 takes
        // signup_notification_text_base. Key 1 names notification_form_basefocused.
        signupNotification = new PropertySet("signup_notification", 6176, floatingBoxBackground, null, new short[] { 32731, -5, 32732, -10, -7, -6, -8, -9, 32730, 2, 32733, 116, 1 }, new Object[] { signupNotificationTextBase, new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(3, false), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(2, false), notificationHeadlineBase, notificationTitleBase, notificationIconBase, PropertySet.TRUE_VALUE, notificationFormBasefocused });
        chatMessageItemSelfArrow = new PropertySet("chat_message_item_self_arrow", 1024, null, null, new short[] { 32732, -6, -9, 6, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new LengthValue(4, false), "/chat_bubble_arrow_6_5_11x11.png", chatMessageItemSelfArrowfocused });
        profilepageContentItemPreferred = new PropertySet("profilepage_content_item_preferred", 2048, null, new HorizontalLine(15592941, 1), new short[] { 3, -14, -17, -15, 1, 132, 383, 32732, -10, -7, -8, -9, 359, 369, 149, 148, 147 }, new Object[] { profilepageContentItemLabelPreferred, new Integer(1), new PersistentInt(4210752, false), new Integer(8), profilepageContentItemPreferredfocused, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new LengthValue(0, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), PropertySet.TRUE_VALUE, new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false) });
        editpageAddressContainer = new PropertySet("editpage_address_container", 2048, null, null, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { editpageAddressContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        editpageNoteContainer = new PropertySet("editpage_note_container", 2048, null, null, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { editpageNoteContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        searchfieldBase = new PropertySet("searchfield_base", 6176, searchFieldBackground, null, new short[] { 4, 32732, -11, -10, -7, -6, -8, -9, 59, 1 }, new Object[] { new Integer(2), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(5, false), new LengthValue(3, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(100, true), searchfieldBasefocused });
        // -14 takes Integer(4) here and in signup_tc_linkfocused, where most text styles here use
        // 0 or 1.
        signupTcLink = new PropertySet("signup_tc_link", 2048, null, null, new short[] { -7, -6, -14, -17, -15, 1, 3, 132, -5, -2, 32732, -3 }, new Object[] { new LengthValue(26, false), new LengthValue(0, false), new Integer(4), new PersistentInt(4210752, false), new Integer(8), signupTcLinkfocused, uiFactoryLabel, PropertySet.FALSE_VALUE, new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false) });
        chatInputfield = new PropertySet("chat_inputfield", 6192, null, null, new short[] { -5, 32732, -2, -3, 4, 381, 1, -6 }, new Object[] { new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new Integer(2), PropertySet.TRUE_VALUE, chatInputfieldfocused, new LengthValue(0, false) });
        profilepageBirthdayContainer = new PropertySet("profilepage_birthday_container", 2048, null, lineDrawableDark, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { profilepageBirthdayContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        profilepageContentChatItemContainer = new PropertySet("profilepage_content_chat_item_container", 2048, null, new HorizontalLine(15592941, 1), new short[] { 32732, -6, 5, 4, 359, 1, 3, 132, 383, -14, -17, -15, 369, 149, 148, 147 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), "10%,30%,60%", new Integer(3), PropertySet.TRUE_VALUE, profilepageContentChatItemContainerfocused, profilepageContentItemLabel, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false) });
        profilepageContentSnItemContainer = new PropertySet("profilepage_content_sn_item_container", 2048, null, new HorizontalLine(15592941, 1), new short[] { 32732, -6, 5, 4, 359, 1, 3, 132, 383, -14, -17, -15, 369, 149, 148, 147 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), "40%,60%", new Integer(2), PropertySet.TRUE_VALUE, profilepageContentSnItemContainerfocused, profilepageContentItemLabel, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false) });
        // Built with the same arguments as notification_form_progress_static apart from the name.
        notificationFormProgress = new PropertySet("notification_form_progress", 6176, floatingBoxProgress, null, new short[] { 32731, -5, 32732, -10, -7, -6, -8, -9, 32730, 2, 32733, 116, 1 }, new Object[] { notificationFormProgressText, new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(3, false), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(2, false), notificationHeadlineBase, notificationTitleBase, notificationIconBase, PropertySet.TRUE_VALUE, notificationFormBasefocused });
        peoplepageFiltercontainerFilterItemPhonebook = new PropertySet("peoplepage_filtercontainer_filter_item_phonebook", 5120, null, null, new short[] { 6, 286, 1, -11, -6, 32732, 59, 369, -14, -17, -15 }, new Object[] { "/p_filter_phonebook_24x24_oof.png", new Integer(6), peoplepageFiltercontainerFilterItemPhonebookfocused, new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(90, true), new Integer(1), new Integer(1), new PersistentInt(16777215, false), new Integer(8) });
        // Uses coloredBorderBlue, the only style here with that border, and key 1 names
        // editpage_profile_textfocused.
        editpageProfileText = new PropertySet("editpage_profile_text", 2048, new ColorFill(new PersistentInt(8989344, false)), coloredBorderBlue, new short[] { 32732, -6, -14, -17, -15, 369, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new Integer(0), new PersistentInt(16777215, false), new Integer(8), new Integer(1), editpageProfileTextfocused });
        loginTextfieldReadonly = new PropertySet("login_textfield_readonly", 2048, new ColorFill(new PersistentInt(16448250, false)), coloredBorderMid, new short[] { -14, -17, -15, 1, -7, -8, 30, 80 }, new Object[] { new Integer(0), new PersistentInt(13421772, false), new Integer(8), loginTextfieldReadonlyfocused, new LengthValue(2, false), new LengthValue(2, false), new PersistentInt(0, false), PropertySet.TRUE_VALUE });
        uiFactoryStringitem = new PropertySet("ui_factory_stringitem", 0, null, null, new short[] { 3, 132, -14, -17, -15, 1, -6, -5, 32732, -2, -3 }, new Object[] { uiFactoryLabel, PropertySet.FALSE_VALUE, new Integer(0), new PersistentInt(4210752, false), new Integer(8), uiFactoryStringitemfocused, new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        // Uses the seven-argument constructor again: the same two SizedValueField entries on key
        // 375 as contactlistfocused, made with new objects, and key 1 pointing to
        // contactlistfocused.
        contactlist = new PropertySet("contactlist", 2048, null, null, new short[] { 375, 1, 32732, -6, 85 }, new Object[] { new LengthValue(0, true), contactlistfocused, new LengthValue(0, false), new LengthValue(0, false), new Integer(0) }, new AlarmSpec[] { new SizedValueField(375, "searchShow", 0L, 0L, 1, 0, null, new LengthValue(0, true), new LengthValue(100, true)), new SizedValueField(375, "searchHide", 0L, 0L, 1, 0, null, new LengthValue(100, true), new LengthValue(0, true)) });
        editpageContentContainerNested = new PropertySet("editpage_content_container_nested", 2048, null, coloredBorderLight, new short[] { -5, 32732, -6, 1, 3, 132, 383, 359, -14, -17, -15, 369, 149, 148, 147 }, new Object[] { new LengthValue(4, false), new LengthValue(0, false), new LengthValue(0, false), editpageContentContainerNestedfocused, editpageContentItemLabel, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false) });
        profilepageSocialnetworkContainer = new PropertySet("profilepage_socialnetwork_container", 2048, null, lineDrawableDark, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { profilepageSocialnetworkContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        profilepageContentChatItemPreferred = new PropertySet("profilepage_content_chat_item_preferred", 2049, null, null, new short[] { -14, -17, -15, 1, -10, -7, -8, -9, 369, 149, 148, 147 }, new Object[] { new Integer(1), new PersistentInt(4210752, false), new Integer(8), profilepageContentChatItemPreferredfocused, new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false) });
        profilepageGroupsContainer = new PropertySet("profilepage_groups_container", 2048, null, lineDrawableDark, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { profilepageGroupsContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        contextualmenuNavbarItemIm = new PropertySet("contextualmenu_navbar_item_im", 0, null, null, new short[] { 6, 1 }, new Object[] { "/cm_IM_30x28_oof.png", contextualmenuNavbarItemImfocused });
        peoplepageFiltercontainerFilterItemFamily = new PropertySet("peoplepage_filtercontainer_filter_item_family", 5120, null, null, new short[] { 6, 286, 1, -11, -6, 32732, 59, 369, -14, -17, -15 }, new Object[] { "/p_filter_family_24x24_oof.png", new Integer(6), peoplepageFiltercontainerFilterItemFamilyfocused, new LengthValue(2, false), new LengthValue(0, false), new LengthValue(0, false), new LengthValue(90, true), new Integer(1), new Integer(1), new PersistentInt(16777215, false), new Integer(8) });
        // A fresh ColorFill and the shared coloredBorderLight. Key 1, at index 8, names
        // ui_factory_button_itemfocused.
        uiFactoryButtonItem = new PropertySet("ui_factory_button_item", 6144, new ColorFill(new PersistentInt(16448250, false)), coloredBorderLight, new short[] { 3, 132, -7, -6, -8, -14, -17, -15, 1, -5, 32732, -2, -3 }, new Object[] { uiFactoryLabel, PropertySet.FALSE_VALUE, new LengthValue(4, false), new LengthValue(2, false), new LengthValue(4, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), uiFactoryButtonItemfocused, new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        // Builds a new CarouselRow, separate from the one in contextualmenu_navbarfocused. 32736
        // takes contextualmenu_navbar_seeker and key 1 names the focused navbar.
        contextualmenuNavbar = new PropertySet("contextualmenu_navbar", 6192, new ColorFill(new PersistentInt(13421772, false)), null, new short[] { 39, 32712, 32715, 32736, 59, 32722, -11, -6, -5, 32732, 1 }, new Object[] { new CarouselRow(), "/main_arrow_left_now6_40_10x14.png", "/main_arrow_right_now6_40_10x14.png", contextualmenuNavbarSeeker, new LengthValue(100, true), new LengthValue(5, false), new LengthValue(12, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), contextualmenuNavbarfocused });
        meviewStatusWrap = new PropertySet("meview_status_wrap", 2048, null, lineDrawableDark, new short[] { 145, 1, -6, -5, 32732, -2, -3 }, new Object[] { new LengthValue(4, false), meviewStatusWrapfocused, new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        webaccountEditDisclaimerHeader = new PropertySet("webaccount_edit_disclaimer_header", 2065, null, null, new short[] { -14, -17, -15, 1, -6, -5, 32732, -2, -3 }, new Object[] { new Integer(1), new PersistentInt(4210752, false), new Integer(8), webaccountEditDisclaimerHeaderfocused, new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        chatMessageItemSelfNamedateWrapContainer = new PropertySet("chat_message_item_self_namedate_wrap_container", 1, null, null, new short[] { 4, -6, 32732, 1 }, new Object[] { new Integer(3), new LengthValue(0, false), new LengthValue(0, false), chatMessageItemSelfNamedateWrapContainerfocused });
        activitylistSection = new PropertySet("activitylist_section", 2048, null, lineDrawableLight, new short[] { -5, 32732, -2, -3, -10, -7, -6, -9, -14, -17, -15, 1 }, new Object[] { new LengthValue(0, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(6, false), new Integer(1), new PersistentInt(11711154, false), new Integer(8), activitylistSectionfocused });
        loginHeadline = new PropertySet("login_headline", 6144, new ColorFill(new PersistentInt(11866141, false)), null, new short[] { 132, -7, -6, -14, -17, -15, -5, 32732, -2, -3, 1 }, new Object[] { PropertySet.TRUE_VALUE, new LengthValue(10, false), new LengthValue(0, false), new Integer(1), new PersistentInt(16777215, false), new Integer(8), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), uiFactoryBaseItemfocused });
        // Takes the focused arrow paths and peoplepage_navbar_seekerfocused, as
        // peoplepage_navbarfocused does. It keeps peoplepage_navbar's fill value, its
        // rectBorderGray border and its -1 values for -7, -8 and -9, and key 1 names
        // peoplepage_navbarfocused.
        peoplepageNavbarActiveDefocus = new PropertySet("peoplepage_navbar_active_defocus", 6147, new ColorFill(new PersistentInt(16777215, false)), rectBorderGray, new short[] { 32712, 32715, 32736, 39, 32722, 59, -11, -7, -6, -8, -9, -5, -2, -3, 1 }, new Object[] { "/main_arrow_left_now485_10x14_focus.png", "/main_arrow_right_now485_10x14_focus.png", peoplepageNavbarSeekerfocused, new CarouselRow(), new LengthValue(5, false), new LengthValue(100, true), new LengthValue(36, false), new LengthValue(-1, false), new LengthValue(0, false), new LengthValue(-1, false), new LengthValue(-1, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(4, false), peoplepageNavbarfocused });
        uiFactoryRadioItem = new PropertySet("ui_factory_radio_item", 6192, null, null, new short[] { 11, 12, -11, -14, -17, -15, 1 }, new Object[] { "/radio_on_16x16.png", "/radio_off_16x16.png", new LengthValue(4, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), uiFactoryRadioItemfocused });
        uiFactoryCheckboxItem = new PropertySet("ui_factory_checkbox_item", 6192, null, null, new short[] { 9, 10, -11, -14, -17, -15, 1 }, new Object[] { "/checkbox_on_18x18.png", "/checkbox_off_18x18.png", new LengthValue(4, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), uiFactoryCheckboxItemfocused });
        uiFactoryTextfieldWrap = new PropertySet("ui_factory_textfield_wrap", 6144, new ColorFill(new PersistentInt(8421504, false)), null, new short[] { 3, 132, 4, -6, 1, -5, 32732, -2, -3 }, new Object[] { uiFactoryLabel, PropertySet.FALSE_VALUE, new Integer(2), new LengthValue(2, false), uiFactoryTextfieldWrapfocused, new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false) });
        editpageBirthdayContainer = new PropertySet("editpage_birthday_container", 2048, null, null, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { editpageBirthdayContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        editpagePhonesContainer = new PropertySet("editpage_phones_container", 2048, null, null, new short[] { 3, 132, -7, -5, -2, -3 }, new Object[] { editpagePhonesContainerLabel, PropertySet.FALSE_VALUE, new LengthValue(17, false), new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false) });
        profilepageProfileItem = new PropertySet("profilepage_profile_item", 2048, new ColorFill(new PersistentInt(39386, false)), null, new short[] { 32738, 1, 4, 85, 144, 359, 32724, 32737, 32728, 32725, 32716, 32710, 32735, -6, -5, -2, 32732, -3 }, new Object[] { "status", profilepageProfileItemfocused, new Integer(2), new Integer(0), new LengthValue(40, false), PropertySet.TRUE_VALUE, uiFactoryProfileName, uiFactoryProfilePresence, uiFactoryProfileStatus, uiFactoryProfileNetwork, uiFactoryProfileContainerLeft, uiFactoryProfileContainerRight, uiFactoryProfileContainerRightInner, new LengthValue(0, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false) });
        peoplepageNavbarItemContacts = new PropertySet("peoplepage_navbar_item_contacts", 0, null, null, new short[] { 6, 1 }, new Object[] { "/p_top_nav_contacts_32x32_oof_highlight.png", peoplepageNavbarItemContactsfocused });
        browserinput = new PropertySet("browserinput", 2049, null, new RoundRectBorder(1987926, 1, 10, 10), new short[] { 209, -6, 1, -17, -15 }, new Object[] { PropertySet.FALSE_VALUE, new LengthValue(2, false), browserinputfoc, new PersistentInt(0, false), new Integer(8) });
        browserlink = new PropertySet("browserlink", 0, null, null, new short[] { -14, -17, 1 }, new Object[] { new Integer(1), new PersistentInt(255, false), browserlinkfocused });
        // Twenty pairs. 32724 takes contact_list_name and 32728 takes contact_list_status, key 1
        // names contactlist_contactfocused, and the border is the shared lineDrawableDark over a
        // fresh ColorFill.
        contactlistContact = new PropertySet("contactlist_contact", 2048, new ColorFill(new PersistentInt(16777215, false)), lineDrawableDark, new short[] { -12, -6, -5, -2, 32732, -3, 144, 145, 32724, 32728, 32716, 32735, 32710, 32738, 1, 4, 85, 359, 32737, 32725 }, new Object[] { new LengthValue(0, false), new LengthValue(2, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(45, false), new LengthValue(50, false), contactListName, contactListStatus, uiFactoryProfileContainerLeft, uiFactoryProfileContainerRightInner, uiFactoryProfileContainerRight, "status", contactlistContactfocused, new Integer(2), new Integer(0), PropertySet.TRUE_VALUE, uiFactoryProfilePresence, uiFactoryProfileNetwork });
        editpageContentItem = new PropertySet("editpage_content_item", 2048, null, coloredBorderLight, new short[] { -5, 32732, 3, 1, 132, 383, -10, -7, -8, -9, 359, -14, -17, -15, 369, 149, 148, 147 }, new Object[] { new LengthValue(4, false), new LengthValue(0, false), editpageContentItemLabel, editpageContentItemfocused, PropertySet.TRUE_VALUE, PropertySet.TRUE_VALUE, new LengthValue(2, false), new LengthValue(4, false), new LengthValue(4, false), new LengthValue(2, false), PropertySet.TRUE_VALUE, new Integer(0), new PersistentInt(4210752, false), new Integer(8), new Integer(1), new Integer(1), new Integer(1), new PersistentInt(16777215, false) });
        chatMessageItemOtherContent = new PropertySet("chat_message_item_other_content", 2048, new ColorFill(new PersistentInt(15921906, false)), null, new short[] { 88, -6, 32732, -14, -17, -15, 1 }, new Object[] { new EmoticonText(), new LengthValue(4, false), new LengthValue(0, false), new Integer(0), new PersistentInt(4210752, false), new Integer(8), chatMessageItemOtherContentfocused });
        chatMessageItemOtherNamedateWrapContainer = new PropertySet("chat_message_item_other_namedate_wrap_container", 2, null, null, new short[] { 4, -6, 32732, 1 }, new Object[] { new Integer(3), new LengthValue(0, false), new LengthValue(0, false), chatMessageItemOtherNamedateWrapContainerfocused });
        // The last style built. 32730 takes notification_headline_delete and 32733 takes
        // notification_icon_delete, while 2 and 32731 keep notification_title_base and
        // notification_text_base. Key 369 takes Integer(3).
        notificationFormDelete = new PropertySet("notification_form_delete", 6176, floatingBoxBackground, null, new short[] { 32730, 32733, 369, -5, 32732, -10, -7, -6, -8, -9, 2, 32731, 116, 1 }, new Object[] { notificationHeadlineDelete, notificationIconDelete, new Integer(3), new LengthValue(4, false), new LengthValue(0, false), new LengthValue(4, false), new LengthValue(3, false), new LengthValue(0, false), new LengthValue(2, false), new LengthValue(2, false), notificationTitleBase, notificationTextBase, PropertySet.TRUE_VALUE, notificationFormBasefocused });
        // Registration starts only here, after every style field has been assigned. The keys
        // repeat the name strings given to the constructors, so findStyle("menu") returns the
        // object held in the menu field.
        styleRegistry.put("editpage_profile_container", editpageProfileContainer);
        styleRegistry.put("webaccount_edit_headline_text", webaccountEditHeadlineText);
        styleRegistry.put("signup_form", signupForm);
        styleRegistry.put("help", help);
        styleRegistry.put("signup_splash_image_text_container", signupSplashImageTextContainer);
        styleRegistry.put("browseroptionitem", browseroptionitem);
        styleRegistry.put("title_bar_activity_item", titleBarActivityItem);
        styleRegistry.put("title_bar_icon_container", titleBarIconContainer);
        styleRegistry.put("editdetail_editbar", editdetailEditbar);
        styleRegistry.put("takeimage_confirmimage", takeimageConfirmimage);
        styleRegistry.put("title_bar_title", titleBarTitle);
        styleRegistry.put("menu", menu);
        styleRegistry.put("browsertext", browsertext);
        styleRegistry.put("browserchoicegroupexclusive", browserchoicegroupexclusive);
        styleRegistry.put("ui_factory_textfield_inputmode", uiFactoryTextfieldInputmode);
        styleRegistry.put("browsertextcode", browsertextcode);
        styleRegistry.put("browserchoicegroupmultiple", browserchoicegroupmultiple);
        styleRegistry.put("editdetail_form", editdetailForm);
        styleRegistry.put("signup_splash_image_text2", signupSplashImageText2);
        styleRegistry.put("signup_splash_image_container", signupSplashImageContainer);
        styleRegistry.put("browseroption", browseroption);
        styleRegistry.put("signup_splash_image_text1", signupSplashImageText1);
        styleRegistry.put("scrollbar", scrollbar);
        styleRegistry.put("browser", browser);
        styleRegistry.put("textfieldsymbollist", textfieldsymbollist);
        styleRegistry.put("alertcontent", alertcontent);
        styleRegistry.put("contextualmenu_base_form", contextualmenuBaseForm);
        styleRegistry.put("base_form", baseForm);
        styleRegistry.put("browsercheckbox", browsercheckbox);
        styleRegistry.put("chat_emoticon_form", chatEmoticonForm);
        styleRegistry.put("menubar", menubar);
        styleRegistry.put("browsertextitalic", browsertextitalic);
        styleRegistry.put("leftcommand", leftcommand);
        styleRegistry.put("progress_infinite", progressInfinite);
        styleRegistry.put("middlecommand", middlecommand);
        styleRegistry.put("bottomframe", bottomframe);
        styleRegistry.put("browserradio", browserradio);
        styleRegistry.put("frame", frame);
        // defaultStyle is registered under "default", its constructor name, not under its field
        // name.
        styleRegistry.put("default", defaultStyle);
        styleRegistry.put("browsertextbolditalic", browsertextbolditalic);
        styleRegistry.put("browsertextbold", browsertextbold);
        styleRegistry.put("editpage_profile_avatar", editpageProfileAvatar);
        styleRegistry.put("title_bar_clock", titleBarClock);
        styleRegistry.put("rssdescriptionalert", rssdescriptionalert);
        styleRegistry.put("topframe", topframe);
        styleRegistry.put("rightcommand", rightcommand);
        styleRegistry.put("form", form);
        styleRegistry.put("title_bar_base", titleBarBase);
        // Focused variants are registered too, so findStyle and the selector lookups can return
        // them directly by name.
        styleRegistry.put("activitylistfocused", activitylistfocused);
        styleRegistry.put("menu1focused", menu1focused);
        styleRegistry.put("menu2focused", menu2focused);
        styleRegistry.put("menu3focused", menu3focused);
        styleRegistry.put("menuitemfocused", menuitemfocused);
        styleRegistry.put("activitylist_request_buttonfocused", activitylistRequestButtonfocused);
        styleRegistry.put("activitylist_noresultsfocused", activitylistNoresultsfocused);
        styleRegistry.put("ui_factory_labelfocused", uiFactoryLabelfocused);
        styleRegistry.put("browserlinkfocused", browserlinkfocused);
        styleRegistry.put("ui_factory_base_itemfocused", uiFactoryBaseItemfocused);
        styleRegistry.put("chat_emoticon_itemfocused", chatEmoticonItemfocused);
        styleRegistry.put("ui_factory_profile_container_right_innerfocused", uiFactoryProfileContainerRightInnerfocused);
        styleRegistry.put("peoplepage_navbar_item_statusfocused", peoplepageNavbarItemStatusfocused);
        styleRegistry.put("ui_factory_profile_statusfocused", uiFactoryProfileStatusfocused);
        styleRegistry.put("peoplepage_navbar_item_mefocused", peoplepageNavbarItemMefocused);
        styleRegistry.put("profilepage_content_item_label_preferredfocused", profilepageContentItemLabelPreferredfocused);
        styleRegistry.put("activitylist_activity_infofocused", activitylistActivityInfofocused);
        styleRegistry.put("ui_factory_profile_avatarfocused", uiFactoryProfileAvatarfocused);
        styleRegistry.put("ui_factory_commanditemfocused", uiFactoryCommanditemfocused);
        styleRegistry.put("peoplepage_navbar_item_timeline_active_defocusedfocused", peoplepageNavbarItemTimelineActiveDefocusedfocused);
        styleRegistry.put("peoplepage_filtercontainer_filter_item_networksfocused", peoplepageFiltercontainerFilterItemNetworksfocused);
        styleRegistry.put("webaccount_sn_item_onlinefocused", webaccountSnItemOnlinefocused);
        styleRegistry.put("notification_title_basefocused", notificationTitleBasefocused);
        styleRegistry.put("chat_message_item_namefocused", chatMessageItemNamefocused);
        styleRegistry.put("editpage_address_container_label", editpageAddressContainerLabel);
        styleRegistry.put("chat_message_item_self_arrowfocused", chatMessageItemSelfArrowfocused);
        styleRegistry.put("chat_message_item_other_namedate_wrap_containerfocused", chatMessageItemOtherNamedateWrapContainerfocused);
        styleRegistry.put("profilepage_im_container_label", profilepageImContainerLabel);
        styleRegistry.put("chat_message_item_self_contentfocused", chatMessageItemSelfContentfocused);
        styleRegistry.put("contactlistfocused", contactlistfocused);
        styleRegistry.put("notification_text_basefocused", notificationTextBasefocused);
        styleRegistry.put("editpage_profile_textfocused", editpageProfileTextfocused);
        styleRegistry.put("editpage_email_container_label", editpageEmailContainerLabel);
        styleRegistry.put("searchfield_basefocused", searchfieldBasefocused);
        styleRegistry.put("contextualmenu_last_action_item_basefocused", contextualmenuLastActionItemBasefocused);
        styleRegistry.put("chat_message_item_other_arrowfocused", chatMessageItemOtherArrowfocused);
        styleRegistry.put("peoplepage_filtercontainer_filter_item_allfocused", peoplepageFiltercontainerFilterItemAllfocused);
        styleRegistry.put("peoplepage_filtercontainer_filter_item_onlinefocused", peoplepageFiltercontainerFilterItemOnlinefocused);
        styleRegistry.put("activitylist_sectionfocused", activitylistSectionfocused);
        styleRegistry.put("contextualmenu_navbar_item_profilefocused", contextualmenuNavbarItemProfilefocused);
        styleRegistry.put("webaccount_checkmarkfocused", webaccountCheckmarkfocused);
        styleRegistry.put("profilepage_content_item_labelfocused", profilepageContentItemLabelfocused);
        styleRegistry.put("profilepage_socialnetwork_container_label", profilepageSocialnetworkContainerLabel);
        styleRegistry.put("chat_message_item_self_namedate_wrap_containerfocused", chatMessageItemSelfNamedateWrapContainerfocused);
        styleRegistry.put("contextualmenu_navbar_item_imfocused", contextualmenuNavbarItemImfocused);
        styleRegistry.put("editpage_groups_container_label", editpageGroupsContainerLabel);
        styleRegistry.put("peoplepage_filtercontainer_filter_item_phonebookfocused", peoplepageFiltercontainerFilterItemPhonebookfocused);
        styleRegistry.put("peoplepage_filtercontainer_stretcherfocused", peoplepageFiltercontainerStretcherfocused);
        styleRegistry.put("chat_message_item_self_wrap_containerfocused", chatMessageItemSelfWrapContainerfocused);
        styleRegistry.put("profilepage_note_container_label", profilepageNoteContainerLabel);
        styleRegistry.put("peoplepage_navbar_item_me_active_defocusedfocused", peoplepageNavbarItemMeActiveDefocusedfocused);
        styleRegistry.put("contextualmenu_navbar_item_callfocused", contextualmenuNavbarItemCallfocused);
        // Registered as "browserinputfoc", matching its constructor name.
        styleRegistry.put("browserinputfoc", browserinputfoc);
        styleRegistry.put("editpage_birthday_container_label", editpageBirthdayContainerLabel);
        styleRegistry.put("ui_factory_profile_networkfocused", uiFactoryProfileNetworkfocused);
        styleRegistry.put("chat_emoticon_containerfocused", chatEmoticonContainerfocused);
        styleRegistry.put("chat_inputfield_textfieldfocused", chatInputfieldTextfieldfocused);
        styleRegistry.put("profilepage_work_container_label", profilepageWorkContainerLabel);
        styleRegistry.put("login_textfield_readonlyfocused", loginTextfieldReadonlyfocused);
        styleRegistry.put("chat_message_item_datefocused", chatMessageItemDatefocused);
        styleRegistry.put("webaccount_sn_itemfocused", webaccountSnItemfocused);
        styleRegistry.put("profilepage_content_chat_item_preferredfocused", profilepageContentChatItemPreferredfocused);
        styleRegistry.put("activitylist_activityfocused", activitylistActivityfocused);
        styleRegistry.put("searchfield_textfieldfocused", searchfieldTextfieldfocused);
        styleRegistry.put("peoplepage_navbar_item_contacts_active_defocusedfocused", peoplepageNavbarItemContactsActiveDefocusedfocused);
        styleRegistry.put("webaccount_edit_disclaimer_textfocused", webaccountEditDisclaimerTextfocused);
        styleRegistry.put("peoplepage_filtercontainer_filter_item_userdefinedfocused", peoplepageFiltercontainerFilterItemUserdefinedfocused);
        styleRegistry.put("peoplepage_navbar_seekerfocused", peoplepageNavbarSeekerfocused);
        styleRegistry.put("contextualmenu_infobarfocused", contextualmenuInfobarfocused);
        styleRegistry.put("ui_factory_textfieldfocused", uiFactoryTextfieldfocused);
        styleRegistry.put("chat_confirmation_textfocused", chatConfirmationTextfocused);
        styleRegistry.put("profilepage_url_container_label", profilepageUrlContainerLabel);
        styleRegistry.put("contextualmenu_navbar_item_smsfocused", contextualmenuNavbarItemSmsfocused);
        styleRegistry.put("profilepage_groups_container_label", profilepageGroupsContainerLabel);
        styleRegistry.put("chat_confirmation_iconfocused", chatConfirmationIconfocused);
        styleRegistry.put("activitylist_activity_contentfocused", activitylistActivityContentfocused);
        styleRegistry.put("webaccount_edit_disclaimer_headerfocused", webaccountEditDisclaimerHeaderfocused);
        styleRegistry.put("profilepage_content_chat_itemfocused", profilepageContentChatItemfocused);
        styleRegistry.put("contextualmenu_action_item_basefocused", contextualmenuActionItemBasefocused);
        styleRegistry.put("chat_message_item_name_newfocused", chatMessageItemNameNewfocused);
        styleRegistry.put("searchfield_loopiconfocused", searchfieldLoopiconfocused);
        styleRegistry.put("chat_message_item_other_contentfocused", chatMessageItemOtherContentfocused);
        styleRegistry.put("meview_status_wrapfocused", meviewStatusWrapfocused);
        styleRegistry.put("profilepage_address_container_label", profilepageAddressContainerLabel);
        styleRegistry.put("contextualmenu_navbar_item_emailfocused", contextualmenuNavbarItemEmailfocused);
        styleRegistry.put("activitylist_activity_namefocused", activitylistActivityNamefocused);
        styleRegistry.put("contextualmenu_seperator_action_item_basefocused", contextualmenuSeperatorActionItemBasefocused);
        styleRegistry.put("notification_headline_basefocused", notificationHeadlineBasefocused);
        styleRegistry.put("profilepage_phones_container_label", profilepagePhonesContainerLabel);
        styleRegistry.put("chat_inputfield_inputmode_iconfocused", chatInputfieldInputmodeIconfocused);
        styleRegistry.put("activitylist_activity_servicefocused", activitylistActivityServicefocused);
        styleRegistry.put("contextualmenu_navbar_seekerfocused", contextualmenuNavbarSeekerfocused);
        styleRegistry.put("peoplepage_navbar_item_status_active_defocusedfocused", peoplepageNavbarItemStatusActiveDefocusedfocused);
        styleRegistry.put("profilepage_email_container_label", profilepageEmailContainerLabel);
        styleRegistry.put("profilepage_birthday_container_label", profilepageBirthdayContainerLabel);
        styleRegistry.put("peoplepage_filtercontainer_filter_item_nowplusfocused", peoplepageFiltercontainerFilterItemNowplusfocused);
        styleRegistry.put("peoplepage_navbar_item_contactsfocused", peoplepageNavbarItemContactsfocused);
        styleRegistry.put("peoplepage_filtercontainer_filter_item_familyfocused", peoplepageFiltercontainerFilterItemFamilyfocused);
        styleRegistry.put("chat_message_item_other_wrap_containerfocused", chatMessageItemOtherWrapContainerfocused);
        styleRegistry.put("ui_factory_radio_itemfocused", uiFactoryRadioItemfocused);
        styleRegistry.put("notification_icon_deletefocused", notificationIconDeletefocused);
        styleRegistry.put("infotitle", infotitle);
        styleRegistry.put("ui_factory_checkbox_itemfocused", uiFactoryCheckboxItemfocused);
        styleRegistry.put("notification_icon_basefocused", notificationIconBasefocused);
        styleRegistry.put("contact_list_name_focused", contactListNameFocused);
        styleRegistry.put("notification_headline_deletefocused", notificationHeadlineDeletefocused);
        styleRegistry.put("chat_inputfieldfocused", chatInputfieldfocused);
        styleRegistry.put("webaccount_itemfocused", webaccountItemfocused);
        styleRegistry.put("profilepage_content_plain_icon_itemfocused", profilepageContentPlainIconItemfocused);
        styleRegistry.put("peoplepage_navbar_item_timelinefocused", peoplepageNavbarItemTimelinefocused);
        styleRegistry.put("editpage_url_container_label", editpageUrlContainerLabel);
        styleRegistry.put("editpage_note_container_label", editpageNoteContainerLabel);
        styleRegistry.put("activitylist_activity_content_entryfocused", activitylistActivityContentEntryfocused);
        styleRegistry.put("editpage_work_container_label", editpageWorkContainerLabel);
        styleRegistry.put("signup_notification_text_basefocused", signupNotificationTextBasefocused);
        styleRegistry.put("editpage_name_container_label", editpageNameContainerLabel);
        styleRegistry.put("ui_factory_profile_container_rightfocused", uiFactoryProfileContainerRightfocused);
        styleRegistry.put("textfieldsymbollistfocused", textfieldsymbollistfocused);
        styleRegistry.put("ui_factory_profile_namefocused", uiFactoryProfileNamefocused);
        styleRegistry.put("activitylist_activity_thumbfocused", activitylistActivityThumbfocused);
        styleRegistry.put("contact_list_status_focused", contactListStatusFocused);
        styleRegistry.put("editpage_phones_container_label", editpagePhonesContainerLabel);
        styleRegistry.put("chat_inputfield_emoticon_iconfocused", chatInputfieldEmoticonIconfocused);
        styleRegistry.put("ui_factory_profile_container_leftfocused", uiFactoryProfileContainerLeftfocused);
        styleRegistry.put("ui_factory_profile_presencefocused", uiFactoryProfilePresencefocused);
        styleRegistry.put("browserchoicegrouppopupfocused", browserchoicegrouppopupfocused);
        styleRegistry.put("editpage_content_item_label", editpageContentItemLabel);
        styleRegistry.put("peoplepage_filtercontainerfocused", peoplepageFiltercontainerfocused);
        styleRegistry.put("ui_factory_profile_container_right", uiFactoryProfileContainerRight);
        styleRegistry.put("notification_form_progress_text", notificationFormProgressText);
        styleRegistry.put("profilepage_content_item_preferredfocused", profilepageContentItemPreferredfocused);
        styleRegistry.put("ui_factory_profile_presence", uiFactoryProfilePresence);
        styleRegistry.put("editpage_content_item_labelfocused", editpageContentItemLabelfocused);
        styleRegistry.put("notification_icon_delete", notificationIconDelete);
        styleRegistry.put("ui_factory_profile_container_left", uiFactoryProfileContainerLeft);
        styleRegistry.put("profilepage_content_item_label_preferred", profilepageContentItemLabelPreferred);
        styleRegistry.put("signup_notification_text_base", signupNotificationTextBase);
        styleRegistry.put("ui_factory_profile_itemfocused", uiFactoryProfileItemfocused);
        styleRegistry.put("peoplepage_navbar_seeker", peoplepageNavbarSeeker);
        styleRegistry.put("editpage_content_container_nestedfocused", editpageContentContainerNestedfocused);
        styleRegistry.put("ui_factory_textfield_wrapfocused", uiFactoryTextfieldWrapfocused);
        styleRegistry.put("peoplepage_filtercontainer_stretcher", peoplepageFiltercontainerStretcher);
        styleRegistry.put("ui_factory_profile_container_right_inner", uiFactoryProfileContainerRightInner);
        styleRegistry.put("notification_title_base", notificationTitleBase);
        styleRegistry.put("ui_factory_profile_name", uiFactoryProfileName);
        styleRegistry.put("contextualmenu_navbarfocused", contextualmenuNavbarfocused);
        styleRegistry.put("peoplepage_navbarfocused", peoplepageNavbarfocused);
        styleRegistry.put("notification_text_base", notificationTextBase);
        styleRegistry.put("chat_confirmation_icon", chatConfirmationIcon);
        styleRegistry.put("contact_list_name", contactListName);
        styleRegistry.put("profilepage_content_itemfocused", profilepageContentItemfocused);
        styleRegistry.put("profilepage_content_item_label", profilepageContentItemLabel);
        styleRegistry.put("contextualmenu_navbar_seeker", contextualmenuNavbarSeeker);
        styleRegistry.put("ui_factory_profile_status", uiFactoryProfileStatus);
        styleRegistry.put("notification_headline_base", notificationHeadlineBase);
        styleRegistry.put("chat_confirmation_text", chatConfirmationText);
        styleRegistry.put("profilepage_content_item_mailfocused", profilepageContentItemMailfocused);
        styleRegistry.put("ui_factory_profile_network", uiFactoryProfileNetwork);
        styleRegistry.put("notification_headline_delete", notificationHeadlineDelete);
        styleRegistry.put("profilepage_profile_itemfocused", profilepageProfileItemfocused);
        styleRegistry.put("ui_factory_label", uiFactoryLabel);
        styleRegistry.put("contact_list_status", contactListStatus);
        styleRegistry.put("editpage_content_itemfocused", editpageContentItemfocused);
        styleRegistry.put("notification_icon_base", notificationIconBase);
        styleRegistry.put("contextualmenu_profile_itemfocused", contextualmenuProfileItemfocused);
        styleRegistry.put("profilepage_content_item_nestedfocused", profilepageContentItemNestedfocused);
        styleRegistry.put("editpage_content_item_nestedfocused", editpageContentItemNestedfocused);
        styleRegistry.put("chat_confirmation_formfocused", chatConfirmationFormfocused);
        styleRegistry.put("chat_profile_itemfocused", chatProfileItemfocused);
        styleRegistry.put("ui_factory_button_itemfocused", uiFactoryButtonItemfocused);
        styleRegistry.put("contactlist_contactfocused", contactlistContactfocused);
        styleRegistry.put("profilepage_content_sn_item_containerfocused", profilepageContentSnItemContainerfocused);
        styleRegistry.put("chat_inputfield_textfield_wrapfocused", chatInputfieldTextfieldWrapfocused);
        styleRegistry.put("ui_factory_stringitemfocused", uiFactoryStringitemfocused);
        styleRegistry.put("profilepage_content_container_nestedfocused", profilepageContentContainerNestedfocused);
        styleRegistry.put("profilepage_content_chat_item_containerfocused", profilepageContentChatItemContainerfocused);
        styleRegistry.put("ui_factory_choicegroupfocused", uiFactoryChoicegroupfocused);
        styleRegistry.put("signup_button_itemfocused", signupButtonItemfocused);
        styleRegistry.put("notification_form_basefocused", notificationFormBasefocused);
        styleRegistry.put("signup_tc_linkfocused", signupTcLinkfocused);
        styleRegistry.put("notification_form_progress_static", notificationFormProgressStatic);
        styleRegistry.put("peoplepage_navbar_item_me_active_defocused", peoplepageNavbarItemMeActiveDefocused);
        styleRegistry.put("profilepage_content_chat_item", profilepageContentChatItem);
        styleRegistry.put("editpage_content_item_nested", editpageContentItemNested);
        styleRegistry.put("profilepage_url_container", profilepageUrlContainer);
        styleRegistry.put("browserchoicegrouppopup", browserchoicegrouppopup);
        styleRegistry.put("info", info);
        styleRegistry.put("chat_confirmation_form", chatConfirmationForm);
        styleRegistry.put("editpage_url_container", editpageUrlContainer);
        styleRegistry.put("notification_form_base", notificationFormBase);
        styleRegistry.put("activitylist", activitylist);
        styleRegistry.put("chat_inputfield_textfield", chatInputfieldTextfield);
        styleRegistry.put("peoplepage_filtercontainer_filter_item_userdefined", peoplepageFiltercontainerFilterItemUserdefined);
        styleRegistry.put("profilepage_work_container", profilepageWorkContainer);
        styleRegistry.put("profilepage_content_item", profilepageContentItem);
        styleRegistry.put("profilepage_content_plain_icon_item", profilepageContentPlainIconItem);
        styleRegistry.put("ui_factory_commanditem", uiFactoryCommanditem);
        styleRegistry.put("chat_profile_item", chatProfileItem);
        styleRegistry.put("htmlform", htmlform);
        styleRegistry.put("editpage_name_container", editpageNameContainer);
        styleRegistry.put("profilepage_phones_container", profilepagePhonesContainer);
        styleRegistry.put("activitylist_activity_thumb", activitylistActivityThumb);
        styleRegistry.put("editpage_groups_container", editpageGroupsContainer);
        styleRegistry.put("searchfield_loopicon", searchfieldLoopicon);
        styleRegistry.put("chat_message_item_name", chatMessageItemName);
        styleRegistry.put("webaccount_checkmark", webaccountCheckmark);
        styleRegistry.put("contextualmenu_infobar", contextualmenuInfobar);
        styleRegistry.put("activitylist_activity_content", activitylistActivityContent);
        styleRegistry.put("peoplepage_navbar_item_status_active_defocused", peoplepageNavbarItemStatusActiveDefocused);
        styleRegistry.put("peoplepage_navbar_item_timeline_active_defocused", peoplepageNavbarItemTimelineActiveDefocused);
        styleRegistry.put("peoplepage_filtercontainer_filter_item_online", peoplepageFiltercontainerFilterItemOnline);
        styleRegistry.put("contextualmenu_last_action_item_base", contextualmenuLastActionItemBase);
        styleRegistry.put("textfieldsymbolitem", textfieldsymbolitem);
        styleRegistry.put("webaccount_sn_item_online", webaccountSnItemOnline);
        styleRegistry.put("contextualmenu_profile_item", contextualmenuProfileItem);
        styleRegistry.put("profilepage_content_container_nested", profilepageContentContainerNested);
        styleRegistry.put("signup_headline", signupHeadline);
        styleRegistry.put("profilepage_content_item_nested", profilepageContentItemNested);
        styleRegistry.put("activitylist_activity_content_entry", activitylistActivityContentEntry);
        styleRegistry.put("chat_message_item_self_content", chatMessageItemSelfContent);
        styleRegistry.put("ui_factory_choicegroup", uiFactoryChoicegroup);
        styleRegistry.put("webaccount_edit_disclaimer_text", webaccountEditDisclaimerText);
        styleRegistry.put("chat_inputfield_textfield_wrap", chatInputfieldTextfieldWrap);
        styleRegistry.put("profilepage_address_container", profilepageAddressContainer);
        styleRegistry.put("activitylist_activity_name", activitylistActivityName);
        styleRegistry.put("chat_emoticon_item", chatEmoticonItem);
        styleRegistry.put("activitylist_activity_service", activitylistActivityService);
        styleRegistry.put("chat_message_item_self_wrap_container", chatMessageItemSelfWrapContainer);
        styleRegistry.put("chat_emoticon_container", chatEmoticonContainer);
        styleRegistry.put("editpage_work_container", editpageWorkContainer);
        styleRegistry.put("webaccount_edit_headline", webaccountEditHeadline);
        styleRegistry.put("contextualmenu_seperator_action_item_base", contextualmenuSeperatorActionItemBase);
        styleRegistry.put("contextualmenu_navbar_item_sms", contextualmenuNavbarItemSms);
        styleRegistry.put("chat_message_item_other_wrap_container", chatMessageItemOtherWrapContainer);
        styleRegistry.put("searchfield_textfield", searchfieldTextfield);
        styleRegistry.put("chat_message_item_name_new", chatMessageItemNameNew);
        styleRegistry.put("ui_factory_profile_item", uiFactoryProfileItem);
        styleRegistry.put("peoplepage_filtercontainer", peoplepageFiltercontainer);
        styleRegistry.put("activitylist_activity_info", activitylistActivityInfo);
        styleRegistry.put("chat_message_item_other_arrow", chatMessageItemOtherArrow);
        styleRegistry.put("peoplepage_filtercontainer_filter_item_networks", peoplepageFiltercontainerFilterItemNetworks);
        styleRegistry.put("activitylist_activity", activitylistActivity);
        styleRegistry.put("peoplepage_navbar_item_status", peoplepageNavbarItemStatus);
        styleRegistry.put("profilepage_email_container", profilepageEmailContainer);
        styleRegistry.put("activitylist_noresults", activitylistNoresults);
        styleRegistry.put("ui_factory_textfield", uiFactoryTextfield);
        styleRegistry.put("chat_message_item_date", chatMessageItemDate);
        styleRegistry.put("peoplepage_navbar_item_me", peoplepageNavbarItemMe);
        styleRegistry.put("activitylist_request_button", activitylistRequestButton);
        styleRegistry.put("menu2", menu2);
        styleRegistry.put("menu1", menu1);
        styleRegistry.put("peoplepage_navbar_item_contacts_active_defocused", peoplepageNavbarItemContactsActiveDefocused);
        styleRegistry.put("peoplepage_filtercontainer_filter_item_all", peoplepageFiltercontainerFilterItemAll);
        styleRegistry.put("menu3", menu3);
        styleRegistry.put("webaccount_headline", webaccountHeadline);
        styleRegistry.put("peoplepage_navbar", peoplepageNavbar);
        styleRegistry.put("webaccount_item", webaccountItem);
        styleRegistry.put("contextualmenu_action_item_base", contextualmenuActionItemBase);
        styleRegistry.put("contextualmenu_navbar_item_email", contextualmenuNavbarItemEmail);
        styleRegistry.put("contextualmenu_navbar_item_profile", contextualmenuNavbarItemProfile);
        styleRegistry.put("profilepage_content_item_mail", profilepageContentItemMail);
        styleRegistry.put("chat_inputfield_inputmode_icon", chatInputfieldInputmodeIcon);
        styleRegistry.put("chat_inputfield_emoticon_icon", chatInputfieldEmoticonIcon);
        styleRegistry.put("editpage_email_container", editpageEmailContainer);
        styleRegistry.put("webaccount_sn_item", webaccountSnItem);
        styleRegistry.put("profilepage_im_container", profilepageImContainer);
        styleRegistry.put("peoplepage_navbar_item_timeline", peoplepageNavbarItemTimeline);
        styleRegistry.put("menuitem", menuitem);
        styleRegistry.put("ui_factory_profile_avatar", uiFactoryProfileAvatar);
        styleRegistry.put("profilepage_note_container", profilepageNoteContainer);
        styleRegistry.put("signup_button_item", signupButtonItem);
        styleRegistry.put("contextualmenu_navbar_item_call", contextualmenuNavbarItemCall);
        styleRegistry.put("peoplepage_filtercontainer_filter_item_nowplus", peoplepageFiltercontainerFilterItemNowplus);
        styleRegistry.put("signup_notification", signupNotification);
        styleRegistry.put("chat_message_item_self_arrow", chatMessageItemSelfArrow);
        styleRegistry.put("profilepage_content_item_preferred", profilepageContentItemPreferred);
        styleRegistry.put("editpage_address_container", editpageAddressContainer);
        styleRegistry.put("editpage_note_container", editpageNoteContainer);
        styleRegistry.put("searchfield_base", searchfieldBase);
        styleRegistry.put("signup_tc_link", signupTcLink);
        styleRegistry.put("chat_inputfield", chatInputfield);
        styleRegistry.put("profilepage_birthday_container", profilepageBirthdayContainer);
        styleRegistry.put("profilepage_content_chat_item_container", profilepageContentChatItemContainer);
        styleRegistry.put("profilepage_content_sn_item_container", profilepageContentSnItemContainer);
        styleRegistry.put("notification_form_progress", notificationFormProgress);
        styleRegistry.put("peoplepage_filtercontainer_filter_item_phonebook", peoplepageFiltercontainerFilterItemPhonebook);
        styleRegistry.put("editpage_profile_text", editpageProfileText);
        styleRegistry.put("login_textfield_readonly", loginTextfieldReadonly);
        styleRegistry.put("ui_factory_stringitem", uiFactoryStringitem);
        styleRegistry.put("contactlist", contactlist);
        styleRegistry.put("editpage_content_container_nested", editpageContentContainerNested);
        styleRegistry.put("profilepage_socialnetwork_container", profilepageSocialnetworkContainer);
        styleRegistry.put("profilepage_content_chat_item_preferred", profilepageContentChatItemPreferred);
        styleRegistry.put("profilepage_groups_container", profilepageGroupsContainer);
        styleRegistry.put("contextualmenu_navbar_item_im", contextualmenuNavbarItemIm);
        styleRegistry.put("peoplepage_filtercontainer_filter_item_family", peoplepageFiltercontainerFilterItemFamily);
        styleRegistry.put("ui_factory_button_item", uiFactoryButtonItem);
        styleRegistry.put("contextualmenu_navbar", contextualmenuNavbar);
        styleRegistry.put("meview_status_wrap", meviewStatusWrap);
        styleRegistry.put("webaccount_edit_disclaimer_header", webaccountEditDisclaimerHeader);
        styleRegistry.put("chat_message_item_self_namedate_wrap_container", chatMessageItemSelfNamedateWrapContainer);
        styleRegistry.put("activitylist_section", activitylistSection);
        styleRegistry.put("login_headline", loginHeadline);
        styleRegistry.put("peoplepage_navbar_active_defocus", peoplepageNavbarActiveDefocus);
        styleRegistry.put("ui_factory_radio_item", uiFactoryRadioItem);
        styleRegistry.put("ui_factory_checkbox_item", uiFactoryCheckboxItem);
        styleRegistry.put("ui_factory_textfield_wrap", uiFactoryTextfieldWrap);
        styleRegistry.put("editpage_birthday_container", editpageBirthdayContainer);
        styleRegistry.put("editpage_phones_container", editpagePhonesContainer);
        styleRegistry.put("profilepage_profile_item", profilepageProfileItem);
        styleRegistry.put("peoplepage_navbar_item_contacts", peoplepageNavbarItemContacts);
        styleRegistry.put("browserinput", browserinput);
        styleRegistry.put("browserlink", browserlink);
        styleRegistry.put("contactlist_contact", contactlistContact);
        styleRegistry.put("editpage_content_item", editpageContentItem);
        styleRegistry.put("chat_message_item_other_content", chatMessageItemOtherContent);
        styleRegistry.put("chat_message_item_other_namedate_wrap_container", chatMessageItemOtherNamedateWrapContainer);
        // The last distinct name. From the first put through this one there are 366 puts, the same
        // number passed as the initial capacity when styleRegistry is created.
        styleRegistry.put("notification_form_delete", notificationFormDelete);
        // From here on, six keys already put above are put again with the same objects.
        // Hashtable.put replaces the old value with the same reference, so the registry's contents
        // do not change.
        styleRegistry.put("form", form);
        styleRegistry.put("help", help);
        styleRegistry.put("activitylist_request_button", activitylistRequestButton);
        styleRegistry.put("activitylist_noresults", activitylistNoresults);
        styleRegistry.put("signup_form", signupForm);
        styleRegistry.put("signup_headline", signupHeadline);
    }

    /**
     * Returns the cached Image for path whenever imageCache holds one, whatever the cache flag is.
     * On a miss it calls Image.createImage(path) and stores the result only when cache is true,
     * creating imageCache on first use. If createImage throws IOException because the resource
     * cannot be read, the exception propagates and nothing is cached.
     */
    public static Image loadImage(final String path, final Object placeholder, final boolean cache) throws IOException {
        // The cache is still null if no earlier call asked for caching, so it is checked before
        // the lookup.
        if(UiTheme.imageCache != null) {
            final Image cached = (Image)UiTheme.imageCache.get(path);
            if(cached != null) {
                return cached;
            }
        }
        // Reached on a miss. With cache false, repeated calls for the same path create a new Image
        // each time.
        final Image image = Image.createImage(path);
        if(cache) {
            // Created lazily on the first caching call. clearCaches later empties the table but
            // does not set it back to null.
            if(UiTheme.imageCache == null) {
                UiTheme.imageCache = new Hashtable();
            }
            UiTheme.imageCache.put(path, image);
        }
        return image;
    }

    /**
     * Looks the name up exactly first and, on a miss, again in lower case, so "Menu" finds the
     * style registered as "menu". Returns null when neither form is registered. name must not be
     * null, because Hashtable.get throws NullPointerException for a null key. Selector strings
     * cached by resolveItemStyle can be found here too.
     */
    public static PropertySet findStyle(final String name) {
        PropertySet ps = (PropertySet)UiTheme.styleRegistry.get(name);
        if(ps == null) {
            // Only this method lower-cases; resolveItemStyle and resolveScreenStyle use names
            // exactly as given.
            ps = (PropertySet)UiTheme.styleRegistry.get(name.toLowerCase());
        }
        return ps;
    }

    // Tries "screen>item", "screen item" and, one level deeper, parent-based selectors
    // before the item's own style name; a resolved selector is cached in the registry.
    public static PropertySet resolveItemStyle(final Item2 item) {
        // An item without a screen gets defaultStyle straight away, before any key is built or
        // cached.
        if(item.screen == null) {
            return defaultStyle;
        }
        // itemStyle may be null. StringBuffer.append turns a null String into the text "null", so
        // the keys below then contain that word.
        final String itemStyle = item.styleName;
        final String screenStyle = item.screen.styleName;
        PropertySet ps = null;
        // buffer starts with the screen's style name and becomes the selector that is checked
        // first and cached at the end.
        final StringBuffer buffer = new StringBuffer();
        buffer.append(screenStyle);
        String selector;
        // Top-level item: the selector is "screen>item". With screen style "form" and item style
        // "ui_factory_label" that is "form>ui_factory_label". A hit returns at once; otherwise
        // "form ui_factory_label" is tried next.
        if(item.parent == null) {
            buffer.append('>').append(itemStyle);
            selector = buffer.toString();
            final PropertySet cached = (PropertySet)styleRegistry.get(selector);
            if(cached != null) {
                return cached;
            }
            // A top-level item gets no "*" or parent-based fallbacks. A miss here drops to the
            // item's own style name below.
            ps = (PropertySet)styleRegistry.get(new StringBuffer().append(screenStyle).append(" ").append(itemStyle).toString());
        } else if(item.parent.parent == null) {
            final Item2 parent = item.parent;
            String parentStyle = parent.styleName;
            // A parent with no style name falls back to whatever its getDefaultStyleName returns,
            // so the selectors below still name the parent.
            if(parentStyle == null) {
                parentStyle = parent.getDefaultStyleName();
            }
            // The selector becomes "screen>parent>item", for example
            // "form>ui_factory_textfield_wrap>ui_factory_label". It is checked first and returned
            // directly when cached.
            buffer.append('>').append(parentStyle).append('>').append(itemStyle);
            selector = buffer.toString();
            final PropertySet cached = (PropertySet)styleRegistry.get(selector);
            if(cached != null) {
                return cached;
            }
            // The fallback chain stops at the first hit: "screen item", "screen*item",
            // "parent>item", then "parent item". With the example names, if only
            // "ui_factory_label" itself is registered, all four lookups miss and the item's own
            // name is used below.
            final String descendantKey = new StringBuffer().append(screenStyle).append(" ").append(itemStyle).toString();
            ps = (PropertySet)styleRegistry.get(descendantKey);
            if(ps == null) {
                final String anyKey = new StringBuffer().append(screenStyle).append("*").append(itemStyle).toString();
                ps = (PropertySet)styleRegistry.get(anyKey);
                if(ps == null) {
                    final String parentChildKey = new StringBuffer().append(parentStyle).append(">").append(itemStyle).toString();
                    ps = (PropertySet)styleRegistry.get(parentChildKey);
                    if(ps == null) {
                        final String parentDescendantKey = new StringBuffer().append(parentStyle).append(" ").append(itemStyle).toString();
                        ps = (PropertySet)styleRegistry.get(parentDescendantKey);
                    }
                }
            }
        } else {
            // Deeper nesting builds no selector, so nothing is cached, and every call takes the
            // result from the item's own style name or defaultStyle.
            selector = null;
        }
        // Last resort: the item's own style name, then defaultStyle.
        if(ps == null) {
            if(itemStyle != null) {
                ps = (PropertySet)styleRegistry.get(itemStyle);
            }
            if(ps == null) {
                ps = defaultStyle;
            }
        }
        // The result is cached under the selector even when it came from a fallback or is
        // defaultStyle, so the next call with the same names returns it from the first lookup. A
        // style registered later under a fallback key is not seen for a selector that is already
        // cached.
        if(selector != null && ps != null) {
            styleRegistry.put(selector, ps);
        }
        return ps;
    }

    /**
     * Looks the screen's style name up exactly, with no lower-casing, and returns defaultStyle on
     * a miss. screen.styleName must not be null, because Hashtable.get throws NullPointerException
     * for a null key.
     */
    public static PropertySet resolveScreenStyle(final Screen screen) {
        final PropertySet ps = (PropertySet)styleRegistry.get(screen.styleName);
        if(ps == null) {
            return defaultStyle;
        }
        return ps;
    }

    /**
     * Empties the image cache, then calls reset on every value in styleRegistry. A PropertySet
     * stored under more than one key, including one cached by resolveItemStyle under a selector,
     * is reset once per key. The entries themselves stay, so cached selectors keep returning the
     * same objects. focusedStyleAlt is not in the registry and is not reset.
     */
    public static void clearCaches() {
        if(imageCache != null) {
            imageCache.clear();
        }
        // Enumerates values, not keys. Every value put into this table is a PropertySet, so the
        // cast holds.
        final Enumeration styles = styleRegistry.elements();
        while(styles.hasMoreElements()) {
            ((PropertySet)styles.nextElement()).reset();
        }
    }

    static {
        // Created before anything else in the static block, because initLastStylesAndRegistry and
        // later resolveItemStyle write into it. 366 is only the starting capacity; the table grows
        // as selectors are cached.
        styleRegistry = new Hashtable(366);
        // None of the styles built below refers to these font fields, so their position in the
        // block does not affect the styles.
        defaultFont = Font.getFont(0, 0, 0);
        fontBold = Font.getFont(0, 1, 8);
        fontUnderlined = Font.getFont(0, 4, 8);
        fontBoldAlt = Font.getFont(0, 1, 8);
        fontPlain = Font.getFont(0, 0, 8);
        fontBoldSmall = Font.getFont(0, 1, 0);
        fontBoldSmallAlt = Font.getFont(0, 1, 0);
        fontPlainAlt = Font.getFont(0, 0, 8);
        fontUnderlinedAlt = Font.getFont(0, 4, 8);
        fontBoldAlt2 = Font.getFont(0, 1, 8);
        fontPlainAlt2 = Font.getFont(0, 0, 8);
        fontPlainAlt3 = Font.getFont(0, 0, 8);
        fontBoldAlt3 = Font.getFont(0, 1, 8);
        // Every Widget and BaseDrawable from here down to noBorder must be assigned before the init
        // methods run. Those methods read the fields from inside a method body, where the compiler
        // does not check definite assignment. A style built before the field is set would silently
        // receive null as its background or border. searchFieldBackground is shared by reference
        // between searchfield_base and searchfield_basefocused.
        searchFieldBackground = new BarSprite("/floatingbox_searchfield_27x27.png", -1, 6, 6, 7, 0, 0, 0, 0);
        // One object shared by menu, menubar, menu1 to menu3 and their focused forms.
        menuBarBackground = new BarSprite("/floatingbox_menubar_27x27.png", -1, 6, 6, 7, 0, 0, 0, 0);
        splitBarBackground = new SplitBar(16777215, 11866141, 51, 0);
        // Must be assigned before dropdownGrayFill and dropdownWhiteFill wrap it in the WidgetPair
        // statements that follow.
        dropdownTriangle = new IconBox(-1, "/pt_dropdowntriangle_now6_20_14x14.png", 40, 0, 0);
        // whiteFill and grayFill are assigned before the WidgetPair statements that combine them
        // with the triangles.
        whiteFill = new ColorFill(new PersistentInt(16777215, false));
        dropdownTriangleAlt = new IconBox(-1, "/pt_dropdowntriangle_now1807_14x14.png", 40, 0, 0);
        splitBarGradient = new SplitBar2(39386, 27544, -50);
        // One instance shared by contextualmenu_base_form, chat_confirmation_form and its focused
        // form, notification_form_base and its focused form, signup_notification and
        // notification_form_delete.
        floatingBoxBackground = new BarSprite("/floatingbox_white_27x27.png", -1, 6, 6, 7, 0, 0, 0, 0);
        // Serves chat_emoticon_container and chat_emoticon_containerfocused as one shared object.
        chatEmoticonBackground = new BarSprite("/chat_emoticon_background_29x35.png", -1, 2, 13, 14, 0, 0, 0, 0);
        grayFill = new ColorFill(new PersistentInt(11866141, false));
        // Backs the two notification_form_progress styles.
        floatingBoxProgress = new BarSprite("/floatingbox_progress_27x27.png", -1, 6, 6, 7, 0, 0, 0, 0);
        // WidgetPair takes two Widgets that must already be set. Each pair here reuses the shared
        // triangle and fill objects rather than building new ones.
        dropdownGrayFill = new WidgetPair(dropdownTriangle, grayFill);
        dropdownWhiteFill = new WidgetPair(dropdownTriangle, whiteFill);
        dropdownAltWhiteFill = new WidgetPair(dropdownTriangleAlt, whiteFill);
        coloredBorderBlue = new ColoredBorder(10781355, 6298992);
        // coloredBorderGreen and coloredBorderRed take the same two ints in opposite order.
        coloredBorderGreen = new ColoredBorder(9830400, 13854310);
        coloredBorderRed = new ColoredBorder(13854310, 9830400);
        horizontalLineGray = new HorizontalLine(15592941, 1);
        // lineDrawableLight and lineDrawableDark share their first argument and differ in the
        // second, 1 against 2.
        lineDrawableLight = new LineDrawable(15592941, 1);
        lineDrawableGray = new LineDrawable(11866141, 2);
        lineDrawableDark = new LineDrawable(15592941, 2);
        coloredBorderLight = new ColoredBorder(15921906, 13421772);
        coloredBorderMid = new ColoredBorder(10066329, 15592941);
        rectBorderGray = new RectBorder(13421772, 1);
        // Both null fields are assigned explicitly because they are final, and defaultStyle reads
        // them during initFirstStyles.
        noBackground = null;
        noBorder = null;
        // Split into several methods to stay under the JVM's per-method code size limit.
        initFirstStyles();
        // The order of the four calls matters: each later method uses style fields assigned by
        // earlier ones, and only the last one fills styleRegistry.
        initSecondStyles();
        initThirdStyles();
        initLastStylesAndRegistry();
        // Runs after initFirstStyles has set defaultStyle. If this statement came before the init
        // calls, focusedStyle would start as null.
        focusedStyle = defaultStyle;
        // Its background is a ColorFill built from a plain int, unlike the PersistentInt-based
        // fills of the registered styles, and its one pair sets -17 to PersistentInt(16777215,
        // false).
        focusedStyleAlt = new PropertySet("focused", 0, new ColorFill(0), null, new short[] { -17 }, new Object[] { new PersistentInt(16777215, false) });
        // focusedGroupA passes 4 and 2 after its string and focusedGroupB passes 3 and 2, and each
        // requests a different Localization string while the class initializes.
        focusedGroupA = new ButtonCommand(Localization.getString(410), 4, 2);
        focusedGroupB = new ButtonCommand(Localization.getString(403), 3, 2);
    }
}
