// Stand-in for the phone's JSR-75 contact list (not the real API): the address book kept in a text file.
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Contact list read from a UTF-8 text file when opened; commit, createContact+commit and
 * removeContact change it in memory and write the whole file back.
 * Contacts without a UID get one when read or committed.
 * <p>
 * Format: one contact per block, blocks separated by blank lines, lines starting with '#' ignored.
 * Each line is {@code FIELD[/ATTR]=value}. FIELD is a JSR-75 field name (ADDR, EMAIL, NAME, NOTE,
 * ORG, TEL, TITLE, UID, URL) or its numeric id; ATTR is the JSR-75 attribute bit mask in decimal
 * (HOME 8, MOBILE 16, WORK 512, FAX 4, OTHER 32, PREFERRED 128; default 0). NAME and ADDR are string
 * arrays written with ';' between the elements (NAME: family;given;other;prefix;suffix, ADDR:
 * pobox;extra;street;locality;region;postalcode;country).
 * <pre>
 * NAME=Smith;Anna;;;
 * TEL/16=+15551230001
 * EMAIL=anna@example.org
 * </pre>
 */
class FileContactList implements ContactList {

    static final String[] NAMES = {"ADDR", "EMAIL", "NAME", "NOTE", "ORG", "TEL", "TITLE", "UID", "URL"};
    static final int[] IDS = {100, 103, 106, 108, 109, 115, 116, 117, 118};

    private final String path;
    private final List<FileContact> contacts = new ArrayList<>();

    FileContactList(String path) throws PIMException {
        this.path = path;
        if (path == null || !new File(path).exists()) {
            return;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            FileContact current = null;
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    current = null;
                    continue;
                }
                int eq = line.indexOf('=');
                if (line.startsWith("#") || eq < 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                int attr = 0;
                int slash = key.indexOf('/');
                if (slash >= 0) {
                    attr = Integer.parseInt(key.substring(slash + 1).trim());
                    key = key.substring(0, slash).trim();
                }
                int field = fieldId(key);
                if (current == null) {
                    current = new FileContact(this);
                    contacts.add(current);
                }
                String value = line.substring(eq + 1);
                if (FileContact.arraySize(field) > 0) {
                    current.addStringArray(field, attr, value.split(";", -1));
                } else {
                    current.addString(field, attr, value);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new PIMException("cannot read " + path + ": " + e);
        }
        for (FileContact c : contacts) {
            giveUid(c);
        }
    }

    private static int fieldId(String key) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(key)) {
                return IDS[i];
            }
        }
        return Integer.parseInt(key);
    }

    private static String fieldName(int field) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == field) {
                return NAMES[i];
            }
        }
        return Integer.toString(field);
    }

    public void close() {
    }

    public synchronized Enumeration items() {
        return Collections.enumeration(new ArrayList<>(contacts));
    }

    public Contact createContact() {
        return new FileContact(this);
    }

    public synchronized void removeContact(Contact contact) throws PIMException {
        if (!contacts.remove(contact)) {
            throw new PIMException("contact is not in the list");
        }
        save();
    }

    synchronized void commit(FileContact contact) throws PIMException {
        giveUid(contact);
        if (!contacts.contains(contact)) {
            contacts.add(contact);
        }
        save();
    }

    private void giveUid(FileContact contact) {
        if (contact.countValues(Contact.UID) == 0) {
            int max = 0;
            for (FileContact c : contacts) {
                if (c.countValues(Contact.UID) > 0) {
                    try {
                        max = Math.max(max, Integer.parseInt(c.getString(Contact.UID, 0)));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            contact.addString(Contact.UID, 0, Integer.toString(max + 1));
        }
    }

    private void save() throws PIMException {
        if (path == null) {
            return;
        }
        synchronized (FileContactList.class) {
            try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8))) {
                for (FileContact c : contacts) {
                    for (FileContact.Value v : c.values) {
                        String text = v.value instanceof String[] ? null : v.value == null ? "" : (String) v.value;
                        if (text == null) {
                            String[] parts = ((String[]) v.value).clone();
                            for (int i = 0; i < parts.length; i++) {
                                parts[i] = parts[i] == null ? "" : parts[i];
                            }
                            text = String.join(";", parts);
                        }
                        out.println(fieldName(v.field) + (v.attr != 0 ? "/" + v.attr : "") + "=" + text.replace('\n', ' '));
                    }
                    out.println();
                }
            } catch (IOException e) {
                throw new PIMException("cannot write " + path + ": " + e);
            }
        }
    }
}
