// Backend server stand-in (not the real backend, which can't be had): a small program the app talks to instead.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend: the HTTP endpoints (reached through the emulator JVM's
 * http.proxyHost/http.proxyPort, so requests carry absolute *.service.example URLs) and the socket
 * endpoint, speaking the protocol of README.md ("Protocol"), which the app's Request,
 * ResponseReader, ReceiveThread and SyncWorker classes write and read. State is kept in memory
 * (Backend); every operation is logged on standard output.
 * <p>
 * Start: {@code java -cp <classes>:hessian.jar standin.StandIn [httpPort [socketPort [smsPort]]]}
 * ({@code --key} prints the modulus alone)
 * (defaults 8099, 5225, 16999). The activation SMS goes to 127.0.0.1:smsPort in the WMA stand-in's
 * loopback format. The login RSA modulus (for the app's Login-Key setting) is printed at start.
 * {@code -Dstandin.version=V -Dstandin.updateurl=U} make the update check offer version V;
 * {@code -Dstandin.users=name:password:phone,...} makes activated accounts at start.
 */
public final class StandIn {

    private final Backend backend = new Backend();
    private final Ops ops = new Ops(backend, this);
    private final int smsPort;
    /** The user whose activation SMS goes once this thread's HTTP answer has gone, as a network delivers it after the answer. */
    final ThreadLocal<Backend.User> smsAfterAnswer = new ThreadLocal<>();
    /** The in-app web pages (help, terms, privacy): name, then title and text; help links to the others. */
    private final Map<String, String[]> pages = new java.util.LinkedHashMap<>();

    private StandIn(int smsPort) {
        this.smsPort = smsPort;
        pages.put("help", new String[] {"Help", "Your contacts, chat and status updates in one place. Left and right move between the tabs; Options opens the menu of the selected item."});
        pages.put("terms", new String[] {"Terms and conditions", "By using the service you agree to use it only for your own contacts and messages."});
        pages.put("privacy", new String[] {"Privacy policy", "Your contacts and messages are kept on the server only to deliver and synchronise them."});
    }

    /** One web page as HTML: its title and text, and links to the other pages (relative to this one). */
    private byte[] page(String name) {
        String[] p = pages.get(name);
        StringBuilder html = new StringBuilder("<html><head><title>" + p[0] + "</title></head><body><h1>" + p[0] + "</h1><p>" + p[1] + "</p>");
        for (Map.Entry<String, String[]> other : pages.entrySet()) {
            if (!other.getKey().equals(name)) {
                html.append("<br><a href=\"").append(other.getKey()).append("\">").append(other.getValue()[0]).append("</a>");
            }
        }
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 0 && args[0].equals("--key")) {
            System.out.println(LoginKey.MODULUS.toString(16));
            return;
        }
        int http = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        int socket = args.length > 1 ? Integer.parseInt(args[1]) : 5225;
        int sms = args.length > 2 ? Integer.parseInt(args[2]) : 16999;
        StandIn s = new StandIn(sms);
        // -Dstandin.users=name:password:phone,... makes these accounts, already activated (to sign in without signing up).
        for (String account : System.getProperty("standin.users", "").split(",")) {
            String[] a = account.split(":");
            Backend.User u = a.length == 3 ? s.backend.signUp(a[0], a[1], a[2]) : null;
            if (u != null) {
                u.active = true;
                u.code = null;
                Backend.log("account " + u.name + " (phone " + u.phone + "): user id " + u.id);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), http), 50);
        server.createContext("/", s::http);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        ServerSocket listener = new ServerSocket(socket, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket client = listener.accept();
                    new Thread(() -> s.socket(client), "socket " + client.getPort()).start();
                } catch (IOException e) {
                    Backend.log("socket accept: " + e);
                }
            }
        }, "accept");
        acceptor.start();
        Backend.log("stand-in up: HTTP proxy target 127.0.0.1:" + http + ", socket socket://127.0.0.1:" + socket
                + ", activation SMS to 127.0.0.1:" + sms);
        Backend.log("Login-Key=" + LoginKey.MODULUS.toString(16));
    }

    // ---------------------------------------------------------------- HTTP

    private void http(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String host = ex.getRequestHeaders().getFirst("Host");
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] reply;
        try {
            if (path.startsWith("/services/hessian")) {
                reply = rpc(body);
            } else if (path.startsWith("/rpg/mcomet/")) {
                reply = rpg(path.substring("/rpg/mcomet/".length()), body);
            } else if (path.contains("/web/mobile/") && pages.containsKey(path.substring(path.lastIndexOf('/') + 1))) {
                reply = page(path.substring(path.lastIndexOf('/') + 1));
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                Backend.log("HTTP GET " + host + path + ": page served");
            } else {
                Backend.log("HTTP " + ex.getRequestMethod() + " " + host + path + ": not served");
                status = 404;
                reply = new byte[0];
            }
        } catch (Refused e) {
            Backend.log("HTTP " + host + path + ": refused, " + e.getMessage());
            status = 403;
            reply = new byte[0];
        } catch (Exception e) {
            Backend.log("HTTP " + host + path + ": " + e);
            status = 500;
            reply = new byte[0];
        }
        Backend.User sms = smsAfterAnswer.get();
        smsAfterAnswer.remove();
        ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        if (reply.length > 0) {
            ex.getResponseBody().write(reply);
        }
        ex.close();
        if (sms != null) {
            sendActivationSms(sms);
        }
    }

    /** The RPC endpoint: one bare auth/* call, answered with a Hessian reply (or fault). */
    private byte[] rpc(byte[] body) throws IOException {
        Wire.Call call = Wire.readCall(body, 0, body.length);
        try {
            return Wire.reply(ops.auth(call));
        } catch (Refused e) {
            Backend.log(call.method + ": refused, " + e.getMessage());
            return Wire.fault("ServiceException", e.getMessage());
        }
    }

    /** The RPG endpoint: a poll (type 0 frame) or a batch of request frames (type 6). */
    private byte[] rpg(String userPath, byte[] body) throws IOException {
        Backend.User user = backend.users.get(parseLong(userPath));
        if (user == null) {
            throw new Refused("no user " + userPath);
        }
        boolean poll = false;
        long hold = 10000;
        for (Wire.Frame f : Wire.readFrames(body)) {
            Wire.Call call = Wire.readCall(f.payload, 0, f.payload.length);
            checkSession(user, call);
            if (f.type == 0 || f.type == 100) {
                poll = true;
                // A poll sent while the client waits to send carries pollInterval (seconds): hold it no longer.
                Object interval = call.args.size() > 1 && call.args.get(1) instanceof Map
                        ? ((Map<?, ?>) call.args.get(1)).get("pollInterval") : null;
                if (interval instanceof Number) {
                    hold = ((Number) interval).longValue() * 1000;
                }
            } else {
                request(user, f.id, call);
            }
        }
        return poll ? backend.takeOutbox(user, hold) : new byte[0];
    }

    /**
     * Handles one queued request and queues its answer frame for the user, ahead of the pushes the
     * request made (such as "contacts changed" after an upload).
     */
    void request(Backend.User user, int id, Wire.Call call) {
        Backend.log(user.name + " #" + id + " " + call.method + (call.args.size() > 1 && call.args.get(1) != null ? " " + call.args.get(1) : "")
                + (call.args.size() > 2 && call.args.get(2) != null ? " items " + ((List<?>) call.args.get(2)).size() : ""));
        Object[] answer;
        synchronized (backend) {
            int at = user.outbox.size();
            try {
                answer = ops.request(user, call);
            } catch (RuntimeException e) {
                Backend.log(user.name + " " + call.method + " #" + id + ": failed, " + e);
                backend.push(user, at, Wire.frame(6, id, Wire.fault("ServiceException", String.valueOf(e.getMessage()))));
                return;
            }
            if (answer != null) {
                backend.push(user, at, Wire.frame((Integer) answer[0], id, Wire.reply(answer[1])));
            }
        }
    }

    /** The call's session map must name a session of this user, with a matching signature if one is sent. */
    private void checkSession(Backend.User user, Wire.Call call) {
        Map<String, Object> session = call.args.isEmpty() || !(call.args.get(0) instanceof Map)
                ? new HashMap<>() : Backend.cast(call.args.get(0));
        Object id = session.get("sessionid");
        if (id == null || backend.sessions.get(id) != user) {
            throw new Refused("session " + id + " is not open for user " + user.id);
        }
        Object signature = session.get("signature");
        if (signature != null && !signature.equals(md5(id + ":" + session.get("timestamp") + ":" + backend.secrets.get(id)))) {
            throw new Refused("bad signature for session " + id);
        }
    }

    // ---------------------------------------------------------------- socket

    /** The socket endpoint: hello frame (type 100, userid), then request frames; answers and pushes are written as they come. */
    private void socket(Socket client) {
        Backend.User user = null;
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            while (true) {
                if (in.readUnsignedByte() != 0xFF || in.readUnsignedByte() != 0xFF) {
                    continue;
                }
                int type = in.readUnsignedByte();
                int id = in.readInt();
                in.readInt();
                byte[] payload = new byte[in.readInt()];
                in.readByte();
                in.readFully(payload);
                Wire.Call call = Wire.readCall(payload, 0, payload.length);
                if (type == 100) {
                    Map<String, Object> session = Backend.cast(call.args.get(0));
                    Backend.User hello = backend.users.get(parseLong(String.valueOf(session.get("userid"))));
                    if (hello == null) {
                        throw new Refused("socket hello for unknown user " + session.get("userid"));
                    }
                    checkSession(hello, call);
                    if (user == null) {
                        user = hello;
                        Backend.log(user.name + ": socket connected");
                        Backend.User writerUser = user;
                        Thread writer = new Thread(() -> {
                            try {
                                while (!client.isClosed()) {
                                    byte[] frames = backend.takeOutbox(writerUser, 10000);
                                    out.write(frames);
                                    out.flush();
                                }
                            } catch (IOException e) {
                                Backend.log(writerUser.name + ": socket closed (" + e.getMessage() + ")");
                            }
                        }, "socket writer");
                        writer.start();
                    }
                } else if (user != null) {
                    checkSession(user, call);
                    request(user, id, call);
                } else {
                    Backend.log("socket: " + call.method + " #" + id + " came before the session announcement, dropped");
                }
            }
        } catch (Exception e) {
            Backend.log("socket " + (user == null ? "" : user.name + " ") + "closed: " + e);
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- SMS

    /**
     * Sends the activation code as a binary SMS (Hessian map {e: {r: code}}) to the WMA stand-in's
     * loopback port: smsPort, or -Dstandin.sms.&lt;msisdn digits&gt;=port for that phone (two emulators).
     */
    void sendActivationSms(Backend.User user) {
        // A number this short reaches no phone: the app waits for the code in vain and then asks
        // the user to correct the number (a new code is requested for the corrected one).
        if (Backend.digits(user.phone).length() < 7) {
            Backend.log(user.name + ": activation SMS (code " + user.code + ") not delivered: no phone has number " + user.phone);
            return;
        }
        Map<String, Object> e = new HashMap<>();
        e.put("r", user.code);
        Map<String, Object> sms = new HashMap<>();
        sms.put("e", e);
        byte[] payload = Wire.value(sms);
        int port = Integer.getInteger("standin.sms." + Backend.digits(user.phone), smsPort);
        try (Socket s = new Socket(InetAddress.getByName("127.0.0.1"), port)) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
            Backend.log(user.name + ": activation SMS with code " + user.code + " sent to port " + port);
        } catch (IOException ex) {
            Backend.log(user.name + ": activation SMS (code " + user.code + ") not delivered to port " + port + ": " + ex);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** A request the stand-in refuses (wrong credentials, unknown session ...). */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static List<Object> list(Object o) {
        return o instanceof List ? new ArrayList<>((List<?>) o) : new ArrayList<>();
    }
}
