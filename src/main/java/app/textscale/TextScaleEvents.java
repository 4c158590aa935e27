package app.textscale;

/**
 * Events of the text view's font scale, posted on the app's event bus.
 */
public final class TextScaleEvents {

    private TextScaleEvents() {
    }

    /**
     * The stored scale (text_view_scale_native) changed by one step; views read the new value.
     */
    public static final class ScaleChanged {
    }
}
