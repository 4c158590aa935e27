package app.feed.viewholder;

import android.view.View;

import app.seltanix.ui.FlowListener;

import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import ep.odyssey.Odyssey;
import items.ArticleItem;
import layout.ArticleLayoutManager;

/**
 * The article card of the phone search results: a text row. Search results have no feed
 * paginator to give rows their width, so the row takes it from its own layout and fits title and
 * summary again once it is known.
 */
public class SearchPhoneArticleViewHolder extends TextArticleViewHolder {

    /**
     * Used when bind is given no listener.
     */
    public final FlowListener defaultListener;
    public final View layoutView;
    public final View.OnLayoutChangeListener layoutListener;
    public FlowListener listener;
    public Odyssey options;
    public ArticleLayoutManager layoutManager;
    public ArticleHtmlController.ViewMode mode;

    public SearchPhoneArticleViewHolder(View view, FlowListener defaultListener) {
        super(view);
        this.defaultListener = defaultListener;
        this.layoutView = view;
        this.layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ArticleItem current = item;
                int width = right - left;
                // Only a new width refits, so the rebind's own layout pass does not loop.
                if (current != null && width > 0 && width != current.width) {
                    current.width = width;
                    bindArticle(current, listener, options, layoutManager, mode);
                }
            }
        };
        view.addOnAttachStateChangeListener(new LayoutListenerDetacher(this));
    }

    @Override
    public void bindArticle(ArticleItem item, FlowListener listener, Odyssey options,
                            ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode mode) {
        this.listener = listener != null ? listener : defaultListener;
        this.options = options;
        this.layoutManager = layoutManager;
        this.mode = mode;
        super.bindArticle(item, this.listener, options, layoutManager, mode);
        layoutView.removeOnLayoutChangeListener(layoutListener);
        layoutView.addOnLayoutChangeListener(layoutListener);
    }
}
