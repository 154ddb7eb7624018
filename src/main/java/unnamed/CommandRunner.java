package unnamed;

import java.util.Date;

class CommandRunner extends Thread {
  private final int kind;
  private final Object argument;

  private final Controller owner;

  CommandRunner(Controller owner, int kind, Object argument) {
    this.owner = owner;
    this.kind = kind;
    this.argument = argument;
  }

  public void run() {
    try {
      TimedScreen progress = new TimedScreen(owner.getDisplay(),
          owner.getEventHandler(), Localization.getString(128),
          Localization.getString(127),
          null, Integer.MAX_VALUE, UiTheme.dialogStyle);
      progress.show();

      /* show the progress */
      owner.getEventHandler().post((byte) 4, 3, progress);

      try {
        owner.view.setBusy(true);
        owner.view.beginBatch();

        if(kind == 2) {
          if(null != argument &&
              argument instanceof ItemKey) {
            ItemKey msg = (ItemKey)argument;
            switch(msg.getCode()) {
              case 3:
              case 19:
                if(msg.getValue() instanceof String[]) {
                  String[] vt = (String[])msg.getValue();
                  owner.view.addEntry(vt[0], vt[1], vt[2]);
                }
              break;
              case 4:
              case 20:
                if(msg.getValue() instanceof StoredRecord[]) {
                  StoredRecord[] vt = (StoredRecord[])msg.getValue();
                  if(vt[0] == null) { // Removed
                    owner.view.removeRecord(vt[1]);
                  } else {
                    owner.view.replaceRecord(vt[0], vt[1]);
                  }
                }
              break;
              case 6:
              case 22:
                if(msg.getValue() instanceof StoredRecord[]) {
                  StoredRecord[] vt = (StoredRecord[])msg.getValue();
                  if(vt[0] == null) { // Removed
                    owner.view.removeRecord(vt[1]);
                  } else {
                    owner.view.replaceRecord(vt[0], vt[1]);
                  }
                }
              break;
              case 7:
              case 23:
                if(msg.getValue() instanceof AddressEntry[]) {
                  AddressEntry[] vt = (AddressEntry[])msg.getValue();
                  if(vt[0] == null) { // Removed
                    owner.view.removeEntry(vt[1]);
                  } else {
                    owner.view.replaceRecord(vt[0], vt[1]);
                  }
                }
              break;
              case 8:
              case 24:
                if(msg.getValue() instanceof StoredRecord[] && owner.view instanceof ItemList) {
                  StoredRecord[] documents = (StoredRecord[])msg.getValue();
                  ((ItemList)owner.view).setItems(documents);
                }
              break;
              case 9:
              case 25:
                if(msg.getValue() instanceof StoredRecord[]) {
                  StoredRecord[] vt = (StoredRecord[])msg.getValue();
                  owner.view.visit(vt[1]);
                }
              break;
              case 16:
              case 32:
                if(msg.getValue() instanceof java.util.Date) {
                  java.util.Date date = (java.util.Date)msg.getValue();
                  owner.view.setDate(date);
                }
              break;
              case 17:
              case 33:
                if(msg.getValue() instanceof String[]) {
                  String[] vt = (String[])msg.getValue();
                  owner.view.setTitle(vt[0]);
                }
              break;
              case 18:
              case 34:
                if(msg.getValue() instanceof String[]) {
                  String[] vt = (String[])msg.getValue();
                  owner.view.setValues(vt);
                }
              break;
            }
            owner.view.commitChanges();
            owner.view.refresh();
            owner.getEventHandler().post((byte) 4, 6, progress); /* hide progress */
            owner.getEventHandler().post((byte) 4, 2, progress);
          }
        } else if(kind == 35 || kind == 36) {
          Item2 item = owner.getCurrentItem();
          if(item == owner.clearItem) {
            owner.view.addEntry(null, null, null);
          } else if(item == owner.addressItem) {
            StoredRecord value = (StoredRecord)owner.addressItem.getDictionary().lookup("DK");
            owner.view.selectRecord(value);
          } else if(item == owner.emailItem) {
            StoredRecord value = (StoredRecord)owner.emailItem.getDictionary().lookup("DK");
            owner.view.selectRecord(value);
          } else if(item == owner.phoneItem) {
            AddressEntry value = (AddressEntry)owner.phoneItem.getDictionary().lookup("DK");
            owner.view.removeAddress(value);
          } else if(item == owner.visitItem) {
            owner.view.visit(null);
          } else if(item == owner.birthDateItem) {
            owner.view.setDate((java.util.Date)null);
          } else if(item == owner.titleItem) {
          owner.view.setTitle((String)null);
          } else if(item == owner.valuesItem) {
            owner.view.setValues(null);
          } else if(item == owner.listItem) {
            ((ItemList)owner.view).setItems(new StoredRecord[]{});
          }
          owner.view.commitChanges();
          owner.view.refresh();
          owner.getEventHandler().post((byte) 4, 6, progress); /* hide progress */
        }
      } catch (ProtocolException error) {
        owner.view.refresh();
        owner.getEventHandler().post((byte) 4, 6, progress); /* hide progress */

        /* Show alert message */
        ButtonCommand retry = new ButtonCommand(Localization.getString(410),
            4, 0);
        TimedScreen alerter = new TimedScreen(owner.getDisplay(),
            owner.getEventHandler(),
            Localization.getString(126),
            Localization.getString(125),
            retry, -1, UiTheme.dialogStyle);

        owner.getEventHandler().post((byte) 4, 3, alerter);
      }
    } catch (Throwable e) {
      // refresh controls
      owner.view.refresh();
    }
  }
}
