/*
 * Static builders for form items: each takes an optional PropertySet, falls back to a UiTheme
 * default style when it is null, configures the new item and adds it to the given Form only when
 * one is passed. The icon builders derive a style by copying a template set, storing an image path
 * under key 6 and a copied focus set under key 1, so the template itself is never changed.
 * applyStyle reads that layout back, picking the set under key 1 for items that declare a nested
 * style.
 */
package unnamed;

import java.util.Date;

public class WidgetFactory {
	/**
	 * Passes a null style so the theme text field style applies; the other short overloads follow
	 * the same pattern.
	 */
	public static final StandardCommands createLink(String label, String value, int inputType, int length, Form parent) {
		return createLink(label, value, inputType, length, parent, null);
	}
	
	/**
	 * Returns the text editor of the new SimpleTextInput rather than the input, which is added to
	 * parent before the editor is fetched.
	 */
	public static final StandardCommands createLink(String label, String value, int inputType, int length, Form parent, PropertySet p) {
		SimpleTextInput i =null;
		if(null != p)
			i = new SimpleTextInput(label, value, inputType, length, p);
		else
			i = new SimpleTextInput(label, value, inputType, length, UiTheme.uiFactoryTextfield);
		
		StandardCommands cmd = null;
		if(null != parent)
			parent.addItem(i);
		
		cmd = i.getTextEditor();

		return cmd;
	}
	
	public static final DateField createDatedItem(String labelValue, Date date, int inputType, Form parent) {
		return createDatedItem(labelValue, date, inputType, parent, null);
	}
	
	/**
	 * The field is wrapped in a BaseScreen titled with the label, and it is the container, not the
	 * field, that goes into parent. The field itself is returned so its date can be read. Segments
	 * are set before setDate, and a null date leaves the field's own initial value.
	 */
	public static final DateField createDatedItem(String labelValue, Date date, int inputType, Form parent, PropertySet p) {
		BaseScreen dateContainer = new BaseScreen(false, UiTheme.uiFactoryTextfieldWrap);

		
		dateContainer.setTitle(labelValue);		
		
		DateField dateInput = null;
		if(null != p)
			dateInput = new DateField(null,inputType, p);
		else
			dateInput = new DateField(null,inputType, UiTheme.uiFactoryTextfield);

		dateInput.setSegments(StandardCommands.DATE_SEGMENTS);
		
		if(null != date)
			dateInput.setDate(date);
		
		dateContainer.addItem(dateInput);
		
		if(null != parent)
			parent.addItem(dateContainer);
				
		return dateInput;
	}
	
	public static final ChoiceGroup createContainer(String label, int kind, SelectableItem[] items, int index, boolean selectedIndex, ItemListener listener, Form parent) {
		return createContainer(label, kind, items, index, selectedIndex, listener,  parent, null);
	}
	
	/**
	 * In this overload type is the index to select and selectedIndex is the flag passed along with
	 * it. A negative type such as -1 skips selection entirely.
	 */
	public static final ChoiceGroup createContainer(String label, int orientation, SelectableItem[] itemSpec, int type, boolean selectedIndex, ItemListener l, Form parent, PropertySet ptype) {
		ChoiceGroup element = null;
		
		if(null != ptype)
			element = new ChoiceGroup(label, orientation, itemSpec, ptype);
		else
			element = new ChoiceGroup(label, orientation, itemSpec, UiTheme.uiFactoryChoicegroup);
		
		if(type >= 0)
			element.setSelectedIndex(type, selectedIndex);
		
		if(null != l)
			element.setItemListener(l);
		
		if(null != parent)
			parent.addItem(element);
		
		return element;
	}
	
	public static final SelectableItem createIconItem(String txt, int index) {
		return createIconItem(txt, index, null);
	}
	
	/**
	 * When ptype is given, index has no effect on the style; without it, index 1 gets the radio
	 * style and every other index the checkbox style.
	 */
	public static final SelectableItem createIconItem(String txt, int index, PropertySet ptype) {
		SelectableItem item = null;

		if(null == ptype) {
			// Index 1 takes the icon style, all others the text style
			if(1 == index)
				item = new SelectableItem(txt, null, index, UiTheme.uiFactoryRadioItem);	
			else
				item = new SelectableItem(txt, null, index, UiTheme.uiFactoryCheckboxItem);
		} else
			item = new SelectableItem(txt, null, index, ptype);
				
		return item;
	}

