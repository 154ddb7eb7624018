/*
 * Builds a composite row around a Lookup context. The constructor first resolves seven style nodes
 * from the normal and alternate styles. It then nests a header group and a status group, with a
 * content group inside the status group, and fills them from the context. The content group keeps
 * four fixed slots: title text, presence icon, status text and a sort-dependent icon.
 * applyContext, setTrackName and setSortMode overwrite those slots in place, using shared blank
 * placeholders where nothing applies. The groups depend on the bound nodes, and the slot builders
 * read sortMode and iconMode, so all of these must be set before applyContext runs.
 */
package unnamed;

public class DataItem extends BaseScreen
{
	/**
	 * Style nodes chosen by bindSource from the normal style; each falls back to the whole style
	 * when its own sub-style is absent.
	 */
	protected PropertySet rootNode;
	protected PropertySet titleNode;
	protected PropertySet subtitleNode;
	protected PropertySet artistNode;
	protected PropertySet albumNode;
	protected PropertySet trackNode;
	protected PropertySet artNode;

	/**
	 * Direct child of this screen that holds contentGroup.
	 */
	private BaseScreen statusGroup;
	protected BaseScreen contentGroup;
	protected BaseScreen headerGroup;

	/**
	 * When this is null, resolveItem builds a fresh presence icon on every call instead of
	 * restyling one.
	 */
	protected IconField itemTemplate;

	protected BoundItem headerLabel;

	protected TextLabel titleItem;
	protected TextLabel emptyItem;
	protected IconField listItem;

	/**
	 * Placeholders shared by every instance and returned wherever a slot has nothing to show, so a
	 * slot is never filled with null.
	 */
	protected static TextLabel blankText = new TextLabel(null, null);
	protected static IconField blankItem = new IconField(null, null);

	/**
	 * 0 shows the context label as status text in slot 2; 1 leaves slot 2 blank. Only the normal
	 * style sets it.
	 */
	private int displayMode;
	protected int styleMode;
	protected boolean sticky;
	/**
	 * 1, 2 or 3 select how findListItem fills slot 3; any other value gives the blank item.
	 */
	private int sortMode;
	private int iconMode;

	protected Lookup playerContext;

	static {
		if (null != blankText) {
			blankText.setVisibleState(0);
			blankText.setLayout(2065);
		}
		
		if (null != blankItem) {
			blankItem.setVisibleState(0);
		}
	}

	public DataItem(Lookup context, int sortMode, int iconMode, PropertySet style)
	{
		super(false, style);

		// Must come first: the groups below are styled with albumNode, trackNode and artNode,
		// which stay null until bound.
		bindPropertySets();

		headerGroup = new BaseScreen(false, albumNode);
		headerGroup.setVisibleState(0);
		add(headerGroup);

		statusGroup = new BaseScreen(false, trackNode);
		statusGroup.setVisibleState(0);
		add(statusGroup);

		contentGroup = new BaseScreen(false, artNode);
		contentGroup.setVisibleState(0);
		// contentGroup is nested inside statusGroup, not added to this screen directly.
		statusGroup.add(contentGroup);
	
		this.sortMode = sortMode;
		this.iconMode = iconMode;
	
		// Runs last because buildListItem and buildIconItem read sortMode and iconMode.
		applyContext(context);
	}

	private void bindPropertySets()
	{
		// Binding happens only when both styles exist; otherwise every node stays null.
		if ((null != getNormalStyle()) && (null != getAlternateStyle())) {
			bindSource(getNormalStyle(), false);
			// The alternate pass attaches its picks under key 1 of each node chosen by the normal
			// pass; findListItem reads key 1 back when styleMode is 0.
			bindSource(getAlternateStyle(), true);
		}
	}

