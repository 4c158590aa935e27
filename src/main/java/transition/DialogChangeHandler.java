package transition;

import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

/**
 * Fades a controller in as a dialog: the screen below stays in place.
 */
public final class DialogChangeHandler extends FadeChangeHandler {
    public DialogChangeHandler() {
        super(false);
    }
}
