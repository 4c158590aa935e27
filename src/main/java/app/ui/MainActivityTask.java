/*
 * Bundles four deferred MainActivity actions in one Runnable, selected by the integer given at
 * construction. Each branch reads and changes activity fields directly. The onboarding branch
 * pushes onto mDialogRouter, the recheck branch clears pendingRunnable, the deep-link branch
 * clears branchTimeoutRunnable, and the alert branch replaces loadingDialog. The recheck and alert
 * branches do nothing once the activity is finishing.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.china.R;

import analytics.OnboardingConfig;
import app.di3.AppComponent2;
import app.articles.OnboardingFragment;
import paths.AppPaths;
import com.bluelinelabs.conductor.RouterTransaction;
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
     * taskType 0 pushes the onboarding controller, 1 rechecks onboarding status, 2 handles the
     * deep link when Branch timed out, and any other value shows the alert page.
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
                    // This runs only when no dialog controller exists.
                    if (mainActivity.getCurrentDialogController() == null)
                    {
                        ((ViewGroup) mainActivity.findViewById(R.id.navigation_bar_container)).setVisibility(View.GONE);
                        // Onboarding is shown full screen only when every check passes: the
                        // preference allows it, remote config enables it, no pending intent, deep
                        // link or server URL is waiting, and the database holds at least one item.
                        // Otherwise the same controller is pushed with showOnboarding false and a
                        // dialog change handler.
                        boolean onboardingAllowed = AppComponent2.current().getBooksProvider().shouldShowOnboarding();
                        // The cast requires getAll to return an ArrayList.
                        boolean hasItems = !((ArrayList) AppComponent2.current().getDbManager().getAll()).isEmpty();
                        boolean noPendingUrl = TextUtils.isEmpty(mainActivity.serverUrl);
                        boolean remoteEnabled = new OnboardingConfig().isOnboardingEnabled();
                        if (!onboardingAllowed || !remoteEnabled || mainActivity.pendingIntent != null
                                || mainActivity.deepLinkUri != null || !noPendingUrl || !hasItems)
                        {
                            showOnboarding = false;
                        }
                        OnboardingFragment controller = new OnboardingFragment(showOnboarding);
                        ControllerChangeHandler changeHandler = showOnboarding
                                ? new FullScreenChangeHandler() : new DialogChangeHandler();
                        Router router = mainActivity.mDialogRouter;
                        RouterTransaction transaction = RouterTransaction.with(controller);
                        transaction.pushChangeHandler(changeHandler);
                        router.pushController(transaction);
                        // The navigation bar was hidden above. The controller gets its
                        // NavigationBarRestorer lifecycle listener only after being pushed.
                        controller.addLifecycleListener(new NavigationBarRestorer(controller));
                    }
                    return;
                }
                case 1:
                {
                    MainActivity mainActivity = activity;
                    if (!mainActivity.isFinishing())
                    {
                        // The activity's pendingRunnable reference is cleared before
                        // checkOnboardingStatus runs, so that call starts with none set.
                        mainActivity.pendingRunnable = null;
                        mainActivity.checkOnboardingStatus();
                    }
                    return;
                }
                case 2:
                {
                    // Branch gave no answer in time: the deep link known so far opens, then
                    // navigation starts.
                    MainActivity mainActivity = activity;
                    // The activity stops holding this timeout task. deepLinkUri is passed as is
                    // and may be null.
                    mainActivity.branchTimeoutRunnable = null;
                    mainActivity.handleDeepLink(mainActivity.deepLinkUri, new MainActivityUpdateCallback(mainActivity));
                    return;
                }
                default:
                {
                    MainActivity mainActivity = activity;
                    if (!mainActivity.isFinishing())
                    {
                        // Any earlier alert is dismissed before the new one is stored in
                        // loadingDialog.
                        mainActivity.dismissLoadingDialog();
                        File file = AppPaths.instance.getHtmlDir();
                        // The alert page is alert3.html in the app's HTML directory, passed to the
                        // dialog as an absolute path.
                        String absolutePath = new File(file, "alert3.html").getAbsolutePath();
                        WebViewDialog dialog = new WebViewDialog(mainActivity, absolutePath, false);
                        // Back and outside touches cannot cancel the alert. Only its own dismissal
                        // reaches MainDismissListener, which finishes the activity.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnDismissListener(new MainDismissListener(mainActivity, 1));
                        // Stored on the activity, so the next dismissLoadingDialog call reaches
                        // this dialog.
                        mainActivity.loadingDialog = dialog;
                        dialog.show();
                    }
                    return;
                }
            }
    }
}
