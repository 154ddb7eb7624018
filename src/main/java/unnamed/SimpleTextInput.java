/*
 * Screen wrapping a single text field with an icon showing its input mode. The mode images are
 * static, are loaded on the first construction, and are shared by every later instance. A failed
 * load is swallowed, which can leave some images null. paintBody rechecks the field's input mode
 * on each paint, so the icon follows mode changes made while typing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SimpleTextInput extends BaseScreen
{
    private IconField modeIndicator;
    private int mode;
    private StandardCommands textEditor;
    private static Image[] modeImages;
    
    public SimpleTextInput(final String titleText, final String defaultText, final int maxLength, final int constraints, final PropertySet properties) {
        super(false, UiTheme.uiFactoryTextfieldWrap);
        // -1 matches no input mode, so the first updateModeIcon always sets an icon.
        this.mode = -1;
        try {
            if (null == SimpleTextInput.modeImages) {
                SimpleTextInput.modeImages = new Image[4];
                SimpleTextInput.modeImages[0] = Image.createImage("/text_mode_24x12_sentence.png");
                SimpleTextInput.modeImages[1] = Image.createImage("/text_mode_24x12_lower.png");
                SimpleTextInput.modeImages[2] = Image.createImage("/text_mode_24x12_upper.png");
                SimpleTextInput.modeImages[3] = Image.createImage("/text_mode_24x12_numbers.png");
            }
        }
        catch (Exception ex) {}
        if (null != titleText) {
            this.setTitle(titleText);
        }
        this.textEditor = new StandardCommands(null, "", maxLength, constraints, properties);
        this.textEditor.setActive(true);
        if (null != defaultText) {
            this.textEditor.setText(defaultText);
        }
        else {
            // The hint is shown only when no default text is supplied.
            this.textEditor.setHint(Localization.getString(27));
        }
        this.modeIndicator = new IconField(null, null, UiTheme.uiFactoryTextfieldInputmode);
        this.modeIndicator.setAlignment(0);
        this.updateModeIcon(this.textEditor.getInputMode());
        this.append((Item2)this.textEditor);
        this.append(this.modeIndicator);
    }
    
    public StandardCommands getTextEditor() {
        return this.textEditor;
    }
    
    private void updateModeIcon(final int mode) {
        // Mode 1 uses the first image, 0 the second, 2 the third and 3 the fourth. Any other mode
        // is recorded but leaves the current icon in place.
        if (this.mode != mode) {
            if (mode == 1) {
                this.modeIndicator.setIcon(SimpleTextInput.modeImages[0]);
            }
            else if (mode == 0) {
                this.modeIndicator.setIcon(SimpleTextInput.modeImages[1]);
            }
            else if (mode == 2) {
                this.modeIndicator.setIcon(SimpleTextInput.modeImages[2]);
            }
            else if (mode == 3) {
                this.modeIndicator.setIcon(SimpleTextInput.modeImages[3]);
            }
            this.mode = mode;
        }
    }
    
    protected void paintBody(final int clipX, final int clipY, final int clipWidth, final int clipHeight, final Graphics g) {
        this.updateModeIcon(this.textEditor.getInputMode());
        super.paintBody(clipX, clipY, clipWidth, clipHeight, g);
    }
}
