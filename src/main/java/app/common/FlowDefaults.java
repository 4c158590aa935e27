package app.common;

/**
 * Steps an article flow takes when its owner gives none of its own.
 */
public final class FlowDefaults {
    /** Run when an article flow is detached from an owner that holds nothing to release. */
    public static final Runnable DEFAULT = () -> {
    };

    private FlowDefaults() {
    }
}
