// Part of the backend server stand-in (not the real backend): the operations the app calls, answered from Backend's state.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The auth/* calls of the RPC endpoint and the queued operations (method names and value shapes
 * as in README.md, "Protocol"). Each call's arguments are: session map, params map (or
 * null), item list (or null).
 */
final class Ops {

    private final Backend b;
    private final StandIn server;
    /** Conversation id to its members. */
    private final Map<String, List<Backend.User>> conversations = new HashMap<>();
    /** The networks the service offers web accounts on (the app has icons for these). */
    private static final List<String> NETWORKS = Arrays.asList("facebook.com", "google", "twitter.com");
    private static final List<String> NETWORK_NAMES = Arrays.asList("Facebook", "Google", "Twitter");

    Ops(Backend b, StandIn server) {
        this.b = b;
        this.server = server;
    }

    private static Map<String, Object> arg(Wire.Call c, int i) {
        return c.args.size() > i && c.args.get(i) instanceof Map ? Backend.cast(c.args.get(i)) : new HashMap<>();
    }

    private static List<Map<String, Object>> items(Wire.Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : StandIn.list(c.args.size() > 2 ? c.args.get(2) : null)) {
            out.add(o instanceof Map ? Backend.cast(o) : new HashMap<>());
        }
        return out;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    // ---------------------------------------------------------------- RPC endpoint

    Object auth(Wire.Call c) {
        Map<String, Object> session = arg(c, 0);
        Map<String, Object> params = arg(c, 1);
        synchronized (b) {
            switch (c.method) {
                case "auth/isupdateavailable": {
                    String latest = System.getProperty("standin.version");
                    Backend.log("update check, app version " + params.get("version") + ", offered " + latest);
                    if (latest == null || latest.equals(params.get("version"))) {
                        return map();
                    }
                    return map("version", latest, "title", "Version " + latest, "message", "Version " + latest + " is available.",
                            "url", System.getProperty("standin.updateurl", "http://www.service.example/download"), "force", Boolean.FALSE);
                }
                case "auth/signupusercrypted": {
                    String name = (String) params.get("username");
                    Backend.User u = b.signUp(name, LoginKey.decrypt(params.get("password")), (String) params.get("msisdn"));
                    if (u == null) {
                        throw new StandIn.Refused("sign-up of " + name + ": user exists or no password");
                    }
                    Backend.log("sign-up " + u.name + " (phone " + u.phone + "): user id " + u.id);
                    server.smsAfterAnswer.set(u);
                    return map("userid", u.id, "nosms", Boolean.FALSE);
                }
                case "auth/activate": {
                    for (Backend.User u : b.users.values()) {
                        if (u.code != null && u.code.equals(params.get("code"))) {
                            u.active = true;
                            u.code = null;
                            Backend.log("activate " + u.name + ": ok");
                            return map("userid", u.id);
                        }
                    }
                    throw new StandIn.Refused("activation code " + params.get("code") + " is not pending");
                }
                case "auth/requestactivationcode": {
                    Backend.User u = b.findUser(String.valueOf(params.get("username")));
                    if (u == null) {
                        throw new StandIn.Refused("activation code for unknown user " + params.get("username"));
                    }
                    if (params.get("msisdn") != null) {
                        u.phone = (String) params.get("msisdn");
                    }
                    u.code = b.newCode();
                    Backend.log("new activation code for " + u.name);
                    server.smsAfterAnswer.set(u);
                    return map("nosms", Boolean.FALSE);
                }
                case "auth/getsessionbycredentialscrypted": {
                    String name = LoginKey.decrypt(session.get("username"));
                    Backend.User u = name == null ? null : b.findUser(name);
                    if (u == null || !u.password.equals(LoginKey.decrypt(session.get("password")))) {
                        throw new StandIn.Refused("sign-in of " + name + ": wrong user name or password");
                    }
                    if (!u.active) {
                        throw new StandIn.Refused("sign-in of " + name + ": account not activated");
                    }
                    String id = b.openSession(u);
                    Backend.log("sign-in " + u.name + ": session " + id);
                    return map("session", map("sessionid", id, "sessionsecret", b.secrets.get(id), "userid", u.id));
                }
                default:
                    throw new StandIn.Refused("unknown method " + c.method);
            }
        }
    }