	public static final SelectableItem createTextItem(String txt, int index) {
		return createTextItem(txt, index, null);
	}
	
	public static final SelectableItem createTextItem(String txt, int index, PropertySet ptype) {
		SelectableItem item = null;

		// A non-null style is always passed, so the index check in createIconItem never runs here
		// and index 1 also gets the checkbox style.
		if(null == ptype) {
			item = createIconItem(txt, index, UiTheme.uiFactoryCheckboxItem);
		} else
			item = createIconItem(txt, index, ptype);
				
		return item;
	}
	
	public static final TextLabel createInputItem(String txt, String value, ButtonCommand command, ElementVisitor listener, Form parent) {
		return createInputItem(txt, value, command, listener, parent, null);
	}
	
	/**
	 * Alignment is set before the command and listener, and parent is added last, so the item is
	 * fully configured when it joins the form.
	 */
	public static final TextLabel createInputItem(String txt, String value, ButtonCommand command, ElementVisitor listener, Form parent, PropertySet ptype) {
		TextLabel item = null;

		if(null == ptype) {
			item  = new TextLabel(txt, value, UiTheme.uiFactoryButtonItem);
		} else
			item  = new TextLabel(txt, value, ptype);
		
		item.setAlignment(3);

		if(null != command)
			item.setCommand(command);
		if(null != listener)
			item.setListener(listener);
		if(null != parent)
			parent.addItem(item);
		
		return item;
	}	
	
	/**
	 * Returns null without building anything when serviceName is null. A given ptype must hold a
	 * PropertySet under key 1, otherwise copy is called on null. Both sets are copied so the puts
	 * below do not alter ptype.
	 */
	public static final ImageTile createFilterIcon(String text, String serviceName, PropertySet ptype) {
		ImageTile filterItem = null;
		PropertySet focus = null;
		PropertySet p = null;
		
		if(null != ptype) {
			p = ptype.copy(true);
			focus = ((PropertySet) ptype.getObject(1)).copy(true);
		} else {
			p = new PropertySet(null, 1072, null, null, null, null);
			focus = new PropertySet(null, 1072, null, null, null, null); 
		}
		
		// Key 6 holds the image path, key 1 the nested focus style
		if(null != serviceName) {
			if("facebook.com".equals(serviceName)) {
				focus.put(6, "/p_filter_facebook_24x24_focus.png");
				p.put(6, "/p_filter_facebook_24x24_oof.png");
				
				// Replaces the nested focus set, which the copy still shares with ptype, with its
				// own copied set.
				p.put(1, focus);
				
			} else if("google".equals(serviceName)) {
				focus.put(6, "/p_filter_google_24x24_focus.png");
				p.put(6, "/p_filter_google_24x24_oof.png");
				
				p.put(1, focus);
				
			} else if("twitter.com".equals(serviceName)) {
				focus.put(6, "/p_filter_twitter_24x24_focus.png");
				p.put(6, "/p_filter_twitter_24x24_oof.png");
				
				p.put(1, focus);

			} else if("nowplus".equals(serviceName)) {
				focus.put(6, "/p_filter_nowplus_24x24_focus.png");
				p.put(6, "/p_filter_nowplus_24x24_oof.png");
				
				p.put(1, focus);

			} else if("microsoft".equals(serviceName)) {
				focus.put(6, "/p_filter_win_24x24_focus.png");
				p.put(6, "/p_filter_win_24x24_oof.png");
				
				p.put(1, focus);

			} else {
				// Any unrecognised name gets the default pair, so an item is always built when
				// serviceName is non-null.
				focus.put(6, "/p_filter_default_24x24_focus.png");
				p.put(6, "/p_filter_default_24x24_oof.png");
				
				p.put(1, focus);
			}				

			// The style is attached through setStyle after construction rather than through the
			// constructor.
			filterItem  = new ImageTile(text, null);		
			filterItem.setStyle(p);
		}
		
		return filterItem;
	}	
	
	public static final IconField createSocialIcon(String serviceName, boolean selected) {
		return createSocialIcon(serviceName, selected, null);
	}
	
