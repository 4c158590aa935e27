/*
 * Lays out a close toolbar, a horizontal pager of article pages with a hidden preview floating
 * over it, and the tools block beneath, all in one vertical column. Every page count and binding
 * is read afresh from getArticles(), which falls back to firstArticle alone in single-article mode
 * or when the loader has no articles. showArticle fixes firstArticle on its first call, then
 * scrolls to the article and selects it; a settled swipe selects through the scroll listener, and
 * selection notifies the listener and may ask the loader for more. An observer on the loader's
 * adapter refreshes all pages on any change, so release() must be called on close to remove it and
 * let the shown pages go.
 */
package com.evsanor.dravino.android.reading.seltanix.articlesview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.reading.seltanix.views.AnimatedPagePreview;
import com.evsanor.dravino.android.reading.seltanix.views.ArticleToolsBlock;

import java.util.Collections;
import java.util.List;

import ads2.AdProvider;
import app.article.model.Article;
import app.articles.BaseController;
import app.collections.ui.PelriDorAdapter;
import app.common.Resource;
import app.feed.ArticlesViewModel;
import ep.odyssey.Odyssey;
import translation.TranslationOptions;

/**
 * The article reader's swipe screen: the articles of the view model's loader side by side, one
 * page (an ArticleDetailsView) each, under a toolbar, with the tools block below and the page
 * preview over them. Positions are those of the loader's article list.
 */
public class ArticlesView extends LinearLayout {

    /**
     * Called from selectPosition with the article at a newly selected position; a repeat selection
     * of the current position does not call it again.
     */
    public interface OnArticleSelectedListener {
        void onArticleSelected(Article article);
    }

    public final BaseController controller;
    public final ArticlesViewModel viewModel;
    public final AdProvider adProvider;
    /**
     * Only the article shown first is paged, not the rest of the loader.
     */
    public final boolean singleArticle;

    public final Toolbar topToolbar;
    public final RecyclerView listView;
    public final LinearLayoutManager layoutManager;
    public final AnimatedPagePreview animatedPagePreview;
    public final ArticleToolsBlock articleToolsBlock;
    public final PagesAdapter pagesAdapter = new PagesAdapter();

    public OnArticleSelectedListener onArticleSelectedListener;
    /**
     * Used by the toolbar's close button and handed to each page when it binds.
     */
    public ArticleDetailsView.FlowContainer listener;
    public Odyssey pdfDocumentController;
    /**
     * These are read only when a page binds, and their setters do not refresh the adapter, so a
     * change reaches only pages bound after it.
     */
    public Service service;
    public ArticleHtmlController.ViewMode mode = ArticleHtmlController.ViewMode.TopNews;
    public TranslationOptions.Language postTranslation;
    public String explicitHashtag;
    /**
     * More articles are loaded as the last ones are reached.
     */
    public boolean onlineFeed;
    /**
     * Set by the first showArticle call and never replaced by later ones; it is the fallback page
     * list and decides which page gets postTranslation.
     */
    public Article firstArticle;
    /**
     * Starts at -1 so that the first selection, even of position 0, is not taken for a repeat and
     * skipped.
     */
    public int currentPosition = -1;
    /**
     * Kept so release() unregisters the observer from the very adapter it was registered on.
     */
    private PelriDorAdapter observedAdapter;
    private RecyclerView.AdapterDataObserver feedObserver;

