/*
 * Each listener acts only on callbacks for its own activity; the other callbacks do nothing.
 * Resuming writes the shared class and the static resumedActivity, and destroying clears both only
 * when that activity was the last one resumed, then unregisters the listener.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by each reader activity: while it is resumed, ReaderBaseActivity.activityClass names
 * its class. The listener removes itself when its activity is destroyed.
 */
public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public final ReaderBaseActivity activity;
    /**
     * Shared by all listeners, so a destroyed activity can tell whether a later one has since
     * taken over activityClass.
     */
    private static Activity resumedActivity;

    public ActivityLifecycleListener(ReaderBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == this.activity) {
            ReaderBaseActivity.activityClass = activity.getClass();
            resumedActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            // When another reader activity resumed after this one, its class is left in place.
            if (resumedActivity == activity) {
                ReaderBaseActivity.activityClass = null;
                resumedActivity = null;
            }
            // Afterwards the application no longer calls this listener.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
