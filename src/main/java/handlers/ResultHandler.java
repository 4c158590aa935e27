package handlers;

import android.content.Intent;
import android.net.Uri;

import analytics.RemoteConfigState;

import com.evsanor.dravino.android.MainActivity;

import app.common.MutableValue;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Start-up results of MainActivity. Kind 0 takes a resolved deep link: its intent becomes the
 * pending one and the callback goes on. Kind 1 takes the error (a timeout) of waiting for remote
 * config: the start-up callback still runs, with the values known so far and the error. Kind 2
 * takes a deep link resolved from a server command: its intent becomes the pending one, the
 * article named by the link is opened when no intent came back, and navigation starts.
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

    public ResultHandler(MainActivity activity, Uri uri) {
        this.kind = 2;
        this.receiver = activity;
        this.argument = uri;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object o) {
        if (kind == 0) {
            MainActivity activity = (MainActivity) receiver;
            MutableValue result = (MutableValue) o;
            activity.pendingIntent = (Intent) result.value;
            ((Function0) argument).invoke();
        } else if (kind == 2) {
            MainActivity activity = (MainActivity) receiver;
            MutableValue result = (MutableValue) o;
            activity.pendingIntent = (Intent) result.value;
            String articleId = ((Uri) argument).getQueryParameter("article_id");
            if (activity.pendingIntent == null && articleId != null) {
                activity.loadArticleById(articleId);
            }
            activity.startNavigation();
        } else {
            RemoteConfigState configState = (RemoteConfigState) argument;
            ((Function3) receiver).invoke(configState.experimentState, configState.onboardingEnabled, (Throwable) o);
        }
    }
}
