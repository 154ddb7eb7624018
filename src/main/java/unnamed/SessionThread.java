/*
 * Background job that deletes or clears one part of owner.classFile while a waiting notice is
 * shown; which part depends on the node of the ClassInfoPanel that has focus. The notice is sent
 * to the navigator with action 3 before the work and with action 6 after it. Changes are applied
 * after lockForUpdate, then committed and refreshed. A ProtocolException removes the notice and
 * sends an error screen with one button; any other Throwable only refreshes classFile.
 */
package unnamed;

class SessionThread extends Thread {

    private final ClassInfoPanel owner;

    SessionThread(ClassInfoPanel owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            // The notice is built with no command and an Integer.MAX_VALUE time argument, unlike
            // the error screen below, which has a button and -1.
            TimedScreen msg = new TimedScreen(owner.getController(),
                    owner.getNavigator(),
                    Localization.getString(128),
                    Localization.getString(127), null, Integer.MAX_VALUE,
                    UiTheme.notificationFormBase);
            msg.show();
            owner.getNavigator().send((byte) 4, 3, msg);
            try {
                owner.classFile.setOnline(true);
                owner.classFile.lockForUpdate();
                Item2 focused = owner.getFocused();
                // Identity and relation nodes delete the ContactItem or AddressEntry stored under
                // "DK" on the node's child; the other nodes set their field to null.
                if (focused == owner.modifiersNode) {
                    ContactItem contactItem = (ContactItem) owner.modifiersNode.getChild().getProperty("DK");
                    owner.classFile.deleteIdentityLocked(contactItem);
                } else if (focused == owner.superclassNode) {
                    ContactItem contactItem = (ContactItem) owner.superclassNode.getChild().getProperty("DK");
                    owner.classFile.deleteIdentityLocked(contactItem);
                } else if (focused == owner.nameNode) {
                    AddressEntry address = (AddressEntry) owner.nameNode.getChild().getProperty("DK");
                    owner.classFile.deleteRelationLocked(address);
                } else if (focused == owner.sourceNode) {
                    // Items are cleared only when classFile is an ItemList; with any other focus
                    // match, nothing changes before commit.
                    if (owner.classFile instanceof ItemList) {
                        ((ItemList) owner.classFile).setItems(null);
                    }
                } else if (focused == owner.accessNode) {
                    owner.classFile.setPrimaryIdentity(null);
                } else if (focused == owner.descriptorNode) {
                    owner.classFile.setBirthDate(null);
                } else if (focused == owner.interfacesNode) {
                    owner.classFile.setNote(null);
                } else if (focused == owner.annotationsNode) {
                    owner.classFile.setNameParts(null);
                }
                owner.classFile.commit();
                owner.classFile.refresh();
                owner.getNavigator().send((byte) 4, 6, msg);
            } catch (ProtocolException e) {
                owner.classFile.refresh();
                owner.getNavigator().send((byte) 4, 6, msg);
                ButtonCommand command = new ButtonCommand(
                        Localization.getString(410),
                        4, 0);
                TimedScreen errorScreen = new TimedScreen(owner.getController(),
                        owner.getNavigator(),
                        Localization.getString(97),
                        Localization.getString(96),
                        command, -1, UiTheme.notificationFormBase);
                owner.getNavigator().send((byte) 4, 3, errorScreen);
            }
        } catch (Throwable t) {
            owner.classFile.refresh();
        }
    }
}
