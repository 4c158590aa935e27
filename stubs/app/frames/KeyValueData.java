// Stand-in for a Flurry frame type (renamed): one key and its value.
package app.frames;

public final class KeyValueData {
    public String key;
    public String value;
}
