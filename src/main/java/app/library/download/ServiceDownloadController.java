/*
 * Concrete download controller that runs after the base class has checked the item and updated its
 * state flags: it logs the step and asks the app-wide download manager held by AppComponent2 to
 * start or stop the transfer.
 */
package app.library.download;

import androidx.annotation.NonNull;

import app.di3.AppComponent2;
import logging.Logger2;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

public final class ServiceDownloadController extends DownloadController {

    public ServiceDownloadController(@NonNull MyLibraryItem myLibraryItem) {
        super(myLibraryItem);
    }

    @Override
    public void onStart() {
        Logger2.log("MyLibraryItemDownloadingViaService", "startDownloadingProcess");
        AppComponent2.current().downloadManager.startDownload(item.issueId);
    }

    @Override
    public void onStop() {
        Logger2.log("MyLibraryItemDownloadingViaService", "stopDownloadingProcess");
        AppComponent2.current().downloadManager.stopDownload(item.fileSize);
    }

}
