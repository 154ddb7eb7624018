package unnamed;

/**
 * Two lines of contact information (primary above secondary) in a contact details form.
 */
public class InfoItem extends TextLabel {

	public InfoItem(ContactDetailsForm form, String primary, String secondary, PropertySet style) {
		super(null, secondary == null ? primary : primary == null ? secondary : primary + "\n" + secondary, style);
	}
}
