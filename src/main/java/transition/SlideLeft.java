/*
 * A singleton TransitionType: the private constructor makes INSTANCE the only SlideLeft object.
 */
package transition;

public final class SlideLeft extends TransitionType {
    public static final SlideLeft INSTANCE = new SlideLeft();

    private SlideLeft() {
    }
}
