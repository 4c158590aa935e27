/*
 * Acts as the listener of the thread view's comment and opinion editors. Posting picks, once per
 * call, between a server request and a local save, then runs either on the io scheduler and hands
 * the result to the view on the main thread. The subscription is added to the view's disposables.
 */
package app.social;

import com.evsanor.dravino.android.core.net.CommentsApi;
import com.evsanor.dravino.android.reading.seltanix.comments.AddCommentView;
import com.evsanor.dravino.android.reading.seltanix.comments.AddOpinionView;
import com.evsanor.dravino.android.reading.seltanix.comments.BaseCommentsThreadView;

import app.common.NetworkUtils;
import comments.Attachment;
import comments.Comment;
import comments.SyncState;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ki.ThreadViewConsumer;
import opinion.Opinion;

/**
 * The thread view's editors post through here: online the comment goes to CommentsApi and the
 * reply is the thread; offline PostCommentTask stores it and CommentSubmitMapper adds it to the
 * thread. Either way the thread is shown again and the view steps back to it (200001). A new
 * opinion's text becomes the comment's opinion (100006).
 */
public class CommentPoster implements AddCommentView.CommentsListener {
    public final BaseCommentsThreadView view;

    public CommentPoster(BaseCommentsThreadView view) {
        this.view = view;
    }

    @Override
    public void onPostComment(AddCommentView editor, String text) {
        SyncState thread = view.commentsThread;
        // When editing, the edited comment takes the parent's place; otherwise it is the reply
        // target, null for a top-level comment.
        Comment parent = editor.editing ? editor.comment : editor.replyTo;
        String method = editor.editing ? "EditComment" : "PostComment";
        Opinion opinion = editor.opinion;
        Single<SyncState> request;
        // Whether the device is online is checked once, when posting starts.
        if (NetworkUtils.isNetworkAvailable()) {
            StringBuilder fileIds = new StringBuilder();
            for (Attachment attachment : editor.attachments) {
                // Attachments 7 and 9 give "&fileIds=7&fileIds=9"; with none the string stays
                // empty.
                fileIds.append("&fileIds=").append(attachment.id);
            }
            request = CommentsApi.postComment(view.service, method, thread.issueId, parent == null ? null : parent.id,
                    thread.articleId, thread.articleTitle, text, opinion == null ? null : opinion.text,
                    opinion == null ? null : String.valueOf(opinion.opinionId), fileIds.toString());
        } else {
            // Offline, the comment is stored first and then mapped into the thread that is shown.
            request = Single.fromCallable(new PostCommentTask(view.repository, parent != null, parent, method, thread,
                            text, opinion, editor.attachments))
                    .flatMap(new CommentSubmitMapper(editor.editing, parent, text, opinion, editor.attachments, thread));
        }
        // Work runs on the io scheduler and results come back on the main thread, where the view
        // is touched.
        view.disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(posted -> {
                    // Success goes to ThreadViewConsumer kind 3, errors to kind 5.
                    new ThreadViewConsumer(view, 3).accept(posted);
                    // The view steps back only after a successful post.
                    view.handler.sendEmptyMessage(200001);
                }, new ThreadViewConsumer(view, 5)));
    }

    @Override
    public void onStartOpinion(AddOpinionView editor, String articleId, String text) {
        // The new opinion carries only its text.
        Opinion opinion = new Opinion();
        opinion.text = text;
        view.handler.obtainMessage(100006, opinion).sendToTarget();
    }
}
