/*
 * Holds the state that slider views and loaders share: the open zip file, library item, current
 * page, page groups, section filters, restrictions and an LRU cache of bitmap entries keyed by
 * page. prefetchPages picks pages for which restrictions.g returns true, reports newly seen cached
 * ones through notifyPagesReady, and queues PagePreloader tasks for the rest on a one-thread
 * scheduler. Views and loaders read and write the cache while holding its monitor, since loaders
 * run on background threads. setCurrentPage keeps the library's current page number in step with
 * the page being shown.
 */
package com.evsanor.dravino.android.pageslider;

import android.graphics.Bitmap;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.TaskExecutor;
import di.AppComponent;
import app.article.model.ArticleMeta;
import app.article.model.PageSection;
import app.pageslider.PageListener;
import app.pageslider.PagePreloadSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

public class PageSliderController {
    /**
     * One thread and an unbounded queue, so preload tasks run one at a time in submission order
     * and extra submissions wait instead of being rejected.
     */
    public static final io.reactivex.Scheduler loadScheduler = io.reactivex.schedulers.Schedulers.from(new ThreadPoolExecutor(
            1,
            1,
            1L,
            TimeUnit.SECONDS,
            new LinkedBlockingDeque<>(),
            new TaskExecutor.NamedThreadFactory("PageSliderController"))
    );

    /**
     * Implemented by the slider view's controller, which refreshes the given pages on its UI thread.
     */
    public interface PageSliderViewUpdater {
        void onPagesLoaded(List<ArticleMeta> pages);
    }

