/*
 * Timer task with two modes, chosen by constructor. For a request handle it removes the request if
 * it is still queued and then writes code 11 to the sink. Otherwise it sets the owning
 * AuthManager's state to 2.
 */
package unnamed;

import java.util.TimerTask;

public class ExpiryTask extends TimerTask
{


	private OutputSink listener;
	private int handleId;
    private boolean usesHandle;
    private AuthManager owner;


    public ExpiryTask (int handle_id, OutputSink output)
    {
    	handleId = handle_id;
    	listener = output;
    	usesHandle = true;
    }


    public ExpiryTask (AuthManager mgr)
	{
    	owner = mgr;
    	usesHandle = false;
	}


    public void run()
    {
    	if (usesHandle)
    	{
    		RequestQueue q = RequestQueue.getInstance();
    		if (q.hasRequest (handleId))
    		{
    			q.removeRequest (handleId);
    			
    			if (null != listener)
    			{
    				listener.writeByte (handleId, (byte) 11);
    			}
    			
    		}
    	}
    	else
    	{
    		if (null != owner)
    		{
    			owner.setState (2);
    		}
    	}
    }



}
