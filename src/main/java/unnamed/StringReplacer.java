package unnamed;

public class StringReplacer extends IntArrayComparator {

    public int getKind() {
        return 2;
    }

    /**
     * Passes the three parts to KeyRecord.formatKey in reverse order.
     */
    public String formatKey(String first, String second, String third) {
        return KeyRecord.formatKey(third, second, first);
    }

    public boolean equals(Object o) {
        // Every instance equals every other; only the type is compared.
        return o instanceof StringReplacer;
    }
}