	// Picks each sub-style from the source (or the source itself); when forceReplace is set,
	// the picked style is stored under key 1 of the already bound style instead.
	private void bindSource(PropertySet source, boolean forceReplace)
	{
		PropertySet node = null;

		if (source.getObject(32724) != null) {
			node = (PropertySet) source.getObject(32724);
		} else {
			node = source;
		}

		if (!forceReplace) {
			rootNode = node;
		} else if (null != rootNode) {
			rootNode.put(1, node);
		}

		if (source.getObject(32737) != null) {
			node = (PropertySet) source.getObject(32737);
		} else {
			node = source;
		}

		if (!forceReplace) {
			titleNode = node;
		} else if (null != titleNode) {
			titleNode.put(1, node);
		}

		if (source.getObject(32728) != null) {
			node = (PropertySet) source.getObject(32728);
		} else {
			node = source;
		}

		if (!forceReplace) {
			subtitleNode = node;
		} else if (null != subtitleNode) {
			subtitleNode.put(1, node);
		}

		if (source.getObject(32725) != null) {
			node = (PropertySet) source.getObject(32725);
		} else {
			node = source;
		}

		if (!forceReplace) {
			artistNode = node;
		} else if (null != artistNode) {
			artistNode.put(1, node);
		}

		if (source.getObject(32716) != null) {
			node = (PropertySet) source.getObject(32716);
		} else {
			node = source;
		}

		if (!forceReplace) {
			albumNode = node;
		} else if (null != albumNode) {
			albumNode.put(1, node);
		}

		if (source.getObject(32710) != null) {
			node = (PropertySet) source.getObject(32710);
		} else {
			node = source;
		}

		if (!forceReplace) {
			trackNode = node;
		} else if (null != trackNode) {
			trackNode.put(1, node);
		}

		if (source.getObject(32735) != null) {
			node = (PropertySet) source.getObject(32735);
		} else {
			node = source;
		}

		if (!forceReplace) {
			artNode = node;
		} else if (null != artNode) {
			artNode.put(1, node);
		}

		// Only the normal pass sets displayMode. A missing key reads as "status" (0) and "empty"
		// gives 1. Any other text leaves the previous value, which is 0 on a new item.
		if (!forceReplace) {
			String candidate;
			if (source.getString(32738) != null) {
				candidate = source.getString(32738);
			} else {
				candidate = "status";
			}

			if (null != candidate) {
				String normalized = candidate.toLowerCase();
				if (normalized.equals("status")) {
					displayMode = 0;
				} else if (normalized.equals("empty")) {
					displayMode = 1;
				}
			} else {
				displayMode = 1;
			}
		}
	}

	/**
	 * A null context leaves everything unchanged. Otherwise the context is stored, the header is
	 * created once (later calls only swap its model) and content slots 0 to 3 are rewritten in
	 * order. Each set-or-add keeps slot positions stable, so a repeat call replaces entries rather
	 * than appending.
	 */
	protected synchronized void applyContext(Lookup context)
	{
		if (null != context) {
			playerContext = context;

			if (headerLabel == null) {
				headerLabel = new BoundItem("", context.getDetails(), 0, "", UiTheme.uiFactoryProfileAvatar);
				headerLabel.setVisibleState(0);

				if (null != headerLabel) {
					if (headerGroup.size() >= 1) {
						headerGroup.set(0, headerLabel);
					} else {
						headerGroup.add(headerLabel);
					}
				}
			} else {
				headerLabel.setModel(context.getDetails());
			}

			TextLabel textLabel = buildTitleItem();
			if (contentGroup.size() >= 1) {
				contentGroup.set(0, textLabel);
			} else {
				contentGroup.add(textLabel);
			}

			IconField iconField = buildIconItem();
			if (contentGroup.size() >= 2) {
				contentGroup.set(1, iconField);
			} else {
				contentGroup.add(iconField);
			}

			TextLabel statusText = buildStatusText();
			IconField statusIcon = buildListItem();

			if (contentGroup.size() >= 3) {
				contentGroup.set(2, statusText);
			} else {
				contentGroup.add(statusText);
			}

			if (contentGroup.size() >= 4) {
				contentGroup.set(3, statusIcon);
			} else {
				contentGroup.add(statusIcon);
			}
		}
	}