	/**
	 * Yields null exactly when buildSocialIconStyle does, that is when serviceName is null.
	 */
	public static final IconField createSocialIcon(String serviceName, boolean selected, PropertySet typeset) {
		IconField icon = null;

		PropertySet pset = buildSocialIconStyle(serviceName, selected, typeset);

		if(null != pset)
			icon = new IconField(null, null, pset);
		
		return icon;		
	}

	/**
	 * selected chooses between the checked and plain normal image, while the focus image is always
	 * the highlight variant. For example, selected true gives a normal path ending in _checked.png
	 * and a focus path ending in _highlight.png. A given typeset must hold a PropertySet under key
	 * 1.
	 */
	public static final PropertySet buildSocialIconStyle(String serviceName, boolean selected, PropertySet typeset) {
		String socialIcon = null;
		
		if(null != serviceName) {
			if(!selected)					
				socialIcon = socialIconPath(serviceName, false, false);
			else
				socialIcon = socialIconPath(serviceName, false, true);
				
			if(null == socialIcon)
				return null;
			
			PropertySet focus = null;
			PropertySet p = null;
			
			if(null != typeset) {
				p = typeset.copy(true);
				focus = ((PropertySet) typeset.getObject(1)).copy(true);				
			} else {
				p = new PropertySet(null, 1072, null, null, null, null);
				focus = new PropertySet(null, 1072, null, null, null, null);
			}
			
			// Key 6 holds the image path, key 1 the nested focus style
			focus.put(6, socialIconPath(serviceName, true, false));				
			p.put(6, socialIcon);
			p.put(1, focus);
			
			return p;
		}
		
		return null;
	}
	
	/**
	 * isChecked wins over focus, so a call with both true returns the checked path. Unrecognised
	 * non-null names get the default paths, one branch accepts two spellings for the same images,
	 * and a null name returns null.
	 */
	private static final String socialIconPath(String serviceName, boolean focus, boolean isChecked) {
		String path = null;
		
		if(null != serviceName) {
			if("facebook.com".equals(serviceName)) {
				if(isChecked)
					path = "/facebook_15x15_checked.png";
				else if(focus)
					path = "/facebook_15x15_highlight.png";
				else
					path = "/facebook_15x15.png";					
			} else if("google".equals(serviceName)) {
				if(isChecked)
					path = "/google_15x15_checked.png";
				else if(focus)
					path = "/google_15x15_highlight.png";
				else
					path = "/google_15x15.png";				
			} else if("twitter.com".equals(serviceName)) {
				if(isChecked)
					path = "/twitter_15x15_checked.png";
				else if(focus)
					path = "/twitter_15x15_highlight.png";
				else
					path = "/twitter_15x15.png";				
			} else if(serviceName.equals("yahoo.com") || serviceName.equals("yahoo")) {
				if(isChecked)
					path = "/yahoo_15x15_checked.png";
				else if(focus)
					path = "/yahoo_15x15_highlight.png";
				else
					path = "/yahoo_15x15.png";				
			} else if("nowplus".equals(serviceName)) {
				if(isChecked)
					path = "/vodafone_15x15_checked.png";
				else if(focus)
					path = "/vodafone_15x15_highlight.png";
				else
					path = "/vodafone_15x15.png";				
			} else if("microsoft".equals(serviceName)) {
				if(isChecked)
					path = "/win_15x15_checked.png";
				else if(focus)
					path = "/win_15x15_highlight.png";
				else
					path = "/win_15x15.png";				
			} else {
				if(isChecked)
					path = "/default_15x15_checked.png";
				else if(focus)
					path = "/default_15x15_highlight.png";
				else
					path = "/default_15x15.png";				
			}				
		}
		
		return path;		
	}

	/**
	 * Returns null when no style is built, for example for presence 0.
	 */
	public static final IconField createPresenceIcon(int presence, PropertySet typeset) {
		IconField icon = null;

		PropertySet pset = buildPresenceStyle(presence, typeset);

		if(null != pset)
			icon = new IconField(null, null, pset);
		
		return icon;		
	}

