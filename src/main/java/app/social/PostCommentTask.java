/*
 * Stores a comment as an offline post-comment action for the registry's default service and
 * returns the stored action id. When the given parent is itself a stored offline comment, that
 * stored action is updated instead of a new one being inserted.
 */
package app.social;

import app.offline.action.PostCommentAction;
import app.feedback.OfflineActionStore;

import opinion.Opinion;

import comments.Comment;
import comments.SyncState;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class PostCommentTask implements Callable {
    public final String $articleId;
    public final ArrayList $attachments;
    public final boolean $hasParent;
    public final Comment $parent;
    public final CommentThreadRepository $receiver;
    public final SyncState $thread;
    public final String $type;
    public final Opinion $user;

    public PostCommentTask(CommentThreadRepository receiver, boolean hasParent, Comment parent, String type, SyncState thread, String articleId, Opinion user, ArrayList attachments) {
        this.$receiver = receiver;
        this.$hasParent = hasParent;
        this.$parent = parent;
        this.$type = type;
        this.$thread = thread;
        this.$articleId = articleId;
        this.$user = user;
        this.$attachments = attachments;
    }

    @Override
    public final Object call() {
        CommentThreadRepository commentThreadRepository = this.$receiver;
        // an already stored offline comment is updated instead of inserted again
        boolean isStoredComment = this.$hasParent && this.$parent != null && this.$parent.actionId != null && this.$parent.actionId.longValue() != 0L;
        // The parent passed on is the parent's own parent when it has one, else the parent itself;
        // with no parent it is null.
        boolean hasTopParent = true;
        Comment topParent;
        if (this.$parent != null) {
            topParent = this.$parent.parent;
            if (topParent == null) {
                topParent = this.$parent;
                hasTopParent = false;
            }
        } else {
            topParent = null;
            hasTopParent = false;
        }
        // Example: updating stored comment 7, which has no parent of its own, sends type
        // PostComment with a null parent and updates action 7; a reply under B, whose parent is A,
        // passes A.
        PostCommentAction action = new PostCommentAction(isStoredComment ? "PostComment" : this.$type, this.$thread.issueId, isStoredComment && !hasTopParent ? null : topParent, this.$thread.articleName, this.$thread.articleTitle, this.$articleId, this.$user, this.$attachments);
        if (isStoredComment) {
            return Long.valueOf(OfflineActionStore.updateData(commentThreadRepository.store.getDefault(), action, this.$parent.actionId.longValue()));
        }
        // Otherwise a new action is inserted and the id it returns is boxed.
        return Long.valueOf(OfflineActionStore.insert(commentThreadRepository.store.getDefault(), action));
    }
}
