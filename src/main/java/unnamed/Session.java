/*
 * Interface that extends ByteStream and adds no members of its own.
 */
package unnamed;

public interface Session extends ByteStream {

}
