// Stand-in for the measurement SDK's result receiver (renamed): a task sets the result, the caller waits for it.
package app.analytics;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ResultHolder {
    private final CountDownLatch done = new CountDownLatch(1);
    private Bundle result;

    public void set(Bundle result) {
        this.result = result;
        done.countDown();
    }

    /** The result, or null when none came within the wait. */
    public Bundle awaitResult(long millis) {
        try {
            done.await(millis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
        return result;
    }

    public String awaitString(long millis) {
        Bundle bundle = awaitResult(millis);
        return bundle == null ? null : bundle.getString("r");
    }

    /** The value under "r" when it is of the given type, else null. */
    public static Object cast(Bundle bundle, Class type) {
        if (bundle == null) {
            return null;
        }
        Object value = bundle.get("r");
        return type.isInstance(value) ? value : null;
    }

    public static Bundle of(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("r", value);
        return bundle;
    }
}
