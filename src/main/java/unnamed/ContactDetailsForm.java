/*
 * Displays one contact's details as a header thumbnail, a body container and a footer service
 * icon. buildLayout creates and appends the three parts once. setItem then takes the first
 * profile's thumbnail and the contact's social icon and passes them to render. render rebuilds
 * only the body and refreshes the header and footer. The no-argument constructor leaves item null
 * until setItem is called.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ContactDetailsForm extends BaseScreen
{
	private ContactDetails item;
	private BoundItem headerField;
	private BaseScreen bodyContainer;
	private IconField footerItem;

	public ContactDetailsForm()
	{
		super(false, UiTheme.activitylistActivity);

		buildLayout();
	}
	public ContactDetailsForm(ContactDetails ContactDetails)
	{
		super(false, UiTheme.activitylistActivity);

		buildLayout();
		setItem(ContactDetails);
	}

	public void buildLayout()
	{
			headerField = new BoundItem(null, 
					new ThumbnailSource(ProfileBase.defaultAvatar), 
					48, null, UiTheme.activitylistActivityThumb);
			headerField.setLayout( 0);
		
		bodyContainer = new BaseScreen(false, UiTheme.activitylistActivityContent);
		bodyContainer.setLayout( 0);
		footerItem = new IconField(null, null, UiTheme.activitylistActivityService);
		footerItem.setLayout(0);
		append(headerField);
		append(bodyContainer);
		append( footerItem);
	}
	
	public void setItem( ContactDetails ContactDetails)
	{
		item = ContactDetails;
		ProfileBase[] details = ContactDetails.getProfiles();
		ThumbnailSource value = null;
		IconField text = null;
		Image image = null;
		int type = ContactDetails.getKind();
		String name = ContactDetails.getName();
		// Without a first profile, the header gets a null model and the footer icon is cleared.
		if(null != details && details.length > 0 && null != details[0])
		{
			value = details[0].getDetails();
			Contact2 contact = ContactDetails.getContact();
			if(null != contact)
				text = WidgetFactory.createSocialIcon(contact.getIconName(), false, UiTheme.activitylistActivityService);
		}

		// image stays null on this path, so render adds no image row.
		render(type, value, name, image, text, ContactDetails);
	}

	
	public void render( int type, ThumbnailSource value, String name, Image photo, IconField text, ContactDetails contact)
	{
		bodyContainer.removeAllItems();
		// Every kind falls to default, so type does not change what is shown.
		switch (type)
		{
		default:
			// Needs at least one profile with a non-null first entry.
			String n = contact.getProfiles()[0].getName();
			TextLabel t = new TextLabel(null, n, UiTheme.activitylistActivityName);
			t.setLayout( 0);
			bodyContainer.append(t);
			bodyContainer.append(new InfoItem(this, contact.getPrimaryInfo(), contact.getSecondaryInfo(), UiTheme.activitylistActivityInfo));
			if (photo != null)
			{
				ImageItem imageFld = new ImageItem(null, photo, 20, null, UiTheme.activitylistActivityContentEntry);
				imageFld.setLayout( 0);
				bodyContainer.append(imageFld);
			}
			setHeaderValue(value);
			setFooterText(text);
		}
	}
	
	public void setHeaderValue(ThumbnailSource value)
	{
		headerField.setModel(value);
	}

	public void setFooterText(IconField text)
	{
		// A null icon clears the current footer icon.
		footerItem.setIcon(null != text ? text.getIcon() : null);
	}

	public ContactDetails getItem()
	{
		return item;
	}
	
	/**
	 * Returns null for null or empty profiles; item must be set before this is called.
	 */
	public Object getFirstDetail()
	{
		ProfileBase details[] = item.getProfiles();
		if(details != null && details.length > 0)
			return details[0];
		else
			return null;
	}
}
