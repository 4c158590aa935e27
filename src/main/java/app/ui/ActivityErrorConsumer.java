package app.ui;

import android.app.Activity;

import io.reactivex.functions.Consumer;
import logging.Logger2;

/**
 * Logs an error of work started from an activity, under the activity's class name; showing it is
 * left to the subscriber.
 */
public final class ActivityErrorConsumer implements Consumer<Throwable> {
    public final Activity activity;

    public ActivityErrorConsumer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable error) {
        Logger2.error(activity.getClass().getSimpleName(), error);
    }
}
