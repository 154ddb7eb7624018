/*
 * Handles controller events for status 11 and ignores any other state. Command 1 passes a
 * conversation and cache entry pair to the screen. Command 3 sends a conversation that has no tag
 * and then opens a chat screen for it. Command 4 pops chat screens off the history, queueing each
 * one's conversation. Command 5 asks through an input form before switching to a conversation that
 * is not the open chat. Errors in commands 1 and 3 are swallowed, except that code 1 in command 3
 * dispatches event 10.
 */
package unnamed;

public class ConnectionEventHandler extends BaseComponent 
{
	public ConnectionEventHandler(ChatHost controller, ChannelController parent, DisplayHistory screenStack)
	{
		super(controller, parent, screenStack);
	}

	public byte getStatus()
	{
		return 11;
	}

	public void onEvent(byte state, int command, Object data)
	{
		RecentEntries conv;
		if (getStatus() == state)
		{
			switch (command)
			{
			case 1:
				// data must be an array with a RecentEntries at index 0 and a CacheEntry at index
				// 1; a different shape throws inside the try and is ignored.
				if (null != data && data instanceof Object[])
				{
					Object[] param = (Object[]) data;
					try
					{
					getScreen().sendCommandWith((RecentEntries) param[0], (CacheEntry) param[1]);
					}
					catch(Exception e)
					{
					}
				}
				break;
			case 3:
				if (null != data && data instanceof RecentEntries)
				{
					conv = (RecentEntries) data;
					try
					{
						if(!conv.hasTag())
							getScreen().sendCommand((RecentEntries) data);
					} 
					catch (CodedException e)
					{
						if (1 == e.getCode())
						{
							getController().dispatch((byte) 1, 10);
						}
					}
					// Runs even when sending threw, so the chat screen still opens.
					sendRequest(conv);
				}
				break;
			case 4:
				// close every chat screen on the stack, queueing its conversation first
				for (;context.containsInstance(ChatScreen.class) ;)
				{
					if (ChatScreen.class.isInstance(context.topEntry().target))
					{
						conv = ((ChatScreen) context.topEntry().target).getConversation();
						if (null != conv)
						{
							getScreen().queueCommand(conv);
						}
					}
					// Pops the top entry whether or not it is a chat screen, and repeats until no
					// chat screen is left anywhere on the stack.
					context.popTo(true);
				}
				break;
			case 5:
				// ask before switching unless this conversation is already the open chat
				if (null != data && data instanceof RecentEntries)
				{
					if (!(context.topEntry().target instanceof ChatScreen)
							|| context.topEntry().target instanceof ChatScreen
							&& !NullSafeEquals.nullSafeEquals(
									((ChatScreen) context.topEntry().target).getConversation().getTag(),
									((RecentEntries) data).getTag()))
					{
						ButtonCommand chatCommand = new ButtonCommand(Localization.getString(33),
								1, 0);
						ButtonCommand cancelCommand = new ButtonCommand(Localization
								.getString(32), 3, 0);
						ItemKey userInfo = new ItemKey((byte) 11,
								3, data);
						// The prompt shows the subtitle and the name of the last record, so
						// getRecords() must not be empty. The ItemKey carries state 11, command 3
						// and the conversation.
						InputField input = new InputField(getScreen(), getController(),
								((RecentEntries) data).getSubtitle(),
								((RecentEntries) data).getRecords()[((RecentEntries) data).getRecords().length - 1]
										.getName(), chatCommand, cancelCommand, userInfo, UiTheme.notificationFormBase);
						getController().handleEvent((byte) 4, 3, input);

					}
				}
				break;
			}
		}
	}


	/**
	 * Gives the controller a new chat screen for the conversation as event (4, 4).
	 */
	private void sendRequest(RecentEntries conv)
	{
		ChatScreen chat = new ChatScreen(getScreen(), getController(), conv, UiTheme.baseForm);
		getController().handleEvent((byte) 4, 4, chat);
	}
}
