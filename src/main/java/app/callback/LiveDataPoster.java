/*
 * Sets an empty load result built from the arguments on the LiveData; the call must run on the
 * main thread.
 */
package app.callback;

import app.common.Resource;

public final class LiveDataPoster {
    public static void postResult(Object obj, boolean flag, int flags, androidx.lifecycle.MutableLiveData liveData) {
        liveData.setValue(new Resource.LoadResultEmpty<>(obj, flag, flags));
    }
}