    // ---------------------------------------------------------------- queued operations

    /** Handles one queued request; returns {frame type, reply value}, or null when no answer is sent. */
    Object[] request(Backend.User u, Wire.Call c) {
        Map<String, Object> params = arg(c, 1);
        List<Map<String, Object>> items = items(c);
        Map<String, Object> item = items.isEmpty() ? new HashMap<>() : items.get(0);
        synchronized (b) {
            switch (c.method) {
                case "getgroups": {
                    List<Object> groups = new ArrayList<>();
                    for (Map<String, Object> g : u.groups) {
                        groups.add(new HashMap<>(g));
                    }
                    return answer(map("grouplist", groups));
                }
                case "setme": {
                    // A new status text replaces the old one; it was set on the service's own network.
                    for (Object o : StandIn.list(item.get("detaillist"))) {
                        Map<String, Object> d = Backend.cast(o);
                        if ("presence.text".equals(d.get("key")) && d.get("detailid") == null && d.get("val") != null) {
                            u.profile.removeIf(old -> "presence.text".equals(old.get("key")));
                            d.putIfAbsent("type", "nowplus");
                        }
                    }
                    List<Object> ids = b.applyDetails(u, u.profile, StandIn.list(item.get("detaillist")));
                    u.profileRevision++;
                    Backend.log("profile of " + u.name + " now: " + Backend.summary(u.profile));
                    List<Object> out = new ArrayList<>();
                    for (Object id : ids) {
                        Map<String, Object> d = map("detailid", id);
                        for (Map<String, Object> s : u.profile) {
                            if (id.equals(s.get("detailid"))) {
                                d = new HashMap<>(s);
                            }
                        }
                        out.add(d);
                    }
                    for (String text : Backend.values(Backend.details(item), "presence.text")) {
                        statusUpdate(u, text);
                    }
                    return answer(map("userprofile", map("detaillist", out)));
                }
                case "getmychanges": {
                    List<Object> details = new ArrayList<>();
                    for (Map<String, Object> d : u.profile) {
                        details.add(new HashMap<>(d));
                    }
                    return answer(map("userprofile", map("contactid", u.profileContactId, "userid", u.id, "detaillist", details),
                            "serverrevisionafter", u.profileRevision));
                }
                case "bulkupdatecontacts": {
                    List<Object> out = new ArrayList<>();
                    for (Map<String, Object> sent : items) {
                        out.add(b.updateContact(u, arg(c, 0).get("sessionid"), sent));
                    }
                    b.linkUsers();
                    return answer(map("contactlist", out));
                }
                case "setcontactgroups": {
                    List<Object> groupIds = new ArrayList<>();
                    for (Object g : StandIn.list(item.get("grouplist"))) {
                        groupIds.add(Backend.cast(g).get("id"));
                    }
                    return answer(map("contactidlist", b.setGroups(u, arg(c, 0).get("sessionid"), StandIn.list(item.get("contactidlist")), groupIds)));
                }
                case "deletecontacts": {
                    for (Object id : StandIn.list(params.get("contactidlist"))) {
                        b.deleteContact(u, arg(c, 0).get("sessionid"), id);
                    }
                    return answer(map("contactidlist", StandIn.list(params.get("contactidlist"))));
                }
                case "getcontactchanges":
                    return answer(b.changes(u, ((Number) params.get("fromrevision")).longValue(), ((Number) params.get("torevision")).longValue(),
                            ((Number) params.get("pagenumber")).intValue(), ((Number) params.get("maxpagesize")).intValue(),
                            Boolean.FALSE.equals(params.get("getownchanges")) ? arg(c, 0).get("sessionid") : null));
                case "setpresence": {
                    u.availability.clear();
                    u.availability.putAll(Backend.cast(item.getOrDefault("availability", new HashMap<>())));
                    b.toWatchers(u, Wire.frame(3, 0, Wire.reply(map("type", "pp", "payload", map(String.valueOf(u.id), seenByOthers(u))))));
                    b.push(u, Wire.frame(3, 0, Wire.reply(map("type", "pp", "payload", map(String.valueOf(u.id), new HashMap<>(u.availability))))));
                    return null;
                }
                case "getpresence": {
                    Map<String, Object> payload = new HashMap<>();
                    for (Map<String, Object> contact : u.contacts.values()) {
                        Backend.User other = contact.containsKey("userid") ? b.users.get(contact.get("userid")) : null;
                        if (other != null && !contact.containsKey("deleted")) {
                            payload.put(String.valueOf(other.id), seenByOthers(other));
                        }
                    }
                    return new Object[] {12, map("type", "pp", "payload", payload)};
                }
                case "startconversation": {
                    List<Backend.User> members = new ArrayList<>();
                    members.add(u);
                    for (Object to : StandIn.list(item.get("tos"))) {
                        Backend.User peer = peer(String.valueOf(to));
                        if (peer != null) {
                            members.add(peer);
                        }
                    }
                    String id = Long.toString(b.newId());
                    conversations.put(id, members);
                    return answer(map("conversationid", id, "tos", StandIn.list(item.get("tos")), "tonames", StandIn.list(item.get("tonames"))));
                }
                case "stopconversation":
                    conversations.remove(String.valueOf(item.get("conversationid")));
                    return null;
                case "sendchatmessage": {
                    List<Backend.User> to = new ArrayList<>(conversations.getOrDefault(String.valueOf(item.get("conversationid")), new ArrayList<>()));
                    for (Object address : StandIn.list(item.get("tos"))) {
                        Backend.User peer = peer(String.valueOf(address));
                        if (peer != null && !to.contains(peer)) {
                            to.add(peer);
                        }
                    }
                    to.remove(u);
                    for (Backend.User peer : to) {
                        Map<String, Object> message = map("conversationid", item.get("conversationid"), "from", String.valueOf(u.id),
                                "body", item.get("body"), "time", System.currentTimeMillis());
                        b.push(peer, Wire.frame(3, 0, Wire.reply(map("type", "cm", "payload", message))));
                        Backend.log("chat " + u.name + " -> " + peer.name + (peer.signedIn ? "" : " (not signed in, kept)") + ": " + item.get("body"));
                    }
                    return null;
                }
                case "getactivities": {
                    List<Object> list = new ArrayList<>();
                    for (Map<String, Object> a : b.activities) {
                        Object contactId = a.get("userid").equals(u.id) ? u.profileContactId : null;
                        for (Map<String, Object> contact : u.contacts.values()) {
                            if (a.get("userid").equals(contact.get("userid")) && !contact.containsKey("deleted")) {
                                contactId = contact.get("contactid");
                            }
                        }
                        if (contactId != null) {
                            Map<String, Object> out = new HashMap<>(a);
                            out.remove("userid");
                            out.put("contactlist", new ArrayList<>(Arrays.asList(map("contactid", contactId))));
                            list.add(out);
                        }
                    }
                    return answer(map("activitylist", list));
                }
                case "getidentities": {
                    List<Object> list = new ArrayList<>();
                    for (String network : NETWORKS) {
                        Map<String, Object> entry = map("network", network, "pluginid", "plugin." + network,
                                "displayname", NETWORK_NAMES.get(NETWORKS.indexOf(network)),
                                "networkurl", "http://" + network + ".example/", "identitycapabilitylist",
                                new ArrayList<>(Arrays.asList(map("capabilityid", "chat"), map("capabilityid", "status"))));
                        for (Map<String, Object> identity : u.identities) {
                            if (network.equals(identity.get("network"))) {
                                entry.putAll(identity);
                            }
                        }
                        list.add(entry);
                    }
                    return answer(map("identitylist", list));
                }
                case "setidentity": {
                    String signed = LoginKey.decrypt(item.get("password"));
                    if (!NETWORKS.contains(item.get("network")) || signed == null || !signed.startsWith(item.get("timestamp") + ":" + u.id + ":")) {
                        throw new IllegalArgumentException("unknown network or password block does not match");
                    }
                    Map<String, Object> identity = map("identityid", Long.toString(b.newId()), "name", item.get("username"),
                            "network", item.get("network"), "active", Boolean.TRUE);
                    u.identities.removeIf(i -> i.get("network").equals(item.get("network")));
                    u.identities.add(identity);
                    b.applyDetails(u, u.profile, new ArrayList<>(Arrays.asList(
                            map("key", "vcard.internetaddress", "type", item.get("network"), "val", identity.get("identityid")))));
                    u.profileRevision++;
                    return identities(identity);
                }
                case "deleteidentity":
                    u.identities.removeIf(i -> i.get("identityid").equals(item.get("identityid")));
                    u.profile.removeIf(d -> "vcard.internetaddress".equals(d.get("key")) && d.get("val").equals(item.get("identityid")));
                    u.profileRevision++;
                    return identities(map("identityid", item.get("identityid"), "network", item.get("network")));
                case "setidentitystatus": {
                    Map<String, Object> changed = null;
                    for (Map<String, Object> identity : u.identities) {
                        if (identity.get("identityid").equals(item.get("identityid"))) {
                            identity.put("active", "enable".equals(item.get("status")));
                            changed = identity;
                        }
                    }
                    if (changed == null) {
                        throw new IllegalArgumentException("no web account " + item.get("identityid"));
                    }
                    return identities(changed);
                }
                case "getcontent":
                    return new Object[] {2, content(String.valueOf(params.get("url")))};
                default:
                    throw new IllegalArgumentException("unknown method " + c.method);
            }
        }
    }

