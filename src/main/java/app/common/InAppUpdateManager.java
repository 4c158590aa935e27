/*
 * Drives Play in-app updates for one activity. The constructor asks for update info and hands it
 * to UpdateSuccessListener in mode 0, which decides whether to prompt and records the chosen flow
 * type in installStatus. Registered as an install-state listener, the manager shows a failure
 * snackbar or a restart snackbar as downloads progress. Both snackbars anchor on the activity's
 * title view, so the layout must contain that id.
 */
package app.common;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import app.di.AppPreferences;
import app.di3.AppComponent2;

public final class InAppUpdateManager implements InstallStateUpdatedListener {
    public final AppPreferences preferences;
    /**
     * Records the update flow type last started: 1 for immediate, 0 for flexible. It stays 0 until
     * a flow starts.
     */
    public int installStatus;
    public AppUpdateManager appUpdateManager;
    /**
     * Passed to startUpdateFlowForResult as the request code, so results arrive in
     * onActivityResult under 500.
     */
    public final int initialDelayMs;
    public final int askIntervalMs;
    /**
     * Compared with the days since the update became available. At 20 or more, an update of low
     * priority still gets the immediate flow.
     */
    public final int priorityThreshold;
    public Activity activity;

    public InAppUpdateManager(final Activity context) {
        activity = context;
        // Update prompt timestamps are stored in the preferences returned by getBooksProvider.
        preferences = AppComponent2.current().getBooksProvider();
        initialDelayMs = 500;
        askIntervalMs = 345600000; //4 days
        priorityThreshold = 20;
        AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
        appUpdateManager = manager;

        Task<AppUpdateInfo> task = manager.getAppUpdateInfo();
        // The result arrives on the main thread, so the listener can start the flow and show UI
        // directly.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateSuccessListener(this, 0));
        // Register listener before starting the update.
        appUpdateManager.registerListener(this);

    }

    public final void showRestartSnackbar() {
        View view = activity.findViewById(R.id.title);
        Snackbar snackBar =
                Snackbar.make(view, view.getResources().getText(com.evsanor.dravino.android.china.R.string.update_downloaded),
                        Snackbar.LENGTH_INDEFINITE);

        snackBar.setAction(snackBar.getContext().getText(com.evsanor.dravino.android.china.R.string.restart),
                v -> appUpdateManager.completeUpdate());

        // The action button is reached through the snackbar's first child layout so it can be
        // colored white.
        TextView actionTextView = ((SnackbarContentLayout) ((ViewGroup) snackBar.getView()).getChildAt(0)).getActionView();
        actionTextView.setTextColor(Color.WHITE);
        snackBar.show();
    }

    @Override
    public void onStateUpdate(InstallState installState) {
        // Statuses other than failed and downloaded are ignored.
        int c = installState.installStatus();
        if (c == 5) {////FAILED
            View view = activity.findViewById(R.id.title);
            Snackbar snackBar =
                    Snackbar.make(view, view.getResources().getText(com.evsanor.dravino.android.china.R.string.update_failed),
                            Snackbar.LENGTH_INDEFINITE);

            // Here the message text, not an action, is colored white, since the failure snackbar
            // has no action.
            TextView actionTextView = ((SnackbarContentLayout) ((ViewGroup) snackBar.getView()).getChildAt(0)).getMessageView();
            actionTextView.setTextColor(Color.WHITE);
            snackBar.show();
            Log.e("ERROR", "Update installation failed with result code: " + installState.installErrorCode());
        } else if (c == 11) {//DOWNLOADED
            showRestartSnackbar();
        }
    }
}
