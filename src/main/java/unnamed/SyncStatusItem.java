/*
 * Builds a contact row of four widgets inside a BaseScreen: an icon, a name label, a detail label
 * and a trailing widget, chosen from the contact's state and its status item. The constructor
 * appends blank placeholders and then calls update. Update clears the row and inserts freshly
 * built widgets at slots 0 to 3, along with a command that fits the case. The sync animation and
 * the spacer are built once and reused across updates.
 */
package unnamed;

public class SyncStatusItem extends BaseScreen
{
	/**
	 * Slot positions 0 to 3 in the row. INDEX_NONE is also the layout value 0 passed to setLayout.
	 */
	private final byte INDEX_NONE = 0;
	private final byte INDEX_ONE = 1;
	private final byte INDEX_TWO = 2;
	private final byte INDEX_THREE = 3;

	protected Contact2 model;
	protected ContactItem status;
	protected IconField iconImage;
	/**
	 * Placeholder widget owned by this row alone.
	 */
	protected IconField emptyItem;
	protected IconField spacerItem;
	protected AnimatedSprite syncAnimation;
	protected TextLabel titleLabel;
	protected TextLabel detailLabel;

	/**
	 * The appended placeholders stay in the row until update replaces them. With a null model,
	 * update leaves them in place.
	 */
	public SyncStatusItem(Contact2 _model, ContactItem _status, boolean enableButtonEvents)
	{
		super(false, UiTheme.contactlistContact);

		model = _model;
		status = _status;

		iconImage = new IconField(null, null);
		iconImage.setLayout(INDEX_NONE);

		append(iconImage);

		titleLabel = new TextLabel(null, null);
		titleLabel.setLayout(INDEX_NONE);

		append(titleLabel);

		detailLabel = new TextLabel(null, null);
		detailLabel.setLayout(INDEX_NONE);
		append(detailLabel);

		emptyItem = new IconField(null, null, UiTheme.contactListStatus);
		emptyItem.setLayout(INDEX_NONE);

		append(emptyItem);

		update(_model, _status, enableButtonEvents);
	}

