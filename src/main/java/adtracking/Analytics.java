/*
 * Starts the tracker once per process. It may reset a stale session, keeps a weak reference to the
 * application context and installs the activity lifecycle callbacks a single time. It then
 * subscribes to session events and launches the advertising ID lookup in the background.
 * initialize wraps start so that no exception escapes, and a session refresh triggers
 * FeaturedLoadCallback.refresh.
 */
package adtracking;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import app.ui3.AppUtils;

public class Analytics extends TrackerInitializer implements SessionManager2.SessionListener {
    public boolean appAllowlisted = false;
    public WeakReference<Context> appContext;
    public boolean started = false;

    /**
     * A second call only logs and returns; a null application returns before started is set, so a
     * later call may still succeed.
     */
    public final void start(StartOptions options, Application application) {
        if (started) {
            AppUtils.logPrintln(3, "Analytics", this, "Moat SDK has already been started.");
            return;
        }
        SessionManager2 sessionManager = SessionManager2.getInstance();
        // Reset the session once more than 30 minutes have passed since its recorded time
        if (System.currentTimeMillis() - sessionManager.lastSessionTime > 1800000L) {
            sessionManager.resetSession(0L);
        }
        // Cleared on every start attempt, so a RemoteConfig parsed earlier that set it to true is
        // overwritten here.
        appAllowlisted = false;
        if (application == null) {
            AppUtils.logFallback("[ERROR] ", "Moat Analytics SDK didn't start, application was null");
            return;
        }
        // A weak reference lets the context be collected, after which DeviceUtil.getAppContext
        // returns null.
        WeakReference<Context> weakReference = new WeakReference<>(application.getApplicationContext());
        appContext = weakReference;
        started = true;
        ActivityTracker.application = application;
        if (!ActivityTracker.callbacksRegistered) {
            ActivityTracker.callbacksRegistered = true;
            application.registerActivityLifecycleCallbacks(new ActivityTracker.LifecycleCallbacks());
        }
        SessionManager2 sessionManager2 = SessionManager2.getInstance();
        sessionManager2.addSessionListener(this);
        try {
            AsyncTask.execute(new AdIdFetcher(application));
        } catch (Exception e) {
            AnalyticsException.log(e);
        }
        AppUtils.logFallback("[SUCCESS] ", "Moat Analytics SDK Version 2.3.2 started");
    }

    @Override
    public void onSessionRefresh() {
        FeaturedLoadCallback.refresh();
    }

    @Override
    public void initialize(StartOptions options, Application application) {
        try {
            start(options, application);
        } catch (Exception e) {
            AnalyticsException.log(e);
        }
    }

    @Override
    public void onSessionEnd() {}
}
