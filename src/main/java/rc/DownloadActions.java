package rc;

import android.content.Context;

import com.evsanor.dravino.android.core.ixnotor.manager.DQSyncWorker;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * What an item downloaded by the background sync reports to: the sync worker that started it (with
 * its tracker and notifier) and the app context.
 */
public final class DownloadActions {

    public final DQSyncWorker worker;
    public final Context context;
    public final MyLibraryItem item;

    public DownloadActions(DQSyncWorker worker, Context context, MyLibraryItem item) {
        this.worker = worker;
        this.context = context;
        this.item = item;
    }
}
