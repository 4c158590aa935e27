/*
 * Pairs queued comment posts with comments already in the synced state. It takes an array whose
 * last element is a SyncState. For each PostCommentAction it picks the first comment written by
 * the state's account whose key equals the action text and whose postedAt lies within five minutes
 * of now, and records action id to comment id. When the targets list is empty, an AnalyticsEvent
 * is sent on the EventBus as well.
 */
package app.feedback;

import io.reactivex.functions.Function;

import app.rx.EventBus;

import app.offline.action.PostCommentAction;

import app.events.AnalyticsEvent;

import comments.Comment;
import comments.SyncState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Maps the offline id of each posted comment to the id of the matching own comment synced within the last five minutes.
 */
public class OpinionMapper implements Function {
    /**
     * Read as PostCommentAction items; a different element type fails with ClassCastException
     * inside apply.
     */
    public final List actions;
    /**
     * Only the size of this list is read.
     */
    public final List targets;

    /**
     * The store argument is not kept.
     */
    public OpinionMapper(OfflineActionStore store, List list, List list2) {
        this.actions = list;
        this.targets = list2;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // Only the last array element is used; earlier elements are ignored.
        Object[] objArr = (Object[]) obj;
        HashMap hashMap = new HashMap();
        SyncState syncState = (SyncState) objArr[objArr.length - 1];
        for (PostCommentAction action : (List<PostCommentAction>) this.actions) {
            String text = action.getText();
            // When several comments qualify, the iteration order of commentsById decides which one
            // wins, since the loop stops at the first match.
            Iterator it = syncState.commentsById.values().iterator();
            Comment comment = null;
            while (true) {
                if (it.hasNext()) {
                    Comment comment2 = (Comment) it.next();
                    // A match needs the thread's account as author and a key equal to the
                    // action's text.
                    if (String.valueOf(comment2.authorId).equals(syncState.accountId) && text.equals(comment2.key)) {
                        // The absolute difference also accepts a postedAt slightly ahead of the
                        // clock. Example: posted 240000 ms ago passes the 300000 ms bound, while
                        // 360000 ms ago fails; a null postedAt never matches.
                        if (comment2.postedAt != null && Math.abs(comment2.postedAt - System.currentTimeMillis()) < 300000) {
                            comment = comment2;
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            // Actions without a match get no map entry rather than a null value.
            if (comment != null) {
                hashMap.put(action.actionId, comment.id);
            }
        }
        // The event depends only on the targets being empty, not on how many matches were found.
        if (this.targets.size() == 0) {
            EventBus.instance.relay.onNext(new AnalyticsEvent());
        }
        return hashMap;
    }
}
