package unnamed;

/**
 * Typed values kept under int keys (RecordStorage: one record per key).
 */
public interface PropertyStore2 {
}
