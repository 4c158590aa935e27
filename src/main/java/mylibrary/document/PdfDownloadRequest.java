/*
 * PDF download request for a DocumentItemDownloader. Before downloading it picks the item's cache
 * directory, and it saves to a file named "pdf" in the item's base directory.
 */
package mylibrary.document;

import app.library.download.LibraryItemDownloader;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.io.File;
import java.util.Objects;

public class PdfDownloadRequest extends LibraryItemDownloader.DownloadTask {

    public final DocumentItemDownloader downloader;


public PdfDownloadRequest(final DocumentItemDownloader documentItemDownloader, final int i, final boolean replace, final int status, final int mutated) {
        // DownloadTask is an inner class, so its constructor is invoked on the downloader
        // instance.
        documentItemDownloader.super(i, replace, status, mutated);
        this.downloader = documentItemDownloader;
    }

    @Override
    public void onPrepare() {
        this.downloader.item2.chooseCacheDir();
    }

    @Override
    public File getFile() {
        final MyLibraryItem item2 = this.downloader.item2;
        Objects.requireNonNull(item2);
        return new File(item2.getBaseDir(true), "pdf");
    }
}
