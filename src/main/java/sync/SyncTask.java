package sync;

import android.content.Context;

import app.di3.AppComponent2;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;

import java.util.ArrayList;

/**
 * One sync of My Library: every service's issues are refreshed, unless a sync is already running.
 * The callback hears whether this run synced and the error that stopped it, if any.
 */
public class SyncTask {

    public interface Callback {
        void onSyncFinished(boolean synced, Throwable error);
    }

    public void run(Context context, Callback callback) {
        // Another run (or the download worker) is refreshing: this one skips instead of overlapping it.
        if (LibraryManager.isSyncing) {
            callback.onSyncFinished(false, null);
            return;
        }
        LibraryManager.isSyncing = true;
        Throwable error = null;
        try {
            LibraryManager library = AppComponent2.current().getMyLibrary();
            for (Service service : library.serviceManager.getAll()) {
                library.refreshService(service, new ArrayList<>(), new ArrayList<>(), true);
            }
        } catch (RuntimeException e) {
            error = e;
        } finally {
            LibraryManager.isSyncing = false;
        }
        callback.onSyncFinished(error == null, error);
    }
}