	/**
	 * Fills slot 2 with the context label in a reused emptyItem styled by subtitleNode. This
	 * happens only when displayMode is 0 and the label is non-null; otherwise blankText is
	 * returned.
	 */
	protected TextLabel buildStatusText()
	{
		TextLabel statusLabel = null;
		if (null != playerContext) {
			if (0 == displayMode) {
				String status = playerContext.getLabel();
				if (status != null) {
					if (emptyItem == null) {
						emptyItem = new TextLabel(null, status, subtitleNode);
						emptyItem.setVisibleState(0);
					} else {
						emptyItem.setText(status);
					}
					statusLabel = emptyItem;
				} else {
					statusLabel = blankText;
				}
			} else {
				statusLabel = blankText;
			}
		} else {
			statusLabel = blankText;
		}

		return statusLabel;
	}

	/**
	 * Unlike a bare applyContext, also asks for a fresh layout.
	 */
	public void refreshContext(Lookup context)
	{
		applyContext(context);
		requestLayout();
	}

	public Lookup getContext()
	{
		return playerContext;
	}

	/**
	 * Ignores null. Creates listItem once from this name, then lets findListItem decide by
	 * sortMode whether slot 3 shows it or the blank item.
	 */
	public synchronized void setTrackName(String name)
	{
		if (null != name) {
			if (null == listItem) {
				listItem = WidgetFactory.createSocialIcon(name, false, artistNode);
				listItem.setVisibleState(0);
			}

			IconField iconField = findListItem(name);
			if (null != iconField) {
				if (contentGroup.size() >= 4) {
					contentGroup.set(3, iconField);
				} else {
					contentGroup.add(iconField);
				}
			}
		}
	}

	/**
	 * Accepts only 1, 2 or 3, and only when the value changes; slot 3 is then rebuilt from the
	 * context owner's id.
	 */
	public synchronized void setSortMode(byte mode)
	{
		if (sortMode != mode && (mode == 2 || mode == 1 || mode == 3)) {
			sortMode = mode;
			IconField iconField = buildListItem();
			if (null != iconField) {
				if (contentGroup.size() >= 4) {
					contentGroup.set(3, iconField);
				} else {
					contentGroup.add(iconField);
				}
			}
		}
	}

	/**
	 * Uses the context owner's id, or null when the context or owner is missing; findListItem
	 * turns null into the blank item.
	 */
	protected IconField buildListItem()
	{
		Contact2 contact = null;
		String value = null;
		if (null != playerContext) {
			contact = playerContext.getOwner();
			if (null != contact) {
				value = contact.getId();
			}
		}

		IconField iconField = findListItem(value);
		if (iconField == null) {
			iconField = blankItem;
		}
		return iconField;
	}

	/**
	 * Sort mode 1 and unknown modes give blankItem, and mode 2 shows listItem for any value. Mode
	 * 3 shows listItem only when value equals "nowplus". listItem is built on first use and
	 * restyled for the given value on later calls.
	 */
	private IconField findListItem(String value)
	{
		PropertySet contactStyle = null;
		IconField resultField = null;

		if (null != value) {
			if (sortMode == 1) {
				resultField = blankItem;

			} else if (sortMode == 2) {
				if (listItem == null) {
					listItem = WidgetFactory.createSocialIcon(value, false, artistNode);
					if (listItem != null) {
						listItem.setVisibleState(0);
					}
				} else {
					PropertySet iconStyle;
					// With styleMode 0 the sub-style under key 1 is preferred when present; that
					// is the key bindSource uses for the alternate style.
					if (0 == styleMode) {
						iconStyle = WidgetFactory.buildSocialIconStyle(value, false, artistNode);
						if (null != iconStyle) {
							contactStyle = (PropertySet) iconStyle.getObject(1);
						}
						if (null != contactStyle) {
							iconStyle = contactStyle;
						}
					} else {
						iconStyle = WidgetFactory.buildSocialIconStyle(value, false, artistNode);
					}
					WidgetFactory.applyStyle(listItem, iconStyle);
				}

				resultField = listItem;
			} else if (sortMode == 3) {
				if (null != value && value.equals("nowplus")) {
					if (listItem == null) {
						listItem = WidgetFactory.createSocialIcon(value, false, artistNode);
						if (listItem != null) {
							listItem.setVisibleState(0);
						}
					} else {
						PropertySet iconStyle;
						if (0 == styleMode) {
							iconStyle = WidgetFactory.buildSocialIconStyle(value, false, artistNode);
							if (null != iconStyle) {
								contactStyle = (PropertySet) iconStyle.getObject(1);
							}
							if (null != contactStyle) {
								iconStyle = contactStyle;
							}
						} else {
							iconStyle = WidgetFactory.buildSocialIconStyle(value, false, artistNode);
						}
						WidgetFactory.applyStyle(listItem, iconStyle);
					}

					resultField = listItem;
				} else {
					resultField = blankItem;
				}
			} else {
				resultField = blankItem;
			}
		} else {
			resultField = blankItem;
		}

		return resultField;
	}

