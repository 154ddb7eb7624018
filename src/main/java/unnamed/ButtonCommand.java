/*
 * Wraps an LCDUI Command and keeps its own copies of the label, long label, type and priority,
 * with equality based on those fields and a dispatch step that offers the command first to the
 * nearest enclosing screen that lists it and then to an item-level handler.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public class ButtonCommand extends Command
{
	private String label;
	private String longLabel;
	private int commandType;
	private int priority;
	private int leftMargin = 5;
	private int rightMargin = 5;
	private int index = -1;
	private PropertySet listener;
	
	private ChangeListener screenHandler;
	private EventHandler itemHandler;
	
	public ButtonCommand(String label, int commandType, int priority)
	{
		this(label, label, commandType, priority, null);
	}
	
	public ButtonCommand(String label, String longLabel, int commandType, int priority)
	{
		this(label, longLabel, commandType, priority, null);
	}
	
	/**
	 * Both shorter constructors delegate here, with the long label defaulting to the short one and
	 * the listener to null.
	 */
	public ButtonCommand(String label, String longLabel, int commandType, int priority, PropertySet listener)
	{
		super(label, longLabel, commandType, priority);
		
		this.label = label;
		this.longLabel = longLabel;
		this.commandType = commandType;
		this.priority = priority;
		this.listener = listener;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public String getLongLabel()
	{
		return longLabel;
	}
	
	public int getCommandType()
	{
		return commandType;
	}
	
	public int getPriority()
	{
		return priority;
	}
	
	
	/**
	 * Equality ignores the long label and the listener, so a command with the same label, type and
	 * priority is found by a handler's contains check; hashCode uses only these fields, so equal
	 * commands hash alike.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof ButtonCommand))
			return false;
		
		ButtonCommand other = (ButtonCommand)o;
		return other.priority == priority && other.commandType == commandType && other.label.equals(label);
	}
	
	public int hashCode()
	{
		return label.hashCode() | priority | (commandType << 3);
	}
	
	/**
	 * Returns true once a handler takes the command and false when neither handler applies.
	 */
	public boolean dispatch(Item2 item, SizeChangeListener event)
	{
		if (item != null && screenHandler != null)
		{
			// Walk up the containers until one accepts this command
			while (item instanceof BaseScreen)
			{
				if (item.commandHandler != null && item.commandHandler.contains(this))
					break;
				
				item = ((BaseScreen)item).getParent();
			}
			
			if (item != null && item.commandHandler != null && item.commandHandler.contains(this))
			{
				screenHandler.onCommand(this, item);
				return true;
			}
		}
		
		// Reached when no screen took the command.
		if (event != null && itemHandler != null)
		{
			itemHandler.handleEvent(this, event);
			return true;
		}
		
		return false;
	}
	
	public PropertySet getListener()
	{
		return listener;
	}
}
