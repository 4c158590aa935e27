// Stand-in for Flurry's hex digit table (renamed).
package app.frames;

public final class CharTable {
    public static final char[] chars = "0123456789abcdef".toCharArray();

    private CharTable() {
    }
}
