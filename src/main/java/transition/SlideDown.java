/*
 * One shared TransitionType value; since only INSTANCE exists, == comparison works.
 */
package transition;

public final class SlideDown extends TransitionType {
    public static final SlideDown INSTANCE = new SlideDown();

    private SlideDown() {
    }
}