    public ArticlesView(Context context, BaseController controller, ArticlesViewModel viewModel, AdProvider adProvider, boolean singleArticle) {
        super(context);
        this.controller = controller;
        this.viewModel = viewModel;
        this.adProvider = adProvider;
        this.singleArticle = singleArticle;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        topToolbar = new Toolbar(context);
        topToolbar.setNavigationIcon(R.drawable.ic_close);
        topToolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        addView(topToolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(context);
        listView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(pagesAdapter);
        // The snap helper settles each swipe on one page, so when scrolling stops a single page
        // fills the pager.
        new PagerSnapHelper().attachToRecyclerView(listView);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Mid-swipe no page may be fully visible; NO_POSITION is then skipped rather
                    // than selected.
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        selectPosition(position);
                    }
                }
            }
        });
        content.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animatedPagePreview = new AnimatedPagePreview(context, null);
        animatedPagePreview.setVisibility(GONE);
        content.addView(animatedPagePreview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 gives the pager all the height the toolbar and tools block
        // leave.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        articleToolsBlock = new ArticleToolsBlock(context, null);
        addView(articleToolsBlock, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Articles the loader adds after a page load show up as further pages.
        PelriDorAdapter feedAdapter = viewModel.adapter;
        // With no feed adapter no observer is registered, and release() has nothing to remove.
        if (feedAdapter != null) {
            observedAdapter = feedAdapter;
            feedAdapter.registerAdapterDataObserver(feedObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Each change refreshes every page, because getArticles() may show
                    // firstArticle alone and then the loader's ranges would not match the pages.
                    pagesAdapter.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    pagesAdapter.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    pagesAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The loader's articles; only the first article in single-article mode.
     */
    public List<Article> getArticles() {
        // a loader with no articles (LoaderHolder's default) shows the opened article alone
        if (singleArticle || viewModel.adapter == null || viewModel.adapter.provider == null || viewModel.adapter.provider.getArticles().isEmpty()) {
            // Empty until showArticle sets firstArticle, so before that the pager has no pages.
            return firstArticle == null ? Collections.<Article>emptyList() : Collections.singletonList(firstArticle);
        }
        // The provider's own list, so page positions are its indices.
        return viewModel.adapter.provider.getArticles();
    }

    public void showArticle(Article article) {
        if (firstArticle == null) {
            firstArticle = article;
        }
        List<Article> articles = getArticles();
        // indexOf matches by equals; failing that, the first article with the same title or name
        // is used, else page 0. With [A, B, C] and an unequal copy of B titled like B, position
        // becomes 1.
        int position = articles.indexOf(article);
        if (position < 0) {
            position = 0;
            for (int i = 0; i < articles.size(); i++) {
                if (articles.get(i).getTitleOrName().equals(article.getTitleOrName())) {
                    position = i;
                    break;
                }
            }
        }
        // Refreshed before scrolling so the count already includes firstArticle when it was just
        // set; in single-article mode the first call grows the pager from 0 pages to 1.
        pagesAdapter.notifyDataSetChanged();
        listView.scrollToPosition(position);
        // Selected here directly instead of waiting on the scroll listener.
        selectPosition(position);
    }

    public final void selectPosition(int position) {
        List<Article> articles = getArticles();
        // A stale position, outside a list that has shrunk, and a repeat of the current one are
        // both ignored.
        if (position < 0 || position >= articles.size() || position == currentPosition) {
            return;
        }
        currentPosition = position;
        Article article = articles.get(position);
        if (service != null) {
            // The service is handed to the view model again on every change of selection, not just
            // once.
            viewModel.addService(service);
        }
        if (onArticleSelectedListener != null) {
            onArticleSelectedListener.onArticleSelected(article);
        }
        // Near the end of an online feed the next page of articles is asked for.
        if (onlineFeed && !singleArticle && position >= articles.size() - 2) {
            PelriDorAdapter feedAdapter = viewModel.adapter;
            if (feedAdapter != null && feedAdapter.provider != null && !feedAdapter.provider.isFinished()) {
                feedAdapter.load(false, true);
            }
        }
    }

    public Article getCurrentArticle() {
        List<Article> articles = getArticles();
        // currentPosition may be -1 or past a shrunk list; then firstArticle is returned, which is
        // null before showArticle.
        if (currentPosition >= 0 && currentPosition < articles.size()) {
            return articles.get(currentPosition);
        }
        return firstArticle;
    }

    public ArticleDetailsView getCurrentArticleView() {
        // Null when nothing is selected or the page is not laid out; the cast holds because every
        // holder in this pager comes from PagesAdapter.
        View view = layoutManager.findViewByPosition(currentPosition);
        return view == null ? null : ((PageHolder) listView.getChildViewHolder(view)).page;
    }

    public AnimatedPagePreview getAnimatedPagePreview() {
        return animatedPagePreview;
    }

    public ArticleToolsBlock getArticleToolsBlock() {
        return articleToolsBlock;
    }

    public Toolbar getTopToolbar() {
        return topToolbar;
    }

    public void setTranslationBadge(Resource<Boolean> result) {
        ArticleDetailsView view = getCurrentArticleView();
        // The result is not stored, so a page that is not laid out at this moment never shows it.
        if (view != null) {
            view.setTranslationBadge(result);
        }
    }

    public void setOnArticleSelectedListener(OnArticleSelectedListener listener) {
        this.onArticleSelectedListener = listener;
    }

    public void setListener(ArticleDetailsView.FlowContainer listener) {
        this.listener = listener;
        // Pages already bound get the new listener only through a rebind.
        pagesAdapter.notifyDataSetChanged();
    }

    public void setOnlineFeed(boolean onlineFeed) {
        this.onlineFeed = onlineFeed;
    }

    public void setExplicitHashtag(String explicitHashtag) {
        this.explicitHashtag = explicitHashtag;
    }

    public void setPdfDocumentController(Odyssey pdfDocumentController) {
        this.pdfDocumentController = pdfDocumentController;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public void setMode(ArticleHtmlController.ViewMode mode) {
        this.mode = mode;
    }

    /**
     * The language the first article is shown translated into.
     */
    public void setPostTranslation(TranslationOptions.Language postTranslation) {
        this.postTranslation = postTranslation;
    }

    public TranslationOptions.Language getPostTranslation() {
        return postTranslation;
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        public final ArticleDetailsView page;

        public PageHolder(FrameLayout frame, ArticleDetailsView page) {
            super(frame);
            this.page = page;
        }
    }

    public final class PagesAdapter extends RecyclerView.Adapter<PageHolder> {
        @Override
        public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ArticleDetailsView page = new ArticleDetailsView(parent.getContext(), null, null, null, controller);
            // each page in a frame of its own, which the page sizes when it binds (updateSectionLabel)
            FrameLayout frame = new FrameLayout(parent.getContext());
            // Each frame fills the pager's full width, so one snap moves exactly one page.
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new PageHolder(frame, page);
        }

        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            Article article = getArticles().get(position);
            holder.page.setListener(listener);
            holder.page.setExplicitHashtag(explicitHashtag);
            // The first article is found by title or name, so any page titled like it also gets
            // postTranslation; all others are bound with no translation.
            boolean first = firstArticle != null && article.getTitleOrName().equals(firstArticle.getTitleOrName());
            holder.page.bindArticle(article, service, null, null, mode, first ? postTranslation : null);
        }

        @Override
        public int getItemCount() {
            // Read anew on every call, since the loader can change the list between layouts.
            return getArticles().size();
        }

        /**
         * A page let go sends what was read of its article (its reading session) and stops its loads.
         */
        @Override
        public void onViewRecycled(PageHolder holder) {
            holder.page.releaseResources();
        }
    }

    /**
     * The reader closes: each page still shown is let go as a recycled one is.
     */
    public void release() {
        if (observedAdapter != null) {
            // Removed first so loader changes no longer refresh pages after close; nulling the
            // field means a second call skips this step.
            observedAdapter.unregisterAdapterDataObserver(feedObserver);
            observedAdapter = null;
        }
        for (int i = 0; i < listView.getChildCount(); i++) {
            // Pages still on screen are not recycled by the pager when it closes, so each child's
            // holder is passed through onViewRecycled by hand.
            pagesAdapter.onViewRecycled((PageHolder) listView.getChildViewHolder(listView.getChildAt(i)));
        }
    }
}
