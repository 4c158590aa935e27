package sync;

import kotlin.jvm.functions.Function3;

/**
 * Hands the end of a sync on to a three-argument listener: the task that scheduled the sync,
 * whether it synced, and its error.
 */
public final class CompletionForwarder implements SyncTask.Callback {
    public final Function3 onComplete;
    public final SyncTask task;

    public CompletionForwarder(Function3 onComplete, SyncTask task) {
        this.onComplete = onComplete;
        this.task = task;
    }

    @Override
    public void onSyncFinished(boolean synced, Throwable error) {
        onComplete.invoke(task, synced, error);
    }
}