    private static Object[] answer(Object value) {
        return new Object[] {6, value};
    }

    /** The answer to a web account request: {identitylist: [the account]}. */
    private static Object[] identities(Map<String, Object> identity) {
        return answer(map("identitylist", new ArrayList<>(Arrays.asList(new HashMap<>(identity)))));
    }

    /** The presence others see of u: each device that is invisible shows as offline. */
    private static Map<String, Object> seenByOthers(Backend.User u) {
        Map<String, Object> seen = new HashMap<>();
        for (Map.Entry<String, Object> device : u.availability.entrySet()) {
            seen.put(device.getKey(), "invisible".equals(device.getValue()) ? "offline" : device.getValue());
        }
        return seen;
    }

    /** The user a chat address names: user id, phone number or user name. */
    private Backend.User peer(String address) {
        Backend.User u = b.users.get(StandIn.parseLong(address));
        return u != null ? u : b.findUser(address);
    }

    /** Records a status text of u and tells u and the signed-in users who have u as a contact ("ast" push). */
    private void statusUpdate(Backend.User u, String text) {
        b.activities.add(map("activityid", b.newId(), "userid", u.id, "type", "status", "title", text, "time", System.currentTimeMillis()));
        Backend.log("status of " + u.name + ": " + text);
        byte[] frame = Wire.frame(3, 0, Wire.reply(map("type", "ast", "payload", map())));
        b.toWatchers(u, frame);
        b.push(u, frame);
    }

