package unnamed;

/**
 * A style part that Serializer stores with its class name: styles (PropertySet) and text effects
 * (TextRenderer).
 */
public interface Persistable extends StreamSerializable {
}
