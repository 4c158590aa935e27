/*
 * Download task for the item's PDF file. Before it downloads, it clears the stored PDF ranges and,
 * if the item is not yet open, queues one background render of the first page. That render goes to
 * TaskExecutor.instance, not to the downloader's own executor.
 */
package app.library.download;

import java.io.File;

import app.common.TaskExecutor;

public class FirstPageDownloadTask extends LibraryItemDownloader.DownloadTask {
    public final LibraryItemDownloader owner;
    public FirstPageDownloadTask(LibraryItemDownloader owner, int mask, boolean retainable, int priority, int size) {
        owner.super(mask, retainable, priority, size);
        this.owner = owner;
    }

    @Override
    public File getFile() {
        return owner.item.getPdfFile();
    }

    @Override
    public void onPrepare() {
        owner.item.deletePdfRanges();

        LibraryItemDownloader baseFragment = this.owner;
        // No render is started while the reader has the item open or while another render task is
        // still held in renderingTask.
        if (baseFragment.item.isOpened() || baseFragment.renderingTask.get() != null) {
            return;
        }

        final LibraryItemDownloader dl = baseFragment;
        TaskExecutor.CancellableTask task = new FirstPageRenderTask(dl, "Generate first page");
        // The compareAndSet keeps at most one render task per downloader, even when two prepare
        // calls both pass the check above; the losing task is never submitted.
        if (dl.renderingTask.compareAndSet(null, task)) {
            TaskExecutor.instance.submit(task);
        }
    }
}