	/**
	 * Chooses slot 1 from the context count. Counts outside 0 to 4, or iconMode 4, give blank.
	 * iconMode 7 passes any count, 5 passes only count 4, and 6 passes 0 and 4 and maps the rest
	 * to 2. Example: iconMode 6 with count 3 calls resolveItem with hint 2. getCount is called
	 * without a null check, relying on applyContext having stored a context.
	 */
	protected IconField buildIconItem()
	{
		IconField iconField = null;
		int metadataMode = 0;

		metadataMode = playerContext.getCount();

		if ((4 == iconMode) || ((0 != metadataMode) && (3 != metadataMode) && (2 != metadataMode) && (1 != metadataMode) && (4 != metadataMode))) {
			iconField = blankItem;
		} else if (7 == iconMode) {
			iconField = resolveItem(itemTemplate, metadataMode, titleNode);
		} else if (5 == iconMode) {
			if (4 == metadataMode) {
				iconField = resolveItem(itemTemplate, metadataMode, titleNode);
			} else {
				iconField = blankItem;
			}
		} else if (6 == iconMode) {
			if ((4 == metadataMode) || (0 == metadataMode)) {
				iconField = resolveItem(itemTemplate, metadataMode, titleNode);
			} else {
				iconField = resolveItem(itemTemplate, 2, titleNode);
			}
		} else {
			iconField = blankItem;
		}

		return iconField;
	}

	/**
	 * With no template, a new presence icon is built for the hint on each call; with one, the same
	 * template is restyled and returned. Either path returns blankItem when the factory gives
	 * null.
	 */
	private IconField resolveItem(IconField iconField, int presenceHint, PropertySet metadata)
	{
		IconField resultItem = null;

		if (null == iconField) {
			resultItem = WidgetFactory.createPresenceIcon(presenceHint, metadata);

		if (null != resultItem) {
			resultItem.setVisibleState(0);
			} else {
				resultItem = blankItem;
			}
		} else {
			PropertySet contactStyle = WidgetFactory.buildPresenceStyle(presenceHint, metadata);
		if (null != contactStyle) {
			WidgetFactory.applyStyle(iconField, contactStyle);
			} else {
				resultItem = blankItem;
				return resultItem;
			}

		resultItem = iconField;
		}

		return resultItem;
	}

	public BoundItem getHeaderLabel()
	{
		return headerLabel;
	}

	/**
	 * Acts only when the inherited needsLayout flag is set, and requests another layout only for
	 * sticky items.
	 */
	public void rebuildIfNeeded()
	{
		if (needsLayout) {
			invalidate(false);
			if (sticky) {
			requestLayout();
		}
	}
	}

	/**
	 * Reapplies the stored context after every state change; before any context exists this does
	 * nothing.
	 */
	public void setVisibleState(int state)
	{
		super.setVisibleState(state);

		applyContext(playerContext);
	}

	/**
	 * Fills slot 0 with the context name in titleItem, created once with rootNode style and
	 * updated afterwards; returns blankText when the name is null.
	 */
	protected TextLabel buildTitleItem()
	{
		String name = playerContext.getName();
		if (null != name) {
			if (titleItem == null) {
				titleItem = new TextLabel(null, name, rootNode);
				titleItem.setVisibleState(0);
			} else {
				titleItem.setText(name);
			}
			return titleItem;
		}

		return blankText;
	}
}
