/*
 * Records a vote on an article offline, applies it to the article's cached counts and broadcasts
 * the new totals. The vote is inserted as a new stored action or written over the one already
 * stored for the article, and the previous vote is taken back from the counts before the new one
 * is added.
 */
package app.social;

import app.offline.action.VoteArticleAction;
import app.article.model.Article;
import app.rx.EventBus;
import app.feedback.OfflineActionStore;

import com.evsanor.dravino.android.core.Service;

import app.votes.VotesChangedEvent;

public final class ArticleReactionAction implements io.reactivex.functions.Action {
    public final Article article;
    public final int reaction;
    public final Service service;

    public ArticleReactionAction(Article article, int reaction, Service service) {
        this.article = article;
        this.reaction = reaction;
        this.service = service;
    }

    @Override
    public final void run() {
        Article article = this.article;
        int reaction = this.reaction;
        Service service = this.service;
        VoteArticleAction action = new VoteArticleAction(article.getDisplayName(), reaction);
        // The lookup must come before the insert or update, since the stored action's vote is the
        // previous vote taken back below.
        VoteArticleAction offlineAction = (VoteArticleAction) OfflineActionStore.find(action, service);
        if (offlineAction == null) {
            OfflineActionStore.insert(service, action);
        } else {
            OfflineActionStore.update(service, action, offlineAction.actionId);
        }

        // take back the previous vote before counting the new one
        int likesRaw = article.viewHeight;
        int dislikesRaw = article.viewDensity;
        if (offlineAction != null) {
            if (offlineAction.getVote() != 1) {
                dislikesRaw--;
            } else {
                likesRaw--;
            }
        } else if (article.viewWidth != 0) {
            if (article.viewWidth != 1) {
                dislikesRaw--;
            } else {
                likesRaw--;
            }
        }

        // Example: likes 10, dislikes 3, stored vote 1 and reaction 2 give likes 9 and dislikes 4.
        if (reaction == 1) {
            likesRaw++;
        } else {
            dislikesRaw++;
        }

        article.viewWidth = reaction;
        article.viewHeight = likesRaw;
        article.viewDensity = dislikesRaw;

        int[] ints = {reaction, likesRaw, dislikesRaw};

        EventBus.instance.post(new VotesChangedEvent(article.getDisplayName(), ints));
    }
}
