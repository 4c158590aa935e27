package transition;

import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

/**
 * Fades a full-screen controller in; the screen below is removed once it is covered.
 */
public final class FullScreenChangeHandler extends FadeChangeHandler {
    public FullScreenChangeHandler() {
        super(true);
    }
}
