// Stand-in for a Flurry frame type (renamed): two states, each with its code.
package app.frames;

public final class IntPair {
    public final Code first;
    public final Code second;

    public IntPair(Code first, Code second) {
        this.first = first;
        this.second = second;
    }

    public static final class Code {
        public final int code;

        public Code(int code) {
            this.code = code;
        }
    }
}
