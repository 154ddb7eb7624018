package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The record rules: stored entries, the contact store, the update lock, the status cache, the
 * image cache.
 */
public class StorageTest {

	@Test
	public void storedEntryRoundTripsThroughSerializerAndExpiresToItsHeader() throws Exception {
		StoredEntry entry = new StoredEntry();
		entry.setId(77);
		entry.setOwner("Zo\u00eb");
		entry.setBlocks(new long[] {3, 4});
		entry.setPath("at the beach");
		entry.setLabel("Dr");
		StoredEntry back = (StoredEntry) copy(entry);
		assertEquals(77, back.expiryTime());
		assertEquals("Zo\u00eb", back.getOwner());
		assertEquals(4, back.getBlocks()[1]);
		assertEquals("at the beach", back.getPath());
		assertEquals("Dr", back.getLabel());
		entry.expire();
		back = (StoredEntry) copy(entry);
		assertEquals("Zo\u00eb", back.getOwner());
		assertNull(back.getPath());
		// A string array reads back as one.
		assertEquals("b", ((String[]) copy(new String[] {"a", "b"}))[1]);
	}

	private static Object copy(Object value) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Serializer.writeObject(value, new DataOutputStream(bytes));
		return Serializer.readObject(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
	}

	@Test
	public void contactIsLockedChangedCommittedAndReadBackAfterReopening() throws Exception {
		SyncController sync = ServicesTest.controller();
		final ItemList contact = sync.getLastItem();
		contact.setOnline(true);
		try {
			contact.setFullName("Ann", null, "Lee");
			fail("changed without the lock");
		} catch (RuntimeException expected) {
		}
		contact.lockForUpdate();
		try {
			contact.setFullName(" ", null, null);
			fail("a blank name was accepted");
		} catch (CodedException expected) {
		}
		contact.setFullName("Ann", null, "Lee");
		contact.setNote("met in Oslo");
		contact.commit();
		contact.refresh();
		long id = contact.getId();
		assertTrue(id != 0);
		sync.shutdown(false);

		RmsDataStore store = new RmsDataStore();
		store.open("contacts", false);
		try {
			StoredEntry full = (StoredEntry) store.getById(id);
			assertEquals(2, full.getVersion());
			assertEquals("Ann", full.getOwner());
			assertEquals("Lee", full.getChecksum());
			assertEquals(1, full.getLinks().length);
			ItemList read = new ItemList();
			read.readFrom(full);
			read.mergeRecord(full);
			assertEquals("met in Oslo", read.getNotes(true)[0].getName());
			// The listing copy holds the header only.
			StoredEntry header = (StoredEntry) store.getByIndex(0);
			assertEquals("Ann", header.getOwner());
			assertNull(header.getLinks());
		} finally {
			store.close();
		}
	}

	@Test
	public void statusCacheKeepsNewestFirstAndDropsThePlaceholder() {
		RecordCache cache = new RecordCache();
		cache.put(details(1, 1, 100));
		cache.put(details(-1, 4, 400));
		cache.put(details(2, 1, 300));
		cache.put(details(1, 1, 200));
		cache.sort();
		assertIds(new long[] {-1, 2, 1}, cache.view(0, 10));
		// The server's copy of the own status replaces the shown placeholder.
		cache.put(details(3, 4, 350));
		cache.sort();
		assertIds(new long[] {3, 2, 1}, cache.view(0, 10));
		assertIds(new long[] {2}, cache.view(1, 1));
		for (int i = 0; i < 60; i++) {
			cache.put(details(10 + i, 1, 1000 + i));
		}
		cache.sort();
		Object[] kept = cache.view(0, 99).getValues();
		assertEquals(50, kept.length);
		assertEquals(69, ((ContactDetails) kept[0]).getId());
	}

	private static ContactDetails details(long id, int kind, long time) {
		return new ContactDetails(id, kind, time, new ProfileBase[0], "n", null, "t", null);
	}

	private static void assertIds(long[] ids, ArraySlice slice) {
		Object[] values = slice.getValues();
		assertEquals(ids.length, values.length);
		for (int i = 0; i < ids.length; i++) {
			assertEquals(ids[i], ((ContactDetails) values[i]).getId());
		}
	}

	@Test
	public void anOverfullImageCacheDropsItsOldestEntryOnly() {
		ImageCache cache = new ImageCache(new WeightedItemList(30), new PendingRequests(null));
		cache.onResult(new KeyRecord("a", 1), new byte[12]);
		cache.onResult(new KeyRecord("b", 1), new byte[12]);
		assertNull(cache.store.findItem(new KeyRecord("a", 1)));
		assertNotNull(cache.store.findItem(new KeyRecord("b", 1)));
	}

	@Test
	public void aThumbnailThatFailedIsAskedForAgain() throws Exception {
		Emulator.startApp();
		PendingRequests server = new PendingRequests(AuthManager.getInstance());
		ImageCache cache = new ImageCache(new WeightedItemList(500000), server);
		final int[] errors = {0};
		ResultListener listener = new ResultListener() {
			public void onResult(KeyRecord key, Object result) {
			}

			public void onError(KeyRecord key, Exception error) {
				errors[0]++;
			}
		};
		for (int i = 1; i <= 2; i++) {
			cache.requestImage(new KeyRecord("http://img.service.example/a.png", 2), listener, false);
			Hashtable pending = (Hashtable) Emulator.field(server, "pending");
			assertEquals(1, pending.size());
			server.onValueSelected(((Integer) pending.keys().nextElement()).intValue());
			assertEquals(i, errors[0]);
		}
	}
}
