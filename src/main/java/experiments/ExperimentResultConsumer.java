package experiments;

import analytics.RemoteConfigState;

import com.evsanor.dravino.android.MainActivity;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function3;

/**
 * Takes the first tick after remote config became ready and hands its values to the start-up
 * callback: (experiment state, onboarding enabled, no error).
 */
public final class ExperimentResultConsumer implements Consumer<Object> {
    public final MainActivity activity;
    public final Function3 onComplete;
    public final RemoteConfigState configState;

    public ExperimentResultConsumer(MainActivity activity, Function3 onComplete, RemoteConfigState configState) {
        this.activity = activity;
        this.onComplete = onComplete;
        this.configState = configState;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object tick) {
        // A finishing activity starts no screen.
        if (activity.isFinishing()) {
            return;
        }
        onComplete.invoke(configState.experimentState, configState.onboardingEnabled, null);
    }
}
