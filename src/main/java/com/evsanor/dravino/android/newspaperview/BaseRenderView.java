package com.evsanor.dravino.android.newspaperview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import ep.odyssey.Odyssey;
import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import lc.IssueReadingMap;

/**
 * Draws the downloaded page images of an issue, one page (SinglePageNewspaperView) or a spread of
 * two (DoublePageNewspaperView) at a time. Pages are fitted to the view; the reader zooms with a
 * pinch or a double tap, pans while zoomed and flips pages with a horizontal fling. Taps go to the
 * page items (articles, links, media) and then to the listener.
 */
public abstract class BaseRenderView extends View {
    /** The gap kept around the pages, in pixels. */
    public static int pagePadding = 16;
    public static final float MAX_SCALE = 5f;
    public static final float DOUBLE_TAP_SCALE = 2.5f;

    /** Told what the reader does on the pages. */
    public interface Listener {
        void onMediaLayoutChanged();

        void onArticleLongPressed(Article article);

        void onSingleTap(ArticleMeta page);

        void onArticleTapped(Article article, PointF mousePos, int activePage);

        void onScrolled(float scrollDx);

        void onPageChanged(ArticleMeta page);

        void onLinkClicked(Object link);

        void onPageViewChanged(PageViewInfo pageViewInfo, boolean ignoreCurrent, boolean ignoreZoom, boolean isImage,
                               boolean isAudio);
    }

    /** Told when the part of the issue on screen changed. */
    public interface ReadingMapListener {
        void onReadingMapChanged();
    }

    /** The zoom and pan of a render view, kept across a change of page layout. */
    public static class RenderViewState {
        /** The page shown when the state was taken. */
        public ArticleMeta page;
        public float scale = 1f;
        public float offsetX;
        public float offsetY;
    }

    /** A tap on the view; the page views fill in what lies under it. */
    public static class TapEvent {
        public final float x;
        public final float y;
        public final boolean longPress;
        public PageViewInfo pageView;
        public LatestIssuesLoadCallback item;
        public boolean menu;

        public TapEvent(float x, float y, boolean longPress) {
            this.x = x;
            this.y = y;
            this.longPress = longPress;
        }
    }

    /** Decodes one page's image off the UI thread; the view is redrawn when it is done. */
    public static class RenderTask implements Action {
        public final BaseRenderView renderView;
        public final PageViewInfo pageView;
        public final ArticleMeta page;

        public RenderTask(BaseRenderView renderView, PageViewInfo pageView, ArticleMeta page) {
            this.renderView = renderView;
            this.pageView = pageView;
            this.page = page;
        }

        @Override
        public void run() {
            try {
                if (pageView.page != page || pageView.pageBitmap != null) {
                    return;
                }
                Bitmap bitmap = pageView.decodePageBitmap(page.pageNumber);
                // The page may have changed while decoding; a stale bitmap is dropped.
                if (bitmap != null && pageView.page == page) {
                    pageView.pageBitmap = bitmap;
                } else if (bitmap != null) {
                    bitmap.recycle();
                }
            } finally {
                pageView.loading = false;
                // The view was given another page meanwhile, whose load waited for this one.
                if (pageView.page != page) {
                    renderView.post(renderView::loadPages);
                }
            }
        }
    }

    public final DisplayBox displayBox;
    public final Paint searchPaint = new Paint();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public Listener listener;
    public ReadingMapListener readingMapListener;
    public Odyssey controller;
    public boolean pdf;
    public boolean rightToLeft;
    public int backgroundColor = Color.DKGRAY;
    public String searchText;
    public boolean highlightCurrentArticle;
    public Article highlightedArticle;
    public ArticleMeta currentPage;
    public float scale = 1f;
    public float offsetX;
    public float offsetY;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;

