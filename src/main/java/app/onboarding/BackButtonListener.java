/*
 * A click listener that has the host activity of an onboarding controller handle a back press. The
 * mode given at construction selects a switch branch, but both branches run the same steps, so
 * every mode acts alike.
 */
package app.onboarding;

import android.app.Activity;
import android.view.View;

import nn.h_2;

public final class BackButtonListener implements View.OnClickListener {
    public final int mode;
    public final OnboardingFinishedFragment controller;

    public BackButtonListener(OnboardingFinishedFragment controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                com.bluelinelabs.conductor.Controller owner = this.controller;
                h_2.e(owner, "this$0");
                Activity activity = owner.getActivity();
                // When the controller has no activity, the click does nothing.
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            }
            default: {
                com.bluelinelabs.conductor.Controller owner = this.controller;
                h_2.e(owner, "this$0");
                Activity activity = owner.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            }
        }
    }
}
