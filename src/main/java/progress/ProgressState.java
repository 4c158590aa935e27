package progress;

import app.common.MutableValue;
import app.di3.AppComponent2;

import xm.a_2;

/**
 * Default state: it never shows progress, never offers a retry, and ignores show and dismiss. Only
 * the loading, refreshing and error signals hold values.
 */
public class ProgressState {
    public static ProgressState instance = new ProgressState();

    public boolean canRetry() {
        return false;
    }

    public a_2<MutableValue<Throwable>> getErrors() {
        return errorSignal;
    }

    public a_2<Boolean> getLoading() {
        return loadingFlag;
    }

    public a_2<Boolean> getRefreshing() {
        return refreshFlag;
    }

    public final a_2<MutableValue<Throwable>> errorSignal;

    public final a_2<Boolean> loadingFlag;

    public final a_2<Boolean> refreshFlag;

    public final static ProgressState EMPTY = instance;

    /** The shared state under the other names callers read it by. */
    public final static ProgressState INSTANCE = instance;

    public static ProgressState current = instance;

    /** The article text view's recommender: on where the app's interests (personalization) are. */
    public final static Feature recommender = new Feature();

    public static final class Feature {
        public boolean isEnabled() {
            return AppComponent2.current().getAppConfiguration().interests.enabled;
        }
    }

    /**
     * Each instance gets its own signals, so separate instances never share values.
     */
    public ProgressState() {
        this.loadingFlag = new a_2<>();
        this.refreshFlag = new a_2<>();
        this.errorSignal = new a_2<>();
        return;
    }

    public void dismiss() {
        return;
    }

    /**
     * What is held is out of date: the state loads again (for the interests state, dismiss
     * reloads them).
     */
    public void invalidate() {
        dismiss();
    }

    public boolean shouldShow(int progress) {
        return false;
    }

    public void show(int progress, boolean dismissable, Runnable retryAction) {
        return;
    }
}
