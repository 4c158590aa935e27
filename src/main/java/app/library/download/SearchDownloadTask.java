/*
 * Download task for the item's layout directory. Before it downloads, it adds state flag 0x400 to
 * the item, refreshes the download flags and queues a ScreenshotCleanupTask that indexes the item
 * in the background.
 */
package app.library.download;

import java.io.File;

import app.common.TaskExecutor;

public class SearchDownloadTask extends LibraryItemDownloader.DownloadTask {
    public final LibraryItemDownloader owner;
    public SearchDownloadTask(LibraryItemDownloader owner, int mask, boolean retainable, int priority, int size) {
        owner.super(mask, retainable, priority, size);
        this.owner = owner;
    }

    @Override
    public File getFile() {
        return owner.item.getLayoutDir();
    }

    @Override
    public void onPrepare() {
        LibraryItemDownloader baseDl = this.owner;
        // The flags are updated right away on the calling thread, while indexing runs later on
        // TaskExecutor.instance.
        baseDl.item.addStateFlags(0x400);
        baseDl.item.updateDownloadFlags();

        final LibraryItemDownloader dl = baseDl;
        TaskExecutor.CancellableTask r = new ScreenshotCleanupTask(dl, "MylibraryItemDownloader searchRunnable");

        TaskExecutor.instance.submit(r);
    }
}
