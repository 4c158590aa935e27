/*
 * Loads an article's comment thread for a service. Online, the server's thread is fetched and
 * parsed; offline, a thread is assembled from comment actions stored locally for that service and
 * article, with replies linked to parents read earlier and the count set to the number of stored
 * comments.
 */
package app.social;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.CommentThreadParser;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import app.offline.action.PostCommentAction;
import app.article.model.Article;
import app.common.NetworkUtils;
import app.common.ServiceRegistry;
import app.data.TaskExecutorBase;
import app.feedback.OfflineActionStore;

import comments.Comment;
import comments.SyncState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.schedulers.Schedulers;

public class CommentThreadRepository {
    public final ServiceRegistry store;

    public CommentThreadRepository(ServiceRegistry store) {
        this.store = store;
    }

    public io.reactivex.Single<SyncState> loadThread(Service service, Article article) {
        if (NetworkUtils.isNetworkConnected()) {
            io.reactivex.Single<JsonElement> single;
            String articleName = article.getDisplayName();
            ServiceRequest2 request = new ServiceRequest2(service, "articlecomments/GetArticleThread");
            // A null article name is sent as an empty articleid.
            request.uriBuilder.appendQueryParameter("articleid", articleName != null ? articleName : "");
            request.uriBuilder.appendQueryParameter("useContentProxy", "true");
            single = request.getJson();
            io.reactivex.Single<JsonElement> jsonElement = single;
            CommentThreadParser mapperFunction = new CommentThreadParser(service);
            return jsonElement.map(mapperFunction);
        }
        // The offline thread starts with empty collections and takes its article name, title text
        // and issue id from the article.
        SyncState thread = new SyncState();
        thread.service = service;
        thread.comments = new ArrayList();
        thread.commentsById = new LinkedHashMap();
        thread.articleName = article.getDisplayName();
        String title = "";
        if (article.getTitle() != null) {
            title = article.getTitle().text;
        }
        thread.articleTitle = title;
        thread.issueId = article.issueInfo.getIssueId();
        // Selects this service's stored actions of type 4 whose item is this article name, each
        // read back as a post-comment action.
        Cursor query = TaskExecutorBase.rawQueryCursor(String.format("select * from %s where %s=? and %s=? and %s=?", new Object[]{"offline_actions", "service_id", "action_type", "action_on_item"}), new String[]{String.valueOf(service.serviceId), String.valueOf(4), thread.articleName});
        if (query != null) {
            try {
                while (query.moveToNext()) {
                    PostCommentAction action = (PostCommentAction) OfflineActionStore.createAction(4, query);
                    Comment comment = Comment.fromAction(service, action);
                    // Comments are keyed by their action id, the same key AddCommentToThread uses
                    // for comments without a server id.
                    thread.commentsById.put(String.valueOf(comment.actionId), comment);
                    String parentId = String.valueOf(action.getOfflineParentCommentId());

                    // A reply is linked only when its parent id is non-empty, not "0" and already
                    // in the map, so a parent read later from the cursor gets no link from this
                    // row.
                    if (!(TextUtils.isEmpty(parentId) || "0".equals(parentId) || !thread.commentsById.containsKey(parentId))) {
                        thread.commentsById.get(parentId).addReply(comment);
                    }
                }
            } catch (Throwable th) {
                // On failure the cursor is closed before the error is rethrown; the normal path
                // closes it below.
                try {
                    query.close();
                } catch (Exception ignored) {
                }
                throw th;
            }
        }
        if (query != null) {
            try {
                query.close();
            } catch (Exception ignored) {
            }
        }
        // The count equals the number of distinct action ids read.
        thread.commentCount = thread.commentsById.size();
        // The list is rebuilt in the map's insertion order, which is cursor order, skipping
        // comments already added.
        thread.comments = new ArrayList(thread.commentsById.size());
        for (Comment comment : thread.commentsById.values()) {
            if (!thread.comments.contains(comment)) {
                thread.addComment(comment);
            }
        }

        // The database work has already run on the calling thread; only delivery of the finished
        // thread moves to the I/O scheduler.
        return new SingleJust<>(thread).subscribeOn(Schedulers.io());
    }
}
