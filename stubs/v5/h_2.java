// Stand-in for Play services' deferred lifecycle step (renamed): a(delegate) runs the step once the delegate exists.
package v5;

import com.google.android.gms.dynamic.LifecycleDelegate;

public interface h_2 {
    void a(LifecycleDelegate delegate);
}
