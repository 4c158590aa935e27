package transition;

/**
 * How the radio screen moves from one article preview to the next: NoTransition, SlideLeft,
 * SlideRight, SlideUp or SlideDown, each a single shared instance.
 */
public abstract class TransitionType {
    TransitionType() {
    }
}
