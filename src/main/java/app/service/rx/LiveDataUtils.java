/*
 * Puts a new idle Resource into a LiveData synchronously via setValue, which needs the main
 * thread.
 */
package app.service.rx;

import androidx.lifecycle.MutableLiveData;

import app.common.Resource;

/**
 * Utility functions for LiveData operations.
 */
public final class LiveDataUtils {

    public static void postLoading(MutableLiveData liveData) {
        liveData.setValue(new Resource.Idle());
    }
}
