/*
 * INSTANCE is the only SlideUp, since the constructor is private; compare with ==.
 */
package transition;

public final class SlideUp extends TransitionType {
    public static final SlideUp INSTANCE = new SlideUp();

    private SlideUp() {
    }
}
