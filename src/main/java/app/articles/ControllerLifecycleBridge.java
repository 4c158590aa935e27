/*
 * Maps Conductor controller callbacks onto an androidx LifecycleRegistry: view creation gives
 * ON_START, attach gives ON_RESUME, detach gives ON_PAUSE and view destruction gives ON_DESTROY.
 * The registry is created lazily, either in postCreateView or on the first getLifecycle call. It
 * is discarded after ON_DESTROY, so each created view gets a registry of its own. Observers added
 * through getLifecycle before a view exists live on a registry that the next ON_DESTROY ends.
 */
package app.articles;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.bluelinelabs.conductor.Controller;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Exposes the view lifecycle of a Conductor controller as an androidx Lifecycle.
 */
public final class ControllerLifecycleBridge<T extends Controller & LifecycleOwner> implements LifecycleOwner {
    /**
     * Null before the first view is created, after each view is destroyed, and whenever the
     * controller has been collected; while it is null the listener forwards nothing.
     */
    public LifecycleRegistry lifecycleRegistry;
    /**
     * The reference is weak, so this field alone does not keep the controller alive; once the
     * controller is collected, no new registry can be made.
     */
    public final WeakReference<T> controllerRef;

    public ControllerLifecycleBridge(final T lifecycleController) {
        this.controllerRef = new WeakReference<T>(lifecycleController);
        Controller.LifecycleListener listener = new Controller.LifecycleListener() {
            @Override
            public void postAttach(Controller controller, View view) {
                LifecycleRegistry laReg = lifecycleRegistry;
                if (laReg != null) {
                    laReg.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                }

            }

            @Override
            public void postCreateView(Controller controller, View view) {
                // Only this callback creates the registry. postAttach, preDestroyView and preDetach do
                // nothing while none exists.
                ensureLifecycle();
                LifecycleRegistry laReg = lifecycleRegistry;
                if (laReg != null) {
                    laReg.handleLifecycleEvent(Lifecycle.Event.ON_START);
                }

            }

            @Override
            public void preDestroyView(Controller controller, View view) {
                LifecycleRegistry laReg = lifecycleRegistry;
                if (laReg != null) {
                    laReg.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                }
                // Dropped after ON_DESTROY, so the next postCreateView or getLifecycle starts a fresh registry
                // in its initial state.
                lifecycleRegistry = null;
            }

            @Override
            public void preDetach(Controller controller, View view) {
                LifecycleRegistry laReg = lifecycleRegistry;
                if (laReg != null) {
                    laReg.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
            }
        };
        // Registered once, in the constructor, so only callbacks that come after construction are
        // mapped.
        lifecycleController.addLifecycleListener(listener);
    }

    /**
     * Creates a registry owned by the controller only when none exists and the controller is still
     * reachable; otherwise the field is left as it is, possibly null.
     */
    public void ensureLifecycle() {
        if (lifecycleRegistry == null) {
            T controller = controllerRef.get();
            if (controller != null) {
                lifecycleRegistry = new LifecycleRegistry((LifecycleOwner) controller);
            }
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        ensureLifecycle();
        LifecycleRegistry laReg = lifecycleRegistry;
        // Throws NullPointerException when the controller has been collected, because
        // ensureLifecycle could then create nothing.
        Objects.requireNonNull(laReg);
        return laReg;
    }
}
