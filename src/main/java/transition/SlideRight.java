/*
 * A singleton TransitionType; INSTANCE is its only object, so it compares by identity.
 */
package transition;

public final class SlideRight extends TransitionType {
    public static final SlideRight INSTANCE = new SlideRight();

    private SlideRight() {
    }
}
