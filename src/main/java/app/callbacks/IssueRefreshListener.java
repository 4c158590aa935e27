/*
 * Links an IssueOpener to two kinds of signal. As an RxJava Consumer it receives
 * DownloadStatusEvents and, when one reports the opener's pending issue as available offline, it
 * completes the pending callback, dismisses progress and disposes the pending load. As a
 * ProcessingListener it either runs post-registration behind a wifi check or reopens the issue
 * through checkAndOpen. It keeps no state of its own: every read and write goes through the shared
 * opener's fields.
 */
package app.callbacks;

import android.text.TextUtils;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.IssueOrderHelper;
import app.event.DownloadStatusEvent;
import app.onboarding5.PostRegistrationTask;
import app.ui.ReaderBaseActivity;

public final class IssueRefreshListener implements IssueOrderHelper.ProcessingListener, io.reactivex.functions.Consumer {

    public final IssueOpener opener;

    @Override
    public void accept(Object p0) {
        IssueOpener issueOpener = this.opener;
        DownloadStatusEvent event = (DownloadStatusEvent) p0;
        // The matching and the clearing of loadDisposable happen as one step against any other
        // code that synchronizes on the same opener object.
        synchronized (issueOpener) {
            // Each null or empty check on pendingState comes before the equals calls that depend
            // on it. All conditions must hold: the event's cid equals the pending issueId and its
            // issue date equals the pending date.
            if (event.item.isAvailableOffline()
                    && issueOpener.pendingState != null
                    && !TextUtils.isEmpty(issueOpener.pendingState.issueId)
                    && issueOpener.pendingState.issueDate != null
                    && issueOpener.pendingState.issueDate.date != null
                    && issueOpener.pendingState.issueId.equals(event.item.getCid())
                    && event.item.getIssueDate().equals(issueOpener.pendingState.issueDate.date))
            {
                IssueOrderHelper.ProcessingListener listener = issueOpener.pendingCallback;
                if(listener != null)
                {
                    // The pending callback is told processing succeeded; progress is dismissed
                    // only when such a callback exists.
                    listener.onProcessingDone(true);
                    issueOpener.dismissProgress();
                }
                io.reactivex.disposables.Disposable disposable = issueOpener.loadDisposable;
                if(disposable != null)
                {
                    disposable.dispose();
                    // Clearing the field means a later matching event finds no disposable and does
                    // not dispose again.
                    issueOpener.loadDisposable = null;
                }
            }

        }

    }

    /**
     * true runs the post-registration task behind the wifi check for the opener's issue. false
     * reopens directly with the stored retry callback, open-when-loaded flag and loader value.
     */
    @Override
    public void onProcessingDone(boolean postReg) {
        IssueOpener issueOpener = this.opener;
        if (postReg) {
            PostRegistrationTask task = new PostRegistrationTask(issueOpener, postReg);
            ReaderBaseActivity activity = issueOpener.activity;
            // The issue is looked up again by the opener's issueId and issueDate, and
            // runIfWifiAllowed gets both the task and that item.
            MyLibraryItem item = issueOpener.libraryProvider.get().findIssue(issueOpener.issueId, issueOpener.issueDate);
            activity.runIfWifiAllowed(task, item);

        } else {
            // postReg is false on this branch and is passed on as is, together with the opener's
            // stored order state.
            issueOpener.checkAndOpen(issueOpener.activity, issueOpener.retryCallback, postReg, issueOpener.openMyLibraryItem, issueOpener.issueLoaderRef.orderState);
        }

    }

    public IssueRefreshListener(IssueOpener opener, int mode) {
        this.opener = opener;
    }

}
