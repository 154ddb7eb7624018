/*
 * A list of selectable items built on BaseScreen, in four types: 1 exclusive, tracked by a single
 * selectedIndex; 2 multiple, where each item keeps its own selected flag and offers either the
 * select or the deselect command; 3, accepted only as a popup; and 4, handled like an exclusive
 * list. Number keys, the menu key and commands arriving through visit all end in setSelectedIndex
 * or setItemSelected, which then relayout and repaint when shown. The static select and deselect
 * commands are shared by every instance, and applyStyle rebuilds them when the localized labels
 * change.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ChoiceGroup extends BaseScreen implements ElementVisitor {
	/**
	 * Shared by all instances and replaced in applyStyle, so compare against the current static
	 * field, never a cached copy.
	 */
	public static ButtonCommand selectCommand;
	public static ButtonCommand deselectCommand;
	/**
	 * Used only by non-multiple groups; resetSelection sets it to -1.
	 */
	private int selectedIndex;
	private boolean multiple;
	protected int choiceType;
	private boolean popup;
	/**
	 * Installed by setCommand; dispatchCommand treats it like a select command, and popup
	 * selections fire it, falling back to ChoiceList.selectCommand when it is null.
	 */
	private ButtonCommand activeCommand;
	/**
	 * Receives commands that dispatchCommand does not handle itself, unless it is this group.
	 */
	private ElementVisitor parentHandler;

	static {
		ChoiceGroup.selectCommand = new ButtonCommand(Localization
				.getString(0x199), 8, 9);
		ChoiceGroup.deselectCommand = new ButtonCommand(Localization
				.getString(0x19f), 8, 9);
	}

	public ChoiceGroup(final String s, final int n) {
		this(s, n, new String[0], null, null, false);
	}

	public ChoiceGroup(final String s, final int n, final PropertySet set) {
		this(s, n, new String[0], null, set, false);
	}

	public ChoiceGroup(final String s, final int n, final String[] array, final Image[] array2, final PropertySet set,
			final boolean b) {
		this(s, n, createItems(array, array2, n, set), set, b);
	}

	public ChoiceGroup(final String s, final int n, final SelectableItem[] array, final PropertySet set) {
		this(s, n, array, set, false);
	}

	public ChoiceGroup(final String s, final int n, final SelectableItem[] array, final PropertySet set,
			final boolean popup) {
		super(s, false, set, -1);
		// Types 1 and 4 need no flags and type 2 marks multiple; type 3 is allowed only with popup
		// and also sets needsRepaint, so n=3 with popup false throws, as does any other type.
		if (n == 1 || n == 4) {
		} else if (n == 2) {
			this.multiple = true;
		} else {
			if (n != 3 || !popup) {
				throw new IllegalArgumentException();
			}
			this.popup = true;
			this.needsRepaint = true;
		}
		this.choiceType = n;
		if (array != null) {
			for (int i = 0; i < array.length; ++i) {
				this.appendItem(array[i]);
			}
		}
		// The base constructor applied the style before the type was known; applied again, an
		// exclusive choice gets its select command (fire selects the focused item).
		if (set != null) {
			this.applyStyle(set, false);
		}
	}

	/**
	 * Pairs image i with string i; the image array may be null, but otherwise its length must
	 * equal the string count.
	 */
	protected static SelectableItem[] createItems(final String[] array, final Image[] array2, final int n,
			final PropertySet set) {
		if (array2 != null && array2.length != array.length) {
			throw new IllegalArgumentException();
		}
		final SelectableItem[] array3 = new SelectableItem[array.length];
		for (int i = 0; i < array.length; ++i) {
			Image image = null;
			if (array2 != null) {
				image = array2[i];
			}
			array3[i] = new SelectableItem(array[i], image, n, set);
		}
		return array3;
	}

	public SelectableItem getItem(final int n) {
		return (SelectableItem) this.items.get(n);
	}

	public int appendText(final String s, final Image image, final PropertySet set) {
		return this.appendItemWithStyle(new SelectableItem(s, image, this.choiceType, set), set);
	}

	public int appendItem(final SelectableItem selectableItem) {
		return this.appendItemWithStyle(selectableItem, null);
	}

	/**
	 * The returned index is the new last position. In an exclusive group a new item that is
	 * already selected takes over the selection, and the previous holder is cleared first.
	 */
	public int appendItemWithStyle(final SelectableItem selectableItem, final PropertySet set) {
		this.addItem((Item2) selectableItem);
		if (set != null) {
			selectableItem.applyAttributes(set);
		}
		final int n = this.items.size() - 1;
		if (this.choiceType == 1 && selectableItem.selected) {
			if (this.selectedIndex != -1) {
				((SelectableItem) this.getItemAt(this.selectedIndex)).setSelected(false);
			}
			this.selectedIndex = n;
		}
		if (this.multiple) {
			// Reapplying the item's own flag attaches the matching select or deselect command to
			// the item.
			this.setItemSelected(selectableItem, selectableItem.selected);
			selectableItem.setItemCommandListener(this);
		}
		return n;
	}

	public void resetSelection() {
		this.selectedIndex = -1;
		super.resetSelection();
	}

	public boolean isItemSelected(final int n) {
		return ((SelectableItem) this.items.get(n)).selected;
	}

	/**
	 * For a popup, the focused entry counts as the selection whenever one is focused, overriding
	 * selectedIndex.
	 */
	public int getSelectedIndex() {
		if (this.multiple || this.items.size() == 0) {
			return -1;
		}
		if (this.popup && this.focusIndex != -1) {
			return this.focusIndex;
		}
		return this.selectedIndex;
	}

	/**
	 * An entry is set to true if its own flag is set, if it is the popup's focused entry, or if it
	 * is a non-multiple group's selectedIndex. The return value counts the true entries: with 3
	 * exclusive items and selectedIndex 1 the result is [false,true,false] and 1.
	 */
	public int getSelectedFlags(final boolean[] array) {
		// The array needs at least one slot per item; slots past the item count are left
		// untouched.
		if (array.length < this.items.size()) {
			throw new IllegalArgumentException();
		}
		final SelectableItem[] array2 = (SelectableItem[]) this.items.toArray(new SelectableItem[this.items.size()]);
		int n = 0;
		for (int i = 0; i < array2.length; ++i) {
			if (array2[i].selected || (this.popup && i == this.focusIndex) || (!this.multiple && i == this.selectedIndex)) {
				array[i] = true;
				++n;
			} else {
				array[i] = false;
			}
		}
		return n;
	}

	/**
	 * In a multiple group this sets item n's flag either way. In an exclusive group a deselect is
	 * ignored; otherwise the old item is cleared and n selected, while n=-1 only clears. When
	 * interactive and not shown, the index is kept in pendingIndex for the next display.
	 */
	public void setSelectedIndex(final int n, final boolean selected) {
		if (this.multiple) {
			this.setItemSelected((SelectableItem) this.items.get(n), selected);
		} else {
			if (!selected) {
				return;
			}
			if (this.selectedIndex != -1) {
				((SelectableItem) this.items.get(this.selectedIndex)).setSelected(false);
			}
			if (n != -1) {
				this.selectedIndex = n;
				final SelectableItem selectableItem = (SelectableItem) this.items.get(n);
				selectableItem.setSelected(true);
				if (this.interactive) {
					if (this.isShown()) {
						this.addItem(n, selectableItem, 0, true);
					} else {
						this.needsRepaint = true;
						this.pendingIndex = n;
					}
				}
			}
		}
		if (this.isShown()) {
			this.setLayoutDirty(false);
			this.repaint();
		}
	}

	protected String getTypeName() {
		return "choicegroup";
	}

	/**
	 * isMenuKey is read before super.handleKey runs. Only keys the base class leaves unconsumed
	 * reach the menu-key activation or the number-key selection.
	 */
	protected boolean handleKey(final int n, final int n2) {
		if (this.items.size() == 0) {
			return super.handleKey(n, n2);
		}
		final boolean menuKey = this.getScreen().isMenuKey(n, n2);
		final boolean handleKey = super.handleKey(n, n2);
		if (!handleKey) {
			final SelectableItem selectableItem = (SelectableItem) this.focusedItem;
			if (menuKey && selectableItem != null) {
				selectableItem.activate();
				return true;
			}
			// number keys '1'..'9' pick the matching item
			if (n >= 49 && n <= 57) {
				// Key code 51 ('3') gives index 2; the item must exist and have nonzero flags, or
				// the key falls through.
				final int n3 = n - 49;
				if (n3 < this.items.size() && ((Item2) this.getItem(n3)).flags != 0) {
					this.setSelectedIndex(n3, true);
					// A popup reports the pick to its screen at once, as if the select command had
					// fired.
					if (this.popup) {
						final Screen screen = this.getScreen();
						if (screen != null) {
							ButtonCommand selectCommand;
							if ((selectCommand = this.activeCommand) == null) {
								selectCommand = ChoiceList.selectCommand;
							}
							screen.handleCommand(selectCommand);
						}
					} else {
						this.updateSelection();
					}
					this.resetKeyState();
					return true;
				}
			}
		}
		return handleKey;
	}

	/**
	 * In multiple groups the commands are swapped, so a selected item offers deselect and an
	 * unselected one offers select.
	 */
	protected void setItemSelected(final SelectableItem selectableItem, final boolean selected) {
		selectableItem.setSelected(selected);
		if (this.multiple) {
			if (selected) {
				selectableItem.removeCommand(ChoiceGroup.selectCommand);
				selectableItem.setCommand(ChoiceGroup.deselectCommand);
			} else {
				selectableItem.removeCommand(ChoiceGroup.deselectCommand);
				selectableItem.setCommand(ChoiceGroup.selectCommand);
			}
		}
	}

	/**
	 * Acts only when the screen reports these arguments as the menu key. It returns true only if
	 * the selection actually changed: a multiple group toggles the focused item, and an exclusive
	 * group selects the focused item if it differs from selectedIndex.
	 */
	protected boolean handlePointerPress(final int n, final int n2) {
		if (this.getScreen().isMenuKey(n, n2)) {
			final SelectableItem selectableItem = (SelectableItem) this.focusedItem;
			boolean b = false;
			if (selectableItem != null) {
				if (this.multiple) {
					this.setItemSelected(selectableItem, !selectableItem.selected);
					b = true;
				} else if (this.selectedIndex != this.focusIndex) {
					this.setSelectedIndex(this.focusIndex, true);
					b = true;
				}
				if (this.choiceType != 3) {
					this.updateSelection();
				}
				// An item with an action runs it even when the selection did not change.
				if (selectableItem.hasAction) {
					selectableItem.invokeAction();
					if (this.popup) {
						final Screen screen = this.getScreen();
						if (screen != null) {
							ButtonCommand selectCommand;
							if ((selectCommand = this.activeCommand) == null) {
								selectCommand = ChoiceList.selectCommand;
							}
							screen.handleCommand(selectCommand);
						}
					}
				}
			}
			return b;
		}
		return super.handlePointerPress(n, n2);
	}

	/**
	 * Type 2 drops the shared group select command; other types drop the list select command and
	 * any earlier active command. Either way, cmd becomes both the active and the current command.
	 */
	public void setCommand(final ButtonCommand cmd) {
		if (this.choiceType == 2) {
			this.removeCommand(ChoiceGroup.selectCommand);
		} else {
			this.removeCommand(ChoiceList.selectCommand);
			if (this.activeCommand != null) {
				this.removeCommand(this.activeCommand);
			}
		}
		this.addCommand(cmd);
		this.activeCommand = cmd;
		this.currentCommand = cmd;
		this.setItemCommandListener(this);
	}

	@Override
	public void applyStyle(final PropertySet set, final boolean b) {
		super.applyStyle(set, b);
		if (this.choiceType == 2) {
			final String string = Localization.getString(0x199);
			if (string != ChoiceGroup.selectCommand.getLabel()) {
				ChoiceGroup.selectCommand = new ButtonCommand(string, 8, 9);
			}
			final String string2 = Localization.getString(0x19f);
			if (string2 != ChoiceGroup.deselectCommand.getLabel()) {
				ChoiceGroup.deselectCommand = new ButtonCommand(string2, 8, 10);
			}
		} else if (this.choiceType == 1 && this.layout == null) {
			final String string3 = Localization.getString(0x19c);
			if (string3 != ChoiceList.selectCommand.getLabel()) {
				ChoiceList.selectCommand = new ButtonCommand(string3, 8, 3);
			}
			this.setCommand(ChoiceList.selectCommand);
		}
		this.setItemCommandListener(this);
		this.applyStyleFull(set, true);
	}

	@Override
	public void visit(final ButtonCommand buttonCommand, final Item2 item2) {
		if (item2 == this || this.items.contains(item2)) {
			this.dispatchCommand(buttonCommand);
		}
	}

	/**
	 * Returns true when the command was consumed. A select on a popup returns false, and with no
	 * focused item select or deselect falls back to the base handling.
	 */
	protected boolean dispatchCommand(final ButtonCommand buttonCommand) {
		boolean b = false;
		if (buttonCommand == ChoiceList.selectCommand || buttonCommand == ChoiceGroup.selectCommand
				|| buttonCommand == this.activeCommand) {
			if (this.focusIndex == -1) {
				return super.dispatchCommand(buttonCommand);
			}
			this.setSelectedIndex(this.focusIndex, true);
			if (this.choiceType != 3) {
				this.updateSelection();
			}
			if (!this.popup) {
				b = true;
			}
		} else if (buttonCommand == ChoiceGroup.deselectCommand) {
			if (this.focusIndex == -1) {
				return super.dispatchCommand(buttonCommand);
			}
			this.setSelectedIndex(this.focusIndex, false);
			if (this.choiceType != 3) {
				this.updateSelection();
			}
			b = true;
		} else if (this.parentHandler != null && this.parentHandler != this) {
			this.parentHandler.visit(buttonCommand, this);
			b = true;
		} else {
			return super.dispatchCommand(buttonCommand);
		}
		return b;
	}

	public void setParentHandler(final ElementVisitor parentHandler) {
		this.parentHandler = parentHandler;
	}

	public int getChoiceType() {
		return this.choiceType;
	}
}
