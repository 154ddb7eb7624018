package unnamed;

/**
 * The select command of single-choice lists (label 0x19c), shared by every ChoiceGroup in mode 1
 * and replaced when the localized label changes.
 */
public class ChoiceList {

	public static ButtonCommand selectCommand = new ButtonCommand(Localization.getString(0x19c), 8, 3);
}
