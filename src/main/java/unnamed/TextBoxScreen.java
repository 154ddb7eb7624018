/*
 * Wraps the platform TextBox so that screen code can add ButtonCommand items and register an
 * EventHandler through a CommandDispatcher bound to this box; size changes are ignored.
 */
package unnamed;

import javax.microedition.lcdui.TextBox;

public class TextBoxScreen extends TextBox implements SizeChangeListener{

   
    public TextBoxScreen(String title,String value,int maxsize ,int constraints){
        super(title, value, maxsize, constraints);
    }
    
    public void addMenuCommand( ButtonCommand cmd )
    {
        super.addCommand( cmd);
    }

    public void setActionListener( EventHandler commandListener )
    {        
        super.setCommandListener( new CommandDispatcher( commandListener, this ) );                          
    }

    public void sizeChanged( int w, int h )
    {
    }

}
