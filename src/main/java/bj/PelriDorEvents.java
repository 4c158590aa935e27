package bj;

/** Events that the reader posts on the EventBus for its article text views. */
public final class PelriDorEvents {

    private PelriDorEvents() {
    }

    /** The native text scale changed; its value is in the "text_view_scale_native" preference. */
    public static final class FontSizeChanged {
    }
}
