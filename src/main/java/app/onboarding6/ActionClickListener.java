/*
 * Serves both buttons of OnboardingIntroController, chosen by type. Type 0 pushes the next
 * controller through the user settings onto the intro's router; any other type reports the
 * onboarding status when onboarding is enabled and closes the intro with result 0.
 */
package app.onboarding6;

import android.os.Bundle;
import android.view.View;

import app.di3.AppComponent2;

import app.onboarding2.OnboardingManager;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final OnboardingIntroController controller;

    public ActionClickListener(final OnboardingIntroController controller, final int type) {
        this.type = type;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                final OnboardingIntroController this$0 = this.controller;
                nn.h_2.e(this$0, "this$0");
                final com.bluelinelabs.conductor.Controller onboardingController = AppComponent2.current().getUserSettings()
                        .pushPlainController(this$0.getRouter(), new Bundle(), -1);
                // A null result means nothing was pushed; otherwise the intro becomes its target
                // so a result can come back to handleActivityResult.
                if (onboardingController != null) {
                    onboardingController.setTargetController(this$0);
                }
                break;
            }
            default: {
                final OnboardingIntroController this$0 = this.controller;
                nn.h_2.e(this$0, "this$0");
                if (AppComponent2.current().getAppConfiguration().onboarding.enabled) {
                    // Left before it was passed: the manager reports it as cancelled.
                    OnboardingManager.instance.reportStatus(true);
                }
                // Result 0 also sets the legacy flag on the main activity.
                this$0.dismiss(0);
            }
        }
    }
}
