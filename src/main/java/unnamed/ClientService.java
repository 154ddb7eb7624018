/*
 * Declares the contract for a client service. Several operations take a SyncWorker to receive
 * their outcome, and most queries return an int code. Beyond that, the interface fixes no call
 * order. The shown code relies only on connect, disconnect and setStatus-style calls made through
 * the screen.
 */
package unnamed;

import java.util.Hashtable;

public interface ClientService {
   void connect();
   void disconnect();
   void authenticate(String reqName, String method, boolean params, SyncWorker worker);
   void registerAccount(String username, String password, String firstName, String lastName, String email,
			boolean gender, String msisdn, String country, String language, int yearOfBirth, int monthOfBirth,
			boolean promotion, SyncWorker worker);
   void login(String username, String password);
   boolean setOutputSink(OutputSink sink);
   void checkUpgrade(String url, SyncWorker worker);
   void setOnline(boolean online);
   /**
    * syncItemsWithLimit takes the same arguments as syncItems plus an int limit.
    */
   int syncItems(byte b1, byte b2, HashtableProvider[] tables, Hashtable map, byte flags);
   int syncItemsWithLimit(byte b1, byte b2, HashtableProvider[] tables, Hashtable map, byte flags, int limit);
   int getStatus(String key, String value);
   int lookupId(String str1, String str2, String str3);
   int addEntry(String str1, String str2, String str3, String str4);
   int updateFields(int[] ids, String[] keys, String[] values);
   int getState();   
   int getErrorText(String key);
   boolean isConnected();
}
