// Stand-in for the measurement SDK's service interface (renamed): told of the app's activities.
package com.google.android.gms.internal.measurement;

import android.app.Activity;

import wrapping.ValueWrapper;

public interface l_2 {
    void onActivityStarted(ValueWrapper<Activity> activity, long timestamp);

    void onActivityPaused(ValueWrapper<Activity> activity, long timestamp);

    void onActivityDestroyed(ValueWrapper<Activity> activity, long timestamp);
}
