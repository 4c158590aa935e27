package mainscreen;

import com.evsanor.dravino.android.MainActivity;

import io.reactivex.functions.Consumer;

/**
 * Told when the accounts change (a service was added or removed): the bottom tabs depend on the
 * accounts, so they are rebuilt on the UI thread.
 */
public final class ServiceAddedCallback implements Consumer<Object> {
    public final MainActivity activity;

    public ServiceAddedCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object change) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.refreshNavigationBar();
            }
        });
    }
}
