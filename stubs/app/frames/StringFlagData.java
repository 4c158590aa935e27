// Stand-in for a Flurry frame type (renamed): a value and whether it is to be sent.
package app.frames;

public final class StringFlagData {
    public String value;
    public boolean flag;
}
