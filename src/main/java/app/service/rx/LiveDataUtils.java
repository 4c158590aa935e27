package app.service.rx;

import androidx.lifecycle.q_2;

import app.common.Resource;

/**
 * Utility functions for LiveData operations.
 */
public final class LiveDataUtils {

    /**
     * Despite its name, this stores Resource.Idle, not a loading state.
     */
    public static void postLoading(q_2 liveData) {
        liveData.k(new Resource.Idle());
    }
}