    /**
     * Content for a URL: a photo the stand-in holds (uploaded in a detail), or a PNG it makes
     * (a colour square derived from the URL), scaled to the "size=WxH" of the query.
     */
    private Map<String, Object> content(String url) {
        Matcher size = Pattern.compile("size=(\\d+)x(\\d+)").matcher(url);
        int w = 64;
        int h = 64;
        if (size.find()) {
            w = Math.max(1, Integer.parseInt(size.group(1)));
            h = Math.max(1, Integer.parseInt(size.group(2)));
        }
        String path = url.replaceFirst("^[a-z]+://[^/]+", "").replaceFirst("\\?.*", "");
        try {
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            byte[] held = b.images.get(path);
            BufferedImage source = held == null ? null : ImageIO.read(new ByteArrayInputStream(held));
            if (source != null) {
                g.drawImage(source, 0, 0, w, h, null);
            } else {
                g.setColor(new Color(url.hashCode() & 0xFFFFFF).brighter());
                g.fillRect(0, 0, w, h);
                g.setColor(Color.DARK_GRAY);
                g.drawRect(0, 0, w - 1, h - 1);
            }
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return map("status", 200, "contenttype", "image/png", "body", png.toByteArray());
        } catch (IOException | RuntimeException e) {
            return map("status", 404, "contenttype", "text/plain", "body", new byte[0]);
        }
    }
}
