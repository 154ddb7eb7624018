/*
 * Contact record that counts loads and guards edits with a per-thread update lock. setOnline
 * raises a load count under stateLock and starts loading through ProfileBase.settings; refresh
 * lowers the count and at zero releases the load or clears the data; state becomes loaded only in
 * mergeRecord or markDirty. Edits run between lockForUpdate and commitLocked or unlock, which
 * share the record's own monitor, and the setters call checkLockOwner and mark changed fields with
 * -1L. advance turns those marks into a time-based value, applyChange clears them and gives
 * matching items ids, and readFrom, mergeRecord and writeTo copy the record to and from a
 * StoredEntry.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public abstract class LockableRecord 
   extends ProfileBase
{
  
   // 1 = unloaded, 2 = loading, 3 = loaded
   private int state;
  
   /**
    * Number of setOnline calls not yet matched by a refresh.
    */
   private int lockDepth;
  
   /**
    * Thread holding the update lock, or null; lockForUpdate sets it, and commitLocked or unlock
    * clears it.
    */
   private Thread lockOwner;
  
   /**
    * Monitor for state and lockDepth, kept apart from the record's own monitor that the update
    * lock uses.
    */
   private Object stateLock = new Object();

   protected long id;
  
   protected long version;

   public LockableRecord() {
      state = 1;
   }
   
   public void findIdentityById(long id) {
      this.id = id;
   }
   
   public long getId() {
      return id;
   } 
   
   public void setVersion(long version) {
      this.version = version;
   }
   
   public long getVersion() {
      return version;
   }
   
   public void setFullName(String firstName, String middleName, 
                           String familyName)
                           throws CodedException
   {
      checkLockOwner();
      
      boolean updated = false;
   
      if (!NullSafeEquals.nullSafeEquals(this.firstName, firstName)) {
         this.firstName = firstName;
         updated = true;
      }
      
      if (!NullSafeEquals.nullSafeEquals(this.middleName, middleName)) {
         this.middleName = middleName;
         updated = true;
      }
      
      if (!NullSafeEquals.nullSafeEquals(this.familyName, familyName)) {
         this.familyName = familyName;
         updated = true;
      }
      
      // One -1L mark covers all three name parts.
      if (updated) {
         nameUpdated = -1L;
      }
      
      clearCachedIds();
  
      // The new names are already stored and the cached ids already cleared by the time three
      // blank parts raise CodedException(3).
      if (LanguageCharTable.isBlank(firstName) && 
          LanguageCharTable.isBlank(middleName) &&
          LanguageCharTable.isBlank(familyName)) 
      {
         throw new CodedException(3);
      }
   }
   
   public void setBirthDate(Date birthDate) {
      
      checkLockOwner();

      int birthYear;
      int birthMonth;
      int birthDay;
      
      if (birthDate == null) {
         setBirthDateParts(0, 0, 0);

         return;
      }
      
      Calendar calendar = Calendar.getInstance();
      
      calendar.setTime(birthDate);
      
      birthYear = calendar.get(Calendar.YEAR);
      // Calendar months start at 0, so the +1 below stores 1 to 12; a date in March gives MONTH 2
      // and stores 3. The parts follow the default time zone.
      birthMonth = calendar.get(Calendar.MONTH);
      birthDay = calendar.get(Calendar.DATE);
      
      setBirthDateParts(birthYear, birthMonth + 1, birthDay);
   }
   
   private void setBirthDateParts(
      int birthYear, int birthMonth, int birthDay)
   {
      // birthDateUpdated is marked only when a part actually changes, so setting the same date
      // again leaves the mark as it was.
      if (this.birthYear != birthYear ||
          this.birthMonth != birthMonth ||
          this.birthDay != birthDay)
      {
         this.birthYear = birthYear;
         this.birthMonth = birthMonth;
         this.birthDay = birthDay;
          
         birthDateUpdated = -1L;
      } 
   }
   
   public void addIdentityLocked(ContactItem identity) {
      checkLockOwner();
      
      // Null or empty identities are ignored; an added one is marked -1L for advance to pick up.
      if (identity != null) {
         if (!identity.isEmpty()) {
            addIdentity(identity);
            identity.setModified(-1L);
         }
      }
   }
   
   public void replaceOrUpdateIdentity(ContactItem oldIdentity,
                                       ContactItem newIdentity)
   {
      checkLockOwner();
      
      if (newIdentity != null) {

         // An id of 0, which items keep until restoreItems assigns one, sends the new item to
         // replaceIdentity together with oldIdentity; any other id goes to updateIdentity.
         if (newIdentity.getId() == 0) {
            replaceIdentity(oldIdentity, newIdentity);
         }
         else {
            updateIdentity(newIdentity);
         }

         newIdentity.setModified(-1L);
      }
   }
   
   public void deleteIdentityLocked(ContactItem identity) {
      checkLockOwner();
      
      if (identity != null) {
         
         // Items without an id are dropped at once. An item with an id is replaced by an empty
         // item that keeps its type, subtype and id and is marked -1L; restoreItems later sets
         // that empty item to null once a revision for it arrives.
         if (identity.getId() == 0) {
            removeIdentity(identity);
         }
         else {
            
            ContactItem item = 
                  ContactItem.createEmpty(identity.getType(), 
                     identity.getSubType(), identity.getId());
                           
            updateIdentity(item);   
            item.setModified(-1L);  
         }
      }
   }


   public void setPrimaryIdentity(ContactItem identity) {
      
      checkLockOwner();

      if (!NullSafeEquals.nullSafeEquals(primaryIdentity, identity)) 
      {
         // Clearing the primary identity leaves an empty item with id 0 that takes the old item's
         // type and subtype; applyChange turns such an empty item into null.
         if (identity == null) {
            primaryIdentity = ContactItem.createEmpty(
                  primaryIdentity.getType(), 
                  primaryIdentity.getSubType(), 0);
         }
         else {
            primaryIdentity = identity;
         }
            
         primaryIdentity.setModified(-1L);
      }
   }  

   public void updateValues(String[] values, int[] types) {
      setOnline(true);
      
      // Each update wrapper pins the record with setOnline, takes the lock, applies the change and
      // commits. A ProtocolException from a lock held elsewhere skips the change silently, and
      // refresh still runs so the load count stays balanced.
      try {
         lockForUpdate();
         super.applyIdentityValues(values, types);
         commitLocked(true, false, false);
      }
      catch (ProtocolException e) { }
      
      refresh();
   }

   public void replaceValues(String[] values, int[] types) {
      setOnline(true);
      
      try {
         lockForUpdate();
         super.applyLegacyValues(values, types);
         commitLocked(true, false, false);
      }
      catch (ProtocolException e) { }
      
      refresh();
   }

   public RecentEntries addEntry(String first, String second, 
                               String third, String fourth)
   {
      // entry stays null when the lock could not be taken.
      RecentEntries entry = null;
      
      setOnline(true);
      
      try {
         lockForUpdate();
         entry = super.selectSession(first, second, third, fourth);
         commitLocked(true, true, true);
      }
      catch (ProtocolException e) { }
      
      refresh();
      
      return entry;
   }

   public RecentEntries addEntry(String first, String second, 
                               String third, CacheEntry value)
   {
      RecentEntries entry = null;
      
      setOnline(true);
      
      try {
         lockForUpdate();
         entry = super.selectSessionWithHint(first, second, third, value);
         commitLocked(true, true, true);
      }
      catch (ProtocolException e) { }
      
      refresh();
      
      return entry;
   }

   public void addRelationLocked(AddressEntry relation) {
      checkLockOwner();
      
      if (relation != null && !relation.isEmpty()) {
         addRelation(relation);
         relation.setModified(-1L);
      }
   }

   public void replaceOrUpdateRelation(AddressEntry oldRelation,
                                       AddressEntry newRelation)
   {
      checkLockOwner();
      
      if (newRelation != null) {

         // Same id-0 rule as replaceOrUpdateIdentity, but relations that already have an id go
         // through replaceItem on the relations array.
         if (newRelation.getId() == 0) {
            replaceRelation(oldRelation, newRelation);
         }
         else {
            replaceItem(relations, newRelation);
         }

         newRelation.setModified(-1L);
      }
   }

   public void deleteRelationLocked(AddressEntry relation) {
      checkLockOwner();
      
      if (relation != null) {
         
         // Same deletion rule as for identities: an empty AddressEntry with the same type code and
         // id takes the place of the stored one, marked -1L.
         if (relation.getId() == 0) {
            removeRelation(relation);
         }
         else {
            
            AddressEntry item = 
                  AddressEntry.createEmpty(relation.getTypeCode(), 
                     relation.getId());
                           
            replaceItem(relations, item);   
            item.setModified(-1L);  
         }
      }
   }

   // Convenience routines for setting notes, names and title.


   public void setNameParts(String[] nameParts) {
      checkLockOwner();
      
      // Null clears the title, short name and nickname; otherwise the array needs at least three
      // slots, read as 2 for title, 1 for short name and 0 for nickname.
      if (nameParts == null) {
         setTitleShortNickname(null, null, null);
      }
      else {
         setTitleShortNickname(nameParts[2], nameParts[1], nameParts[0]);
      }
   }

   private void setTitleShortNickname(String title, 
      String shortName, String nickname)
   {
      if (!NullSafeEquals.nullSafeEquals(this.title, title)) {
         this.title = title;
         titleUpdated = -1L;
      }

      // Short name and nickname share the nameFieldsUpdated mark.
      if (!NullSafeEquals.nullSafeEquals(this.shortName, shortName)) {
         this.shortName = shortName;
         nameFieldsUpdated = -1L;
      }
      
      if (!NullSafeEquals.nullSafeEquals(this.nickname, nickname)) {
         this.nickname = nickname;
         nameFieldsUpdated = -1L;
      }
   }

   public void setNote(String note) {
      checkLockOwner();
      
      // Only the note that getNextNote returns is edited. With no stored note, blank text does
      // nothing; blank text over a stored note writes a null-text item with the same id, and any
      // other text replaces the note while keeping that id.
      StoredItem storedNote = getNextNote();
      StoredItem newNote;
      
      if (storedNote == null) {
         
         if (!LanguageCharTable.isBlank(note)) {
            newNote = new StoredItem(note, 0L);
            addNote(newNote);
            newNote.setModified(-1L);
         }
      }
      else if (LanguageCharTable.isBlank(note)) {
         newNote = new StoredItem(null, storedNote.getId());
         replaceItem(notes, newNote);
         newNote.setModified(-1L);
      }
      else {
         newNote = 
            new StoredItem(note, storedNote.getId());
         replaceItem(notes, newNote);
         newNote.setModified(-1L);
      }
   }

   public void advance(long time, int offset, int count) {
      
      // Worked example: time 1000 and offset 2 give offsetTime 1040, and a field marked -1L or
      // holding any nonzero value up to 1000 becomes 1040.
      int iOffset = offset * 20;
      
      checkLockOwner();
      
      long offsetTime = time + iOffset;
            
      if (statusUpdated != 0 && statusUpdated <= time) {
         statusUpdated = offsetTime;
      }
      
      if (nameUpdated != 0 && nameUpdated <= time) {
         nameUpdated = offsetTime;
      }
      
      if (birthDateUpdated != 0 && birthDateUpdated <= time) {
         birthDateUpdated = offsetTime;
      }
      
      // Items get offsetTime plus their own value rather than offsetTime itself: an item at 3
      // becomes 1043, which restoreItems later reads back as revisions[2].
      shiftItems(identities, time, offsetTime);
      
      // The primary identity gets offsetTime itself, as the scalar fields do.
      if (primaryIdentity != null &&
            primaryIdentity.getModified() != 0 &&
         primaryIdentity.getModified() <= time) {
            
         primaryIdentity.setModified(offsetTime);
      }
      
      shiftItems(relations, time, offsetTime);
      
      if (titleUpdated != 0 && titleUpdated <= time) {
         titleUpdated = offsetTime;
      }
      
      if (nameFieldsUpdated != 0 && nameFieldsUpdated <= time) {
         nameFieldsUpdated = offsetTime;
      }
      
      shiftItems(notes, time, offsetTime);
      
      if (locationUpdated != 0 && locationUpdated <= time) {
         locationUpdated = offsetTime;
      }
 
      // commitLocked saves the record and frees the update lock, so advance must run after
      // lockForUpdate, and it ends that lock.
      commitLocked(true, true, true);
   }
   
   private void shiftItems(Item[] items, long time, long offsetTime)
   {         
      for (int i = 0; i < items.length; i++) {
         if (items[i] != null &&
            items[i].getModified() != 0 &&
               items[i].getModified() <= time)
         {
            items[i].setModified(offsetTime + items[i].getModified());
         }
      }
   }
   
   public void applyChange(long time, int offset, long[] revisions) {
      
      // Needs the same time and offset as the matching advance call so that offsetTime matches;
      // fields equal to it go back to 0, a value that advance never picks up.
      int iOffset = offset * 20;
      
      checkLockOwner();
      
      long offsetTime = time + iOffset;
      
      if (statusUpdated == offsetTime) {
         statusUpdated = 0;
      }
      
      if (nameUpdated == offsetTime) {
         nameUpdated = 0;
      }

      if (birthDateUpdated == offsetTime) {
         birthDateUpdated = 0;
      }
      
      restoreItems(identities, offsetTime, revisions);
      
      // A primary identity stamped with offsetTime is dropped if it is empty and otherwise has its
      // mark cleared; it takes no id from revisions.
      if (primaryIdentity != null &&
            primaryIdentity.getModified() == offsetTime) {
               
         if (primaryIdentity.isEmpty()) {
            primaryIdentity = null;
         }   
         else {
            primaryIdentity.setModified(0);
         }
      }
      
      restoreItems(relations, offsetTime, revisions);
      
      if (titleUpdated == offsetTime) {
         titleUpdated = 0;
      }
      
      if (nameFieldsUpdated == offsetTime) {
         nameFieldsUpdated = 0;
      }
      
      restoreItems(notes, offsetTime, revisions);
      
      if (locationUpdated == offsetTime) {
         locationUpdated = 0;
      }
      
      commitLocked(true, true, true);
   }
   
   private void restoreItems(Item[] items, long offsetTime, long[] revisions)
   {
      for (int i = 0; i < items.length; i++) {
         // Items whose value lies 1 to revisions.length above offsetTime map to revisions[value -
         // offsetTime - 1], and a revision of -1L leaves the item untouched. Example: with
         // offsetTime 1040, an item at 1043 reads revisions[2]; an empty item is then removed, and
         // any other item takes that revision as its id and clears its mark.
         if (items[i] != null &&
             items[i].getModified() - offsetTime >= 1 &&
             items[i].getModified() - offsetTime <= revisions.length)
         {
            int index = (int)(items[i].getModified() - offsetTime) - 1;
            
            if (revisions[index] != -1L) {
               if (items[i].isEmpty()) {
                  items[i] = null;
               }
               else {
                  items[i].setId(revisions[index]);
                  items[i].setModified(0L);
               }
            }
         }
      }
   }


   
   public void markDirty() {
      // Sets the loaded state (3) directly, which lets lockForUpdate proceed without a mergeRecord
      // call.
      state = 3;   
   }

   public void readFrom(StoredEntry header) {
      
      // The pairing of header accessors and fields here must stay in step with writeTo, which
      // writes each field back through the matching setter.
      id = header.getId();
      version = header.getCreated();
      
      updatedAt = header.getAccessed();
      syncMode = header.getFlags();
      revision = header.getMode();
      setAvatar(header.getAvatar());
      
      firstName = header.getOwner();
      middleName = header.getGroup();
      familyName = header.getChecksum();
      nameUpdated = header.getSequence();
      
      // Location and privacy are null together; otherwise privacy is looked up in
      // Contact2.registry by the header url, which writeTo fills from privacy.getId().
      if (header.getContentType() == null) {
         location = null;
         privacy = null;
      }
      else {
         location = header.getContentType();
         privacy = Contact2.registry.find(header.getUrl());
      }
      
      locationUpdated = header.getHash();
   }
   
   public void mergeRecord(StoredEntry header) {

  	   if (header != null) {	   
		   // The nested entry from getName carries the fields that readFrom copies; the rest comes
		   // from this header.
		   readFrom(header.getName());
	       
		   statusText = header.getPath();
	       statusUpdated = header.getLength();
	       
	       birthYear = header.getPriority();
	       birthMonth = header.getState();
	       birthDay = header.getCount();
	       birthDateUpdated = header.getTotal();
	       
	       clearItems(identities);
	       
	       ContactItem[] items = header.getEntries();
	       
	       if (items != null) {
	         for (int i = 0; i < items.length; i++) {
	            addIdentity(items[i]);
	         }
	       }
	       
	       primaryIdentity = header.getRoot();
	       
	       // Each item array is cleared before it is refilled. clearItems(relations) and
	       // clearItems(notes) act on the fields, because the locals with the same names are
	       // declared only after these calls.
	       clearItems(relations);
	       
	       AddressEntry[] relations = header.getExtents();
	       
	       if (relations != null) {
	         for (int i = 0; i < relations.length; i++) {
	            addRelation(relations[i]);
	         }
	       }
	
	       
	       title = header.getLabel(); 
	       titleUpdated = header.getDeadline();
	
	       shortName = header.getTag();
	       nickname = header.getComment();
	       nameFieldsUpdated = header.getExpires();
	       
	       clearItems(notes);
	       
	       StoredItem[] notes = header.getLinks();
	       
	       if (notes != null) {
	         for (int i = 0; i < notes.length; i++) {
	            addNote(notes[i]);
	         }
	       }
       }
       
       // The loaded state is set even when header is null, in which case no data changes.
       state = 3;
   }

   public void writeTo(StoredEntry header) {
      
      header.setId(id);
      header.setCreated(version);

      header.setAccessed(updatedAt);
      header.setFlags(syncMode);
      header.setMode(revision);
      // avatar must be non-null here, and privacy must be non-null whenever location is set.
      header.setAvatar(avatar.getKey());
      header.setPath(statusText);
      header.setLength(statusUpdated);
      header.setOwner(firstName);
      header.setGroup(middleName);
      header.setChecksum(familyName);
      header.setSequence(nameUpdated);
      header.setPriority(birthYear);
      header.setState(birthMonth);
      header.setCount(birthDay);
      header.setTotal(birthDateUpdated);
      header.setEntries(getIdentities(true));
      header.setRoot(primaryIdentity);
      header.setExtents(getRelationList(true));
      header.setLabel(title);
      header.setDeadline(titleUpdated);
      header.setTag(shortName);
      header.setComment(nickname);
      header.setExpires(nameFieldsUpdated);
      header.setLinks(getNotes(true));
      
      if (location == null) {
         header.setContentType(null);
         header.setUrl(null);
      }
      else {
         header.setContentType(location);
         header.setUrl(privacy.getId());
      }
      
      header.setHash(locationUpdated);
   }
   
   public void applyUpdate(ContactRecord update, boolean save) {
      setOnline(true);
      
      try {
         lockForUpdate();
         applyUpdate(update);
         commitLocked(true, false, save);
      }
      catch (ProtocolException e) { }
      
      refresh();
   }
  
   /**
    * Called in pairs with refresh. Only the first call on an unloaded record starts loading,
    * through acquire when load is true and through acquireRead when it is false; later calls only
    * raise lockDepth.
    */
   public void setOnline(boolean load) {
      synchronized (stateLock) {
         lockDepth++;
         
         if (state == 1) {
            state = 2;
         
            if (load) {
               ProfileBase.settings.acquire(this);
            }
            else {
               ProfileBase.settings.acquireRead(this);
            }
         }
         else if (state == 2 && load) {
            // A load still queued by acquireRead is dropped and done now through acquire.
            ProfileBase.settings.release(this);
            ProfileBase.settings.acquire(this);
         }
      }
   }
  
   /**
    * Runs on the record's monitor. If another thread owns the lock, it waits once, for up to 3
    * seconds, for the notify from commitLocked or unlock, then throws ProtocolException if the
    * lock is still held. A thread that already owns the lock gets no exception to this and ends
    * the same way.
    */
   public synchronized void lockForUpdate() 
      throws ProtocolException
   {
      if (state != 3) {
         throw new RuntimeException(
            "Container needs to be loaded before it can be locked.");
      }
     
      if (lockOwner != null) {
         try {
             wait(3000L);
         } catch (InterruptedException ie) { }
      }
     
      if (lockOwner != null) {
         throw new ProtocolException("Container is locked by "
               + lockOwner);                            
      }
     
      lockOwner = Thread.currentThread();
   }
  
   protected void checkLockOwner() {
      
      if (lockOwner == Thread.currentThread()) {
         return;
      }
      
      throw new RuntimeException("Current thread doesn't own lock: " +
                                 "please lock before update, commit or revert.");
   }
   
   public void commit() {
      commitLocked(false, false, false);
   }
   
   protected synchronized void commitLocked(boolean quiet,
      boolean updateTime, boolean save)
   {
      // Any non-blank name part saves the record through settings and frees the lock; when all
      // three parts are blank the record is discarded through unlock instead. On either path the
      // caller must own the lock.
      if (!LanguageCharTable.isBlank(firstName) || 
          !LanguageCharTable.isBlank(middleName) ||
          !LanguageCharTable.isBlank(familyName)) 
      {

         checkLockOwner();
         ProfileBase.settings.save(this, quiet, updateTime, save);   
         lockOwner = null;
         notify();
      }
      else {
         unlock();
      }
   }

   public synchronized void unlock() {
      checkLockOwner();
      // Drops pending changes through settings before freeing the lock and waking one waiting
      // lockForUpdate.
      ProfileBase.settings.discard(this);
      lockOwner = null;
      notify();
   }
   
   public void refresh() {
     
      synchronized (stateLock) {
         
         if (lockOwner == Thread.currentThread()) {
            throw new RuntimeException("Current thread owns update lock: " +
                  "please commit or revert before unload.");
         }
         
         // With no load outstanding, the call returns without changing anything.
         if (lockDepth == 0) {
            
            new RuntimeException(                                               
               "Can't unload profile that's not loaded.");
            
            return;
         }
         
         lockDepth--;
         
         // On the last refresh a load that is still pending is released, while a loaded record is
         // cleared by reset, which leaves every field that readFrom sets.
         if (lockDepth == 0) {
            if (state == 2) {
               ProfileBase.settings.release(this);
            }
            else {
               reset();
            }

            state = 1;
         }
      }
   }
         
   public boolean isLoading() {
      return state == 2;
   }
   
   public Object getStateLock() {
      return stateLock;
   }
   
   protected synchronized void reset() {
      
      statusText = null;
      statusUpdated = 0;
      
      birthYear = 0;
      birthMonth = 0;
      birthDay = 0;
      birthDateUpdated = 0;
      
      clearItems(identities);
      primaryIdentity = null;
      
      clearItems(relations);
      
      title = null;
      titleUpdated = 0;
      
      nickname = null;
      shortName = null;
      nameFieldsUpdated = 0;
      
      clearItems(notes);
   }
 
   public boolean equals(Object o) {
      
      if (o instanceof LockableRecord) {
         LockableRecord c = (LockableRecord)o;
         // Records are equal by id alone.
         return id == c.id;
      }
      
      return false;
   }
      
   /**
    * True when the contact was deleted here and the server's copy is to be ignored.
    */
   public boolean isRemoved() {
      return ProfileBase.settings.isTimedOut(version);
   }
}
