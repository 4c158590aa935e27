/*
 * Completion handler for DownloadRequest that acts by kind. Kinds 0 and 1 free the owner's white
 * (cidLookup) or color (searchDownload) masthead slot so another masthead download can be
 * submitted. Any other kind updates a DownloadTask: it marks the task prefetched, stores the
 * result, and on success either retries a broken archive once or records the task's status bits
 * and posts a DownloadStatusEvent. It then checks every task of the owner to decide whether to
 * report a bad connection and restart the whole item.
 */
package app.library.download;

import app.di3.AppComponent2;
import app.event.DownloadStatusEvent;
import com.evsanor.dravino.android.china.R;
import download.DownloadRequest;
import app.rx.EventBus;

import java.io.File;

public final class DownloadCallback implements DownloadRequest.CompletionListener {
    public final Object target;
    /**
     * 0 and 1 select a masthead slot on a LibraryItemDownloader target, and 2 (set by the task
     * constructor) selects the DownloadTask path.
     */
    public final int kind;

    public DownloadCallback(LibraryItemDownloader.DownloadTask target) {
        this.kind = 2;
        this.target = target;
    }

    public DownloadCallback(LibraryItemDownloader target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDownloadFinished(final boolean result, File resultFile) {

        switch (kind){
            case 0:
                LibraryItemDownloader owner = LibraryItemDownloader.class.cast(target);
                if (result) {
                    owner.cidLookup.set(null);
                } else {
                    // A failed masthead download ends here, freeing its slot while it is still
                    // the current, uncancelled request, so a later call can try again.
                    DownloadRequest dt = owner.cidLookup.get();
                    if (dt != null && !dt.isCancelled()) {
                        owner.cidLookup.set(null);
                    }
                }
                break;
            case 1:
                // Kind 1 follows the same rule as kind 0, but for the searchDownload slot.
                owner = LibraryItemDownloader.class.cast(target);
                if (result) {
                    owner.searchDownload.set(null);
                } else {
                    DownloadRequest dt = owner.searchDownload.get();
                    if (dt != null && !dt.isCancelled()) {
                        owner.searchDownload.set(null);
                    }
                }
                break;
            default:
                LibraryItemDownloader.DownloadTask dt = LibraryItemDownloader.DownloadTask.class.cast(target);
                // isPrefetched marks the task as finished either way, and isFailed takes the raw
                // result, so it is true on success.
                dt.isPrefetched = true;
                dt.isFailed = result;
                if (result) {
                    // The archive check runs only for retainable tasks, and for an
                    // ExpungeDownloadTask only when the file was actually written.
                    if (dt.retainable && (!(dt instanceof ExpungeDownloadTask) || resultFile.exists())
                            && !dt.getOwner().item.isZipValid(resultFile)) {
                        // Broken archive: drop it and retry the download once
                        resultFile.delete();
                        // With isFailed false, the task counts as unsuccessful in the check below
                        // unless the retry succeeds.
                        dt.bytesDone = 0;
                        dt.isFailed = false;
                        // isCancelled is the one-retry marker: once it is true, a second broken
                        // archive is not resubmitted and goes on to the check below.
                        if (!dt.isCancelled) {
                            dt.isCancelled = true;
                            DownloadRequest df = dt.downloadRef.get();
                            if (df != null) {
                                dt.getOwner().executor.submit(df);
                                // The return skips the all-tasks check while the resubmitted
                                // request is still running.
                                return;
                            }
                        }
                    } else {
                        // The task's statusMask goes into the item's state flags before the flags
                        // and progress are recomputed, so the progress includes this task.
                        dt.getOwner().item.addStateFlags(dt.statusMask);
                        dt.getOwner().item.updateDownloadFlags();
                        dt.getOwner().item.setDownloadProgress(dt.getOwner().getProgress(), true);
                        dt.downloadRef.set(null);

                        dt.onPrepare();

                        try {
                            EventBus bus = EventBus.instance;
                            DownloadStatusEvent event = new DownloadStatusEvent(dt.getOwner().item, dt.statusMask, null);
                            bus.events.onNext(event);
                        } catch (Throwable e) {
                            // A failure while posting the event is reported, so it never breaks
                            // the completion path.
                            AppComponent2.getCurrent().errorReporter.report(e);
                        }
                    }
                }

                // Example: two tasks, both finished, one with result true and one with false, give
                // prefetchFinished true and downloadSucceeded false, so the message is shown and
                // the download restarts.
                boolean prefetchFinished = true;
                boolean downloadSucceeded = true;
                for (LibraryItemDownloader.DownloadTask t : dt.getOwner().snapshotTasks()) {
                    prefetchFinished &= t.isPrefetched;
                    downloadSucceeded &= t.isFailed;
                }

                if (prefetchFinished && !downloadSucceeded) {
                    DownloadRequest.showMessage(R.string.dlg_bad_connection);
                    dt.getOwner().item.startDownload();
                }
        }
    }
}
