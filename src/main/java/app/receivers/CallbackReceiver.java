package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A broadcast receiver that runs its callback for every broadcast it is registered for.
 */
public final class CallbackReceiver extends BroadcastReceiver {
    public final Function0<Unit> callback;

    public CallbackReceiver(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.invoke();
    }
}
