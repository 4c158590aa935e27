package handlers;

import android.content.Intent;

import analytics.RemoteConfigState;

import com.evsanor.dravino.android.MainActivity;

import app.common.MutableValue;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Start-up results of MainActivity. Kind 0 takes a resolved deep link: its intent becomes the
 * pending one and the callback goes on. Kind 1 takes the error (a timeout) of waiting for remote
 * config: the start-up callback still runs, with the values known so far and the error.
 */
public final class ResultHandler implements Consumer<Object> {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public ResultHandler(MainActivity activity, Function0 callback) {
        this.kind = 0;
        this.receiver = activity;
        this.argument = callback;
    }

    public ResultHandler(Function3 onComplete, RemoteConfigState configState) {
        this.kind = 1;
        this.receiver = onComplete;
        this.argument = configState;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object o) {
        if (kind == 0) {
            MainActivity activity = (MainActivity) receiver;
            MutableValue result = (MutableValue) o;
            activity.pendingIntent = (Intent) result.value;
            ((Function0) argument).invoke();
        } else {
            RemoteConfigState configState = (RemoteConfigState) argument;
            ((Function3) receiver).invoke(configState.experimentState, configState.onboardingEnabled, (Throwable) o);
        }
    }
}
