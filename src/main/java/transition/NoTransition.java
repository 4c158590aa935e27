/*
 * A singleton TransitionType: the private constructor makes INSTANCE the only value.
 */
package transition;

public final class NoTransition extends TransitionType {
    public static final NoTransition INSTANCE = new NoTransition();

    private NoTransition() {
    }
}
