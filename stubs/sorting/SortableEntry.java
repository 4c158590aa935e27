// Stand-in for a Crashlytics report's custom attribute (renamed): a key and its value, sorted by the key.
package sorting;

public final class SortableEntry {
    public final String sortKey;
    public final String value;

    public SortableEntry(String sortKey, String value) {
        this.sortKey = sortKey;
        this.value = value;
    }
}
