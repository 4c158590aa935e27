/*
 * Receives Play update info and either starts the first update prompt or resumes one already
 * started, based on mode. The prompt path records when it asked and picks the immediate or
 * flexible flow from priority, staleness and the allowed types. It stores that choice in the
 * manager's installStatus, which the resume path later reads. A send failure is rethrown
 * unchecked.
 */
package app.common;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

public final class UpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    // 0 runs the initial update check, any other value resumes an update that was already started
    public final int mode;
    public final InAppUpdateManager manager;

    public UpdateSuccessListener(InAppUpdateManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        try {
            if (mode == 0) {
                // Prompts only online, when an update is available (2) and either no ask time is stored or
                // the last ask is older than askIntervalMs. With 4 days, an ask made 3 days ago is
                // skipped.
                if (NetworkUtils.isNetworkAvailable() && (manager.preferences.prefs.getLong("update_version_last_time_ask", 0) == 0 || (System.currentTimeMillis() - manager.preferences.prefs.getLong("update_version_last_time_ask", 0)) > manager.askIntervalMs) && appUpdateInfo.updateAvailability() == 2) {
                    // The ask time is saved before any flow starts, so even when neither type is
                    // allowed, the next prompt waits for the interval.
                    manager.preferences.prefs.edit().putLong("update_version_last_time_ask", System.currentTimeMillis()).apply();
                    // Priority above 3 prefers the immediate flow (type 1) and falls back to
                    // flexible (type 0). With priority 4 and both allowed, the flow is immediate.
                    if (appUpdateInfo.updatePriority() > 3) {
                        if (appUpdateInfo.isUpdateTypeAllowed(1)) {
                            manager.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, manager.activity, manager.initialDelayMs);
                            manager.installStatus = 1;
                        } else if (appUpdateInfo.isUpdateTypeAllowed(0)) {
                            manager.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, manager.activity, manager.initialDelayMs);
                            manager.installStatus = 0;
                        }
                    } else {
                        // Staleness may be unknown (null), which rules out the immediate flow. For
                        // example, 25 days with immediate allowed gives immediate, while 10 days
                        // gives flexible if flexible is allowed.
                        Integer staleness = appUpdateInfo.clientVersionStalenessDays();
                        if (staleness != null && staleness >= manager.priorityThreshold && appUpdateInfo.isUpdateTypeAllowed(1)) {
                            manager.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, manager.activity, manager.initialDelayMs);
                            manager.installStatus = 1;
                        } else if (appUpdateInfo.isUpdateTypeAllowed(0)) {
                            manager.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, manager.activity, manager.initialDelayMs);
                            manager.installStatus = 0;
                        }
                    }
                }
            } else {
                if (manager.installStatus == 1) {
                    // 3 means an update the app triggered is still in progress, so the immediate
                    // flow is shown again.
                    if (appUpdateInfo.updateAvailability() == 3) {
                        manager.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, manager.activity, manager.initialDelayMs);
                        manager.installStatus = 1;
                    }
                } else if (manager.installStatus == 0) {
                    // For a flexible flow, the restart prompt appears only once the download has
                    // finished.
                    if (appUpdateInfo.installStatus() == 11 /* DOWNLOADED*/) {
                        manager.showRestartSnackbar();
                    }
                }
            }
        } catch (IntentSender.SendIntentException e) {
            throw rethrow(e);
        }
    }

    // rethrows a checked exception unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
