package unnamed;

/**
 * Marker for anything a cipher can be initialised with (a key or a key wrapper).
 */
public interface Flag {
}
