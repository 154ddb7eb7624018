/*
 * Shows a short-lived alert whose text item is built only when first needed. When it is dismissed,
 * it removes from the display history the screen that was current when it came up. onShow records
 * the show time, turns any pending message into content, and stores the history's current target
 * as nextScreen if that target is another screen. update then animates the content and footer, and
 * calls handleEvent once the elapsed ticks pass the timeout, unless the timeout is -2. showState
 * and hideState swap the default command for a state command and count the nesting.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class AlertScreen extends Screen implements EventHandler
{
	public static ButtonCommand defaultState = UiTheme.focusedGroupA;
	private int timeout;
	private long lastActiveTime;
	private IconField contentItem;
	private GaugeItem footer;
	protected SizeChangeListener nextScreen;
	private int nestingDepth;
	private PropertySet defaultHandler;
	/** Message shown when the alert comes up without content. */
	private String pendingMessage;
	
	public AlertScreen()
	{
		super();
	}
	
	public void showState(ButtonCommand action)
	{
		super.removeCommand(defaultState);
		super.addCommand(action);
		// Counts how deeply state commands are stacked, so that hideState knows when the last one
		// is gone.
		nestingDepth ++;
		// a nested state never times out
		if(nestingDepth > 1)
			timeout = -2;
	}
	
	public void hideState(ButtonCommand action)
	{
		super.removeCommand(action);
		nestingDepth --;
		// The default command returns only when the count is back to zero, so two showState calls
		// need two hideState calls.
		if(nestingDepth == 0)
			super.addCommand(defaultState);
	}
	
	public void setListener(EventHandler listener)
	{
		// A null listener makes the alert its own handler, so its handleEvent receives the
		// commands.
		if(listener == null)
			super.setListener(this);
		else
			super.setListener(listener);		
	}
	
	private void createContent(String message, Image graphic, PropertySet style)
	{
		if(style == null)
			contentItem = new IconField(message, graphic, UiTheme.alertcontent);
		else
			contentItem = new IconField(message, graphic, style);
		
		((IconField)contentItem).z = 0;
		itemList.append(contentItem);
	}
	
	public void showMessage(String message)
	{
		showMessageWith(message, null);
	}
	
	public void showMessageWith(String message, PropertySet handler)
	{
		if(handler == null)
			handler = defaultHandler;
		
		// The first call builds the item, styled with the given or default handler, or with the
		// theme alert style when both are null. Later calls only reapply a non-null handler before
		// replacing the text.
		if(contentItem == null)
			createContent(message, null, handler);
		else if(handler != null)
			contentItem.applyAttributes(handler);
				
		contentItem.setText(message);
	}
	
	
	protected String getTypeName()
	{
		return "alert";
	}
	
	public void update(long ticks, ClippingRegion damage)
	{
		super.update(ticks, damage);
		if(contentItem != null)
			contentItem.update(ticks, damage);
			
		if(footer != null)
			footer.update(ticks, damage);
		
		// ticks must use the same clock as the System.currentTimeMillis value that onShow stores.
		// With a timeout of 1000, the default command fires on the first update more than 1000 ms
		// after the alert was shown.
		if(timeout != -2 && 
			ticks - lastActiveTime > timeout)
		{
			handleEvent(defaultState, this);
		}
	}
	
	public void handleEvent(ButtonCommand command, SizeChangeListener source)
	{
		if(nextScreen == null)
			return;

		SizeChangeListener n = nextScreen;		
		// Clearing nextScreen before removing it means every later event returns at once and
		// removes nothing more.
		nextScreen = null;
		UiTheme.displayHistory.removeScreen(n);
	}

	public void onShow()
	{
		lastActiveTime = System.currentTimeMillis();
		
		if(contentItem == null && getPendingMessage() != null)
		{
			showMessage(getPendingMessage());
			setPendingMessage((String)null);
		}
		
		if(nextScreen == null)
		{
			// Only a target other than this alert is kept, so the alert never removes itself.
			Slot2 entry = UiTheme.displayHistory.currentEntry();
			SizeChangeListener n = entry == null ? null : entry.target;
			if(n != this && n != null)
				nextScreen = n;
		}
		
		super.onShow();
	}
	
	public void setHandler(PropertySet handler)
	{
		super.setStyle(handler);
	}

	public String getPendingMessage()
	{
		return pendingMessage;
	}

	public void setPendingMessage(String message)
	{
		pendingMessage = message;
	}
}
