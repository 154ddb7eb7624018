/*
 * Walks the device PIM contact list one contact at a time, and writes, creates or deletes contacts
 * through ContactMapper. pause opens the list read-write, stop opens an enumeration over its
 * items, and each start moves to the next contact and caches its UID as the name. resume closes
 * the list and clears all state. pendingOps is raised around PIM calls, and security refusals are
 * reported to errorSink with codes 192, 194 or 196 before an IOException is thrown.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

public class ContactCursor implements Tracker
{
	private ContactList contactList;
	private Enumeration contactEnum;
	private Contact currentContact;
	private String currentName;
	private final SuspendGate errorSink;
	private int pendingOps;

	public ContactCursor(SuspendGate errorSink)
	{
		this.errorSink = errorSink;
	}

	public boolean isActive()
	{
		// False before stop has opened the enumeration and after resume has cleared it.
		return contactEnum != null ? contactEnum.hasMoreElements() : false;
	}

	public void start()
	{
		pendingOps++;
		// Needs a prior stop and isActive returning true; otherwise nextElement throws.
		currentContact = (Contact) contactEnum.nextElement();
		currentName = currentContact.getString(Contact.UID, 0);
		pendingOps--;
	}

	public void stop() throws IOException
	{
		try
		{
			pendingOps++;
			try
			{
				contactEnum = contactList.items();
			}
			catch (PIMException e)
			{
				contactList = null;
				contactEnum = null;
				throw new IOException("Could not open.");
			}
			catch (SecurityException e)
			{
				errorSink.notifyState(192, null);
				contactList = null;
				contactEnum = null;
				throw new IOException("Not allowed to open.");
			}
		}
		finally
		{
			pendingOps--;
		}
	}

	public String getName()
	{
		return currentName;
	}

	public Object getValue()
	{
		return currentContact;
	}

	public long getElapsed()
	{
		// Returns ContactMapper's hash of the current contact rather than a time.
		return ContactMapper.hashContact(currentContact);
	}

	public String getTitle()
	{
		if (currentContact == null)
		{
			// With no current contact, for example after clear or resume, the title is empty.
			return "";
		}
		return ContactMapper.displayName(currentContact);
	}

	public void pause() throws IOException
	{
		pendingOps++;
		// A list that is still open is closed before reopening, and close errors are ignored.
		if (contactList != null)
		{
			try
			{
				contactList.close();
			}
			catch (PIMException ex)
			{
			}
		}
		try
		{
			contactList = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
		}
		catch (PIMException ex)
		{
			contactList = null;
			throw new IOException("Could not open.");
		}
		catch (SecurityException ex)
		{
			errorSink.notifyState(192, null);
			contactList = null;
			throw new IOException("Not allowed to open.");
		}
		finally
		{
			pendingOps--;
		}
	}

	public void resume()
	{
		pendingOps++;
		if (contactList != null)
		{
			try
			{
				contactList.close();
			}
			catch (PIMException e)
			{
			}
		}
		contactList = null;
		contactEnum = null;
		currentContact = null;
		currentName = null;
		pendingOps--;
	}

	public String describe(Object s) throws IOException
	{
		pendingOps++;
		// Needs a list already opened by pause.
		currentContact = contactList.createContact();
		pendingOps--;
		accept(s);
		// The UID is read only after accept has committed the new contact.
		currentName = currentContact.getString(Contact.UID, 0);
		return currentName;
	}

	public void accept(Object results) throws IOException
	{
		// results must be an ItemList; the mapper copies it into the contact before the commit.
		ItemList inverse = (ItemList) results;
		ContactMapper.writeContact(currentContact, inverse);
		pendingOps++;
		try
		{
			currentContact.commit();
		}
		catch (PIMException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (SecurityException e)
		{
			errorSink.notifyState(194, currentName);
			throw new IOException(e.toString());
		}
		finally
		{
			pendingOps--;
		}
	}

	public void clear() throws IOException
	{
		try
		{
			pendingOps++;
			try
			{
				// A PIM error on removal is ignored, and the finally block still clears the
				// current contact and name.
				contactList.removeContact(currentContact);
			}
			catch (PIMException e)
			{
			}
			catch (SecurityException e)
			{
				errorSink.notifyState(196, currentName);
				throw new IOException(e.toString());
			}
		}
		finally
		{
			currentContact = null;
			currentName = null;
			pendingOps--;
		}
	}

	public boolean isReady()
	{
		// True only while a PIM call raised the counter and has not yet lowered it.
		return pendingOps > 0;
	}
}
