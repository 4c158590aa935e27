/*
 * Turns the offline action id emitted upstream into a deferred AddCommentToThread that applies the
 * comment to the thread once subscribed, with that id as the new comment's actionId.
 */
package app.social;

import opinion.Opinion;

import comments.Comment;
import comments.SyncState;

import java.util.ArrayList;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class CommentSubmitMapper implements io.reactivex.functions.Function {
    public final ArrayList attachments;
    public final boolean editing;
    public final Comment parent;
    public final String threadId;
    public final SyncState thread;
    public final Opinion user;

    public CommentSubmitMapper(boolean editing, Comment parent, String threadId, Opinion user, ArrayList attachments, SyncState thread) {
        this.editing = editing;
        this.parent = parent;
        this.threadId = threadId;
        this.user = user;
        this.attachments = attachments;
        this.thread = thread;
    }

    @Override
    public final Object apply(Object obj) {
        // The incoming value must be a Long or null, or the cast fails; threadId fills the slot
        // that AddCommentToThread writes as comment text.
        return new SingleFromCallable<>(new AddCommentToThread(this.editing, this.parent, this.threadId, this.user, this.attachments, this.thread, (Long) obj));
    }
}
