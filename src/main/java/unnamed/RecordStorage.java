/*
 * Stores typed values in an MIDP record store, one value per record, using the integer key
 * directly as the record id. Each setter encodes its value to bytes and each getter decodes them,
 * and both go through writeRecord and readRecord, which keep ids contiguous from 1 by padding with
 * empty records. putFlag must open a store before any get or set, clear closes it, and after more
 * than 40 writes writeRecord reopens it through putFlag.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStorage implements PropertyStore2
{
	private RecordStore store;
	private String storeName;
	private int writeCount;
	
	/**
	 * Any open store is closed first, and the boolean is passed to openRecordStore as its
	 * create-if-missing flag. The write counter is reset only when opening succeeds; on failure a
	 * DataException wraps the cause.
	 */
	public synchronized void putFlag(String path, boolean index) throws DataException
	{
		if (store != null)
			clear();
		
		try
		{
			storeName = path;
			store = RecordStore.openRecordStore(path, index);
			writeCount = 0;
		}
		catch (RecordStoreException err)
		{
			throw new DataException("Failed to open data store " + path, err);
		}
	}
	
	/**
	 * Close errors are ignored so the reference is dropped either way.
	 */
	public synchronized void clear()
	{
		if (store == null)
			return;
		
		try
		{
			store.closeRecordStore();
		}
		catch (RecordStoreException err) {}
		
		store = null;
	}
	
	public void setLong(int key, long value)
	{
		byte[] data;
		
		// Zero is stored as an empty record, which getRecord returns as null, so getLong reads it
		// back as 0.
		if (value == 0)
			data = null;
		else
		{
			// Little-endian: byte 0 holds the lowest 8 bits, so 258 gives 2, 1 and then six zeros.
			data = new byte[8];
			data[0] = (byte)((value >> (8 * 0)) & 0xFF);
			data[1] = (byte)((value >> (8 * 1)) & 0xFF);
			data[2] = (byte)((value >> (8 * 2)) & 0xFF);
			data[3] = (byte)((value >> (8 * 3)) & 0xFF);
			data[4] = (byte)((value >> (8 * 4)) & 0xFF);
			data[5] = (byte)((value >> (8 * 5)) & 0xFF);
			data[6] = (byte)((value >> (8 * 6)) & 0xFF);
			data[7] = (byte)((value >> (8 * 7)) & 0xFF);
		}
		
		writeRecord(key, data);
	}
	
	public long getLong(int key)
	{
		long result = 0;
		byte[] data = readRecord(key);
		
		// Each byte is masked with 0xFF before shifting so a byte of -1 contributes 255 instead of
		// sign-extending over the higher bits.
		if (data != null)
			result = ((long)data[0] & 0xFF) | (((long)data[1] & 0xFF) << 8) | (((long)data[2] & 0xFF) << 16) | (((long)data[3] & 0xFF) << 24) | (((long)data[4] & 0xFF) << 32) | (((long)data[5] & 0xFF) << 40) | (((long)data[6] & 0xFF) << 48) | (((long)data[7] & 0xFF) << 56);
		
		return result;
	}
	
	public void setLongArray(int key, long[] values, int count)
	{
		byte[] data;
		
		// A null or zero-count array becomes an empty record and reads back as null, not as an
		// empty array.
		if (values == null || count == 0)
			data = null;
		else
		{
			try
			{
				ByteArrayOutputStream arrStream = new ByteArrayOutputStream();
				DataOutputStream arrData = new DataOutputStream(arrStream);
				ArrayUtils.writeLongs(values, count, arrData);
				data = arrStream.toByteArray();
			}
			catch (IOException err)
			{
				// On an encoding error nothing is written and the previous record stays.
				return;
			}
		}
		
		writeRecord(key, data);
	}
	
	public long[] getLongArray(int key)
	{
		long[] arr = null;
		byte[] data = readRecord(key);
		
		if (data != null)
		{
			try
			{
				ByteArrayInputStream arrStream = new ByteArrayInputStream(data);
				DataInputStream arrData = new DataInputStream(arrStream);
				arr = ArrayUtils.readLongs(arrData);
			}
			catch (IOException err)
			{
				// Undecodable data gives null rather than a partial array.
				arr = null;
			}
		}
		
		return arr;
	}
	
	public void setInt(int key, int value)
	{
		byte[] data;
		
		// As in setLong, zero becomes an empty record that reads back as 0.
		if (value == 0)
			data = null;
		else
		{
			data = new byte[4];
			data[0] = (byte)((value >> (8 * 0)) & 0xFF);
			data[1] = (byte)((value >> (8 * 1)) & 0xFF);
			data[2] = (byte)((value >> (8 * 2)) & 0xFF);
			data[3] = (byte)((value >> (8 * 3)) & 0xFF);
		}
		
		writeRecord(key, data);
	}
	
	public int getInt(int key)
	{
		int result = 0;
		byte[] data = readRecord(key);
		
		if (data != null)
			result = (data[0] & 0xFF) | ((data[1] & 0xFF) << 8) | ((data[2] & 0xFF) << 16) | ((data[3] & 0xFF) << 24);
		
		return result;
	}
	
	public void setIntArray(int key, int[] values, int count)
	{
		byte[] data;
		
		if (values == null || count == 0)
			data = null;
		else
		{
			try
			{
				ByteArrayOutputStream arrStream = new ByteArrayOutputStream();
				DataOutputStream arrData = new DataOutputStream(arrStream);
				ArrayUtils.writeInts(values, count, arrData);
				data = arrStream.toByteArray();
			}
			catch (IOException err)
			{
				return;
			}
		}
		
		writeRecord(key, data);
	}
	
	public int[] getIntArray(int key)
	{
		int[] arr = null;
		byte[] data = readRecord(key);
		
		if (data != null)
		{
			try
			{
				ByteArrayInputStream arrStream = new ByteArrayInputStream(data);
				DataInputStream arrData = new DataInputStream(arrStream);
				arr = ArrayUtils.readInts(arrData);
			}
			catch (IOException err)
			{
				arr = null;
			}
		}
		
		return arr;
	}
	
	public void setBool(int key, boolean value)
	{
		// One byte is always written, so false is stored explicitly; getBool counts only the byte
		// 1 as true and an empty or absent record as false.
		if (value)
			writeRecord(key, new byte[] { 1 });
		else
			writeRecord(key, new byte[] { 0 });
	}
	
	public boolean getBool(int key)
	{
		boolean result = false;
		byte[] data = readRecord(key);
		
		if (data != null)
			result = (data[0] == 1);
		
		return result;
	}
	
	public void setString(int key, String value)
	{
		byte[] data;
		
		if (value == null)
			data = null;
		else
		{
			try
			{
				ByteArrayOutputStream strStream = new ByteArrayOutputStream();
				DataOutputStream strData = new DataOutputStream(strStream);
				Serializer.writeObject(value, strData);
				data = strStream.toByteArray();
			}
			catch (Exception err)
			{
				return;
			}
		}
		
		writeRecord(key, data);
	}
	
	public String getString(int key)
	{
		String result = null;
		byte[] data = readRecord(key);
		
		if (data != null)
		{
			try
			{
				ByteArrayInputStream strStream = new ByteArrayInputStream(data);
				DataInputStream strData = new DataInputStream(strStream);
				result = (String)Serializer.readObject(strData);
			}
			catch (Exception err)
			{
				// Any decoding failure, including a failed cast, gives null.
				result = null;
			}
		}
		
		return result;
	}
	
	public void setFrameArray(int key, StoredRecord[] values)
	{
		byte[] data;
		
		// Empty and null arrays are both stored as an empty record, so both read back as null.
		if (values == null || values.length == 0)
			data = null;
		else
		{
			try
			{
				ByteArrayOutputStream arrStream = new ByteArrayOutputStream();
				DataOutputStream arrData = new DataOutputStream(arrStream);
				ArrayUtils.writeObjects(values, arrData);
				data = arrStream.toByteArray();
			}
			catch (IOException err)
			{
				return;
			}
		}
		
		writeRecord(key, data);
	}
	
	public StoredRecord[] getFrameArray(int key)
	{
		StoredRecord[] arr = null;
		byte[] data = readRecord(key);
		
		if (data != null)
		{
			try
			{
				ByteArrayInputStream arrStream = new ByteArrayInputStream(data);
				DataInputStream arrData = new DataInputStream(arrStream);
				arr = StoredRecord.readArray(arrData);
			}
			catch (IOException err)
			{
				arr = null;
			}
		}
		
		return arr;
	}
	
	public void setEntryArray(int key, Contact3[] values)
	{
		byte[] data;
		
		if (values == null || values.length == 0)
			data = null;
		else
		{
			try
			{
				ByteArrayOutputStream arrStream = new ByteArrayOutputStream();
				DataOutputStream arrData = new DataOutputStream(arrStream);
				ArrayUtils.writeObjects(values, arrData);
				data = arrStream.toByteArray();
			}
			catch (IOException err)
			{
				return;
			}
		}
		
		writeRecord(key, data);
	}
	
	public Contact3[] getEntryArray(int key)
	{
		Contact3[] arr = null;
		byte[] data = readRecord(key);
		
		if (data != null)
		{
			try
			{
				ByteArrayInputStream arrStream = new ByteArrayInputStream(data);
				DataInputStream arrData = new DataInputStream(arrStream);
				arr = Contact3.readArray(arrData);
			}
			catch (IOException err)
			{
				arr = null;
			}
		}
		
		return arr;
	}
	
	private synchronized byte[] readRecord(int key)
	{
		byte[] data = null;
		
		try
		{
			// Record ids start at 1 and writeRecord keeps them contiguous, so a key above the
			// record count has never been written and gives null; a key of 0 or less makes
			// getRecord throw, which is caught and also gives null.
			if (store.getNumRecords() >= key)
				data = store.getRecord(key);
		}
		catch (RecordStoreException err) {}
		
		return data;
	}
	
	private synchronized void writeRecord(int key, byte[] data)
	{
		// Null becomes an empty record so the id is still used and later ids stay aligned.
		if (data == null)
			data = new byte[0];
		
		try
		{
			// Fill the gap with empty records so the key matches the record id
			while (store.getNumRecords() < key - 1)
				store.addRecord(new byte[0], 0, 0);
			
			if (store.getNumRecords() == key - 1)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(key, data, 0, data.length);
		}
		catch (RecordStoreException err) {}
		
		// The counter increases even when the write failed.
		writeCount++;
		
		// Reopen the store after many writes
		if (writeCount > 40)
		{
			try
			{
				putFlag(storeName, false);
			}
			catch (DataException err) {}
		}
	}
}
