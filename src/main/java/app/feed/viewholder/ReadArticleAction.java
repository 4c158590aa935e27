/*
 * A Kotlin function with no arguments that, when invoked, passes the article author's channel id
 * to the flow listener's onAuthorClick.
 */
package app.feed.viewholder;

import app.article.model.Article;
import app.seltanix.ui.FlowListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReadArticleAction extends Lambda<Unit> implements Function0<Unit> {
    public final FlowListener listener;
    public final Article article;

    public ReadArticleAction(FlowListener listener, Article article) {
        // Arity 0 means the function takes no arguments. The article and its author must be
        // non-null when it runs.
        super(0);
        this.listener = listener;
        this.article = article;
    }

    @Override
    public Unit invoke() {
        listener.onAuthorClick(article.author.getChannelId());
        return Unit.INSTANCE;
    }
}
