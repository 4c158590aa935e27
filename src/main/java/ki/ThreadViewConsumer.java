package ki;

import android.view.View;

import app.collections.ui.CommentAdapter;

import com.evsanor.dravino.android.reading.seltanix.comments.BaseCommentsThreadView;

import comments.SyncState;

import io.reactivex.functions.Consumer;

/**
 * The comments thread view's bus and request callbacks, one class for all of them: kind 0 (an
 * offline sync ended) and kind 1 (a service was added) reload the open thread, kind 3 shows a
 * loaded thread, and kinds 2, 4 and 5 report a failed request through the view's error message.
 */
public final class ThreadViewConsumer implements Consumer<Object> {
    public final BaseCommentsThreadView view;
    public final int kind;

    public ThreadViewConsumer(BaseCommentsThreadView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        BaseCommentsThreadView view = this.view;
        switch (kind) {
            case 0:
            case 1:
                // Nothing is reloaded before the first load has named an article.
                if (view.article != null) {
                    view.load(view.service, view.article, view.focusCommentKey);
                }
                return;
            case 3:
                view.progressMessageView.setVisibility(View.GONE);
                view.commentsThread = (SyncState) value;
                view.adapter = new CommentAdapter(view.commentsThread, view.handler, view.service);
                view.showThread();
                return;
            case 4:
                view.progressMessageView.setVisibility(View.GONE);
                showError(view, (Throwable) value);
                return;
            default:
                // 2: the e-mail sharing check failed; 5: the vote failed.
                view.dismissProgressDialog();
                showError(view, (Throwable) value);
        }
    }

    /** Message 500001 shows the error dialog with the exception's message. */
    public static void showError(BaseCommentsThreadView view, Throwable error) {
        Exception exception = error instanceof Exception ? (Exception) error : new Exception(error);
        view.handler.obtainMessage(500001, exception).sendToTarget();
    }
}
