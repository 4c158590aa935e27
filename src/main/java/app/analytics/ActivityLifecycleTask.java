/*
 * Task that forwards one Activity event to the service held by its owner's client. The constructor
 * hands owner.client and true to the t_2 superclass and records the owner, the Activity and the
 * mode. When a() runs, the mode picks which service method receives the Activity, wrapped in a
 * ValueWrapper, together with the inherited value b.
 */
package app.analytics;

import android.app.Activity;
import android.os.RemoteException;

import java.util.Objects;

public final class ActivityLifecycleTask extends com.google.android.gms.internal.measurement.t_2 {
    public final int mode;
    public final ActivityTracker owner;
    public final Activity activity;

    public ActivityLifecycleTask(ActivityTracker owner, Activity activity, int mode) {
        super(owner.client, true);
        this.mode = mode;
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void a() throws RemoteException {
        // Mode 0 calls onActivityStarted and 1 calls onActivityPaused. Any other value, such as 2
        // or -1, falls to onActivityDestroyed.
        switch (mode) {
            case 0:
                // The service is read from owner.client.f each time a() runs, not at construction.
                // If it is still null, requireNonNull throws NullPointerException with the message
                // "null reference" before any call is made.
                com.google.android.gms.internal.measurement.l_2 service = this.owner.client.f;
                Objects.requireNonNull(service, "null reference");
                Activity activity = this.activity;
                service.onActivityStarted(new wrapping.ValueWrapper<>(activity), this.b);
                return;
            case 1:
                com.google.android.gms.internal.measurement.l_2 service2 = this.owner.client.f;
                Objects.requireNonNull(service2, "null reference");
                Activity activity2 = this.activity;
                service2.onActivityPaused(new wrapping.ValueWrapper<>(activity2), this.b);
                return;
            default:
                com.google.android.gms.internal.measurement.l_2 service3 = this.owner.client.f;
                Objects.requireNonNull(service3, "null reference");
                Activity activity3 = this.activity;
                service3.onActivityDestroyed(new wrapping.ValueWrapper<>(activity3), this.b);
                return;
        }
    }
}
