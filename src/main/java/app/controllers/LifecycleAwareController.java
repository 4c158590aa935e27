/*
 * Maps a Conductor controller's view lifecycle onto an AndroidX Lifecycle, so lifecycle-aware
 * observers such as LiveData can be bound to the controller: CREATED once constructed, RESUMED
 * while a view is attached, back to CREATED when it detaches.
 */
package app.controllers;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.bluelinelabs.conductor.Controller;

/**
 * A Conductor controller that is also a LifecycleOwner: created with the controller, started and
 * resumed while its view is attached, paused and stopped when it detaches, destroyed with it.
 */
public abstract class LifecycleAwareController extends Controller implements LifecycleOwner {
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public LifecycleAwareController() {
        this(null);
    }

    public LifecycleAwareController(Bundle args) {
        super(args);
        // Sent in the constructor so observers registered before the first attach already see
        // CREATED.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        addLifecycleListener(new LifecycleListener() {
            @Override
            public void postAttach(@NonNull Controller controller, @NonNull View view) {
                // START then RESUME in that order; each later re-attach repeats the pair.
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }

            @Override
            public void preDetach(@NonNull Controller controller, @NonNull View view) {
                // Mirrors attach in reverse, leaving the registry at CREATED while no view is
                // attached.
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            }

            @Override
            public void preDestroy(@NonNull Controller controller) {
                // Once DESTROYED, LiveData drops the observers bound to this owner.
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            }
        });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