    public BaseRenderView(Context context, AttributeSet attrs, int pageCount) {
        super(context, attrs);
        displayBox = new DisplayBox(this, pageCount);
        pagePadding = (int) (8 * context.getResources().getDisplayMetrics().density);
        searchPaint.setColor(Color.YELLOW);
        searchPaint.setAlpha(110);
        setFocusable(true);
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /** Whether the view shows one page at a time. */
    public abstract boolean isSinglePage();

    /** The pages shown together with page, in reading order. */
    public abstract ArticleMeta[] spreadFor(ArticleMeta page);

    /** The page to show after a flip: dir 1 forward, -1 back; null at either end. */
    public abstract ArticleMeta adjacentPage(int dir);

    public void initialize() {
        scale = 1f;
        offsetX = 0f;
        offsetY = 0f;
        displayBox.clearSelection();
        setBackgroundColor(backgroundColor);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        super.setBackgroundColor(color);
    }

    public void setPdf(boolean pdf) {
        this.pdf = pdf;
    }

    public void setController(Odyssey controller) {
        this.controller = controller;
    }

    public void setRightToLeftOrientation(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
        invalidate();
    }

    public void setReadingMapListener(ReadingMapListener readingMapListener) {
        this.readingMapListener = readingMapListener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    /** Keeps the pages below the status bar (top) and the toolbar. */
    public void setPaddingTop(int top, int toolbar) {
        setPadding(getPaddingLeft(), top + toolbar, getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    public DisplayBox getDisplayBox() {
        return displayBox;
    }

    public ArticleMeta getCurrentPage() {
        return currentPage;
    }

    /** The page numbered n of the shown document, or null when there is none. */
    public ArticleMeta pageAt(int n) {
        ArticleMeta page = currentPage;
        if (page == null || page.document == null || n < 1) {
            return null;
        }
        try {
            return page.document.getPage(n);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void setCurrentPage(ArticleMeta page) {
        setCurrentPage(page, false);
    }

    /**
     * Shows page (with its spread). keepState keeps the zoom and pan; otherwise the pages are
     * fitted again. The listener hears of the change only when other pages are shown.
     */
    public void setCurrentPage(ArticleMeta page, boolean keepState) {
        if (page == null) {
            return;
        }
        ArticleMeta before = displayBox.firstShown();
        currentPage = page;
        displayBox.setPages(spreadFor(page));
        setSearchText(searchText);
        if (!keepState) {
            scale = 1f;
            offsetX = 0f;
            offsetY = 0f;
        }
        loadPages();
        boolean changed = before != displayBox.firstShown();
        if (changed && listener != null) {
            listener.onPageChanged(page);
            listener.onMediaLayoutChanged();
        }
        if (readingMapListener != null) {
            readingMapListener.onReadingMapChanged();
        }
        invalidate();
    }

    /** Starts decoding each shown page that has no image yet. */
    public void loadPages() {
        for (PageViewInfo view : displayBox.getPageViews()) {
            ArticleMeta page = view.page;
            if (page == null || view.pageBitmap != null || view.loading || view.shouldSkipLoad(controller)) {
                continue;
            }
            view.loading = true;
            RenderTask task = new RenderTask(this, view, page);
            disposables.add(Completable.fromAction(task)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new InvalidateRunnable(task), ErrorPrinter.INSTANCE));
        }
    }

    public boolean isZoomed() {
        return scale > 1.01f;
    }

    public RenderViewState getRenderViewState() {
        RenderViewState state = new RenderViewState();
        state.page = currentPage;
        state.scale = scale;
        state.offsetX = offsetX;
        state.offsetY = offsetY;
        return state;
    }

    public void restoreState(RenderViewState state) {
        if (state == null) {
            return;
        }
        scale = Math.max(1f, Math.min(MAX_SCALE, state.scale));
        offsetX = state.offsetX;
        offsetY = state.offsetY;
        clampOffsets();
        invalidate();
        if (readingMapListener != null) {
            readingMapListener.onReadingMapChanged();
        }
    }

    /** Drops the page images and stops the loads; the view can be shown again later. */
    public void recycle() {
        disposables.clear();
        displayBox.release();
    }

    public void setSearchText(String text) {
        searchText = text;
        for (PageViewInfo view : displayBox.getPageViews()) {
            if (text == null || text.length() == 0) {
                if (view.highlighter != null) {
                    view.highlighter.dispose();
                    view.highlighter = null;
                }
            } else if (view.highlighter == null) {
                view.highlighter = new SearchHighlighter();
            }
        }
    }

    /** Marks (or unmarks) the article's regions on the page. */
    public void setHighlightCurrentArticle(boolean highlight, Article article) {
        highlightCurrentArticle = highlight;
        highlightedArticle = highlight ? article : null;
        for (PageViewInfo view : displayBox.getPageViews()) {
            view.selectedItem = null;
            if (highlight && view.items != null) {
                for (ReloadObserver item : view.items) {
                    if (item.target == article) {
                        view.selectedItem = item;
                        break;
                    }
                }
            }
        }
        invalidate();
    }

    /** Zooms so that the article's main region fills the width and shows its top. */
    public void scrollToArticle(Article article) {
        if (article == null || article.layout == null || article.layout.bounds == null || getWidth() == 0) {
            return;
        }
        RectF region = article.layout.bounds.scaled(1f);
        float fit = fitZoom();
        if (fit <= 0f || region.width() <= 0f) {
            return;
        }
        scale = Math.max(1f, Math.min(MAX_SCALE, (getWidth() - 2f * pagePadding) / (region.width() * fit)));
        offsetX = 0f;
        offsetY = 0f;
        PageViewInfo view = viewOf(article);
        float zoom = fit * scale;
        float pageLeft = originX(zoom) + leftOf(view, zoom);
        float pageTop = originY(zoom);
        offsetX = pagePadding - (pageLeft + region.left * zoom);
        offsetY = getPaddingTop() + pagePadding - (pageTop + region.top * zoom);
        clampOffsets();
        invalidate();
        if (readingMapListener != null) {
            readingMapListener.onReadingMapChanged();
        }
    }

    public PageViewInfo viewOf(Article article) {
        for (PageViewInfo view : displayBox.getPageViews()) {
            if (view.page != null && view.page.articles != null && view.page.articles.contains(article)) {
                return view;
            }
        }
        return displayBox.getPageViews()[0];
    }

    /** The x of the first (left) page on screen. */
    public float getSiblingPrevX() {
        return displayBox.getPageViews()[0].screenRect.left;
    }

    /** The x of the last (right) page on screen. */
    public float getSiblingNextX() {
        PageViewInfo[] views = displayBox.getPageViews();
        return views[views.length - 1].screenRect.left;
    }

    public float getSiblingNextWidth() {
        PageViewInfo[] views = displayBox.getPageViews();
        return views[views.length - 1].screenRect.width();
    }

    /** The right edge of the pages on screen. */
    public float getDisplayBoxXRight() {
        float right = 0f;
        for (PageViewInfo view : displayBox.getPageViews()) {
            right = Math.max(right, view.screenRect.right);
        }
        return right;
    }

    /** The visible part of each shown page, as fractions of the page, for the reading map. */
    public IssueReadingMap.Entry[] getRenderViewReadingMapData() {
        List<IssueReadingMap.Entry> entries = new ArrayList<>();
        RectF visible = new RectF(0, getPaddingTop(), getWidth(), getHeight());
        // where the pages are placed now (as onDraw places them), not where a frame last drew them
        float zoom = fitZoom() * scale;
        for (PageViewInfo view : displayBox.getPageViews()) {
            if (view.page == null || zoom <= 0f) {
                continue;
            }
            RectF box = view.page.bounds.scaled(zoom);
            float left = originX(zoom) + leftOf(view, zoom);
            RectF page = new RectF(left, originY(zoom), left + box.width(), originY(zoom) + box.height());
            RectF seen = new RectF(page);
            if (!seen.intersect(visible)) {
                continue;
            }
            entries.add(new IssueReadingMap.Entry(view.page.pageNumber,
                    (seen.left - page.left) / page.width(), (seen.top - page.top) / page.height(),
                    (seen.right - page.left) / page.width(), (seen.bottom - page.top) / page.height()));
        }
        return entries.toArray(new IssueReadingMap.Entry[0]);
    }

    /** The zoom at which the shown pages fit the view. */
    public float fitZoom() {
        int contentWidth = displayBox.getPageWidth(1f);
        int contentHeight = displayBox.getContentHeight(1f);
        float availableWidth = getWidth() - 2f * pagePadding;
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom() - 2f * pagePadding;
        if (contentWidth <= 0 || contentHeight <= 0 || availableWidth <= 0 || availableHeight <= 0) {
            return 0f;
        }
        return Math.min(availableWidth / contentWidth, availableHeight / contentHeight);
    }

    public float originX(float zoom) {
        return (getWidth() - displayBox.getPageWidth(zoom)) / 2f + offsetX;
    }

    public float originY(float zoom) {
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (availableHeight - displayBox.getContentHeight(zoom)) / 2f + offsetY;
    }

    /** The x of view within the spread, from the spread's left edge; right to left reverses. */
    public float leftOf(PageViewInfo target, float zoom) {
        PageViewInfo[] views = displayBox.getPageViews();
        float x = 0f;
        for (int i = 0; i < views.length; i++) {
            PageViewInfo view = views[rightToLeft ? views.length - 1 - i : i];
            if (view == target) {
                return x;
            }
            x += view.pageWidthAt(zoom);
        }
        return x;
    }

    /** Keeps zoomed pages covering the view and unzoomed pages centred. */
    public void clampOffsets() {
        float zoom = fitZoom() * scale;
        float contentWidth = displayBox.getPageWidth(zoom);
        float contentHeight = displayBox.getContentHeight(zoom);
        float maxX = Math.max(0f, (contentWidth - getWidth()) / 2f + pagePadding);
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float maxY = Math.max(0f, (contentHeight - availableHeight) / 2f + pagePadding);
        offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
        offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float zoom = fitZoom() * scale;
        if (zoom <= 0f) {
            return;
        }
        float top = originY(zoom);
        float left = originX(zoom);
        for (PageViewInfo view : displayBox.getPageViews()) {
            if (view.page == null) {
                view.screenRect.setEmpty();
                continue;
            }
            view.drawContent(canvas, left + leftOf(view, zoom), top, zoom, !isZoomed());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clampOffsets();
        // what shows of the pages changed (the first layout places the first page)
        if (readingMapListener != null) {
            readingMapListener.onReadingMapChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    public TapEvent hitTest(float x, float y, boolean longPress) {
        TapEvent tap = new TapEvent(x, y, longPress);
        for (PageViewInfo view : displayBox.getPageViews()) {
            view.handleTap(tap);
            if (tap.pageView != null) {
                break;
            }
        }
        return tap;
    }

    /** Flips to the next (dir 1) or previous (dir -1) page in reading order. */
    public boolean flip(int dir) {
        ArticleMeta next = adjacentPage(dir);
        if (next == null) {
            return false;
        }
        setCurrentPage(next);
        return true;
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (listener == null) {
                return false;
            }
            TapEvent tap = hitTest(e.getX(), e.getY(), false);
            int activePage = tap.pageView != null ? tap.pageView.position : 0;
            if (tap.item != null) {
                Object target = tap.item.getTarget();
                tap.pageView.selectedItem = tap.item;
                invalidate();
                if (target instanceof Article) {
                    listener.onArticleTapped((Article) target, new PointF(e.getX(), e.getY()), activePage);
                } else {
                    listener.onLinkClicked(target);
                }
            } else if (tap.menu) {
                listener.onArticleTapped(null, new PointF(e.getX(), e.getY()), activePage);
            } else {
                ArticleMeta page = tap.pageView != null && tap.pageView.page != null ? tap.pageView.page : currentPage;
                listener.onSingleTap(page);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            TapEvent tap = hitTest(e.getX(), e.getY(), true);
            if (listener != null && tap.item != null && tap.item.getTarget() instanceof Article) {
                tap.pageView.selectedItem = tap.item;
                invalidate();
                listener.onArticleLongPressed((Article) tap.item.getTarget());
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (isZoomed()) {
                scale = 1f;
                offsetX = 0f;
                offsetY = 0f;
            } else {
                zoomAround(DOUBLE_TAP_SCALE, e.getX(), e.getY());
            }
            clampOffsets();
            invalidate();
            if (readingMapListener != null) {
                readingMapListener.onReadingMapChanged();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isZoomed()) {
                return false;
            }
            offsetX -= distanceX;
            offsetY -= distanceY;
            clampOffsets();
            invalidate();
            if (readingMapListener != null) {
                readingMapListener.onReadingMapChanged();
            }
            if (listener != null) {
                listener.onScrolled(distanceX);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (isZoomed() || Math.abs(velocityX) < Math.abs(velocityY)) {
                return false;
            }
            // A fling to the left goes forward, unless the issue reads right to left.
            int dir = velocityX < 0 ? 1 : -1;
            return flip(rightToLeft ? -dir : dir);
        }
    }

    /** Scales by factor keeping the point (x, y) of the view in place. */
    public void zoomAround(float factor, float x, float y) {
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        float applied = newScale / scale;
        float centerX = getWidth() / 2f + offsetX;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f + offsetY;
        offsetX += (x - centerX) * (1f - applied);
        offsetY += (y - centerY) * (1f - applied);
        scale = newScale;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomAround(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            clampOffsets();
            invalidate();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (readingMapListener != null) {
                readingMapListener.onReadingMapChanged();
            }
        }
    }

    /** Prints a failed page decode; the page stays blank. */
    public static final class ErrorPrinter implements io.reactivex.functions.Consumer<Throwable> {
        public static final ErrorPrinter INSTANCE = new ErrorPrinter();

        @Override
        public void accept(Throwable error) {
            error.printStackTrace();
        }
    }
}
