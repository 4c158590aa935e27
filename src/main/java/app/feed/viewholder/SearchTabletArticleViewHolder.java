package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

import app.article.model.Article;
import app.seltanix.ui.FlowListener;

import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import ep.odyssey.Odyssey;
import items.ArticleItem;
import kotlin.jvm.internal.Ref;
import layout.ArticleLayoutManager;

/**
 * The article card of the tablet search results: an image row whose title and description share
 * five lines, refitted whenever either view is laid out again.
 */
public class SearchTabletArticleViewHolder extends ImageArticleViewHolder {

    /**
     * Used when bind is given no listener.
     */
    public final FlowListener defaultListener;
    public View.OnLayoutChangeListener descriptionLayoutListener;
    public View.OnLayoutChangeListener titleLayoutListener;

    public SearchTabletArticleViewHolder(View view, FlowListener defaultListener) {
        super(view);
        this.defaultListener = defaultListener;
        view.addOnAttachStateChangeListener(new ArticleDetachListener(this));
    }

    @Override
    public void bindArticle(ArticleItem item, FlowListener listener, Odyssey options,
                            ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode mode) {
        super.bindArticle(item, listener != null ? listener : defaultListener, options, layoutManager, mode);
        if (summaryView == null) {
            return;
        }
        // The listeners of the previous article are dropped before this article's are added.
        summaryView.removeOnLayoutChangeListener(descriptionLayoutListener);
        if (titleView != null) {
            titleView.removeOnLayoutChangeListener(titleLayoutListener);
        }
        Ref.ObjectRef<CategoryLoadObserver.Bounds> layoutState = new Ref.ObjectRef<>();
        descriptionLayoutListener = new TitleLayoutChangeListener(layoutState, this, item, 0);
        titleLayoutListener = new TitleLayoutChangeListener(layoutState, this, item, 1);
        summaryView.addOnLayoutChangeListener(descriptionLayoutListener);
    }

    /**
     * The article's title, or its display name when it has none.
     */
    public void bindText(TextView view, Article article) {
        if (view != null) {
            view.setText(article.getTitle() != null ? article.getTitle().text : article.getDisplayName());
        }
    }
}
