// Part of the backend server stand-in (not the real backend): accounts, sessions and the data the app syncs, in memory.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's state and operations. Every answer is computed from this state: accounts (user
 * name, password, phone, activation code), sessions, per-user contacts with server ids, detail ids
 * and revisions, groups, the own profile, presence, chat, status updates and web accounts. Frames
 * for a user (answers and pushes) wait in the user's outbox until the next poll or socket write.
 */
final class Backend {

    static final class User {
        final long id;
        final String name;
        String password;
        String phone;
        String code;
        boolean active;
        long revision;
        long profileRevision;
        long profileContactId;
        final List<Map<String, Object>> profile = new ArrayList<>();
        final TreeMap<Long, Map<String, Object>> contacts = new TreeMap<>();
        final List<Map<String, Object>> groups = new ArrayList<>();
        final Map<String, Object> availability = new HashMap<>();
        final List<Map<String, Object>> identities = new ArrayList<>();
        final java.util.LinkedList<byte[]> outbox = new java.util.LinkedList<>();
        /** Counts the waits for the outbox: a newer one (the app started again) ends an older one empty. */
        int polls;
        boolean signedIn;

        User(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    final Map<Long, User> users = new ConcurrentHashMap<>();
    final Map<String, User> sessions = new ConcurrentHashMap<>();
    final Map<String, String> secrets = new ConcurrentHashMap<>();
    /** Status updates of all users, newest last. */
    final List<Map<String, Object>> activities = new ArrayList<>();
    /** Images by content path (uploaded photos). */
    final Map<String, byte[]> images = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1000;

    synchronized long newId() {
        return ++nextId;
    }

    static void log(String text) {
        System.out.println(new java.text.SimpleDateFormat("HH:mm:ss.SSS").format(new java.util.Date()) + " " + text);
    }

    // ---------------------------------------------------------------- accounts

    synchronized User findUser(String nameOrPhone) {
        for (User u : users.values()) {
            if (u.name.equals(nameOrPhone) || !digits(nameOrPhone).isEmpty() && digits(nameOrPhone).equals(digits(u.phone))) {
                return u;
            }
        }
        return null;
    }

    synchronized User signUp(String name, String password, String phone) {
        if (name == null || password == null || findUser(name) != null) {
            return null;
        }
        User u = new User(newId(), name);
        u.password = password;
        u.phone = phone != null ? phone : name;
        u.code = newCode();
        u.revision = 1;
        u.profileContactId = newId();
        // The own profile starts named after the user (vcard.name is family;given;middle;): the
        // app keeps no profile without a name.
        Map<String, Object> fullName = new HashMap<>();
        fullName.put("key", "vcard.name");
        fullName.put("val", ";" + name + ";;");
        applyDetails(u, u.profile, java.util.Collections.singletonList(fullName));
        for (String g : new String[] {"Family", "Friends", "Work"}) {
            Map<String, Object> group = new HashMap<>();
            group.put("id", newId());
            group.put("name", g);
            group.put("isreadonly", Boolean.FALSE);
            group.put("issystemgroup", Boolean.FALSE);
            u.groups.add(group);
        }
        users.put(u.id, u);
        linkUsers();
        return u;
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    synchronized String openSession(User u) {
        String id = Long.toHexString(random.nextLong()) + Long.toHexString(u.id);
        sessions.put(id, u);
        secrets.put(id, Long.toHexString(random.nextLong()));
        u.signedIn = true;
        return id;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    // ---------------------------------------------------------------- contacts and profile

    /**
     * Applies details as the app sends them (ContactRecord.createDetail) to a stored detail list
     * and returns the detail id for each one sent, -1 where the detail was cleared: with detailid
     * and a value the detail is replaced, with detailid and no value it is removed, without
     * detailid and with a value it is added, without both every detail of that key is removed.
     */
    /** Detail keys of which a contact has several values (ContactRecord keeps lists of them). */
    static final List<String> MULTI_VALUED = java.util.Arrays.asList("vcard.imaddress", "vcard.email", "vcard.phone",
            "vcard.address", "vcard.internetaddress", "vcard.note");

    List<Object> applyDetails(User owner, List<Map<String, Object>> stored, List<?> sent) {
        List<Object> ids = new ArrayList<>();
        for (Object o : sent) {
            @SuppressWarnings("unchecked")
            Map<String, Object> d = new HashMap<>((Map<String, Object>) o);
            Object id = d.remove("detailid");
            boolean hasValue = d.containsKey("val") || d.containsKey("alt") || d.containsKey("bytes");
            if (d.get("order") instanceof String) {
                d.put("order", Integer.valueOf((String) d.get("order")));
            }
            if (d.get("bytes") instanceof byte[]) {
                String path = "/content/" + owner.id + "/" + newId();
                images.put(path, (byte[]) d.remove("bytes"));
                d.remove("bytesmime");
                d.put("val", "http://content.service.example" + path);
            }
            if (id != null) {
                Map<String, Object> existing = null;
                for (Map<String, Object> s : stored) {
                    if (id.equals(s.get("detailid"))) {
                        existing = s;
                    }
                }
                if (existing != null && hasValue) {
                    existing.putAll(d);
                    ids.add(id);
                } else {
                    stored.remove(existing);
                    ids.add(-1L);
                }
            } else if (hasValue) {
                // The app sends one-value details (name, title, org...) without detailid: the new
                // value replaces the old one. Keys that hold lists keep adding.
                if (!MULTI_VALUED.contains(d.get("key"))) {
                    stored.removeIf(s -> d.get("key") != null && d.get("key").equals(s.get("key")));
                }
                d.put("detailid", newId());
                stored.add(d);
                ids.add(d.get("detailid"));
            } else {
                stored.removeIf(s -> d.get("key") != null && d.get("key").equals(s.get("key")));
                ids.add(-1L);
            }
        }
        return ids;
    }

    /** The values of the details with this key. */
    static List<String> values(List<Map<String, Object>> details, String key) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> d : details) {
            if (key.equals(d.get("key")) && d.get("val") instanceof String) {
                out.add((String) d.get("val"));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> details(Map<String, Object> contact) {
        Object list = contact.get("detaillist");
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<>();
    }

    /**
     * Marks each contact whose phone number is another user's phone with that user's id
     * ("userid"), which makes it a member of the service for presence, chat and status updates;
     * the owner, if signed in, gets a "cc" (contacts changed) push. A linked contact whose user
     * has the owner among their contacts too is a "friend" (the app offers chat with friends).
     * A new contact's member state (a user id or none) is decided here too. These are the
     * server's own changes: "memberrev" keeps their revision, so they reach even the session
     * that sent the contact (Backend.changes).
     */
    synchronized void linkUsers() {
        Map<Map<String, Object>, User> changed = new java.util.IdentityHashMap<>();
        for (User owner : users.values()) {
            for (Map<String, Object> c : owner.contacts.values()) {
                if (c.remove("fresh") != null) {
                    changed.put(c, owner);
                }
                if (c.containsKey("deleted")) {
                    continue;
                }
                Long linked = null;
                for (String phone : values(details(c), "vcard.phone")) {
                    for (User other : users.values()) {
                        if (other != owner && !digits(phone).isEmpty() && digits(phone).equals(digits(other.phone))) {
                            linked = other.id;
                        }
                    }
                }
                if (linked != null && !linked.equals(c.get("userid"))) {
                    c.put("userid", linked);
                    changed.put(c, owner);
                }
            }
        }
        for (User owner : users.values()) {
            for (Map<String, Object> c : owner.contacts.values()) {
                User other = c.containsKey("deleted") || c.get("userid") == null ? null : users.get(c.get("userid"));
                if (other != null && !Boolean.valueOf(watchers(owner).contains(other)).equals(c.get("friend"))) {
                    c.put("friend", watchers(owner).contains(other));
                    changed.put(c, owner);
                }
            }
        }
        for (Map.Entry<Map<String, Object>, User> e : changed.entrySet()) {
            e.getKey().put("rev", ++e.getValue().revision);
            e.getKey().put("memberrev", e.getKey().get("rev"));
        }
        for (User owner : new java.util.HashSet<>(changed.values())) {
            if (owner.signedIn) {
                push(owner, Wire.frame(3, 0, Wire.reply(Ops.map("type", "cc", "payload", new HashMap<>()))));
            }
        }
    }

    /** The users who have u among their (not deleted) contacts. */
    synchronized List<User> watchers(User u) {
        List<User> out = new ArrayList<>();
        for (User owner : users.values()) {
            for (Map<String, Object> c : owner.contacts.values()) {
                if (Long.valueOf(u.id).equals(c.get("userid")) && !c.containsKey("deleted") && !out.contains(owner)) {
                    out.add(owner);
                }
            }
        }
        return out;
    }

    /** A stored contact as the app reads it (ContactRecord(Hashtable)); only its member state unless full. */
    static Map<String, Object> contactOut(Map<String, Object> c, boolean full) {
        Map<String, Object> out = new HashMap<>();
        out.put("contactid", c.get("contactid"));
        if (c.containsKey("deleted")) {
            out.put("deleted", Boolean.TRUE);
            return out;
        }
        if (c.containsKey("userid")) {
            out.put("userid", c.get("userid"));
            out.put("friend", c.get("friend"));
        }
        if (!full) {
            return out;
        }
        List<Object> groups = new ArrayList<>((List<?>) c.get("groupidlist"));
        out.put("groupidlist", groups);
        List<Object> details = new ArrayList<>();
        for (Map<String, Object> d : details(c)) {
            details.add(new HashMap<>(d));
        }
        out.put("detaillist", details);
        return out;
    }

    /**
     * Creates, changes or deletes one contact as sent in a bulk update in the session; returns the
     * reply entry. A new contact with the name and phone numbers of one of u's contacts is that
     * contact (an app without sync history sends every contact as new): the reply gives its id,
     * and a sent detail it already has gets that detail's id.
     */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> updateContact(User u, Object session, Map<String, Object> sent) {
        Object id = sent.get("contactid");
        List<Map<String, Object>> sentDetails = sent.get("detaillist") instanceof List ? (List<Map<String, Object>>) sent.get("detaillist") : new ArrayList<>();
        Map<String, Object> c = id == null ? same(u, sentDetails) : u.contacts.get(id);
        Map<String, Object> reply = new HashMap<>();
        if (id != null && c == null) {
            reply.put("contactid", -1L);
            return reply;
        }
        if (c == null) {
            c = new HashMap<>();
            c.put("contactid", newId());
            c.put("detaillist", new ArrayList<Map<String, Object>>());
            c.put("groupidlist", new ArrayList<Object>());
            u.contacts.put((Long) c.get("contactid"), c);
        }
        if (id == null) {
            // Its member state is the server's to tell (linkUsers).
            c.put("fresh", Boolean.TRUE);
        }
        if (Boolean.TRUE.equals(sent.get("deleted"))) {
            c.put("deleted", Boolean.TRUE);
        }
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> d : sentDetails) {
            Object held = null;
            for (Map<String, Object> s : details(c)) {
                if (id == null && d.get("key") != null && d.get("key").equals(s.get("key")) && d.get("val") != null && d.get("val").equals(s.get("val"))) {
                    held = s.get("detailid");
                }
            }
            ids.add(held != null ? held : applyDetails(u, details(c), java.util.Collections.singletonList(d)).get(0));
        }
        c.put("rev", ++u.revision);
        c.put("session", session);
        reply.put("contactid", c.get("contactid"));
        List<Object> detailReplies = new ArrayList<>();
        for (Object d : ids) {
            Map<String, Object> m = new HashMap<>();
            m.put("detailid", d);
            detailReplies.add(m);
        }
        reply.put("detaillist", detailReplies);
        log("contact " + c.get("contactid") + " of " + u.name + " now: " + summary(details(c)));
        return reply;
    }

    /** u's contact (not deleted) with the name and the phone numbers of these details, or null. */
    synchronized Map<String, Object> same(User u, List<Map<String, Object>> sent) {
        List<String> phones = values(sent, "vcard.phone");
        java.util.Collections.sort(phones);
        for (Map<String, Object> c : u.contacts.values()) {
            List<String> held = values(details(c), "vcard.phone");
            java.util.Collections.sort(held);
            if (!c.containsKey("deleted") && values(details(c), "vcard.name").equals(values(sent, "vcard.name")) && held.equals(phones)) {
                return c;
            }
        }
        return null;
    }

    synchronized void deleteContact(User u, Object session, Object id) {
        Map<String, Object> c = u.contacts.get(id);
        if (c != null) {
            c.put("deleted", Boolean.TRUE);
            c.put("rev", ++u.revision);
            c.put("session", session);
            log("contact " + id + " of " + u.name + " deleted");
        }
    }

    /** The details as "key=value" pairs, for the log. */
    static String summary(List<Map<String, Object>> details) {
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> d : details) {
            out.append(out.length() == 0 ? "" : ", ").append(d.get("key")).append('=').append(d.get("val"));
        }
        return out.toString();
    }

    /**
     * Contacts changed after fromRevision up to toRevision (-1: now), ordered by id, as pages of
     * at most pageSize, leaving out those last changed in session skip (when not null) save for
     * the server's change of their member state (memberrev), sent alone. The reply holds the page,
     * the page count and the revision it runs to.
     */
    synchronized Map<String, Object> changes(User u, long from, long to, int page, int pageSize, Object skip) {
        long upTo = to < 0 ? u.revision : to;
        List<Map<String, Object>> changed = new ArrayList<>();
        for (Map<String, Object> c : u.contacts.values()) {
            long rev = skip != null && skip.equals(c.get("session")) ? (Long) c.getOrDefault("memberrev", 0L) : (Long) c.get("rev");
            if (rev > from && rev <= upTo) {
                changed.add(c);
            }
        }
        int pages = (changed.size() + pageSize - 1) / Math.max(1, pageSize);
        List<Object> list = new ArrayList<>();
        for (int i = page * pageSize; i < Math.min(changed.size(), (page + 1) * pageSize); i++) {
            Map<String, Object> c = changed.get(i);
            list.add(contactOut(c, skip == null || !skip.equals(c.get("session"))));
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("contactlist", list);
        reply.put("numpages", pages);
        reply.put("serverrevisionafter", upTo);
        return reply;
    }

    /** Sets the groups of the given contacts to exactly the given groups in the session; returns the ids of the contacts set. */
    synchronized List<Object> setGroups(User u, Object session, List<?> contactIds, List<?> groupIds) {
        List<Object> set = new ArrayList<>();
        for (Object id : contactIds) {
            Map<String, Object> c = u.contacts.get(id);
            if (c != null && !c.containsKey("deleted")) {
                c.put("groupidlist", new ArrayList<Object>(groupIds));
                c.put("rev", ++u.revision);
                c.put("session", session);
                set.add(id);
                log("contact " + id + " of " + u.name + " in groups " + groupIds);
            }
        }
        return set;
    }

    // ---------------------------------------------------------------- presence, status, chat

    /** Sends a frame to every signed-in user whose contacts include u. */
    synchronized void toWatchers(User u, byte[] frame) {
        for (User owner : watchers(u)) {
            if (owner.signedIn) {
                push(owner, frame);
            }
        }
    }

    synchronized void push(User u, byte[] frame) {
        u.outbox.add(frame);
        notifyAll();
    }

    /** Puts the frame in u's outbox after the first at frames. */
    synchronized void push(User u, int at, byte[] frame) {
        u.outbox.add(at, frame);
        notifyAll();
    }

    /**
     * Waits up to millis for frames for u, then takes them all. A newer wait for the same user ends
     * this one with nothing, so a poll left by an app that has gone does not take the frames.
     */
    synchronized byte[] takeOutbox(User u, long millis) {
        long end = System.currentTimeMillis() + millis;
        int poll = ++u.polls;
        notifyAll();
        while (u.outbox.isEmpty() && System.currentTimeMillis() < end && poll == u.polls) {
            try {
                wait(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        if (poll != u.polls) {
            return out.toByteArray();
        }
        while (!u.outbox.isEmpty()) {
            byte[] f = u.outbox.poll();
            out.write(f, 0, f.length);
        }
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    static <K, V> Map<K, V> cast(Object o) {
        return (Map<K, V>) o;
    }
}
