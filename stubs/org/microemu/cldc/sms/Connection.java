// Stand-in for a phone's SMS (JSR-120) server connection (not the real API): binary messages arrive on a loopback TCP port.
package org.microemu.cldc.sms;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * MicroEmulator's Connector opens {@code sms://...} through this class (it builds the name
 * org.microemu.cldc.&lt;scheme&gt;.Connection). {@code sms://:PORT} listens on 127.0.0.1:PORT, or on
 * the port in system property {@code sms.loopback.port} when set (so two emulators can run).
 * <p>
 * Wire format: one TCP connection per message, carrying a 4-byte big-endian payload length and then
 * the payload bytes; each one arrives as a BinaryMessage. receive() blocks until one arrives;
 * close() closes the listener, which makes a blocked receive() throw InterruptedIOException.
 */
public class Connection implements ConnectionImplementation, MessageConnection {

    private ServerSocket listener;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        // name is sms://[host]:port; only the server form (no host) is supported.
        int port = Integer.parseInt(System.getProperty("sms.loopback.port", name.substring(name.lastIndexOf(':') + 1)));
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        return this;
    }

    public Message receive() throws IOException {
        Socket socket;
        try {
            socket = listener.accept();
        } catch (IOException e) {
            if (listener.isClosed()) {
                throw new InterruptedIOException("connection closed");
            }
            throw e;
        }
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            final byte[] payload = new byte[in.readInt()];
            in.readFully(payload);
            return new BinaryMessage() {
                public byte[] getPayloadData() {
                    return payload;
                }
            };
        } finally {
            socket.close();
        }
    }

    public void close() throws IOException {
        listener.close();
    }
}
