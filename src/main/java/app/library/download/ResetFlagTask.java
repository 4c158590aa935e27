/*
 * An Rx Action whose mode picks which static flag run clears; the four shared instances use modes
 * 0 to 3.
 */
package app.library.download;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;

import io.reactivex.functions.Action;

import app.deeplink.DeepLinkHandler;

public final class ResetFlagTask implements Action {
    public static final ResetFlagTask clearLoginFlag = new ResetFlagTask(0);
    public static final ResetFlagTask clearSecondFlag = new ResetFlagTask(1);
    public static final ResetFlagTask clearDeepLinkFlag = new ResetFlagTask(2);
    public static final ResetFlagTask clearThirdFlag = new ResetFlagTask(3);
    public final int mode;

    public ResetFlagTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Mode 0 clears LibraryManager.loginFlag and mode 2 clears DeepLinkHandler.initialized.
        // Modes 1 and 3, and any other value, fall to default and change nothing.
        switch (this.mode) {
            case 0:
                LibraryManager.loginFlag = false;
                return;
            case 2:
                DeepLinkHandler.initialized = false;
                return;
            default:
                return;
        }
    }
}
