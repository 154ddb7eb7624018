package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An object that Serializer writes as its class name followed by its own data. Implementers need a
 * public no-argument constructor, and read must consume exactly what write produced.
 */
public interface StreamSerializable {

    void read(DataInputStream in) throws IOException;

    void write(DataOutputStream out) throws IOException;
}
