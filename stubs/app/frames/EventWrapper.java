// Stand-in for Flurry's event frame wrapper (renamed): a frame and its kind (0 when not given).
package app.frames;

public final class EventWrapper {
    public final Object frame;
    public final int kind;

    public EventWrapper(Object frame, int kind) {
        this.frame = frame;
        this.kind = kind;
    }

    public EventWrapper(Object frame) {
        this(frame, 0);
    }
}
