package com.evsanor.dravino.android.newspaperview;

import android.graphics.RectF;
import android.util.LruCache;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.article.model.ArticleMeta;
import app.article.model.TextLabel;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Finds where the search terms stand on a page, from the issue's word index, and keeps the boxes
 * per page and query. A page is looked up once per query; when its boxes are ready, the view is
 * redrawn.
 */
public class SearchHighlighter {
    /** The word boxes of a page, by page number. */
    public final LruCache<String, List<TextLabel>> wordCache = new LruCache<>(16);
    /** The boxes found, by page number and query. */
    public final LruCache<String, List<RectF>> highlightCache = new LruCache<>(32);
    /** Fires when boxes were stored; a burst of them gives one redraw. */
    public final PublishSubject<String> refreshSubject = PublishSubject.create();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final Set<String> loading = new HashSet<>();
    public View view;
    private Disposable refreshDisposable;

    /**
     * The boxes of query on page, or null while they are being looked up (the lookup is started
     * on the first call and view is redrawn when it ends).
     */
    public List<RectF> getHighlights(ArticleMeta page, String query, View view) {
        if (page == null || query == null || query.trim().length() == 0) {
            return null;
        }
        String key = page.pageNumber + "|" + query;
        List<RectF> found;
        synchronized (highlightCache) {
            found = highlightCache.get(key);
        }
        if (found != null || page.document == null || page.document.getIssue() == null) {
            return found;
        }
        if (this.view != view) {
            this.view = view;
            if (refreshDisposable != null) {
                disposables.remove(refreshDisposable);
            }
            refreshDisposable = refreshSubject
                    .debounce(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InvalidateConsumer(this, view), new ErrorLogConsumer(this));
            disposables.add(refreshDisposable);
        }
        synchronized (loading) {
            if (!loading.add(key)) {
                return null;
            }
        }
        disposables.add(Completable.create(new WordHighlightLoader(this, page, query.trim(), key))
                .subscribeOn(Schedulers.io())
                .subscribe(new ClearCacheAction(this), new ErrorLogConsumer(this)));
        return null;
    }

    public void dispose() {
        disposables.clear();
        synchronized (loading) {
            loading.clear();
        }
        view = null;
    }
}
