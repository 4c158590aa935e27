package app.views;

/**
 * Constants of the payment screens' views; reading one loads the class before the views bind.
 */
public final class ViewConstants {
    /** The value a form field has before the reader fills it. */
    public static final int DEFAULT_VALUE = 0;

    private ViewConstants() {
    }
}
