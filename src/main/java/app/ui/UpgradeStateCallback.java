/*
 * Kotlin two-argument callback that receives an onboarding-enabled flag and an error. When there
 * is no error and the readiness computed by MainActivity differs from the stored experiment state,
 * it saves the new state. It then shows the onboarding screen only if the activity is ready, is
 * not finishing and onboarding_upgraded_shown is still false.
 */
package app.ui;

import com.evsanor.dravino.android.MainActivity;
import app.di3.AppComponent2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class UpgradeStateCallback extends Lambda implements Function2 {

    public final MainActivity activity;

    public UpgradeStateCallback(MainActivity activity){
        super(2);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object o1, Object o2) {
        boolean isOnboardingEnabled = (Boolean) o1;
        Throwable error = (Throwable) o2;
        if (error == null)
        {
            boolean isReadyForOnboarding = MainActivity.isReadyForOnboarding(activity, isOnboardingEnabled);
            // When the computed value equals isOnboardingExperimentEnabled, the callback returns
            // Unit without any other effect.
            if (isReadyForOnboarding != AppComponent2.current().getBooksProvider().isOnboardingExperimentEnabled())
            {
                MainActivity activity = this.activity;
                activity.setOnboardingExperimentState(isReadyForOnboarding);

                if (isReadyForOnboarding
                        && !activity.isFinishing()
                        && !AppComponent2.current().getBooksProvider().statePrefs.getBoolean("onboarding_upgraded_shown", false))
                {
                    activity.showOnboardingScreen(true);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
