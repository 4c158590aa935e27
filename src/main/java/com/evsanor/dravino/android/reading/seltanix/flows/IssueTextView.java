package com.evsanor.dravino.android.reading.seltanix.flows;

import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;

import java.util.List;
import java.util.concurrent.Callable;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import app.common.NullableValue;
import app.di3.AppComponent2;
import app.feed.MyLibraryLoader;
import app.radio.ui.UiEventHandler;
import app.seltanix.ui.FlowListener;
import app.store.TaskDispatcher;
import app.ui.UiUtils;
import ep.odyssey.Odyssey;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import items.PlainBlockItem;
import items.ViewItem;
import layout.ArticleLayoutManager;

/**
 * The text of an issue of the catalog: the text feed with its publication's favourite button, and
 * opened at the start of the section the reader was in.
 */
public class IssueTextView extends TextViewFeedView {

    public static final int NONE = 0;
    public static final int initMarker = 0;

    public final ImageButton favoriteButton;
    public final CompositeDisposable favoriteDisposables = new CompositeDisposable();
    public boolean sectionShown;

    public IssueTextView(MyLibraryLoader dataProvider, NativePelriDor flow, FlowListener flowListener, Odyssey pdfController,
                         Listener textViewListener, Odyssey pageSource, ArticleLayoutManager readingContext) {
        super(dataProvider, flow, flowListener, pdfController, textViewListener, pageSource, readingContext);
        favoriteButton = new ImageButton(getContext());
        favoriteButton.setImageResource(R.drawable.ic_favorite_empty_white);
        favoriteButton.setBackground(null);
        int size = UiUtils.dpToPx(48);
        controls.addView(favoriteButton, controls.getChildCount() - 1, new LinearLayout.LayoutParams(size, size));

        // The button shows whether the publication is a favourite once its catalog entry is read.
        final MyLibraryItem item = dataProvider.myLibraryItem;
        if (item != null) {
            favoriteDisposables.add(Single.fromCallable(new Callable<NullableValue<CatalogItem>>() {
                        @Override
                        public NullableValue<CatalogItem> call() {
                            return new NullableValue<>(AppComponent2.current().getNewspaperProvider().findCatalogItem(item.getCid()));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UiEventHandler(this, item), Functions.emptyConsumer()));
        }
    }

    /**
     * Follows or unfollows the publication; the button turns once the service has it.
     */
    public void onFavoriteClick(MyLibraryItem item, CatalogItem catalogItem) {
        favoriteDisposables.add(new TaskDispatcher(18)
                .toggleNewspaperByCid(AppComponent2.current().getServiceRegistry().findByKey(item.getServiceName()),
                        catalogItem.cid, !catalogItem.isSpecial)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new accounts.TaskRunnable(this, catalogItem), Functions.emptyConsumer()));
    }

    /**
     * Once the text is in, it goes back to the start of the section the reader was in.
     */
    @Override
    public void onItemsChanged() {
        super.onItemsChanged();
        MyLibraryItem item = dataProvider.myLibraryItem;
        if (!sectionShown && item != null && item.document != null && adapter != null && !adapter.displayItems.isEmpty()) {
            sectionShown = true;
            post(new app.dispatch2.TaskRunnable(this, item));
        }
    }

    /**
     * The position of the article, or without one that of the first block of the issue's
     * current page; -1 when there is none.
     */
    public int findPosition(Article article) {
        if (adapter == null) {
            return -1;
        }
        if (article != null) {
            return adapter.indexOfArticle(article);
        }
        MyLibraryItem item = dataProvider.myLibraryItem;
        return item == null ? -1 : findPage(item.currentPageNumber);
    }

    public final int findPage(int pageNumber) {
        List<ViewItem> items = adapter.displayItems;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).feedItem instanceof PlainBlockItem && ((PlainBlockItem) items.get(i).feedItem).pageIndex == pageNumber) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Goes to the first block of the page.
     */
    public void scrollTo(ArticleMeta page, boolean smooth) {
        if (adapter == null || page == null) {
            return;
        }
        int position = findPage(page.pageNumber);
        if (position == -1) {
            return;
        }
        if (smooth) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            listLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void dispose(Runnable onDisposed) {
        favoriteDisposables.clear();
        super.dispose(onDisposed);
    }
}
