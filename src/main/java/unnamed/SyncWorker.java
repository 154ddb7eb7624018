package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class SyncWorker extends BaseWorkerThread
{
	private HttpConnection connection;
	private static boolean fetchInProgress;
	private static boolean idleTimedOut;
	private static long lastActivityTime;
	
	private HashtableProvider authParams;
	private long activationTime;
	private UpdateInfo updateInfo;
	
	public SyncWorker(String URL, MediaListener req, Lifecycle call, OutputSink sink, byte mode)
	{
		super(URL, req, call, sink);
		
		this.setMode(mode);
		
		if(mode == 2)
		{
			this.setConnectionMode((byte) 2);
		}
		else
		{
			this.setConnectionMode((byte) 0);
		}
	}

	public void applySyncMode(byte mode, String url)
	{
		if(BaseWorkerThread.isRoamingNetwork() && null != this.callback)
		{
			this.callback.stop();
		}

		String m = null;
		
		switch (mode)
		{
			case 0:
		
				m = "active";
				break;
			
			case 1:
				
				m = "low-power";
				break;
			
			case 2:

				m = "slow";
				break;
		}
		
		Hashtable params = new Hashtable();
		byte[] result = null;

		params.put("mode", m);
		params.put("batchsize", new Integer(20480));

		if(true == SyncWorker.fetchInProgress)
		{
			params.put("pollInterval", new Integer(1));
		}

		try
		{
			int loops = 1;
			boolean error = false;

			ByteArrayOutputStream payload = new ByteArrayOutputStream(207);
		
			payload.write(Request.HEADER);
			Request.writeRequest(params, "", false, null, null, null, payload);
			
			byte[] payloadBytes = payload.toByteArray();
			Request.wrapPayload((byte) 0x00, payloadBytes);
			
			while(loops < 3)
			{
				
				try
				{
					result = this.httpPost(payloadBytes, "http://rpg.service.example/rpg/mcomet/" + this.backupUrl);

					error = false;
					break;
					
				}
				catch (MessageException e)
				{
					if(loops == 2)
					{
						this.store.writeByte(-1, (byte) 14);

						try
						{
							Thread.sleep(10000);
						}
						catch (Exception f)
						{
							// Ignore error.
						}
					}
				}
				catch (SecurityException e)
				{
					this.request.onStop();
				}
				catch (Exception e)
				{
					error = true;
				}
				
				try
				{
					Thread.sleep(1000);
				}
				catch (Exception f)
				{
					// Ignore error.
				}
				
				loops++;
			}

			if(error == true && !this.idle)
			{
				if(null != this.callback)
				{
					if(false == this.idle)
					{
						this.callback.resume();
					}
					
					this.setActive(false);
				}
			}
			else if(error == false && true == this.idle)
			{
				if(null != this.callback)
				{
					if(true == this.idle)
					{
						this.callback.pause();
					}
						
					this.setActive(true);
				}
			}					
			
			if(null != result && null != this.logger && result.length != 16)
			{
				this.logger.send(result);
			}
		}
		catch (Exception e)
		{
			try
			{
				Thread.sleep(500);
			}
			catch (Exception f)
			{
				// Ignore error.
			}
		}
		
		SyncWorker.fetchInProgress = false;
	}

	public void setMode(byte m)
	{
		super.state = m;
		
		if(super.state != 0 && super.state > 2 && super.state != 1)
		{
			super.state = 2;
		}
	}

	public byte[] postRequest(byte[] data, int type, int id)
	{
		int ids[] = new int[1];
		ids[0] = id;
		
		return this.postRequestBatch(data, type, ids);
	}

	public byte[] postRequestBatch(byte[] data, int type, int[] ids)
	{
		byte[] response = null;
			
		boolean error = false;
		boolean crash = false;
		int loops = 1;
		
		while(loops < 4)
		{
			try
			{
				if(type == 0x00)
				{
					response = this.httpPost(data, "http://api.service.example/services/hessian/");

					error = false;
					crash = false;
					
					// Cancel loop
					break;
				}
				else if(type == 0x01)
				{
					response = this.httpPost(data, "http://rpg.service.example/rpg/mcomet/" + this.backupUrl);

					error = false;
					crash = false;
					
					// Cancel loop
					break;
				}
				else
				{
					throw new IllegalArgumentException("Invalid Request Type : " + type);
				}
			}
			catch (MessageException e)
			{
				crash = true;
			}
			catch (SecurityException e)
			{
				this.request.onStop();
			}
			catch (Exception e)
			{
				error = true;
			}
		
			loops++;
		}

		if(error == true && !this.idle)
		{
			if(null != this.callback)
			{
				if(false == this.idle)
				{
					this.callback.resume();
				}

				this.setActive(false);
			}
		}

		if(crash == true && null != ids)
		{
			for(int i = 0; i < ids.length; i++)
			{
				this.store.writeByte(ids[i], (byte) 14);
			}
		}

		return response;
	}

	public void run()
	{
		SyncWorker.fetchInProgress = true;
		
		this.idle = false;
		
		try
		{
			ByteChunkQueue dispatchedBytes = ReceiveThread.peekInstance().getHandler();

			try
			{
				this.handleSignUp();
				this.handleActivation();
				this.handleActivationRequest();
				this.setStateRunning();
				this.handleUpdateCheck();
				this.handleNetworkInfo();
			}
			catch (Exception e)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (Exception f)
				{
					// Ignore error.
				}
			}

			SyncWorker.idleTimedOut = false;
			SyncWorker.lastActivityTime = System.currentTimeMillis();
			
			while(this.retryCount == 6)
			{
				// Always do checks to decide connection mode first.
				
				if(false == this.store.isReady() && (System.currentTimeMillis() - SyncWorker.lastActivityTime) >= 80000)
				{
					if(false == this.store.isReady() && (System.currentTimeMillis() - SyncWorker.lastActivityTime) >= 80000 && this.mode != 1)
					{
						this.setConnectionMode((byte) 1);
						
						SyncWorker.idleTimedOut = true;
					}
				}
				else if(this.mode != 0)
				{
					this.setConnectionMode((byte) 0);

					SyncWorker.lastActivityTime = System.currentTimeMillis();
				}
				
				if(this.state == 1 || this.state == 2)
				{
					try
					{
						if(true == SyncWorker.idleTimedOut)
						{
							SyncWorker.idleTimedOut = false;
						}
						
						this.applySyncMode(this.mode, "http://rpg.service.example/rpg/mcomet/" + this.backupUrl);
					}
					catch (Exception e)
					{
						// Ignore error.
					}
					
					long now = System.currentTimeMillis();
					long lastPoll = System.currentTimeMillis();

					if(false == SyncWorker.idleTimedOut)
					{
						// Block while in low-power mode, until the timeout passes or requests are pending.
						
						while(this.mode == 1 && (now - lastPoll) <= 300000 && !this.pool.hasPending())
						{
							try
							{
								Thread.sleep(1000 * 2);
							}
							catch (Exception f)
							{
								// Ignore error.
							}

							now = System.currentTimeMillis();
						}
					}
					
					while(dispatchedBytes.getTotalBytes() >= 5120)
					{
						try
						{
							Thread.sleep(500);
						}
						catch (Exception e)
						{
							// Ignore error.
						}
					}
					
					long nowSeconds = (int) (System.currentTimeMillis() / 1000);
				}

				if((this.state == 0 || this.state == 2) && false == SyncWorker.fetchInProgress)
				{
					Request[] items = this.pool.takeBatch();
					
					if(null != items)
					{
						for(int i = 0; i < items.length; i++)
						{
							if(items[i].isLocal() && !this.sendItem(items[i]))
							{
								Request skipped[] = new Request[1];
								skipped[0] = items[i];
								
								this.removeItems(skipped, true);
							}
						}
						
						if(!this.sendBatch(items))
						{
							this.removeItems(items, false);
						}

						SyncWorker.lastActivityTime = System.currentTimeMillis();
					}
				}
				
				this.keepAlive();
				
				try
				{
					Thread.sleep(500);
				}
				catch (Exception e)
				{
					// Ignore error.
				}
			}
		}
		catch (Throwable t)
		{
			// Ignore error.
		}
	}

	protected boolean sendBatch(Request[] items)
	{
		if(null == items || true == this.idle)
		{
			return false;
		}
		
		boolean result = false;
		
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024 / 4);

		int[] ids = new int[items.length];
		
		for(int i = 0; i < items.length; i++)
		{
			if(null == items[i])
			{
				continue;
			}

			ids[i] = items[i].getId();

			if(false == items[i].isLocal())
			{
				items[i].writeTo(bytes, true);
			}
		}

		try
		{
			bytes.flush();
		}
		catch (Exception e)
		{
			// Ignore error.
		}
		finally
		{
			try
			{
				bytes.close();
			}
			catch (Exception f)
			{
				// Ignore error.
			}
		}
		
		byte[] payload = bytes.toByteArray();

		if(null != payload && payload.length != 0x00)
		{
			payload = this.postRequestBatch(payload, 0x01, ids);
		}
		else
		{
			return false;
		}
		
		if(null != payload)
		{
			result = true;
			
			for(int i = 0; i < items.length; i++)
			{
				if(null != items[i])
				{
					if(items[i].isDeletable() && false == items[i].isLocal())
					{
						this.pool.removeRequest(items[i].getId());
					}
				}
			}
			
			payload = null;
		}
		else
		{
			try
			{
				Thread.sleep(500);
			}
			catch (Exception f)
			{
				// Ignore.
			}
		}

		bytes = null;
		
		return result;
	}

	private final void setStateRunning()
	{
		while(this.retryCount == 5)
		{
			this.loginWithCredentials(SyncWorker.sessionToken, SyncWorker.deviceId);
			
			this.retryCount = 0;

			this.keepAlive();
		}
	}

	private final void handleSignUp()
	{
		while(this.retryCount == 1)
		{
			this.signUpUser();
			
			this.retryCount = 0;

			this.keepAlive();
		}
	}

	private final void handleActivation()
	{
		while(this.retryCount == 2)
		{
			this.activateAccount();
			
			this.retryCount = 0;

			this.keepAlive();
		}
	}

	private final void handleActivationRequest()
	{
		while(this.retryCount == 3)
		{
			this.requestActivationCode();
			
			this.retryCount = 0;

			this.keepAlive();
		}
	}

	private final void handleUpdateCheck()
	{
		while(this.retryCount == 4)
		{
			this.checkForUpdate();
			
			this.retryCount = 0;

			this.keepAlive();
		}
	}

	private final void handleNetworkInfo()
	{
		while(this.retryCount == 7)
		{
			this.fetchMsisdn();
			
			this.retryCount = 0;

			this.keepAlive();
		}
	}

	private final long signUpUser()
	{
		if(null == this.authParams || null == this.authParams.getTable())
		{
			this.request.onStateChanged(0x01);
			return -1;
		}
		
		long result = -1;
		
		Object res = null;

		try
		{
			Hashtable host = this.authParams.getTable();
			
			byte[] payload = Request.buildRequest(host, "auth/signupusercrypted", false, null, null, null);

			payload = this.postRequest(payload, 0x00, 0x00);

			host.clear();

			host = null;

			if(null != payload)
			{
				InputStream memento = new ByteArrayInputStream(payload);

				ResponseReader parser = new ResponseReader(memento, null, 0, true, (byte) -1, (byte) -1);

				try
				{
					parser.process();

					res = parser.readTable();

					parser.close();
				}
				catch (Exception e)
				{
					// Ignore error.
				}

				try
				{
					memento.close();
				}
				catch (IOException e)
				{
					// Ignore error.
				}

				memento = null;
				parser = null;
			}

			payload = null;
			
			if(null != res)
			{
				Hashtable response = (Hashtable) res;

				if(null != response)
				{
					boolean nosms = false;
					
					try
					{
						Object n = (Object) response.get("nosms");
						
						if(null != n)
						{
							nosms = ((Boolean) n).booleanValue();
						}
					}
					catch (Exception e)
					{
						// Ignore.
					}

					result = ((Long) response.get("userid")).longValue();
					
					AuthManager.getInstance().onRegisterResult(result, nosms);

					response = null;
					
					return result;
				}
			}
		}
		catch (Exception e)
		{
			// Ignore error.
		}

		this.request.onStateChanged(0x01);

		return -1;
	}
	
	private final String fetchMsisdn()
	{
		Object res = null;
		byte[] payload;
		
		String result = null;

		try
		{
			payload = Request.buildRequest(null, "auth/getnetworkinfo", false, null, null, null);

			payload = this.postRequest(payload, 0x00, 0x00);

			if(null != payload)
			{
				InputStream memento = new ByteArrayInputStream(payload);

				ResponseReader parser = new ResponseReader(memento, null, 0, true, (byte) -1, (byte) -1);

				try
				{
					parser.process();

					res = parser.readTable();

					parser.close();
				}
				catch (Exception e)
				{
					// Ignore error.
				}

				try
				{
					memento.close();
				}
				catch (IOException e)
				{
					// Ignore error.
				}

				memento = null;
				parser = null;
			}

			payload = null;
			
			if(null != res)
			{
				Hashtable response = (Hashtable) res;
				
				if(null != response)
				{
					result = (String) response.get("msisdn");
				}	
			}
		}
		catch (Exception e)
		{
			// Ignore error.
		}
		
		res = null;
		
		if(null != AuthManager.getInstance())
		{
			AuthManager.getInstance().sendPassword(result);
		}
		
		return result;
	}

	private final boolean activateAccount()
	{
		if(null != this.authParams && null != this.authParams.getTable())
		{
			AuthManager mgr = AuthManager.getInstance();
			
			if(null == mgr)
			{
				return false;
			}

			byte[] payload;
			
			Object res = null;
			
			try
			{
				payload = Request.buildRequest(this.authParams.getTable(), "auth/activate", false, null, null, null);

				payload = this.postRequest(payload, 0x00, 0x00);

				if(null != payload)
				{
					InputStream memento = new ByteArrayInputStream(payload);

					ResponseReader parser = new ResponseReader(memento, null, 0, true, (byte) -1, (byte) -1);

					try
					{
						parser.process();

						res = parser.readTable();

						parser.close();
					}
					catch (Exception e)
					{
						// Ignore error.
					}

					try
					{
						memento.close();
					}
					catch (IOException e)
					{
						// Ignore error.
					}

					memento = null;
					parser = null;
				}

				payload = null;
			
				if(res == null)
				{
					mgr.setState(0x01);
					
					return false;
				}
				
				try
				{
					mgr.updateTime(this.activationTime);
				}
				catch (ClassCastException e)
				{
					if(null != this.request)
					{
						mgr.setState(0x01);
					}
					
					return false;
				}
				
				return true;
			}
			catch (Exception e)
			{
				return false;
			}
		}

		return false;
	}
	
	private final boolean requestActivationCode()
	{
		if(null != this.authParams && null != this.authParams.getTable())
		{
			byte[] payload;
			
			Object res = null;
			
			AuthManager mgr = AuthManager.getInstance();
			
			try
			{
				payload = Request.buildRequest(this.authParams.getTable(), "auth/requestactivationcode", false, null, null, null);

				payload = this.postRequest(payload, 0x00, 0x00);

				if(null != payload)
				{
					InputStream memento = new ByteArrayInputStream(payload);

					ResponseReader parser = new ResponseReader(memento, null, 0, true, (byte) -1, (byte) -1);

					try
					{
						parser.process();

						res = parser.readTable();

						parser.close();
					}
					catch (Exception e)
					{
						// Ignore error.
					}

					try
					{
						memento.close();
					}
					catch (IOException e)
					{
						// Ignore error.
					}

					memento = null;
					parser = null;
				}

				payload = null;

				if(res == null)
				{
					this.request.onStateChanged(0x02);
					return false;
				}
				
				boolean nosms = false;
				
				try
				{
					Hashtable response = (Hashtable) res;
					
					nosms = ((Boolean) response.get("nosms")).booleanValue();
				}
				catch (Exception e)
				{
					// A missing 'nosms' flag keeps the default.
				}
				
				mgr.setRegistered(nosms);
				
				return true;
			}
			catch (Exception e)
			{
				this.request.onStateChanged(0x02);
				return false;
			}
		}
		
		return false;
	}
	
	private void checkForUpdate()
	{
		AuthManager mgr = AuthManager.getInstance();
		
		if(null == mgr)
		{
			return;
		}
		
		if(null == this.updateInfo || null == this.updateInfo.getTable())
		{
			mgr.logout();
			return;
		}
		
		byte[] payload;
		
		Object res = null;
		
		try
		{
			payload = Request.buildRequest(this.updateInfo.getTable(), "auth/isupdateavailable", false, null, null, null);

			payload = this.postRequest(payload, 0x00, 0x00);

			if(null != payload)
			{
				InputStream memento = new ByteArrayInputStream(payload);

				ResponseReader parser = new ResponseReader(memento, AuthManager.getInstance().getOutputSink(), 0, true, (byte) 1, (byte) 20);

				try
				{
					parser.process();

					res = parser.readTable();

					parser.close();
				}
				catch (Exception e)
				{
					return;
				}

				try
				{
					memento.close();
				}
				catch (IOException e)
				{
					// Ignore error.
				}

				memento = null;
				parser = null;
			}

			payload = null;
		}
		catch (Exception e)
		{
			// Ignore error.
		}

		if(res == null)
		{
			mgr.logout();
			return;
		}

		try
		{
			Hashtable dict = (Hashtable) res;

			UpdateInfo info = new UpdateInfo(dict);

			if(true == info.hasUrlFlag())
			{
				mgr.sendUpdate(info);
				return;
			}
		}
		catch (Exception e)
		{
			// Ignore error.
		}

		mgr.logout();
	}
	
	protected final boolean loginWithCredentials(String sessionToken, String deviceId)
	{
		if(null == sessionToken || null == deviceId)
		{
			return false;
		}
		
		boolean result = false;

		Hashtable dict = null;
		
		try
		{
			dict = null;
			
			Hashtable param = null;
			Object res = null;
			
			byte[] payload;

			try
			{
				payload = Request.buildRequest(null, "auth/getsessionbycredentialscrypted", true, sessionToken, deviceId, null);

				payload = this.postRequest(payload, 0x00, 0x00);

				if(null != payload)
				{
					InputStream memento = new ByteArrayInputStream(payload);

					ResponseReader parser = new ResponseReader(memento, null, 0, true, (byte) -1, (byte) -1);

					try
					{
						parser.process();
						
						res = parser.readTable();
						
						parser.close();
					}
					catch (Exception e)
					{
						if(null != this.request)
						{
							if(this.retryCount == 5 /* the login queued by queueLogin */)
							{
								this.request.onProgress(0x01);
							}

							AuthManager.getInstance().saveCredentials(null, null, null, null);
							return false;
						}
					}
					
					try
					{
						memento.close();
					}
					catch (IOException e)
					{
						// Ignore error.
					}
					
					memento = null;
					parser = null;
				}
				
				payload = null;
			}
			catch(Exception e)
			{
				this.request.onProgress(0x01);

				AuthManager.getInstance().saveCredentials(null, null, null, null);
				return false;
			}
			
			if(null == res)
			{
				if(this.retryCount == 5)
				{
					this.request.onProgress(0x01);
				}

				AuthManager.getInstance().saveCredentials(null, null, null, null);

				SyncWorker.sessionToken = null;
				SyncWorker.deviceId = null;
				
				return false;
			}
			
			try
			{
				dict = (Hashtable) res;
			}
			catch (ClassCastException f)
			{
				if(null != this.request)
				{
					this.request.onProgress(0x01);

					AuthManager.getInstance().saveCredentials(null, null, null, null);
					return false;
				}
			}
			
			if(null != dict)
			{
				param = (Hashtable) dict.get("session");
				
				if(null != param)
				{
					this.homeUrl = (String) param.get("sessionid");
					this.altUrl = (String) param.get("sessionsecret");
					this.backupUrl = ((Long) param.get("userid")).toString();

					if(null == this.homeUrl || null == this.altUrl || null == this.backupUrl)
					{
						this.request.onProgress(0x01);

						AuthManager.getInstance().saveCredentials(null, null, null, null);
						return false;
					}
					else
					{
						result = true;
					}
				}
				else if(null != this.request)
				{
					this.request.onProgress(0x01);

					AuthManager.getInstance().saveCredentials(null, null, null, null);
					return false;
				}
				
			}

			if(null != dict)
			{
				dict.clear();
			}

			if(null != param)
			{
				param.clear();
			}

			dict = null;
			param = null;
		}
		catch(Exception e)
		{
			this.request.onProgress(0x01);

			AuthManager.getInstance().saveCredentials(null, null, null, null);
			return false;
		}

		if(true == result)
		{
			AuthManager mgr = AuthManager.getInstance();

			if(null != mgr)
			{
				mgr.saveCredentials(this.homeUrl, this.altUrl, this.backupUrl, BaseWorkerThread.proxyUrl);
				
				if(null != this.request)
				{
					this.request.onStart();
				}
			}
		}

		return result;
	}

	private boolean sendItem(Request request)
	{
		if(true == this.idle || null == request)
		{
			return false;
		}
		
		boolean result = false;
		
		byte[] payload;
		
		int attempts = 1;
		
		while(attempts < 4)
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024 / 4);
			
			request.writeTo(bytes, false);
			
			payload = this.postRequest(bytes.toByteArray(), 0x00, request.getId());
			
			if(null == payload)
			{
				try
				{
					Thread.sleep(500 * attempts);
				}
				catch (Exception e)
				{
					// Ignore error.
				}
				
				try
				{
					bytes.flush();
					bytes.close();
				}
				catch (Exception e)
				{
					// Ignore error.
				}
				
				attempts++;
				continue;
			}
			
			result = true;

			if(null != payload && payload.length > 0)
			{
				this.logger.sendFramed(payload, request.getId());
			}

			break;
		}
		
		return result;
	}
		
	private void removeItems(Request[] items, boolean local)
	{
		AuthManager mgr = AuthManager.getInstance();
		
		for(int i = 0; i < items.length; i++)
		{
			int id = -1;
			
			if(null != items[i])
			{
				if(local != items[i].isLocal())
				{
					continue;
				}

				id = items[i].getId();
			}

			if(null != mgr)
			{
				OutputSink output = mgr.getOutputSink();

				if(null != output)
				{
					output.writeByte(id, (byte) 3);
				}
			}

			this.pool.removeRequest(id);
		}
	}
	
	public synchronized void setConnectionMode(byte mode)
	{
		BaseWorkerThread.mode = mode;

		if(BaseWorkerThread.mode != 0 && BaseWorkerThread.mode != 2 && BaseWorkerThread.mode != 1)
		{
			BaseWorkerThread.mode = 0;
		}
	}
	
	private void keepAlive()
	{
		while(this.idle)
		{
			if(this.state == 0 || this.state == 2)
			{
				SyncWorker.fetchInProgress = true;
				this.applySyncMode(this.mode, "http://rpg.service.example/rpg/mcomet/" + this.backupUrl);
			}

			try
			{
				Thread.sleep(1000 * 28);
			}
			catch(Exception e)
			{
				// Ignore error.
			}
		}	
	}
	
	public void queueSignUp(HashtableProvider params)
	{
		this.retryCount = 1;
		this.authParams = params;
	}

	public void queueActivation(HashtableProvider params, long id)
	{
		this.retryCount = 2;
		this.activationTime = id;
		this.authParams = params;
	}
	
	public void queueActivationRequest(HashtableProvider params)
	{
		this.retryCount = 3;
		this.authParams = params;
	}
	
	public void queueLogin(String token, String device)
	{
		this.retryCount = 5;
		
		SyncWorker.sessionToken = token;
		SyncWorker.deviceId = device;
	}

	public void queueUpdateCheck(UpdateInfo info)
	{
		this.retryCount = 4;
		this.updateInfo = info;
	}

	protected byte[] httpPost(byte[] payload, String url) throws Exception
	{
		if(null == payload || null == url)
		{
			throw new MessageException("Nullpointer Exception. Post data or URL were null.");
		}
		
		InputStream stream = null;
		OutputStream outStream = null;
		byte[] result = null;

		int errorDetector = 0;

		try
		{
			this.connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);

			this.connection.setRequestMethod("POST");
			this.connection.setRequestProperty("Content-Type", "application/binary");
			this.connection.setRequestProperty("User-Agent", System.getProperty("microedition.platform") + " Profile/" + System.getProperty("microedition.profiles")
					+ " Configuration/" + System.getProperty("microedition.configuration"));

			outStream = this.connection.openOutputStream();

			outStream.write(payload);
			outStream.flush();
			
			this.errorCount = this.errorCount + payload.length;

			errorDetector = this.connection.getResponseCode();

			int length = (int) this.connection.getLength();

			if(errorDetector == HttpConnection.HTTP_OK)
			{
				stream = this.connection.openInputStream();

				if(length >= 0)
				{
					this.errorCount = this.errorCount + length;
					
					int pointer = 0;
					int max = length;
					int read = 0;

					result = new byte[length];

					while(pointer != max)
					{
						if(read == -1)
						{
							break;
						}

						read = stream.read(result, pointer, (max - pointer));

						pointer = pointer + read;
					}
				}
				else
				{
					int read;

					ByteArrayOutputStream buffer = new ByteArrayOutputStream();

					while(-1 != (read = stream.read()))
					{
						this.errorCount++;
						
						buffer.write(read);
					}

					buffer.flush();
					buffer.close();

					result = buffer.toByteArray();
					buffer = null;
				}
			}
			else
			{
				throw new MessageException("HTTP Exception");
			}
		}
		catch (IOException e)
		{
			throw new Exception("IO Error");
		}
		catch (SecurityException e)
		{
			throw new SecurityException("Conn not allowed");
		}
		catch (Exception e)
		{
			throw new MessageException("Unknown Connection Exception");
		}
		finally
		{
			if(null != outStream)
			{
				try
				{
					outStream.close();
				}
				catch (Exception e)
				{
					// Ignore error.
				}

				outStream = null;
			}

			if(null != stream)
			{
				try
				{
					stream.close();
				}
				catch (Exception e)
				{
					// Ignore error.
				}

				stream = null;
			}
			
			if(null != super.store)
			{
				super.store.writeInt(this.errorCount);
				
				this.errorCount = 0;
			}

			if(null != this.connection)
			{
				try
				{
					this.connection.close();
					this.connection = null;
				}
				catch (Exception e)
				{
					// Ignore error.
				}
			}
		}

		payload = null;

		return result;
	}
	
	public void reset()
	{
		super.reset();
		
		if(null != this.connection)
		{
			try
			{
				this.connection.close();
			}
			catch (Exception e)
			{
				// Ignore error.
			}
		}

		this.connection = null;
	}

	public void execute()
	{
	}
}
