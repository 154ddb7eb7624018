/*
 * Background thread that takes byte buffers from a ByteChunkQueue, splits them into framed records
 * and answers each one through the AuthManager's OutputSink. send and sendFramed add to the same
 * queue that run polls, and wake notifies a run loop waiting on an empty queue. Each record's id
 * is matched in RequestQueue, which supplies flags and encoding, and the record is routed by frame
 * type. Failures reach the sink as small status codes rather than being thrown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class ReceiveThread extends Thread implements DataListener
{


	/**
	 * Shared instance, created lazily by getInstance; peekInstance only reads it.
	 */
	private static ReceiveThread instance = null;
	private ByteChunkQueue handler;
	private boolean running = true;


	protected ReceiveThread ()
	{
	}

	public static ReceiveThread getInstance()
	{
		if (null == instance)
		{
			instance = new ReceiveThread ();
		}
		return instance;
	}

	public static ReceiveThread peekInstance()
	{
		return instance;
	}





	public void setHandler (ByteChunkQueue handler)
	{
		this.handler = handler;
	}

	/**
	 * Queues the raw bytes without a frame header and returns whatever the queue's add returns.
	 */
	public boolean send (byte[] data)
	{
		return handler.add (data);
	}



	public boolean sendFramed (byte[] data, int requestId)
	{
		if (null == data)
		{
			return false;
		}
		// 16-byte header: 0xFFFF marker, frame type 6, request id, payload length
		byte[] framed = new byte [data.length + 16];
		byte[] data_len = CodecUtil.intToBytes (data.length);
		byte[] req_id = CodecUtil.intToBytes (requestId);
		System.arraycopy (data, 0, framed, 16, data.length);
		framed[0] = (byte) 255;
		framed[1] = (byte) 255;
		framed[2] = (byte) 6;
		framed[3] = req_id [0];
		framed[4] = req_id [1];
		framed[5] = req_id [2];
		framed[6] = req_id [3];
		// Bytes 7 to 10 and byte 15 stay zero, so readRecords skips four zero bytes and reads a
		// flag of 0, which leaves the body unwrapped.
		framed[11] = data_len [0];
		framed[12] = data_len [1];
		framed[13] = data_len [2];
		framed[14] = data_len [3];
		data = null;
		return handler.add (framed);
	}



	/**
	 * Splits a buffer into frames of 16 header bytes plus payload and passes each to readRecords
	 * as its own window; nothing is parsed without an AuthManager sink. Example: a 40-byte buffer
	 * holding two frames with 4-byte payloads reads length 4 from bytes 11 to 14, passes bytes 0
	 * to 19 and moves offset to 20. It then handles bytes 20 to 39 and stops.
	 */
	private void parseFrames (byte[] inbuff)
	{
	    if (null == inbuff)
	    {
	        return;
	    }

		AuthManager mgr = AuthManager.getInstance();
		OutputSink sink = null;
		if (null != mgr)
		{
			sink = mgr.getOutputSink();
		}
		if (null == sink)
		{
		    return;
		}

		int offset = 0;
		while ((offset + 11 + 4) < inbuff.length)
		{
			try
			{
				int data_length = 0;
				offset = offset + 15;
				byte a = inbuff [offset - 4];
				byte b = inbuff [offset - 3];
				byte c = inbuff [offset - 2];
				byte d = inbuff [offset - 1];
				data_length = CodecUtil.bytesToInt (a, b, c, d);

				// A length larger than the whole buffer ends parsing of this buffer; other
				// exceptions from one frame are swallowed and the loop goes on.
				if (data_length <= inbuff.length)
				{
					readRecords (new ByteArrayInputStream (inbuff, offset - 11 - 4, data_length + 16), sink);
					offset = offset + 1 + data_length;
				}
				else
				{
					inbuff = null;
					return;
				}
			} catch (Exception e) {}
		}

		inbuff = null;
	}


	/**
	 * Reads records until the stream ends or a record does not start with two 0xFF bytes. The
	 * layout is marker, type byte, 4-byte id, 4 unused bytes, 4-byte length, then a byte where 1
	 * selects the wrapped stream.
	 */
	private void readRecords (InputStream in, OutputSink sink)
	{
		try
		{

			while (true)
			{
				int i0 = in.read();
				if (i0 == -1)
				{
					break;
				}
				if ((byte) i0 != (byte) 255)
				{
					break;
				}
				int i1 = in.read();
				if (i1 == -1)
				{
					break;
				}
				if ((byte) i1 != (byte) 255)
				{
					break;
				}

				//
				//  Request Id Frame.
				//
				int reqtype = in.read();
				if (reqtype == -1)
				{
					break;
				}
				int rid1 = in.read();
				if (rid1 == -1)
				{
					break;
				}
				int rid2 = in.read();
				if (rid2 == -1)
				{
					break;
				}
				int rid3 = in.read();
				if (rid3 == -1)
				{
					break;
				}
				int rid4 = in.read();
				if (rid4 == -1)
				{
					break;
				}
				int id = CodecUtil.bytesToInt ((byte) rid1, (byte) rid2, (byte) rid3, (byte) rid4);

				RequestQueue queue = RequestQueue.getInstance();
				if (null != queue)
				{
					// A record whose id is not pending is dropped unless its type is 3, which is
					// handled without a pending request.
					if ( (! queue.hasRequest(id)) && (reqtype != 3) )
					{
						try
						{
							in.close();
						} catch (Exception e) {}
						continue;
					}
				}


				//
				//  Data Frame.
				//
				in.skip(4);
				int b1 = in.read();
				if (b1 == -1)
				{
					break;
				}
				int b2 = in.read();
				if (b2 == -1)
				{
					break;
				}
				int b3 = in.read();
				if (b3 == -1)
				{
					break;
				}
				int b4 = in.read();
				if (b4 == -1)
				{
					break;
				}
				int data_length = CodecUtil.bytesToInt ((byte) b1, (byte) b2, (byte) b3, (byte) b4);

				boolean has16 = false;
				int cb = in.read();
				if (cb == -1)
				{
					break;
				}
				if (cb == 1)
				{
					has16 = true;
				}
				byte encoding = (byte) -1;
				byte flags = (byte) -1;

				RequestQueue queue2 = RequestQueue.getInstance();
				if (null != queue2)
				{
					// The matched request is marked processed and then removed, so a later record
					// with the same id finds nothing pending.
					Request r = queue2.findRequest(id);
					if (null != r)
					{
						r.markProcessed();
						encoding = r.getKind();
						flags = r.getFlags();
					}
					queue2.removeRequest(id);
					r = null;
				}

				if (null != sink)
				{
					switch (reqtype)
					{
						case 2:
						{
							handleImage (has16, in, id, sink, flags, encoding, data_length);
							break;
						}
						case 3:
						{
							handleResponse (has16, in, id, sink, data_length);
							break;
						}
						case 6:
						{
							handleStream (has16, in, id, sink, flags, encoding, data_length);
							break;
						}
						case 12:
						{
							handleObject (has16, in, id, sink, flags, encoding, data_length);
							break;
						}
						case 102:
						{
							handleMedia (sink, in, data_length, id);
							break;
						}
						default:
						{
							// Unknown frame types are answered with status byte 1.
							sink.writeByte (id, (byte) 1);
							break;
						}
					}
				}
			}

		} catch (Exception e) {}
		finally
		{
			try
			{
				in.close();
				in = null;
			} catch (IOException ioe) {}
		}
	}



	/**
	 * Reads one record table, parses it with MessageParser and writes the payload to the sink as a
	 * PresenceInfo entry under this id. A null stream, a read failure or a missing table or
	 * payload writes status byte 2 instead.
	 */
	private void handleObject (boolean use_secure, InputStream in, int id, OutputSink sink, byte flags, byte encoding, int data_length)
	{
		ResponseReader reader = null;
		in = wrapStream (in, use_secure);
		if (null != in)
		{
			reader = new ResponseReader (in, sink, id, true, flags, encoding);
		}
		if (null != reader)
		{
			Hashtable record_table = null;
			try
			{
				if (! use_secure)
				{
					// data_length goes to the reader only for unwrapped bodies; wrapped bodies
					// come through wrapStream without it.
					reader.setOffset (data_length);
				}
				reader.process ();
				record_table = (Hashtable) reader.readTable();
				reader.close();
				reader = null;
			} catch (Exception e)
			{
				sink.writeByte (id, (byte) 2);
				return;
			}
			if (null != record_table)
			{
				MessageParser parser = new MessageParser();
				parser.parse (record_table);
				PresenceInfo info = null;
				HashtableProvider obj = parser.getPayload();
				if (null != obj)
				{
					// A payload of another type makes this cast throw ClassCastException, which is
					// not caught here and ends readRecords' loop through its outer catch.
					info = (PresenceInfo) obj;
					if (null != info)
					{
						sink.writeEntry (id, info);
					}
					else
					{
						sink.writeByte (id, (byte) 2);
					}
				}
				else
				{
					sink.writeByte (id, (byte) 2);
				}
			}
			else
			{
				sink.writeByte (id, (byte) 2);
			}
		}
		else
		{
			sink.writeByte (id, (byte) 2);
		}
	}



	/**
	 * Like handleObject, but the reader gets the sink and id with false as its fourth argument,
	 * and the table from readTable is not used here; only a null stream or an exception writes
	 * status 2.
	 */
	private void handleStream (boolean use_secure, InputStream in, int id, OutputSink sink, byte flags, byte encoding, int data_length)
	{
		ResponseReader reader = null;
		in = wrapStream (in, use_secure);
		if (null != in)
		{
			reader = new ResponseReader (in, sink, id, false, flags, encoding);
		}
		if (null != reader)
		{
			try
			{
				if (! use_secure)
				{
					reader.setOffset (data_length);
				}
				reader.process ();
				reader.readTable();
			} catch (Exception e)
			{
				sink.writeByte (id, (byte) 2);
			}
		}
		else
		{
			sink.writeByte (id, (byte) 2);
		}
	}


	/**
	 * A body of exactly 8 bytes is answered with code 29 and a one-slot array whose slot is null,
	 * any other length with byte -1; the stream is not read here.
	 */
	private void handleMedia (OutputSink sink, InputStream in, int data_length, int id)
	{
		if (data_length == 8)
		{
			HashtableProvider[] records = new HashtableProvider [1];
			sink.writeEntries(id, records, (byte) 29);
		}
		else
		{
			sink.writeByte(id, (byte) -1);
		}
	}



	/**
	 * The reader gets no sink and id -1, and the parsed message type picks the output. Type 1 goes
	 * out as a PresenceInfo entry under id -1, and type 3 as a one-element ConversationMessage
	 * batch with code 14. Any other type, or a null payload, goes out as the whole parser through
	 * writeRecord, and a failed read writes nothing.
	 */
	private void handleResponse (boolean use_secure, InputStream in, int id, OutputSink sink, int data_length)
	{
		in = wrapStream (in, use_secure);
		if (null != in)
		{
			ResponseReader reader = null;
			try
			{
				reader = new ResponseReader (in, null, -1, true, (byte) -1, (byte) -1);
			} catch (Exception e) {}
			Hashtable record_table = null;
			try
			{
				if (! use_secure)
				{
					reader.setOffset (data_length);
				}
				reader.process ();
				record_table = (Hashtable) reader.readTable();
				reader.close();
				reader = null;
			} catch (Exception e) {}
			if (null != record_table)
			{
				MessageParser parser = new MessageParser();
				parser.parse (record_table);
				HashtableProvider obj = parser.getPayload();
				int msg_type = parser.getType();
				if (null != obj)
				{
					switch (msg_type)
					{
						case 1:
						{
							PresenceInfo pr = null;
							try
							{
								pr = (PresenceInfo) obj;
							}
							catch (Exception e) {}
							if (null != pr)
							{
								sink.writeEntry(-1, pr);
							}
							break;
						}
						case 3:
						{
							ConversationMessage cm = null;
							try
							{
								cm = (ConversationMessage) obj;
							}
							catch (Exception e) {}
							if (null != cm)
							{
								sink.writeEntries(id, new HashtableProvider [] {cm}, (byte) 14);
							}
							break;
						}
						default:
						{
							sink.writeRecord(parser);
							break;
						}
					}
				}
				else
				{
					sink.writeRecord(parser);
				}
			}
		}
	}



	/**
	 * Status 200 or 302 writes the body with a type code: 0 for image/jpeg, 1 png, 2 gif, 3
	 * audio/mpeg, 4 audio/x-wav, 5 video/mpeg, and -1 for any other or missing type. Any other
	 * status writes 9 for 404, 10 for 403 and 13 otherwise.
	 */
	private void handleImage (boolean use_secure, InputStream in, int id, OutputSink sink, byte flags, byte encoding, int data_length)
	{
		int obj_type = -1;
		int msg_type = -1;

		in = wrapStream (in, use_secure);
		if (null != in)
		{
			String contenttype = null;
			byte[] body = null;
			int status_code = -1;
			ResponseReader reader = null;

			try
			{
				reader = new ResponseReader (in, null, -1, true, flags, encoding);
				if (! use_secure)
				{
					reader.setOffset (data_length);
				}
			} catch (Exception e)
			{
				sink.writeByte (id, (byte) 2);
			}
			// Each getter runs in its own try, so a failure keeps its default: status -1, which
			// ends up as code 13, a null type or a null body.
			try
			{
				status_code = reader.getStatusCode();
			} catch (Exception e) {}
			try
			{
				contenttype = reader.getContentType();
			} catch (Exception e) {}
			try
			{
				body = reader.getBody();
			} catch (Exception e) {}


			if ( (status_code == 200) || (status_code == 302) )
			{
				if (null != contenttype)
				{
					if (contenttype.equals ("image/jpeg"))
					{
						obj_type = 0;
					}
					else if (contenttype.equals ("image/png"))
					{
						obj_type = 1;
					}
					else if (contenttype.equals ("image/gif"))
					{
						obj_type = 2;
					}
					else if (contenttype.equals ("audio/mpeg"))
					{
						obj_type = 3;
					}
					else if (contenttype.equals ("audio/x-wav"))
					{
						obj_type = 4;
					}
					else if (contenttype.equals ("video/mpeg"))
					{
						obj_type = 5;
					}
				}
				contenttype = null;
				sink.writeBytes (id, body, (byte) obj_type);
			}
			else
			{
				msg_type = 13;
				if (status_code == 404)
				{
					msg_type = 9;
				}
				else if (status_code == 403)
				{
					msg_type = 10;
				}
				sink.writeByte (id, (byte) msg_type);
			}

		}
	}



	/**
	 * Returns null for null input or when the DeflateInputStream cannot be built; callers then
	 * answer status 2 or nothing.
	 */
	private final InputStream wrapStream (InputStream in, boolean use_secure)
	{
		if (null == in)
		{
			return null;
		}
		if (! use_secure)
		{
			return in;
		}
		DeflateInputStream frameIn = null;
		try
		{
			frameIn = new DeflateInputStream (in, 1, true);
		} catch (Exception e) {}
		return frameIn;
	}






	public ByteChunkQueue getHandler()
	{
		return handler;
	}

	
	/**
	 * Consumer loop that polls the queue and parses each buffer, waiting on this object's monitor
	 * while the queue is empty. Any Throwable or interrupt is followed by a 500 ms pause and
	 * another pass.
	 */
	public void run()
	{
		byte[] inbuff = null;
		running = true;
		while (running)
		{
			try
			{
				inbuff = handler.poll();
				if (null == inbuff)
				{
					try
					{
						// Polling again under the monitor catches data added before the lock was
						// taken. Data added later is seen after the producer's wake, which needs
						// this same monitor and so cannot notify before wait releases it.
						synchronized (this)
						{
							inbuff = handler.poll();
							if (null == inbuff)
							{
								wait();
							}
						}
						if (null != inbuff)
						{
							parseFrames (inbuff);
							inbuff = null;
						}
					} catch (InterruptedException ie)
					{
						try
						{
							Thread.sleep (500);
						} catch (Exception e) {}
					}
				}
				else
				{
					parseFrames (inbuff);
					inbuff = null;
				}
			} catch (Throwable e)
			{
				try
				{
					Thread.sleep (500);
				} catch (Exception f) {}
			}
		}
	}
	
	
	

	/**
	 * Notifies one thread waiting in run; a run loop that is waiting stays blocked until this is
	 * called, even after data is queued.
	 */
	public void wake()
	{
		synchronized (this)
		{
			notify();
		}
	}




}