	/**
	 * Any presence other than 1 to 4 also returns null, because presenceType is only created
	 * inside the check. The typeset is copied and only key 6 is set; no focus set is added.
	 */
	public static final PropertySet buildPresenceStyle(int presence, PropertySet typeset) {
		if(presence == 0)
			return null;
		
		PropertySet presenceType = null;
		
		// 4 available, 2 invisible, 1 offline, 3 idle
		if(presence == 4 || presence == 2 || presence == 1 || presence == 3 ) {						
			if(null != typeset)
				presenceType = typeset.copy(true);
			else
				presenceType = new PropertySet(null, 1072, null, null, null, null);
			
			if(4 == presence) {
				presenceType.put(6, "/precense_available_13x13.png");
			} else if(1 == presence) {
				presenceType.put(6, "/precense_offline_13x13.png");
			} else if(2 == presence) {
				presenceType.put(6, "/precense_invisible_13x13.png");
			} else if(3 == presence) {
				presenceType.put(6, "/precense_idle_13x13.png");
			}
		}
		
		return presenceType;		
	}	
	public static final TextLabel createSecureInputItem(String txt, String value, ButtonCommand command, ElementVisitor listener, Form parent) {
		return createSecureInputItem(txt, value, command, listener, parent, null);
	}
	
	/**
	 * Unlike createInputItem, this uses the theme string item style and does not call
	 * setAlignment.
	 */
	public static final TextLabel createSecureInputItem(String txt, String value, ButtonCommand command, ElementVisitor listener, Form parent, PropertySet ptype) {
		TextLabel item = null;

		if(null == ptype) {
			item  = new TextLabel(txt, value, UiTheme.uiFactoryStringitem);
		} else 
			item  = new TextLabel(txt, value, ptype);
		
		if(null != command)
			item.setCommand(command);
		
		if(null != listener)
			item.setListener(listener);
		
		if(null != parent)
			parent.addItem(item);
		
		return item;
	}	
	


	public static final DataItem createGridItem(Lookup lookup, int rows, int cols, Form parent) {
		return createGridItem(lookup, rows, cols, parent, null);
	}
	
	/**
	 * Without ptype the grid takes the theme profile item style.
	 */
	public static final DataItem createGridItem(Lookup lookup, int rows, int cols, Form parent, PropertySet ptype) {
		DataItem grid = null;

		if(null != ptype)
			grid = new DataItem(lookup, rows, cols, ptype);
		else
			grid = new DataItem(lookup, rows, cols, UiTheme.uiFactoryProfileItem);
		
		if(null != parent)
			parent.addItem(grid);
		
		return grid;
	}
		
	public static final SubMenuItem createGroupItem(String txt, ButtonCommand command, Item2 parent, ElementVisitor listener, Form form) {
		return createGroupItem(txt, command, parent, listener, form, null);
	}
	
	/**
	 * Always builds a ScrollableItem. It is registered as a sub item only when parent is a
	 * SubMenuItem, and the instanceof test is also false for null. Empty text is skipped, leaving
	 * the item's default text, and the form is added last.
	 */
	public static final SubMenuItem createGroupItem(String txt, ButtonCommand command, Item2 parent, ElementVisitor listener, Form form, PropertySet ptype) {
		SubMenuItem item = null;

		if(null != ptype)
			item = new ScrollableItem(command, parent, ptype);
		else
			item = new ScrollableItem(command, parent, UiTheme.uiFactoryCommanditem);

		if(null != parent && parent instanceof SubMenuItem)
			((SubMenuItem) parent).addSubItem(item);

		if(null != txt && !txt.equalsIgnoreCase(""))
			item.setText(txt);		
		
		if(null != listener)
			item.setListener(listener);
		
		if(null != form)
			form.addItem(item);
		
		return item;
	}
	
	
	/**
	 * The nested set under key 1 is used only when item.hasNestedStyle is set and that entry
	 * exists; otherwise ptype itself applies. A null item or null ptype does nothing. The chosen
	 * set is both applied and stored under the property "os".
	 */
	public static void applyStyle(Item2 item, PropertySet ptype) {
		if(null != item) {
			PropertySet p =null;
			
			if(item.hasNestedStyle && null != ptype) {
				p = (PropertySet) ptype.getObject(1);
				if(null != p)
					ptype = p;
			}
			
			if(null != ptype) {
				item.applyAttributes(ptype);
				item.setProperty("os", ptype);		
			}
		}
	}
}
