package sync;

import kotlin.jvm.functions.Function2;

/**
 * Hands the end of a sync on to a two-argument listener: whether it synced, and its error.
 */
public final class CompletionAdapter implements SyncTask.Callback {
    public final Function2 onComplete;
    public final SyncTask task;

    public CompletionAdapter(Function2 onComplete, SyncTask task) {
        this.onComplete = onComplete;
        this.task = task;
    }

    @Override
    public void onSyncFinished(boolean synced, Throwable error) {
        onComplete.invoke(synced, error);
    }
}
