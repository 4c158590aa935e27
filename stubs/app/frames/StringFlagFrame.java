// Stand-in for Flurry's string-and-flag frame (renamed).
package app.frames;

public final class StringFlagFrame {
    public final String value;
    public final boolean flag;

    public StringFlagFrame(String value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }
}
