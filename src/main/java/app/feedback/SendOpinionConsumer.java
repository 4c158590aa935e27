/*
 * Posts queued reply comments once their parent has a server id. It takes a map from offline
 * comment ids to server comment ids. For every PostCommentAction whose offline parent id is a key,
 * it sends the comment through CommentsApi, with the mapped server id as the parent and the other
 * fields read from action.data.
 */
package app.feedback;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.CommentsApi;

import io.reactivex.functions.Consumer;

import app.articledetails.PresenterCallbacks;

import app.json.JsonUtils;

import app.offline.action.PostCommentAction;

import java.util.List;
import java.util.Map;
import io.reactivex.internal.functions.Functions;

public class SendOpinionConsumer implements Consumer {
    /**
     * Only its disposables are used, to hold each post request.
     */
    public final OfflineActionStore store;
    public final List actions;
    public final Service service;

    public SendOpinionConsumer(OfflineActionStore store, List list, Service service) {
        this.store = store;
        this.actions = list;
        this.service = service;
    }

    @Override
    public void accept(Object obj) throws Exception {
        // Keys are compared with the offline parent id, and values are cast to String as the
        // server parent id.
        Map map = (Map) obj;
        for (PostCommentAction action : (List<PostCommentAction>) this.actions) {
            // Actions whose parent id is not a key are not sent by this consumer.
            if (map.containsKey(action.getOfflineParentCommentId())) {
                // Any field missing from action.data is sent as an empty string. The request is
                // handed to store.disposables.
                this.store.disposables.add(CommentsApi.postComment(this.service, JsonUtils.getStringOr(action.data, "method", ""), JsonUtils.getStringOr(action.data, "issue_id", ""), (String) map.get(action.getOfflineParentCommentId()), action.getArticleId(), JsonUtils.getStringOr(action.data, "subject", ""), action.getText(), JsonUtils.getStringOr(action.data, "opinion_text", ""), JsonUtils.getStringOr(action.data, "opinion_id", ""), JsonUtils.getStringOr(action.data, "attachments", "")).subscribe(PresenterCallbacks.successHandler, Functions.ON_ERROR_MISSING));
            }
        }
    }
}
