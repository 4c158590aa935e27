/*
 * Drives the Remote Config sequence as a chain of Task completion listeners, where each listener
 * starts the next Firebase call and registers the follow-up listener on it. All links share the
 * same FirebaseRemoteConfig, onComplete callback and onboardingConfig, passing them on unchanged.
 * A failed task ends the chain: the static OnboardingConfig.fetchFinished is set to true and
 * onComplete receives that task's exception. On the success path, handling after activate()
 * belongs to ActionHandler.
 */
package analytics;

import app.callback.ActionHandler;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import kotlin.jvm.functions.Function1;
import nn.h_2;

public final class RemoteConfigFetchListener implements OnCompleteListener {
    /**
     * 0 for the listener on the initial config task; h creates the follow-up listener with 1.
     */
    public final int step;
    public final FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Given task.getException() when a step fails.
     */
    public final Function1 onComplete;
    public final OnboardingConfig onboardingConfig;

    public RemoteConfigFetchListener(FirebaseRemoteConfig firebaseRemoteConfig, Function1 onComplete, OnboardingConfig onboardingConfig, int step) {
        this.step = step;
        this.firebaseRemoteConfig = firebaseRemoteConfig;
        this.onComplete = onComplete;
        this.onboardingConfig = onboardingConfig;
    }

    @Override
    public final void onComplete(Task task) {
        h(task);
    }

    // step 0 follows the config task with a fetch, any other step follows the fetch with an activation
    public final void h(Task task) {
        switch (this.step) {
            case 0:
                h_2.e(this.firebaseRemoteConfig, "$firebaseRemoteConfig");
                h_2.e(this.onComplete, "$onComplete");
                h_2.e(this.onboardingConfig, "this$0");
                h_2.e(task, "configTask");
                if (task.isSuccessful()) {
                    Task fetchTask = this.firebaseRemoteConfig.fetch();
                    h_2.d(fetchTask, "firebaseRemoteConfig.fetch()");
                    // A new listener is needed because the fetch task completes on its own. It
                    // keeps the same three references, so the next step reports to the same
                    // callback.
                    fetchTask.addOnCompleteListener(new RemoteConfigFetchListener(this.firebaseRemoteConfig, this.onComplete, this.onboardingConfig, 1));
                    return;
                }
                // The flag is set before onComplete runs, so code inside the callback already sees
                // the fetch as finished.
                OnboardingConfig.fetchFinished = true;
                this.onComplete.invoke(task.getException());
                return;
            default:
                h_2.e(this.firebaseRemoteConfig, "$firebaseRemoteConfig");
                h_2.e(this.onComplete, "$onComplete");
                h_2.e(this.onboardingConfig, "this$0");
                h_2.e(task, "fetchTask");
                if (task.isSuccessful()) {
                    Task activateTask = this.firebaseRemoteConfig.activate();
                    h_2.d(activateTask, "firebaseRemoteConfig.activate()");
                    activateTask.addOnCompleteListener(new ActionHandler(this.onboardingConfig, this.onComplete));
                    return;
                }
                OnboardingConfig.fetchFinished = true;
                this.onComplete.invoke(task.getException());
                return;
        }
    }
}
