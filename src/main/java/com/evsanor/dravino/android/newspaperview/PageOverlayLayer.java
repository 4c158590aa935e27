/*
 * Abstract base for a layer drawn over one newspaper page, holding the page's ArticleMeta, its
 * decoded bitmap and the tappable overlay items built from it. setPage swaps pages, releasing the
 * old state first and noting whether the page's service is offline; initItems and initLinks then
 * build the link, title and media items and the title-link queue from the page data. drawItems
 * paints the items that fall inside the canvas, timing them with the shared ITEM_ANIMATORS, and
 * drawMenu paints the corner menu and stores its tap area in menuRect. Subclasses supply the page
 * drawing, tap handling, service readiness and the hosting activity.
 */
package com.evsanor.dravino.android.newspaperview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import app.article.TaggedCallback;
import app.callback.DispatchCallback;
import app.reading.view.CommentBubble;
import common.FeatureFlags;
import app.di3.AppComponent2;
import ep.odyssey.Odyssey;
import app.image.BitmapDecoder;
import app.article.model.Article;
import app.article.model.ArticleMeta;
import app.article.model.DocumentEvent;
import app.article.model.PageLink;
import model.PageMedia;
import app.article.model.PageRect;
import app.article.model.RichText;
import app.ui.UiUtils;
import app.ui.ReaderBaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import io.reactivex.internal.operators.observable.ObservableTakeWhile;
import io.reactivex.internal.operators.observable.ObservableLastMaybe;
import io.reactivex.internal.operators.observable.ObservableInterval;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

public abstract class PageOverlayLayer {
    /**
     * Icon edge in pixels, converted from 24dp once per process because the field is static.
     */
    public static final int MENU_ICON_SIZE = UiUtils.dpToPx(24);
    /**
     * Corner triangle edge, 2.1 times the icon edge truncated to an int; with a 48px icon it is
     * (int) 100.8 = 100px.
     */
    public static final int CORNER_SIZE = ((int) (MENU_ICON_SIZE * 2.1));
    /**
     * Five animators shared by every layer, each counting from 0 to 60; drawItems divides the
     * current value by 60 to get a 0..1 progress, so all layers drawing at the same moment read
     * the same phase.
     */
    public static final ValueAnimator[] ITEM_ANIMATORS = {ValueAnimator.ofInt(0, 60), ValueAnimator.ofInt(0, 60), ValueAnimator.ofInt(0, 60), ValueAnimator.ofInt(0, 60), ValueAnimator.ofInt(0, 60)};
    public static final int MENU_MARGIN = UiUtils.dpToPx(2);
    public final List<RectF> highlightRects = new ArrayList();
    public final boolean showMenuButton;
    public SearchHighlighter highlighter;
    /**
     * drawItems draws this item in its selected state, matching it with equals; release clears it.
     */
    public LatestIssuesLoadCallback selectedItem;
    /**
     * Set by setPage from the page's service record and read by shouldSkipLoad.
     */
    public boolean serviceOffline;
    /**
     * Volatile so reads across threads see the latest bitmap; release recycles it, and setPage
     * treats a null value as a reason to reset even when the page is unchanged.
     */
    public volatile Bitmap pageBitmap;
    /**
     * initLinks replaces this with a new queue on every call, and release nulls it.
     */
    public ConcurrentLinkedQueue<CategoryLoadObserver> titleItems;
    public volatile float scale = 1.0f;
    /**
     * Stays null until initItems builds it; initItems builds only while it is null, so it is built
     * once per page until release resets it.
     */
    public List<ReloadObserver> items;
    public ArticleMeta page;
    public Bitmap cornerBitmap;
    public Drawable menuIcon;
    public RectF menuRect;
    public Bitmap rotatedCornerBitmap;

