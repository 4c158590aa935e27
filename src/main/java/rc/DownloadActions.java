package rc;

import android.content.Context;

import app.callbacks2.CallbackDispatcher;

import com.evsanor.dravino.android.core.ixnotor.manager.DQSyncWorker;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * What an item downloaded by the background sync reports to: the sync worker that started it (with
 * its tracker and notifier) and the app context. Each state change of the item goes to the sync
 * worker's state callback.
 */
public final class DownloadActions implements MyLibraryItem.StateListener {

    public final DQSyncWorker worker;
    public final Context context;
    public final MyLibraryItem item;

    public DownloadActions(DQSyncWorker worker, Context context, MyLibraryItem item) {
        this.worker = worker;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onStateChanged(int state) {
        new CallbackDispatcher(worker, context, item).onStateChanged(state);
    }
}
