/*
 * Background thread that reads framed packets from a data stream and hands each complete one to
 * the receive dispatcher as raw bytes. Read failures are reported to the connection listener as a
 * small error code chosen by exception type. The loop keeps reading, pausing 100 ms each round,
 * until close clears the running flag.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;

public class PacketReader extends Thread {
  private DataInputStream input;
  private volatile boolean running = true;
  private ReceiveThread dispatcher;
  private SocketConnectionThread listener;

  public PacketReader(DataInputStream is, RequestQueue queue, SocketConnectionThread listener) {
    this.input = is;
    this.listener = listener;
    this.dispatcher = ReceiveThread.peekInstance();
  }

  public void run() {
    while (running) {
      try {
        readPacket();
        if (listener.isIdle()) {
          listener.setActive(true);
        }
      } catch (SecurityException e) {
        listener.handleError((byte) 4);
      } catch (EOFException e) {
        // EOFException and ConnectionNotFoundException are subclasses of IOException, so they must
        // be caught before it to get their own codes.
        listener.handleError((byte) 2);
      } catch (ConnectionNotFoundException e) {
        listener.handleError((byte) 1);
      } catch (IOException e) {
        listener.handleError((byte) 2);
      } catch(Exception e) {
      }
      try {
        Thread.sleep(100);
      } catch(Exception e) {
        //Ignore the sleep interruption
      }
    }
  }

  // Reads one packet and passes it to the dispatcher
  protected void readPacket() throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream output = new DataOutputStream(bos);
    byte[] packet;
    boolean broken = false;

    short readInt16 = input.readShort();
    // A leading short other than -1 makes the method return after consuming only those two bytes,
    // so the stream is rescanned two bytes at a time until a marker turns up.
    if(readInt16 != -1) {
      return;
    }
    byte type = input.readByte();
    long milis = input.readLong();
    int packetLength = (int)input.readInt();
    byte packetVersion = input.readByte();

    // The header is written back so the dispatched packet begins with the same 16 header bytes: 2
    // for the marker, 1 for the type, 8 for the long, 4 for the length and 1 for the version.
    output.writeShort(readInt16);
    output.writeByte(type);
    output.writeLong(milis);
    output.writeInt(packetLength);
    output.writeByte(packetVersion);

    int i = 0;
    // Copies up to packetLength body bytes one at a time; end of stream or any read error marks
    // the packet broken, and it is dropped rather than dispatched.
    while(i < packetLength && !broken) {
      try {
        int b = input.read();
        if(b < 0) {
          broken = true;
        } else {
          output.write(b);
        }
      } catch (Exception e) {
        /* Packet read error */
        broken = true;
      }
      i++;
    }

    output.flush();
    packet = bos.toByteArray();
    output.close();

    if (null != packet && packet.length >= 16) {
      if (!broken) {
        dispatcher.send(packet);
      }
    }
  }

  public void close() {
    try {
      input.close();
    } catch (Exception e) {
    }
    input = null;
    running = false;
  }

}