	/**
	 * When model is null, only the fields are stored and the row keeps its previous widgets.
	 * Otherwise one of five layouts is built: multi-valued status, syncing, single status, pending
	 * without a status, or plain contact without a status.
	 */
	public void update(Contact2 _model, ContactItem _status, boolean enableButtonEvents)
	{
		model = _model;
		status = _status;

		if(null != model)
		{
			clearItems();

			if(null != status)
			{	//contact and either an email or sms item present
				// A multi-valued status takes priority over syncing. The row uses the online
				// styles, the shared spacer and the details command.
				if(status.isMultiValued())
				{	//a list of e-mails or numbers is present
					iconImage = WidgetFactory.createSocialIcon(model.getIconName(), false);

					insertItem(INDEX_NONE, iconImage);

					titleLabel = new TextLabel(null, model.getDisplayName(), UiTheme.webaccountSnItemOnline);
					insertItem(INDEX_ONE, titleLabel);

					detailLabel = new TextLabel(null, status.getAddress(), UiTheme.webaccountSnItemOnline);
					insertItem(INDEX_TWO, detailLabel);

					if(null == spacerItem)
					{
						spacerItem = new IconField(null, null, UiTheme.contactListStatus);
					}

					insertItem(INDEX_THREE, spacerItem);

					setCommand(ContactScreen.detailsCommand);
				}
				else if(model.isSyncing())
				{
					iconImage = WidgetFactory.createSocialIcon(model.getIconName(), false);

					insertItem(INDEX_NONE, iconImage);

					titleLabel = new TextLabel(null, model.getDisplayName(), UiTheme.contactListName);
					insertItem(INDEX_ONE, titleLabel);

					detailLabel = new TextLabel(null, Localization.getString(372), UiTheme.contactListStatus);
					insertItem(INDEX_TWO, detailLabel);

					setCommand(null);

					// Built on first need and kept in the field, so later updates and the pending
					// branch insert the same sprite instance.
					if(null == syncAnimation)
					{
						syncAnimation = new AnimatedSprite
						(
							100,
							new String[]
							{
								"/sync_01_now6_75_21x21.png",
								"/sync_02_now6_75_21x21.png",
								"/sync_03_now6_75_21x21.png",
								"/sync_04_now6_75_21x21.png",
							},
							new String[]
							{
								"/sync_01_now6_0_21x21.png",
								"/sync_02_now6_0_21x21.png",
								"/sync_03_now6_0_21x21.png",
								"/sync_04_now6_0_21x21.png",
							},
							UiTheme.contactListStatus
						);
					}

					insertItem(INDEX_THREE, syncAnimation);
				}
				else
				{	//just one item - no highlight
					iconImage = WidgetFactory.createSocialIcon(model.getIconName(), false);

					insertItem(INDEX_NONE, iconImage);

					titleLabel = new TextLabel(null, model.getDisplayName(), UiTheme.contactListName);
					insertItem(INDEX_ONE, titleLabel);

					detailLabel = new TextLabel(null, status.getAddress(), UiTheme.contactListStatus);
					insertItem(INDEX_TWO, detailLabel);

					// The trailing slot still gets the row's placeholder here, so the row keeps
					// four elements.
					insertItem(INDEX_THREE, emptyItem);

					setCommand(ContactScreen.deleteCommand);
				}
			}
			else
			{	//contact without any e-mails or sms
				// Without a status, a pending contact shows string 371 and the shared animation,
				// and the command is again cleared.
				if(model.isPending())
				{	//pending contact - shows the sync animation
					iconImage = WidgetFactory.createSocialIcon(model.getIconName(), false);

					insertItem(INDEX_NONE, iconImage);

					titleLabel = new TextLabel(null, model.getDisplayName(), UiTheme.contactListName);
					insertItem(INDEX_ONE, titleLabel);

					detailLabel = new TextLabel(null, Localization.getString(371), UiTheme.contactListStatus);
					insertItem(INDEX_TWO, detailLabel);

					setCommand(null);

					if(null == syncAnimation)
					{
						syncAnimation = new AnimatedSprite
						(
							100,
							new String[]
							{
								"/sync_01_now6_75_21x21.png",
								"/sync_02_now6_75_21x21.png",
								"/sync_03_now6_75_21x21.png",
								"/sync_04_now6_75_21x21.png",
							},
							new String[]
							{
								"/sync_01_now6_0_21x21.png",
								"/sync_02_now6_0_21x21.png",
								"/sync_03_now6_0_21x21.png",
								"/sync_04_now6_0_21x21.png",
							},
							UiTheme.contactListStatus
						);
					}

					insertItem(INDEX_THREE, syncAnimation);
				}
				else
				{	//no items - empty detail text
					// A plain contact gets empty detail text, the row's placeholder and the edit
					// command.
					iconImage = WidgetFactory.createSocialIcon(model.getIconName(), false);

					insertItem(INDEX_NONE, iconImage);

					titleLabel = new TextLabel(null, model.getDisplayName(), UiTheme.contactListName);
					insertItem(INDEX_ONE, titleLabel);

					detailLabel = new TextLabel(null, "", UiTheme.contactListStatus);
					insertItem(INDEX_TWO, detailLabel);

					insertItem(INDEX_THREE, emptyItem);

					setCommand(ContactScreen.editCommand);
				}
			}

			// Runs after every branch, because each branch assigned new widgets to these three
			// fields and they need the same layout 0 that the constructor's widgets got.
			iconImage.setLayout(INDEX_NONE);
			titleLabel.setLayout(INDEX_NONE);
			detailLabel.setLayout(INDEX_NONE);

			// Both cached widgets get their layout reset whenever they exist, even when this
			// update did not insert them.
			if(null != syncAnimation)
			{
				syncAnimation.setLayout(INDEX_NONE);
			}

			if(null != spacerItem)
			{
				spacerItem.setLayout(INDEX_NONE);
			}
		}
	}

	/**
	 * Repeatedly removes the first element of the inherited items list. The loop ends only because
	 * remove takes that element out of items, and a null list leaves nothing to do.
	 */
	public void clearItems()
	{
		IdentityList elements = items;

		while((null != elements) && (elements.size() > 0))
		{
			remove((Item2) elements.get(0));
		}
	}
}
