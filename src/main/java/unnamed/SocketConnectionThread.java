package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Socket worker for both directions. It connects to the "Socket-Url" setting, reads answer and
 * push frames with a PacketReader, keeps the session announced with a BatchWriter and writes
 * queued requests as frames. After a connection error it reconnects.
 */
public class SocketConnectionThread extends BaseWorkerThread {

    private StreamConnection connection;
    private DataOutputStream out;
    private PacketReader reader;
    private BatchWriter writer;

    public SocketConnectionThread(String name, MediaListener request, Lifecycle callback, RequestQueue queue,
            OutputSink store) {
        super(name, request, callback, store);
        this.pool = queue;
    }

    public void run() {
        pool.setListener(this);
        while (retryCount == 6) {
            try {
                if (null == out) {
                    open();
                }
                sendRequests();
            } catch (SecurityException e) {
                handleError((byte) 4);
            } catch (ConnectionNotFoundException e) {
                handleError((byte) 1);
            } catch (IOException e) {
                handleError((byte) 2);
            } catch (Exception e) {
                // No usable "Socket-Url" setting.
                handleError((byte) 1);
            }
            try {
                synchronized (this) {
                    wait(null == out ? 5000 : 500);
                }
            } catch (InterruptedException e) {
            }
        }
        close();
    }

    private void open() throws IOException {
        connection = (StreamConnection) Connector.open(Request.getSetting("Socket-Url"));
        out = connection.openDataOutputStream();
        reader = new PacketReader(connection.openDataInputStream(), pool, this);
        writer = new BatchWriter(out, this);
        // The session is announced before any request is written; the writer announces it again later.
        writer.sendBatch();
        setActive(true);
        reader.start();
        writer.start();
    }

    private void sendRequests() throws IOException {
        Request[] items = null == out ? null : pool.takeBatch();
        if (null == items) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < items.length; i++) {
            if (null != items[i]) {
                items[i].writeTo(bytes, true);
            }
        }
        try {
            synchronized (out) {
                out.write(bytes.toByteArray());
                out.flush();
            }
        } catch (IOException e) {
            // As over HTTP: the requests that could not be sent are answered with status 3.
            for (int i = 0; i < items.length; i++) {
                if (null != items[i]) {
                    store.writeByte(items[i].getId(), (byte) 3);
                    pool.removeRequest(items[i].getId());
                }
            }
            throw e;
        }
        for (int i = 0; i < items.length; i++) {
            if (null != items[i] && items[i].isDeletable()) {
                pool.removeRequest(items[i].getId());
            }
        }
    }

    /**
     * 1 no connection, 2 connection broken, 4 not allowed. The socket is closed and opened again
     * on the next pass.
     */
    public void handleError(byte code) {
        if (code == 4) {
            request.onStop();
        } else if (!idle && null != callback) {
            callback.resume();
        }
        setActive(false);
        close();
    }

    /**
     * Coming back from an error tells the callback the connection works again.
     */
    public void setActive(boolean active) {
        if (active && idle && null != callback) {
            callback.pause();
        }
        super.setActive(active);
    }

    private synchronized void close() {
        if (null != reader) {
            reader.close();
            reader = null;
        }
        if (null != writer) {
            writer.shutdown();
            writer = null;
        }
        if (null != connection) {
            try {
                connection.close();
            } catch (IOException e) {
            }
            connection = null;
        }
        out = null;
    }

    public void reset() {
        super.reset();
        close();
    }

    /**
     * Called when a request is queued: send it without waiting for the next pass.
     */
    public synchronized void execute() {
        notify();
    }
}
