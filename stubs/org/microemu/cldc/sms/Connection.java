// Stand-in for a phone's SMS (JSR-120) server connection (not the real API): binary messages arrive on a loopback TCP port.
package org.microemu.cldc.sms;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * MicroEmulator's Connector opens {@code sms://...} through this class (it builds the name
 * org.microemu.cldc.&lt;scheme&gt;.Connection). {@code sms://:PORT} listens on 127.0.0.1:PORT, or on
 * the port in system property {@code sms.loopback.port} when set (so two emulators can run).
 * <p>
 * Wire format: one TCP connection per message, carrying a 4-byte big-endian payload length and then
 * the payload bytes; each one arrives as a BinaryMessage. A thread accepts them into a queue and
 * notifies the MessageListener, if one is set, once per message. receive() blocks until one is queued;
 * close() closes the listener, which makes a blocked receive() throw InterruptedIOException.
 */
public class Connection implements ConnectionImplementation, MessageConnection {

    private ServerSocket listener;
    /** Payloads that arrived and were not received yet. */
    private final LinkedList<byte[]> arrived = new LinkedList<>();
    private MessageListener messageListener;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        // name is sms://[host]:port; only the server form (no host) is supported.
        int port = Integer.parseInt(System.getProperty("sms.loopback.port", name.substring(name.lastIndexOf(':') + 1)));
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accepter = new Thread(this::accept, "sms " + port);
        accepter.setDaemon(true);
        accepter.start();
        return this;
    }

    private void accept() {
        while (true) {
            try (Socket socket = listener.accept(); DataInputStream in = new DataInputStream(socket.getInputStream())) {
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                MessageListener l;
                synchronized (this) {
                    arrived.add(payload);
                    notifyAll();
                    l = messageListener;
                }
                if (l != null) {
                    l.notifyIncomingMessage(this);
                }
            } catch (IOException e) {
                if (listener.isClosed()) {
                    synchronized (this) {
                        notifyAll();
                    }
                    return;
                }
            }
        }
    }

    public synchronized Message receive() throws IOException {
        while (arrived.isEmpty()) {
            if (listener.isClosed()) {
                throw new InterruptedIOException("connection closed");
            }
            try {
                wait();
            } catch (InterruptedException e) {
                throw new InterruptedIOException("interrupted");
            }
        }
        final byte[] payload = arrived.removeFirst();
        return new BinaryMessage() {
            public byte[] getPayloadData() {
                return payload;
            }
        };
    }

    /** As in WMA, messages already queued are notified to the new listener at once, one call each. */
    public void setMessageListener(MessageListener l) {
        int queued;
        synchronized (this) {
            messageListener = l;
            queued = l == null ? 0 : arrived.size();
        }
        for (int i = 0; i < queued; i++) {
            l.notifyIncomingMessage(this);
        }
    }

    public void close() throws IOException {
        listener.close();
    }
}
