/*
 * Turns a list of FeedItem objects from a provider into Article objects by handing it to the
 * presenter's toArticles, and serves as the mapping step in the presenter's observable chains.
 * Both action values run the same conversion: the presenter passes 0 when it appends a page at the
 * end and 1 when it prepends a page at the start.
 */
package app.radio;

import java.util.List;

import items.FeedItem;

import nn.h_2;

public final class FlowMapper implements io.reactivex.functions.Function {
    public final int action;
    public final RadioArticlePresenter presenter;

    public FlowMapper(RadioArticlePresenter radioArticlePresenter, int i) {
        this.action = i;
        this.presenter = radioArticlePresenter;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.action) {
            case 0:
                RadioArticlePresenter radioArticlePresenter = this.presenter;
                List<FeedItem> list = (List<FeedItem>) obj;
                h_2.e(radioArticlePresenter, "this$0");
                h_2.e(list, "flowObjects");
                return radioArticlePresenter.toArticles(list);
            default:
                RadioArticlePresenter radioArticlePresenter2 = this.presenter;
                List<FeedItem> list2 = (List<FeedItem>) obj;
                h_2.e(radioArticlePresenter2, "this$0");
                h_2.e(list2, "flowObjects");
                return radioArticlePresenter2.toArticles(list2);
        }
    }
}
