/*
 * Progress listener that DownloadTask.start attaches to each request. It stores the byte counts on
 * the task, recomputes the downloader's overall percentage and pushes it to the item with the flag
 * false.
 */
package app.library.download;

import download.DownloadRequest;

public final class ProgressForwarder implements DownloadRequest.ProgressListener {
    public final LibraryItemDownloader.DownloadTask task;

    @Override
    public final void onProgress(long currentValue, long maxValue) {
        task.bytesDone = currentValue;
        this.task.bytesTotal = maxValue;
        task.getOwner().item.setDownloadProgress(task.getOwner().getProgress(), false);
    }

    public ProgressForwarder(LibraryItemDownloader.DownloadTask task) {
        this.task = task;
    }
}
