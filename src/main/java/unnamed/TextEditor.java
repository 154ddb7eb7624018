/*
 * Screen holding a text field and a mode icon side by side in an inner container, followed by a
 * separate icon item. The one listener receives the field's okCommand and the icon item's
 * cancelCommand. Mode images are loaded once into a static array shared by all instances, and load
 * failures are swallowed. paintBody keeps the icon matched to the field's input mode.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextEditor extends BaseScreen
{
    public static final ButtonCommand okCommand;
    public static final ButtonCommand cancelCommand;
    private IconField clearItem;
    private IconField modeItem;
    private int mode;
    private StandardCommands textField;
    private static Image[] modeImages;
    
    static {
        okCommand = new ButtonCommand(Localization.getString(26), 4, 0);
        cancelCommand = new ButtonCommand(Localization.getString(412), 4, 0);
    }
    
    public TextEditor(final ElementVisitor listener, final PropertySet properties) {
        super(false, properties);
        // -1 forces the first updateModeIcon call to set an icon.
        this.mode = -1;
        try {
            if (null == TextEditor.modeImages) {
                TextEditor.modeImages = new Image[4];
                TextEditor.modeImages[0] = Image.createImage("/text_mode_24x12_sentence.png");
                TextEditor.modeImages[1] = Image.createImage("/text_mode_24x12_lower.png");
                TextEditor.modeImages[2] = Image.createImage("/text_mode_24x12_upper.png");
                TextEditor.modeImages[3] = Image.createImage("/text_mode_24x12_numbers.png");
            }
        }
        catch (Exception ex) {}
        this.textField = new StandardCommands(null, "", 1024, 2097152, UiTheme.chatInputfieldTextfield);
        this.textField.setActive(true);
        // The field starts in mode 0, but the icon is set for mode 1 below; the first paint
        // replaces it with the icon for the actual mode.
        this.textField.setInputMode(0);
        this.textField.setListener(listener);
        this.textField.setHint(Localization.getString(27));
        this.textField.addCommand(TextEditor.okCommand);
        this.modeItem = new IconField(null, null, UiTheme.chatInputfieldInputmodeIcon);
        this.modeItem.setAlignment(0);
        this.updateModeIcon(1);
        final BaseScreen container = new BaseScreen(true, UiTheme.chatInputfieldTextfieldWrap);
        container.append((Item2)this.textField);
        container.append(this.modeItem);
        this.append(container);
        this.clearItem = new IconField(null, null, UiTheme.chatInputfieldEmoticonIcon);
        this.clearItem.setListener(listener);
        this.clearItem.addCommand(TextEditor.cancelCommand);
        this.append(this.clearItem);
        this.setAlignment(3);
    }
    
    public String getText() {
        return this.textField.getText();
    }
    
    public void setText(final String newText) {
        if (null != newText) {
            this.textField.setText(newText);
        }
    }
    
    public void selectAll() {
        // Selects from 0 to the current length, so empty text gives an empty selection.
        this.textField.setSelection(0, this.textField.getLength());
    }
    
    public void resetFocus() {
        // Clearing focus first makes the move to index 0 a real change even when item 0 already
        // had focus.
        if (this.getItemCount() >= 1) {
            this.setFocusedIndex(-1);
            this.setFocusedIndex(0);
        }
    }
    
    public void setInputMode(final int newMode) {
        if (this.textField.getInputMode() != newMode) {
            this.textField.setInputMode(newMode);
        }
    }
    
    public int getInputMode() {
        return this.textField.getInputMode();
    }
    
    private void updateModeIcon(final int mode) {
        // Mode 1 uses the first image, 0 the second, 2 the third and 3 the fourth. Other modes are
        // recorded without changing the icon.
        if (this.mode != mode) {
            if (mode == 1) {
                this.modeItem.setIcon(TextEditor.modeImages[0]);
            }
            else if (mode == 0) {
                this.modeItem.setIcon(TextEditor.modeImages[1]);
            }
            else if (mode == 2) {
                this.modeItem.setIcon(TextEditor.modeImages[2]);
            }
            else if (mode == 3) {
                this.modeItem.setIcon(TextEditor.modeImages[3]);
            }
            this.mode = mode;
        }
    }
    
    protected void paintBody(final int clipX, final int clipY, final int clipWidth, final int pc, final Graphics g) {
        this.updateModeIcon(this.textField.getInputMode());
        super.paintBody(clipX, clipY, clipWidth, pc, g);
    }
}
