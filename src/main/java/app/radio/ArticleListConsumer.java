/*
 * Handles article lists delivered to a RadioArticlePresenter, and the integer action chooses how
 * each list is merged. Action 0 takes the first list and picks the starting position, action 1
 * appends a later page, and any other value prepends an earlier page. Every branch writes directly
 * into the presenter's articles list and position field, so these callbacks share that state with
 * the presenter's own navigation calls.
 */
package app.radio;

import java.util.Iterator;
import java.util.List;

import app.radio.model.Article;
import app.radio.model.ArticlesLoaded;

import nn.h_2;

public final class ArticleListConsumer implements io.reactivex.functions.Consumer {
    public final int action;
    public final RadioArticlePresenter presenter;

    public ArticleListConsumer(RadioArticlePresenter radioArticlePresenter, int i) {
        this.action = i;
        this.presenter = radioArticlePresenter;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                RadioArticlePresenter radioArticlePresenter = this.presenter;
                List<Article> list = (List<Article>) obj;
                h_2.e(radioArticlePresenter, "this$0");
                h_2.e(list, "radioArticles");
                // Walks the list to find the first article whose source display name passes the
                // test against the presenter's radioId, counting its index in i. An article with
                // no source is tested as null.
                Iterator it = list.iterator();
                int i = 0;
                while (true) {
                    if (!it.hasNext()) {
                        i = -1;
                        break;
                    }
                    Article article = (Article) it.next();
                    if (h_2.a(article.source == null ? null : article.source.getDisplayName(), radioArticlePresenter.radioId)) {
                        break;
                    }
                    i++;
                }
                // When nothing matches, the index falls back to the first article. With articles
                // [A, B, C] and a match on C, position becomes 2; with no match it becomes 0.
                if (i == -1) {
                    i = 0;
                }
                radioArticlePresenter.position = i;
                radioArticlePresenter.articles.addAll(list);
                if (radioArticlePresenter.articles.isEmpty()) {
                    radioArticlePresenter.stateSubject.onError(new RuntimeException("Empty provider!"));
                }
                radioArticlePresenter.stateSubject.onNext(new ArticlesLoaded(0));
                return;
            case 1:
                RadioArticlePresenter radioArticlePresenter2 = this.presenter;
                List<Article> list2 = (List<Article>) obj;
                h_2.e(radioArticlePresenter2, "this$0");
                List<Article> list3 = radioArticlePresenter2.articles;
                h_2.d(list2, "radioArticles");
                list3.addAll(list2);
                return;
            default:
                RadioArticlePresenter radioArticlePresenter3 = this.presenter;
                List<Article> list4 = (List<Article>) obj;
                h_2.e(radioArticlePresenter3, "this$0");
                List<Article> list5 = radioArticlePresenter3.articles;
                h_2.d(list4, "radioArticles");
                // Prepending pushes every existing article back by the size of the new list, so
                // position is moved by the same amount to keep pointing at the same article. For
                // example, position 1 with 5 prepended items becomes 6.
                list5.addAll(0, list4);
                radioArticlePresenter3.position += list4.size();
                return;
        }
    }
}
