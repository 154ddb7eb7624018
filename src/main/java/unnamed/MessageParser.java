/*
 * Turns a decoded message table into a numeric type and, for some types, a payload object. parse
 * reads the "type" string and maps each known code to a number from 1 to 9. "pp" wraps its payload
 * in PresenceInfo, "cm" and "c1" wrap theirs in ConversationMessage, and the other codes set no
 * new payload.
 */
package unnamed;

import java.util.Hashtable;

public class MessageParser implements HashtableProvider
{
	private int type; 
	private HashtableProvider payload;
	
	public void parse(Hashtable message)
	{
		if (null == message)
		{
			return;
		}
		// type resets to 0 for an unknown code or a failed cast. payload keeps its previous value
		// when the new message supplies none.
		type = 0;
		String t1 = null;
		Object payload = null;
		try
		{
			t1 = (String) message.get("type");
			payload = message.get("payload");
			if ("pp".equals(t1))
			{
				type = 1;
				if (null != payload)
				{
					Hashtable p1 = (Hashtable) payload;
					this.payload = new PresenceInfo(p1);
				}
			} else if ("cm".equals(t1) || "c1".equals(t1))
			{
				if ("cm".equals(t1))
				{	
					type = 3;
				} else
				{
					type = 2;
				}
				if (null != payload)
				{
					Hashtable p2 = (Hashtable) payload;
					if (null != p2)
					{
						this.payload = new ConversationMessage(p2);
					}
				}
			} else if ("cc".equals(t1))
			{
				type = 5;
			} else if ("pc".equals(t1))
			{
				type = 4;
			} else if ("ast".equals(t1))
			{
				type = 7;
			} else if ("atl".equals(t1))
			{
				type = 6;
			} else if ("gc".equals(t1)) 
			{
				type = 9;
			} else if ("ic".equals(t1)) 
			{
				type = 8;
			}
		} catch (Exception e)
		{
		}
	}

	public int getType()
	{
		return type;
	}

	public HashtableProvider getPayload()
	{
		return payload;
	}


	@Override
	public Hashtable getTable() {
		// Returns no table of its own.
		return null;
	}

}