    /**
     * placeholder is set when no image could be decoded and a white bitmap was substituted;
     * restricted decides whether the view shows its tint.
     */
    public static class PageBitmapEntry {
        public ArticleMeta page;
        public Bitmap bitmap;
        public boolean placeholder;
        public boolean restricted;
    }

    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public ZipFile zipFile;
    public MyLibraryItem library;
    public ArticleMeta currentPage = null;
    public HashMap<Integer, List<ArticleMeta>> pageGroups = new HashMap<>();
    /**
     * LruCache with no sizeOf override counts entries, so at most 20 pages are kept and the least
     * recently used is evicted first.
     */
    public final android.util.LruCache<ArticleMeta, PageBitmapEntry> cache = new android.util.LruCache<>(20);
    public final HashSet<Integer> loadingPages = new HashSet<>();
    public final HashSet<Integer> prefetchedPages = new HashSet<>();
    public final io.reactivex.disposables.CompositeDisposable pendingLoads = new io.reactivex.disposables.CompositeDisposable();
    public final int imageHeight = AppComponent.current().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);
    public boolean initialized;
    public boolean paused;
    public ep.odyssey.a_2 restrictions;

    public List<PageListener> listeners = new ArrayList<>();
    public List<PageSection> filters = new ArrayList<>();

    public final void prefetchPages() {
        // clear() disposes earlier queued preloads but leaves the container usable, and it runs
        // before the early return so pausing or unloading also stops pending work.
        pendingLoads.clear();

        try {
            if (paused || library == null || library.document == null || restrictions == null)
                return;

            final int pageCount = library.getPageCount();
            synchronized (loadingPages) {
                final ArrayList<ArticleMeta> pages = new ArrayList<>();
                // Page numbers are 1-based, from 1 through pageCount inclusive.
                for (int i = 1; i <= pageCount; i++) {
                    if (!restrictions.g(i))
                        continue;

                    final ArticleMeta pageContent = library.document.getPage(i);
                    if (pageContent != null) {
                        pages.add(pageContent);
                    }
                }

                if (!pages.isEmpty()) {
                    synchronized (prefetchedPages) {
                        ArrayList<ArticleMeta> readyPages = new ArrayList<>();
                        for (ArticleMeta op : pages) {
                            // Nothing here removes from prefetchedPages, so each page number is
                            // passed to notifyPagesReady by this method at most once.
                            if (!prefetchedPages.contains(op.pageNumber)) {
                                prefetchedPages.add(op.pageNumber);
                                readyPages.add(op);
                            }
                        }

                        notifyPagesReady(readyPages);
                    }
                }

                synchronized (loadingPages) {
                    int i = 0;
                    // After a removal i is not advanced, so the element that moved into that slot
                    // is checked too: with pages 3, 4, 5 and 4 loading, 5 shifts to index 1 and is
                    // tested next.
                    while (i < pages.size()) {
                        if (loadingPages.contains(pages.get(i).pageNumber)) {
                            pages.remove(i);
                            continue;
                        }

                        i++;
                    }
                }

                if (!pages.isEmpty()) {
                    // The preloads start a second after the request and run one after another.
                    final io.reactivex.functions.Function<ArticleMeta, io.reactivex.SingleSource<PageBitmapEntry>> preload =
                            new io.reactivex.functions.Function<ArticleMeta, io.reactivex.SingleSource<PageBitmapEntry>>() {
                        @Override
                        public io.reactivex.SingleSource<PageBitmapEntry> apply(ArticleMeta p) {
                            return io.reactivex.Single.create(new PagePreloader(PageSliderController.this, p, restrictions));
                        }
                    };
                    // The subscription goes into pendingLoads so the next prefetchPages call can
                    // cancel it; an error from any single preload ends the rest of the chain and
                    // is logged.
                    pendingLoads.add(io.reactivex.Observable.fromIterable(pages)
                            .delaySubscription(1L, TimeUnit.SECONDS)
                            .concatMapSingle(preload)
                            .subscribeOn(loadScheduler)
                            .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), handlers.ErrorLogger.INSTANCE));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public ArticleMeta getCurrentPage() {
        // Resolved lazily from the library's current page number; if the document is missing it
        // stays null and is tried again on the next call.
        if (currentPage == null && library != null && library.document != null) {
            currentPage = library.document.getPage(library.currentPageNumber);
        }

        return currentPage;
    }

    public int[] getPageNumbers(final ArticleMeta op) {
        int[] pageNumbers = null;
        List<ArticleMeta> pages = null;
        // Groups are scanned in map order and the first one containing the page, by equals, is
        // used.
        if (op != null && pageGroups != null) {
            for (List<ArticleMeta> group : pageGroups.values()) {
                if (group.contains(op)) {
                    pages = group;
                    break;
                }
            }
        }

        if (pages != null && !pages.isEmpty()) {
            int firstPage = pages.get(0).pageNumber;
            // Example: a group of pages 7, 8, 9 gives {7, 9}; a single page 5 gives {5}; a
            // reversed group 9, 7 still gives {7, 9}. Null when no group contains the page.
            int lastPage = pages.size() > 1 ? pages.get(pages.size() - 1).pageNumber : firstPage;

            int min = Math.min(firstPage, lastPage);
            int max = Math.max(firstPage, lastPage);

            pageNumbers = min == max ? new int[]{min} : new int[]{min, max};
        }
        return pageNumbers;
    }

    public PageSection findFilter(ArticleMeta op) {
        if (op == null)
            return null;

        for (PageSection f : filters) {
            // Both ends are inclusive, and when filters overlap the first matching one in list
            // order wins.
            if (op.pageNumber >= f.startPage.pageNumber && op.pageNumber <= f.endPage.pageNumber) {
                return f;
            }
        }

        return null;
    }

    public final io.reactivex.disposables.Disposable subscribeToPages() {
        final PagePreloadSource source = new PagePreloadSource(this, 1);
        final PagePreloadSource consumer = new PagePreloadSource(this, 0);
        // The producer runs on the io scheduler and the consumer on the main thread; disposing the
        // returned disposable stops delivery.
        return io.reactivex.Single.create(source)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer, handlers.ErrorLogger.INSTANCE);
    }

    /**
     * Only pages whose image is in the cache are passed on. The controller must implement
     * PageSliderViewUpdater, or the cast throws once any page qualifies.
     */
    public final void notifyPagesReady(List<ArticleMeta> readyPages) {
        if (readyPages.isEmpty())
            return;

        final List<ArticleMeta> pagesToUpdate = new ArrayList<>();
        // Checked under the cache lock because loaders put entries from background threads.
        synchronized (cache) {
            for (ArticleMeta op : readyPages) {
                if (cache.get(op) != null) {
                    pagesToUpdate.add(op);
                }
            }
        }

        if (!pagesToUpdate.isEmpty()) {
            ((PageSliderViewUpdater) this).onPagesLoaded(pagesToUpdate);
        }
    }

    public void setCurrentPage(ArticleMeta op) {
        if (op == null) {
            currentPage = null;
            return;
        }

        ArticleMeta current = getCurrentPage();
        // current is read before the assignment so it still holds the previous page; the library
        // is told only when there was no previous page or its number differs.
        currentPage = op;

        if (current == null || current.pageNumber != op.pageNumber)
            library.setCurrentPageNumber(op.pageNumber);
    }
}