    /**
     * Reads the menu flag, icon and color from the app resources, then draws the corner triangle
     * into its own bitmap and makes a copy turned a quarter turn for right-aligned pages.
     */
    public PageOverlayLayer() {
        AppComponent2 appComponent = AppComponent2.current();
        Resources resources = appComponent.appContext.getResources();
        this.showMenuButton = appComponent.getAppConfiguration().pageView.showMenu;
        int color = resources.getColor(R.color.grey_light_7);
        this.menuRect = new RectF();
        this.menuIcon = resources.getDrawable(R.drawable.ic_more_vert_24dp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        // An alpha of 60 out of 255 keeps the corner faint over the page.
        paint.setAlpha(60);
        this.cornerBitmap = Bitmap.createBitmap(CORNER_SIZE, CORNER_SIZE, Bitmap.Config.ARGB_8888);
        // The path runs from the top-left to the bottom-left and then to the top-right; filling it
        // closes the shape into a right triangle covering the bitmap's upper-left half.
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        float size = (float) CORNER_SIZE;
        path.lineTo(0.0f, size);
        path.lineTo(size, 0.0f);
        new Canvas(this.cornerBitmap).drawPath(path, paint);
        Matrix matrix = new Matrix();
        // A 90 degree turn moves the right angle to the top-right corner; createBitmap shifts the
        // result back into a CORNER_SIZE square.
        matrix.postRotate(90.0f);
        Bitmap bitmap = this.cornerBitmap;
        this.rotatedCornerBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), this.cornerBitmap.getHeight(), matrix, true);
    }

    /**
     * Draws nothing unless the configuration enables the menu. The icon sits MENU_MARGIN in from
     * the left edge, or in from the right end of drawWidth when alignRight is set: with left 0,
     * drawWidth 1000, a 48px icon and a 4px margin, its bounds start at 1000 - 48 - 4 = 948.
     */
    public void drawMenu(Canvas canvas, float left, float top, int hitWidth, int drawWidth, boolean alignRight) {
        if (this.showMenuButton) {
            int iconLeft = (alignRight ? ((((int) left) + drawWidth) - MENU_ICON_SIZE) - MENU_MARGIN : ((int) left) + MENU_MARGIN);
            int iconTop = (int) top;
            this.menuIcon.setBounds(iconLeft, MENU_MARGIN + iconTop, MENU_ICON_SIZE + iconLeft, iconTop + MENU_MARGIN + MENU_ICON_SIZE);
            this.menuIcon.draw(canvas);
            Bitmap bitmap = alignRight ? this.rotatedCornerBitmap : this.cornerBitmap;
            if (bitmap != null) {
                // The visible corner is placed against drawWidth, but the tap rectangle below uses
                // hitWidth, so the two differ whenever those widths differ.
                canvas.drawBitmap(bitmap, alignRight ? ((float) drawWidth) + left - ((float) bitmap.getWidth()) : left, top, (Paint) null);
                float width = left;
                if (alignRight) {
                    width = (left + ((float) hitWidth)) - ((float) bitmap.getWidth());
                }
                int rectLeft = (int) width;
                // drawMenu leaves menuRect untouched when the menu is disabled, so it keeps the
                // last drawn bounds.
                this.menuRect.set((float) rectLeft, top, ((float) rectLeft) + ((float) bitmap.getWidth()), top + ((float) bitmap.getHeight()));
            }
        }
    }

    /**
     * Paints each item in the collection that shouldDraw allows and that reports itself visible in
     * the canvas area, and collects the rectangles the items return into the list. The list is
     * cleared first so it holds only this pass; nothing more happens when the collection is null
     * or empty or no page is set.
     */
    public final void drawItems(Collection<? extends LatestIssuesLoadCallback> collection, Canvas canvas, float offsetX, float offsetY, float pageScale, float viewScale, List<RectF> list) {
        ArticleMeta articleMeta;
        if (list != null) {
            list.clear();
        }
        if (collection != null && !collection.isEmpty() && (articleMeta = this.page) != null) {
            // The page origin on the canvas is the page bounds position times pageScale, plus the
            // offset.
            float left = (articleMeta.bounds.x * pageScale) + offsetX;
            float top = (articleMeta.bounds.y * pageScale) + offsetY;
            RectF rectF = new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight());
            // Moves the canvas rectangle into page coordinates: a page at x 100 with pageScale 2
            // and offsetX 10 has left 210, so a 1080-wide canvas becomes -210..870.
            rectF.offset(-left, -top);
            int animatedCount = 0;
            for (LatestIssuesLoadCallback next : collection) {
                if (shouldDraw(getSource(), next) && next.isVisible(rectF, pageScale)) {
                    // items other than links (1) and media (3) are spread over the animators
                    int animatorIndex;
                    if (next instanceof ReloadObserver && ((ReloadObserver) next).type != 1 && ((ReloadObserver) next).type != 3) {
                        // Each run of five counted items shares one animator, and the cycle wraps
                        // after 25 items: items 0-4 use animator 0, items 5-9 use animator 1, and
                        // item 25 is back on animator 0 because (25 / 5) % 5 = 0.
                        animatorIndex = (animatedCount / ITEM_ANIMATORS.length) % ITEM_ANIMATORS.length;
                        animatedCount++;
                    } else {
                        animatorIndex = 0;
                    }
                    // Every animator was built with ofInt, so the value is an Integer; a value of
                    // 30 gives a progress of 0.5.
                    int intValue = (Integer) ITEM_ANIMATORS[animatorIndex].getAnimatedValue();
                    RectF drawnRect = next.draw(canvas, left, top, pageScale, viewScale, next.equals(this.selectedItem), ((float) intValue) * 1.0f / 60.0f);
                    if (list != null && drawnRect != null) {
                        list.add(drawnRect);
                    }
                }
            }
        }
    }

    /**
     * Comment bubbles and type 0 (title) items are hidden unless highlights show in full screen or
     * the reader's controls (its action bar) are showing, as NewspaperView redraws the page when
     * they toggle. Any NullPointerException, such as from a null activity, hides the item.
     */
    public static boolean shouldDraw(ReaderBaseActivity activity, LatestIssuesLoadCallback item) {
        try {
            boolean visible = AppComponent2.current().getBooksProvider().showHighlightFullScreen || activity.getSupportActionBar().isShowing();
            if (!visible && ((item instanceof CommentBubble) || ((item instanceof ReloadObserver) && ((ReloadObserver) item).type == 0))) {
                return false;
            }
            return true;
        } catch (NullPointerException e) {
            return false;
        }
    }

    public abstract void drawContent(Canvas canvas, float left, float top, float zoom, boolean flag);

    public abstract void handleTap(BaseRenderView.TapEvent tapEvent);

    /**
     * Replaces titleItems with a fresh queue even when no page is set, then adds a
     * CategoryLoadObserver for each article that has rows and a title whose first rectangle is
     * present. No title items are added when the issue disables links or the app configuration
     * turns title links off.
     */
    public void initLinks() {
        this.titleItems = new ConcurrentLinkedQueue<>();
        ArticleMeta articleMeta = this.page;
        if (articleMeta != null) {
            DocumentEvent documentEvent = articleMeta.document;
            // Links count as disabled only when the document and the issue both exist and the
            // issue sets linksDisabled; a missing document or issue leaves them enabled.
            boolean linksDisabled = (documentEvent == null || documentEvent.getIssue() == null || !this.page.document.getIssue().linksDisabled) ? false : true;
            if (!linksDisabled && AppComponent2.current().getAppConfiguration().articles.titleLinksEnabled) {
                List<Article> list = articleMeta.articles;
                if (list != null && list.size() > 0) {
                    for (Article article : articleMeta.articles) {
                        RichText title = article.getTitleInherited(false);
                        if (article.rowCount > 0 && title != null) {
                            List<PageRect> rects = title.rects;
                            if (rects != null && !rects.isEmpty() && title.rects.get(0) != null) {
                                this.titleItems.add(new CategoryLoadObserver(article));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the overlay items for the current page: type 1 for page links and for each article's
     * layout, previous link and next link, type 0 for each title rectangle, and type 3 for media
     * regions. The early return still leaves items as an empty list, so a page with nothing to
     * show is not scanned again.
     */
    public void initItems() {
        if (this.items == null && this.page != null) {
            // When the settings disable contact links, Phone, Email and Url links get no items,
            // whatever their letter case.
            boolean hideContactLinks = AppComponent2.current().getSettings().isContactLinksDisabled();
            this.items = new ArrayList<>();
            List<Article> articles = this.page.articles;
            List<PageLink> pageLinks = this.page.links;
            List<PageMedia> pageMedia = this.page.mediaRegions;
            if ((articles == null || articles.size() <= 0) && (pageLinks == null || pageLinks.size() <= 0)
                    && (pageMedia == null || pageMedia.size() <= 0)) {
                return;
            }
            List<PageLink> links = this.page.links;
            if (links != null && links.size() > 0) {
                for (PageLink link : links) {
                    if (hideContactLinks && (link.type.equalsIgnoreCase("Phone") || link.type.equalsIgnoreCase("Email")
                            || link.type.equalsIgnoreCase("Url"))) {
                        continue;
                    }
                    if (link.type.equalsIgnoreCase("Phone")) {
                        // Phone links are also dropped on devices without telephony; any exception
                        // from the package manager counts as no telephony.
                        Context context = AppComponent2.current().appContext;
                        boolean hasTelephony = false;
                        try {
                            hasTelephony = context.getPackageManager().hasSystemFeature("android.hardware.telephony");
                        } catch (Exception e) {
                        }
                        if (!hasTelephony) {
                            continue;
                        }
                    }
                    List<PageRect> rects = link.rects;
                    if (rects != null && rects.size() > 0) {
                        // rects ending on the same line are merged into one item
                        Rect rect = null;
                        for (PageRect pageRect : rects) {
                            if (rect == null) {
                                rect = pageRect.toRect();
                                continue;
                            }
                            // Each rectangle is compared with the running rectangle's bottom, so
                            // only a run of consecutive rectangles on one line merges. For
                            // example, rects at x 10 width 20 and at x 40 width 30, both ending at
                            // y 10, become one item spanning 10..70; a following rect ending at y
                            // 25 flushes that item and starts a new run.
                            if (rect.bottom == pageRect.y + pageRect.height) {
                                rect.right = Math.max(rect.right, pageRect.x + pageRect.width);
                                rect.left = Math.min(rect.left, pageRect.x);
                                continue;
                            }
                            this.items.add(new ReloadObserver(new RectF(rect), 1, link));
                            rect = pageRect.toRect();
                        }
                        // Flushes the last run, which the loop never adds itself.
                        if (rect != null) {
                            this.items.add(new ReloadObserver(new RectF(rect), 1, link));
                        }
                    }
                }
            }
            List<Article> pageArticles = this.page.articles;
            if (pageArticles != null) {
                for (Article article : pageArticles) {
                    if (article.layout != null && article.layout.bounds != null) {
                        // The layout bounds, previous link bounds and next link bounds each become
                        // one type 1 item, skipped when the object or its bounds are null.
                        this.items.add(new ReloadObserver(article.layout.bounds.scaled(1.0f), 1, article.layout));
                    }
                    if (article.prevLink != null && article.prevLink.bounds != null) {
                        this.items.add(new ReloadObserver(article.prevLink.bounds.scaled(1.0f), 1, article.prevLink));
                    }
                    if (article.nextLink != null && article.nextLink.bounds != null) {
                        this.items.add(new ReloadObserver(article.nextLink.bounds.scaled(1.0f), 1, article.nextLink));
                    }
                    RichText title = article.getTitleInherited(false);
                    if (title != null) {
                        List<PageRect> titleRects = title.rects;
                        if (titleRects != null && titleRects.size() > 0) {
                            for (PageRect pageRect : titleRects) {
                                // Each title rectangle becomes its own type 0 item pointing at the
                                // article, with no merging.
                                this.items.add(new ReloadObserver(new RectF(pageRect.toRect()), 0, article));
                            }
                        }
                    }
                }
            }
            // Media regions are added only when the page media feature flag is on, and each
            // region's bounds must be non-null.
            if (FeatureFlags.isPageMediaEnabled()) {
                List<PageMedia> mediaRegions = this.page.mediaRegions;
                if (mediaRegions != null) {
                    for (PageMedia media : mediaRegions) {
                        this.items.add(new ReloadObserver(new RectF(media.bounds.toRect()), 3, media));
                    }
                }
            }
        }
    }

    public abstract boolean isServiceReady();

    /**
     * Returns the width of the page bounds at the given zoom, truncated to an int, or 0 when no
     * page is set.
     */
    public int pageWidthAt(float zoom) {
        ArticleMeta articleMeta = this.page;
        if (articleMeta == null) {
            return 0;
        }
        return (int) articleMeta.bounds.scaled(zoom).width();
    }

    /**
     * Decodes the page's layers from the issue's pages directory and returns the first one as
     * RGB_565. A first layer in another config is redrawn into a new RGB_565 bitmap and the source
     * is recycled. When both layers exist, the second is drawn over the first and dropped;
     * otherwise a lone second layer is converted the same way. Requires the page, document and
     * issue to be set, and returns null when decoding gives nothing.
     */
    public Bitmap decodePageBitmap(int pageIndex) {
        Bitmap[] bitmaps = BitmapDecoder.decodePage(this.page.document.getIssue().getPagesDir().getPath(), pageIndex);
        if (bitmaps != null && bitmaps.length != 0) {
            try {
                if (!(bitmaps[0] == null || bitmaps[0].getConfig() == Bitmap.Config.RGB_565)) {
                    Bitmap createBitmap = Bitmap.createBitmap(bitmaps[0].getWidth(), bitmaps[0].getHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(createBitmap);
                    Paint paint = new Paint();
                    paint.setColor(-16777216);
                    canvas.drawBitmap(bitmaps[0], 0.0f, 0.0f, paint);
                    bitmaps[0].recycle();
                    bitmaps[0] = createBitmap;
                }
                if (bitmaps[0] == null || bitmaps[1] == null) {
                    if (!(bitmaps[1] == null || bitmaps[1].getConfig() == Bitmap.Config.RGB_565)) {
                        Bitmap convertedBitmap = Bitmap.createBitmap(bitmaps[1].getWidth(), bitmaps[1].getHeight(), Bitmap.Config.RGB_565);
                        Canvas convertCanvas = new Canvas(convertedBitmap);
                        Paint convertPaint = new Paint();
                        convertPaint.setColor(-16777216);
                        convertCanvas.drawBitmap(bitmaps[1], 0.0f, 0.0f, convertPaint);
                        bitmaps[1].recycle();
                        bitmaps[1] = convertedBitmap;
                    }
                } else {
                    // draw the second layer over the first one, scaled to its width
                    Canvas mergeCanvas = new Canvas(bitmaps[0] != null ? bitmaps[0] : bitmaps[1]);
                    Matrix matrix = new Matrix();
                    // Scales the second layer by the width ratio, so a 1000px-wide layer drawn
                    // over a 2000px-wide one uses scale 2.
                    if (bitmaps[0].getWidth() != bitmaps[1].getWidth()) {
                        float width = ((float) bitmaps[0].getWidth()) / ((float) bitmaps[1].getWidth());
                        matrix.postScale(width, width);
                    }
                    mergeCanvas.drawBitmap(bitmaps[1], matrix, new Paint());
                    bitmaps[1].recycle();
                    bitmaps[1] = null;
                }
            } catch (OutOfMemoryError e) {
            }
            return bitmaps[0];
        }
        return null;
    }

    public boolean matchesCurrent(Odyssey odyssey) {
        // Assumes a page is set; a null odyssey gives false.
        return odyssey != null && odyssey.containsPage(this.page.pageNumber);
    }

    /**
     * Frees everything tied to the current page: disposes the highlighter, recycles the bitmap,
     * clears and nulls both item collections and drops the page, so initItems builds afresh for
     * the next page.
     */
    public void release() {
        SearchHighlighter searchHighlighter = this.highlighter;
        if (searchHighlighter != null) {
            searchHighlighter.dispose();
        }
        this.highlighter = null;
        this.selectedItem = null;
        if (this.pageBitmap != null) {
            this.pageBitmap.recycle();
            this.pageBitmap = null;
        }
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
        if (this.titleItems != null) {
            this.titleItems.clear();
            this.titleItems = null;
        }
        this.page = null;
    }

    public boolean shouldSkipLoad(Odyssey odyssey) {
        // Skips when no page is set or the service is not ready, or when the service is offline
        // and a given odyssey lacks this page; an offline service with a null odyssey does not
        // skip.
        return this.page == null || !isServiceReady() || (this.serviceOffline && odyssey != null && !odyssey.containsPage(this.page.pageNumber));
    }

    public void setPage(ArticleMeta articleMeta) {
        // Setting the same page again does nothing while its bitmap is loaded; otherwise the old
        // state is released before the new page is stored.
        if (this.page != articleMeta || this.pageBitmap == null) {
            release();
            this.page = articleMeta;
            ArticleMeta currentPage = this.page;
            boolean offline = false;
            if (currentPage != null) {
                DocumentEvent documentEvent = currentPage.document;
                if (!(documentEvent == null || documentEvent.getIssue() == null)) {
                    // serviceOffline becomes true only when the issue's service is found in the
                    // database and marked offline; a page with no document or issue gets false.
                    Service service = AppComponent2.current().getDbManager().findService(this.page.document.getIssue().getServiceName());
                    if (service != null && service.offline) {
                        offline = true;
                    }
                    this.serviceOffline = offline;
                    return;
                }
            }
            this.serviceOffline = false;
        }
    }

    public abstract ReaderBaseActivity getSource();

    /**
     * Emits a tick every 100 ms with no initial delay on the computation scheduler, moves it to
     * the main thread, and keeps ticks while TaggedCallback accepts them. Only the last tick
     * reaches DispatchCallback, once the take-while stage ends; errors go to RxJava's
     * missing-error consumer. Disposing the result stops the ticks.
     */
    public io.reactivex.disposables.Disposable startPeriodicInvalidate(WeakReference<View> reference) {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        io.reactivex.Scheduler scheduler = Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        io.reactivex.Observable ticks = new ObservableInterval(Math.max(0L, 0L), Math.max(0L, 100L), unit, scheduler).observeOn(AndroidSchedulers.mainThread());
        ObservableTakeWhile tagged = new ObservableTakeWhile<>(ticks, new TaggedCallback(this, reference));
        return new ObservableLastMaybe<>(tagged).subscribe(new DispatchCallback(this, reference), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }
}
