package unnamed;

/**
 * Orders two objects: negative, zero or positive as a is before, equal to or after b.
 */
public interface Comparator {

    int compare(Object a, Object b);
}
