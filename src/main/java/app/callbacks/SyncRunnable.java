/*
 * A Runnable that either starts downloading a library item or ends it, depending on cellular
 * policy; the presenter it holds is only checked for null.
 */
package app.callbacks;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.NetworkUtils;
import download.DownloadState;

import java.util.Objects;

public class SyncRunnable implements Runnable {

    public final MyLibraryItem item;
    public final MyLibraryPresenter presenter;

    public SyncRunnable(MyLibraryPresenter presenter, MyLibraryItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void run() {
        // When cellular download is not allowed or the item has it disabled, the download is
        // finished with false and the shared static DownloadState.progress is reset to 0.
        if (!NetworkUtils.isCellularDownloadAllowed() || item.cellularDisabled) {
            item.finishDownload(false);
            DownloadState.progress = 0;
        } else {
            item.startDownload();
        }
        MyLibraryPresenter presenter = this.presenter;
        Objects.requireNonNull(presenter);

    }
}
