/*
 * Error consumer for the interest-tag requests; it ignores the throwable and runs the given
 * Runnable.
 */
package app.interests;

import nn.h_2;

public final class ErrorHandler implements io.reactivex.functions.Consumer {
    public final int mode;
    public final Runnable onError;

    public ErrorHandler(Runnable runnable, int i) {
        this.mode = i;
        this.onError = runnable;
    }

    @Override
    public final void accept(Object obj) {
        // Both modes behave the same; InterestsController uses mode 0 when adding a tag and mode 1
        // when removing one.
        switch (this.mode) {
            case 0:
                Runnable runnable = this.onError;
                Throwable th = (Throwable) obj;
                h_2.e(runnable, "$onError");
                runnable.run();
                return;
            default:
                Runnable runnable2 = this.onError;
                Throwable th2 = (Throwable) obj;
                h_2.e(runnable2, "$onError");
                runnable2.run();
                return;
        }
    }
}
