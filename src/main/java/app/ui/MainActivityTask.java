package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.china.R;

import app.di3.AppComponent2;
import onboarding.OnboardingController;
import paths.AppPaths;
import router.RouteTransaction;
import transition.DialogChangeHandler;
import transition.FullScreenChangeHandler;
import app.reading.view.WebViewDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs one of several deferred {@code MainActivity} tasks, chosen by {@code taskType}.
 */
public final class MainActivityTask implements Runnable
{
    public final int taskType;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int taskType)
    {
        this.taskType = taskType;
        this.activity = activity;
    }

    /**
     * taskType 0 pushes the onboarding controller, 1 rechecks onboarding status, 2 runs the
     * pending action, and any other value shows the alert page.
     */
    @Override
    public final void run(){
            int taskType = this.taskType;
            boolean showOnboarding = true;
            switch (taskType)
            {
                case 0:
                {
                    MainActivity mainActivity = activity;
                    int placeholderIndex = MainActivity.placeholderIndex;
                    // This runs only when no dialog controller exists. The pending flag below is
                    // cleared either way.
                    if (mainActivity.getDialogController() == null)
                    {
                        ((ViewGroup) mainActivity.findViewById(R.id.navigation_bar_container)).setVisibility(View.GONE);
                        boolean onboardingAllowed = AppComponent2.current().getBooksProvider().shouldShowOnboarding();
                        boolean hasItems = !((ArrayList) AppComponent2.current().getDbManager().getAll()).isEmpty();
                        boolean noPendingUrl = TextUtils.isEmpty(mainActivity.pendingUrl);
                        boolean remoteEnabled = AppComponent2.current().getEventManager().onboardingEnabled;
                        // Full-screen onboarding needs every condition: allowed by preferences,
                        // enabled remotely, no pending launch, route or URL, and at least one
                        // stored item. Otherwise the same controller is pushed with a dialog
                        // change handler.
                        if (!onboardingAllowed || !remoteEnabled || mainActivity.hasPendingLaunch()
                                || mainActivity.pendingRoute != null || !noPendingUrl || !hasItems)
                        {
                            showOnboarding = false;
                        }
                        OnboardingController controller = new OnboardingController(showOnboarding);
                        ControllerChangeHandler changeHandler = showOnboarding
                                ? new FullScreenChangeHandler() : new DialogChangeHandler();
                        Router router = mainActivity.mDialogRouter;
                        // 62 is the default-arguments mask: only the controller is given
                        RouteTransaction transaction = new RouteTransaction(controller, null, null, null, false, 0, 62);
                        transaction.pushChangeHandler(changeHandler);
                        router.C(transaction);
                        OnboardingListener listener = new OnboardingListener(controller);
                        // The listener is added only if an equal one is not already registered.
                        if (!controller.listeners.contains(listener))
                        {
                            controller.listeners.add(listener);
                        }
                    }
                    // Cleared even when a dialog was already showing, so the check does not stay
                    // pending.
                    mainActivity.onboardingCheckPending = false;
                    return;
                }
                case 1:
                {
                    MainActivity mainActivity = activity;
                    int placeholderIndex = MainActivity.placeholderIndex;
                    // Nothing runs while the activity is finishing. pendingRunnable is cleared
                    // before the status check.
                    if (!mainActivity.isFinishing())
                    {
                        mainActivity.pendingRunnable = null;
                        mainActivity.checkOnboardingStatus();
                    }
                    return;
                }
                case 2:
                {
                    MainActivity mainActivity = activity;
                    int placeholderIndex = MainActivity.placeholderIndex;
                    mainActivity.runPendingAction();
                    return;
                }
                default:
                {
                    MainActivity mainActivity = activity;
                    int placeholderIndex = MainActivity.placeholderIndex;
                    if (!mainActivity.isFinishing())
                    {
                        // Any earlier alert is dismissed before the new one is stored in
                        // alertDialog.
                        mainActivity.dismissAlertDialog();
                        AppPaths.Companion companion = AppPaths.Companion;
                        File file = companion.getDirectory();
                        String absolutePath = new File(file, "alert3.html").getAbsolutePath();
                        WebViewDialog dialog = new WebViewDialog(mainActivity, absolutePath, false);
                        // Back and outside touches cannot cancel the alert. Only its own dismissal
                        // reaches ActivityDismissListener.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnDismissListener(new ActivityDismissListener(mainActivity, 1));
                        mainActivity.alertDialog = dialog;
                        dialog.show();
                    }
                    return;
                }
            }
    }
}
