/*
 * A deferred call that opens an article for a row through CategoryLoadObserver.openArticle,
 * holding the row, article and listener until it is invoked. As a Kotlin no-argument function, it
 * can be passed wherever a Function0 is expected, such as to SimpleClickListener.
 */
package app.feed.viewholder;

import app.article.model.Article;
import app.seltanix.ui.FlowListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowArticleAction extends Lambda<Unit> implements Function0<Unit> {
    public final CategoryLoadObserver owner;
    public final Article article;
    public final FlowListener listener;

    public ShowArticleAction(CategoryLoadObserver owner, Article article, FlowListener listener) {
        super(0);
        this.owner = owner;
        this.article = article;
        this.listener = listener;
    }

    @Override
    public Unit invoke() {
        CategoryLoadObserver.openArticle(owner, article, listener);
        return Unit.INSTANCE;
    }
}
