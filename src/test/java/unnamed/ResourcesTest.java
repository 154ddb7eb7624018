package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/** The shipped string table, collation table and images, as the program reads them. */
public class ResourcesTest {

	@Test
	public void localizationReturnsShippedLabels() {
		assertEquals("Exit", Localization.getString(31));
		assertEquals("Delete Bob?", Localization.getFormatted(2, "Bob"));
	}

	@Test
	public void collationOrdersNamesAsEnglishDoes() {
		Emulator.start();
		LanguageCharTable.getInstance().load("en");
		FilteredItemList.sorter = new HomeScreen();
		// Unlike char order, case and accents do not lead: "bob" < "Carl", "\u00c9mile" < "eva".
		assertTrue(FilteredItemList.sorter.compare(contact("bob"), contact("Carl").getCachedIds()) < 0);
		assertTrue(FilteredItemList.sorter.compare(contact("eva"), contact("\u00c9mile").getCachedIds()) > 0);
	}

	private static ItemList contact(String firstName) {
		ItemList c = new ItemList();
		c.firstName = firstName;
		return c;
	}

	@Test
	public void emoticonImagesLoadAndTakeTheirWidth() {
		Emulator.start();
		EmoticonText text = new EmoticonText();
		Font font = Font.getDefaultFont();
		assertEquals(25, text.measureWidth(":-)"));
		assertEquals(font.stringWidth("hi") + 25 + 25, text.measureWidth("hi:-);-)"));
	}
}
