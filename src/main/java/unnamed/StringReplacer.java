package unnamed;

public class StringReplacer extends IntArrayComparator {

    public int getKind() {
        return 2;
    }

    /**
     * Joins the three parts in reverse order (LanguageCharTable.join).
     */
    public String formatKey(String first, String second, String third) {
        return collator.join(third, second, first);
    }

    public boolean equals(Object o) {
        // Every instance equals every other; only the type is compared.
        return o instanceof StringReplacer;
    }
}
