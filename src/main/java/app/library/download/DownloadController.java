/*
 * Decides whether a library item's download may start or stop, updates the item's state flags to
 * match, and then hands the actual transfer work to subclasses through onStart and onStop.
 */
package app.library.download;

import androidx.annotation.NonNull;

import app.common.NetworkUtils;
import app.di3.AppComponent2;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import app.state.StateStore;

public abstract class DownloadController {

    @NonNull
    public final MyLibraryItem item;

    public DownloadController(@NonNull MyLibraryItem myLibraryItem) {
        item = myLibraryItem;
    }

    public final void start(boolean force) {
        // Calling start again on an item that is complete or already running has no effect.
        if (item.isFullyLoaded() || item.isInProgress()) {
            return;
        }

        // A paused item resumes only when force is true.
        if (item.isDownloadPaused() && !force) {
            return;
        }

        // startDownload is called only when the item may not use any network, Wi-Fi is not
        // connected, and the provider reports that Wi-Fi data access is allowed.
        if (!item.allowAnyNetwork && !NetworkUtils.isWifiConnected() && AppComponent2.current().getBooksProvider().isWifiDataAccessAllowed()) {
            item.startDownload();
        } else {
            // In every other case bit 2 of the state flags is set directly; stop clears this same
            // bit.
            item.stateFlags.set(item.getStateFlags() | 2);
        }

        onStart();
    }

    public final void stop() {
        if (!item.isInProgress()) {
            return;
        }

        item.clearProgressListener();
        item.stateFlags.set(item.getStateFlags() & ~2);

        // The cleared flags are saved through StateStore under the item's issue id before the
        // subclass is told to stop.
        StateStore.saveState(item.issueId, item.getStateFlags());

        onStop();
    }

    public abstract void onStart();

    public abstract void onStop();

}
