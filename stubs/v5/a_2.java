// Stand-in for Play services' deferred lifecycle helper internals (DeferredLifecycleHelper by its shape; renamed): steps queued until the delegate exists.
package v5;

import android.os.Bundle;

import com.google.android.gms.dynamic.LifecycleDelegate;

import java.util.LinkedList;

public final class a_2 {
    /** The delegate, once created. */
    public LifecycleDelegate a;
    /** The saved state to hand to the delegate when it is created. */
    public Bundle b;
    /** Lifecycle steps waiting for the delegate, in order. */
    public final LinkedList<h_2> c = new LinkedList<>();
}
