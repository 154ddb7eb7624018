package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * A thread that periodically sends batch requests
 */
public class BatchWriter extends Thread {
    private DataOutputStream out;
    private boolean active;
    private SocketConnectionThread socketConnectionThread;
    
    public BatchWriter (DataOutputStream out, SocketConnectionThread socketConnectionThread) {
        this.out = out;
        this.socketConnectionThread = socketConnectionThread;
        active = true;
    }
    
    public void run() {
        while (active) {
            try {
                // Wait a suitably large period of inactivity before trying
                // again (SocketConnectionThread.open sends the first batch):
                Thread.sleep(1679900);
                sendBatch();
                
                if (socketConnectionThread.isIdle()) {
                    socketConnectionThread.setActive(true);
                }
            } catch (SecurityException e) {
                socketConnectionThread.handleError((byte) 4);
            } catch (EOFException e) {
                socketConnectionThread.handleError((byte) 2);
            } catch (ConnectionNotFoundException e) {
                socketConnectionThread.handleError((byte) 1);
            } catch (IOException e) {
                socketConnectionThread.handleError((byte) 2);
            } catch (Exception e) {
            }
            try {
                // This pause runs on every pass, including after errors, so failures retry at most
                // every 100 ms.
                Thread.sleep(100);
            } catch (Exception e) {}
        }
    }
    
    public void sendBatch() throws IOException {
        // Maximum number of bytes to send in a batch
        final int MAXSIZE = 20 * 1024;
        
        Hashtable settings = new Hashtable();
        settings.put("mode", "active");
        settings.put("batchsize", new Integer (MAXSIZE));
        
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Room for the frame header comes first, ahead of the encoded request.
        bos.write(Request.HEADER);
        Request.writeRequest(settings, "", false, null, null, BaseWorkerThread.backupUrl, bos);
        byte[] data =  bos.toByteArray();
        // Send and flush the data
        Request.wrapPayload((byte) 100, data);
        out.write(data);
        out.flush();
    }
    
    /**
     * The loop checks active only between passes, so run ends only after its current sleep
     * finishes.
     */
    public void shutdown() {
        try {
            this.out.close();
        } catch (Exception e) {
        }
        this.out = null;
        this.active = false;
    }
}
