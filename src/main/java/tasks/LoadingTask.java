package tasks;

import io.reactivex.disposables.Disposable;

/**
 * A running load (of an article's pages or images) that can be called off.
 */
public final class LoadingTask {
    public final Disposable subscription;

    public LoadingTask(Disposable subscription) {
        this.subscription = subscription;
    }

    public void cancel() {
        subscription.dispose();
    }
}
