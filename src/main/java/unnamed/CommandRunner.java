/*
 * Applies one edit or deletion to the owner's record on a separate thread while a progress screen
 * is shown. The run posts the progress screen to the navigator, marks the record online and locks
 * it. It then either writes the value carried by an ItemKey (kind 2) or clears the field of
 * whichever group holds focus (kind 35 or 36). Both paths end with commit, refresh and a post that
 * hides the progress screen. A ProtocolException also refreshes and hides progress, then posts an
 * alert offering a retry command.
 */
package unnamed;

import java.util.Date;

class CommandRunner extends Thread {
  /**
   * Selects the path in run: 2 updates from the argument, 35 and 36 delete by focus, and any other
   * value changes nothing after the lock.
   */
  private final int kind;
  /**
   * Read only when kind is 2, and used only if it is an ItemKey.
   */
  private final Object argument;

  private final Controller owner;

  CommandRunner(Controller owner, int kind, Object argument) {
    this.owner = owner;
    this.kind = kind;
    this.argument = argument;
  }

  public void run() {
    try {
      TimedScreen progress = new TimedScreen(owner.getController(),
          owner.getNavigator(), Localization.getString(128),
          Localization.getString(127),
          null, Integer.MAX_VALUE, UiTheme.notificationFormBase);
      progress.show();

      /* show the progress */
      owner.getNavigator().post((byte) 4, 3, progress);

      try {
        // Both calls come before any field change, so every branch below writes to a record that
        // is already online and locked.
        owner.record.setOnline(true);
        owner.record.lockForUpdate();

        if(kind == 2) {
          if(null != argument &&
              argument instanceof ItemKey) {
            ItemKey msg = (ItemKey)argument;
            // Each field has two codes that share one branch; for example, 3 and 19 both set the
            // full name. A code with no case writes nothing but still reaches the commit.
            switch(msg.getCode()) {
              case 3:
              case 19:
                if(msg.getValue() instanceof String[]) {
                  String[] vt = (String[])msg.getValue();
                  owner.record.setFullName(vt[0], vt[1], vt[2]);
                }
              break;
              case 4:
              case 20:
                if(msg.getValue() instanceof ContactItem[]) {
                  ContactItem[] vt = (ContactItem[])msg.getValue();
                  // Element 0 holds the existing entry and element 1 the new one. A null element 0
                  // adds element 1; otherwise element 0 is replaced by element 1.
                  if(vt[0] == null) { // New entry
                    owner.record.addIdentityLocked(vt[1]);
                  } else {
                    owner.record.replaceOrUpdateIdentity(vt[0], vt[1]);
                  }
                }
              break;
              case 6:
              case 22:
                if(msg.getValue() instanceof ContactItem[]) {
                  ContactItem[] vt = (ContactItem[])msg.getValue();
                  if(vt[0] == null) { // New entry
                    owner.record.addIdentityLocked(vt[1]);
                  } else {
                    owner.record.replaceOrUpdateIdentity(vt[0], vt[1]);
                  }
                }
              break;
              case 7:
              case 23:
                if(msg.getValue() instanceof AddressEntry[]) {
                  AddressEntry[] vt = (AddressEntry[])msg.getValue();
                  if(vt[0] == null) { // New entry
                    owner.record.addRelationLocked(vt[1]);
                  } else {
                    owner.record.replaceOrUpdateRelation(vt[0], vt[1]);
                  }
                }
              break;
              case 8:
              case 24:
                // Applies only when the record is also an ItemList; otherwise the value is ignored
                // and the commit still runs.
                if(msg.getValue() instanceof StoredRecord[] && owner.record instanceof ItemList) {
                  StoredRecord[] documents = (StoredRecord[])msg.getValue();
                  ((ItemList)owner.record).setItems(documents);
                }
              break;
              case 9:
              case 25:
                if(msg.getValue() instanceof ContactItem[]) {
                  ContactItem[] vt = (ContactItem[])msg.getValue();
                  // Only element 1 is used; element 0 is ignored here.
                  owner.record.setPrimaryIdentity(vt[1]);
                }
              break;
              case 16:
              case 32:
                if(msg.getValue() instanceof java.util.Date) {
                  java.util.Date date = (java.util.Date)msg.getValue();
                  owner.record.setBirthDate(date);
                }
              break;
              case 17:
              case 33:
                if(msg.getValue() instanceof String[]) {
                  String[] vt = (String[])msg.getValue();
                  owner.record.setNote(vt[0]);
                }
              break;
              case 18:
              case 34:
                if(msg.getValue() instanceof String[]) {
                  String[] vt = (String[])msg.getValue();
                  owner.record.setNameParts(vt);
                }
              break;
            }
            // Runs for every code, matched or not, once the argument is an ItemKey; the progress
            // screen is hidden only after commit and refresh return.
            owner.record.commit();
            owner.record.refresh();
            owner.getNavigator().post((byte) 4, 6, progress); /* hide progress */
            // A second post with code 2 for the same screen follows only on the update path; the
            // delete path does not make it.
            owner.getNavigator().post((byte) 4, 2, progress);
          }
        } else if(kind == 35 || kind == 36) {
          // The focused item is compared by identity with each of the owner's groups, and the
          // first match decides which field is cleared. With no match nothing is cleared, but the
          // commit still runs.
          Item2 item = owner.getFocused();
          if(item == owner.nameGroup) {
            owner.record.setFullName(null, null, null);
          } else if(item == owner.phoneGroup) {
            // The entry to delete is read from the "DK" property of the group's focused child,
            // which is cast to ContactItem.
            ContactItem value = (ContactItem)owner.phoneGroup.getFocused().getProperty("DK");
            owner.record.deleteIdentityLocked(value);
          } else if(item == owner.emailGroup) {
            ContactItem value = (ContactItem)owner.emailGroup.getFocused().getProperty("DK");
            owner.record.deleteIdentityLocked(value);
          } else if(item == owner.addressGroup) {
            AddressEntry value = (AddressEntry)owner.addressGroup.getFocused().getProperty("DK");
            owner.record.deleteRelationLocked(value);
          } else if(item == owner.urlGroup) {
            owner.record.setPrimaryIdentity(null);
          } else if(item == owner.birthdayGroup) {
            owner.record.setBirthDate((java.util.Date)null);
          } else if(item == owner.noteGroup) {
          owner.record.setNote((String)null);
          } else if(item == owner.workGroup) {
            owner.record.setNameParts(null);
          } else if(item == owner.organizationGroup) {
            ((ItemList)owner.record).setItems(new StoredRecord[]{});
          }
          owner.record.commit();
          owner.record.refresh();
          owner.getNavigator().post((byte) 4, 6, progress); /* hide progress */
        }
      } catch (ProtocolException error) {
        // The record is refreshed and the progress screen hidden before the alert is posted.
        owner.record.refresh();
        owner.getNavigator().post((byte) 4, 6, progress); /* hide progress */

        /* Show alert message */
        ButtonCommand retry = new ButtonCommand(Localization.getString(410),
            4, 0);
        TimedScreen alerter = new TimedScreen(owner.getController(),
            owner.getNavigator(),
            Localization.getString(126),
            Localization.getString(125),
            retry, -1, UiTheme.notificationFormBase);

        owner.getNavigator().post((byte) 4, 3, alerter);
      }
    } catch (Throwable e) {
      // refresh controls
      owner.record.refresh();
    }
  }
}
