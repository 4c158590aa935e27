/*
 * Wraps one call on a RadioListenController in a Runnable, so that RadioObserver can pass it to
 * showConfirmDialog as a dialog action. The int given at construction fixes which call run makes,
 * and each run makes exactly one call and returns.
 */
package app.radio.ui;

import app.articles.BaseController;

import nn.Intrinsics;

/**
 * Runs one of the listen controller's TTS dialog actions; {@code type} selects the action.
 */
public final class ActionRunnable implements Runnable {

    /**
     * Branch key for run: 0 and 2 call launchTtsInstall with different codes, 1 and 3 both call
     * finish, and every other value calls useEnglishTts.
     */
    public final int type;

    public final RadioListenController controller;

    public ActionRunnable(RadioListenController radioListenController, int i) {
        this.type = i;
        this.controller = radioListenController;
    }

    @Override
    public final void run() {
        // RadioObserver's missing-language branch builds instances with types 2, 3 and 4 for its
        // confirm dialog.
        switch (this.type) {
            case 0:
                RadioListenController radioListenController = this.controller;
                Intrinsics.e(radioListenController, "this$0");
                radioListenController.launchTtsInstall(10001);
                return;
            case 1:
                BaseController baseController = this.controller;
                Intrinsics.e(baseController, "this$0");
                baseController.finish();
                return;
            case 2:
                RadioListenController radioListenController3 = this.controller;
                Intrinsics.e(radioListenController3, "this$0");
                radioListenController3.launchTtsInstall(10000);
                return;
            case 3:
                BaseController baseController2 = this.controller;
                Intrinsics.e(baseController2, "this$0");
                baseController2.finish();
                return;
            // Reached by type 4 and by any value outside 0 to 3, negatives included.
            default:
                RadioListenController radioListenController5 = this.controller;
                Intrinsics.e(radioListenController5, "this$0");
                radioListenController5.useEnglishTts();
                return;
        }
    }
}
