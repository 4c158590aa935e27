/*
 * Applies a posted comment to an in-memory thread state and returns that state. In edit mode it
 * overwrites the given comment's text, opinion and attachments in place; otherwise it builds a new
 * comment for the thread's service account, links it under the given parent or at the top level,
 * and bumps the comment count.
 */
package app.social;

import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;

import opinion.Opinion;

import comments.Comment;
import comments.SyncState;

import users.UserKey;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class AddCommentToThread implements Callable {
    public final Long actionId;
    public final ArrayList attachments;
    public final Comment comment;
    public final boolean editing;
    public final String key;
    public final SyncState thread;
    public final Opinion user;

    public AddCommentToThread(boolean editing, Comment comment, String key, Opinion user, ArrayList attachments, SyncState thread, Long actionId) {
        this.editing = editing;
        this.comment = comment;
        this.key = key;
        this.user = user;
        this.attachments = attachments;
        this.thread = thread;
        this.actionId = actionId;
    }

    @Override
    public final Object call() {
        if (this.editing) {
            Comment comment = this.comment;
            // Editing leaves commentCount, the id map and the comment list unchanged.
            comment.text = this.key;
            comment.opinion = this.user;
            comment.attachments = this.attachments;
        } else {
            Service service = this.thread.service;
            String accountId = this.thread.accountId;
            Comment newComment = new Comment();
            newComment.parent = this.comment;
            newComment.text = this.key;
            newComment.opinion = this.user;
            newComment.attachments = this.attachments;
            // The user key prefers the service's user name and falls back to its display title
            // when no user info is loaded.
            newComment.userKey = new UserKey(service.userInfo != null ? service.userInfo.userName : service.getDisplayTitle(), accountId);
            newComment.authorId = service.lastModified;
            newComment.postedAt = Long.valueOf(-1);
            newComment.actionId = this.actionId;
            // comments without a server id are keyed by their offline action id
            String commentKey;
            if (TextUtils.isEmpty(newComment.id)) {
                // Example: with no id and actionId 42 the key is "42"; a null actionId gives the
                // key "null".
                commentKey = String.valueOf(newComment.actionId);
            } else {
                commentKey = newComment.id;
            }
            if (this.comment != null) {
                SyncState syncState = this.thread;
                syncState.commentsById.put(commentKey, newComment);
                this.comment.addReply(newComment);
                // After adding a reply, the list is rebuilt from every comment in the id map, in
                // the map's iteration order, calling addComment for each one not already in the
                // list.
                syncState.comments = new ArrayList<>(syncState.commentsById.size());
                for (Comment c : syncState.commentsById.values()) {
                    if (!syncState.comments.contains(c)) {
                        syncState.addComment(c);
                    }
                }
            } else {
                SyncState syncState2 = this.thread;
                // Without a parent the comment is appended to the top-level list directly.
                syncState2.comments.add(newComment);
                syncState2.commentsById.put(commentKey, newComment);
            }
            SyncState syncState3 = this.thread;
            syncState3.commentCount++;
        }
        return this.thread;
    }
}
