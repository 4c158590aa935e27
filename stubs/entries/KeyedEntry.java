// Stand-in for a Crashlytics keyed report entry (renamed): its key and bytes.
package entries;

public final class KeyedEntry {
    private final String key;
    private final byte[] bytes;

    public KeyedEntry(String key, byte[] bytes) {
        this.key = key;
        this.bytes = bytes;
    }

    public String key() {
        return key;
    }
}
