package com.evsanor.dravino.android.newspaperview;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

import app.article.model.ArticleMeta;
import app.ui.ReaderBaseActivity;

/**
 * One page shown by a render view: its overlay layer (bitmap, items, menu) and where it was last
 * drawn on screen.
 */
public class PageViewInfo extends PageOverlayLayer {
    public final BaseRenderView owner;
    /** The page's place in the spread: 0 left (or only), 1 right. */
    public final int position;
    /** Where the page was last drawn, in view coordinates; empty until drawn. */
    public final RectF screenRect = new RectF();
    public float drawnZoom = 1f;
    public volatile boolean loading;
    public final Paint pagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint placeholderPaint = new Paint();

    public PageViewInfo(BaseRenderView owner, int position) {
        this.owner = owner;
        this.position = position;
        placeholderPaint.setColor(Color.WHITE);
    }

    @Override
    public boolean isServiceReady() {
        ArticleMeta page = this.page;
        return page != null && page.document != null && page.document.getIssue() != null;
    }

    @Override
    public ReaderBaseActivity getSource() {
        Context context = owner.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof ReaderBaseActivity) {
                return (ReaderBaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Draws the page bitmap into the page's box at the given zoom, then its items and, with
     * drawMenu set, its menu corner. Until the bitmap is loaded a blank page is drawn.
     */
    @Override
    public void drawContent(Canvas canvas, float left, float top, float zoom, boolean drawMenu) {
        ArticleMeta page = this.page;
        if (page == null) {
            screenRect.setEmpty();
            return;
        }
        RectF box = page.bounds.scaled(zoom);
        screenRect.set(left, top, left + box.width(), top + box.height());
        drawnZoom = zoom;
        if (pageBitmap != null && !pageBitmap.isRecycled()) {
            canvas.drawBitmap(pageBitmap, null, screenRect, pagePaint);
        } else {
            canvas.drawRect(screenRect, placeholderPaint);
        }
        if (items == null) {
            initItems();
        }
        if (titleItems == null) {
            initLinks();
        }
        float originX = left - page.bounds.x * zoom;
        float originY = top - page.bounds.y * zoom;
        drawItems(items, canvas, originX, originY, zoom, zoom, highlightRects);
        drawItems(titleItems, canvas, originX, originY, zoom, zoom, null);
        if (highlighter != null) {
            List<RectF> found = highlighter.getHighlights(page, owner.searchText, owner);
            if (found != null) {
                for (RectF r : found) {
                    canvas.drawRect(left + r.left * zoom, top + r.top * zoom, left + r.right * zoom, top + r.bottom * zoom, owner.searchPaint);
                }
            }
        }
        if (drawMenu) {
            drawMenu(canvas, left, top, (int) box.width(), (int) box.width(), position == 1);
        }
    }

    /**
     * Finds the item under the tap (the menu corner first, then regions and titles) and marks it
     * on the event. The tap point is taken in view coordinates.
     */
    @Override
    public void handleTap(BaseRenderView.TapEvent tapEvent) {
        if (page == null || !screenRect.contains(tapEvent.x, tapEvent.y)) {
            return;
        }
        tapEvent.pageView = this;
        if (showMenuButton && menuRect.contains(tapEvent.x, tapEvent.y)) {
            tapEvent.menu = true;
            return;
        }
        float pageX = (tapEvent.x - screenRect.left) / drawnZoom + page.bounds.x;
        float pageY = (tapEvent.y - screenRect.top) / drawnZoom + page.bounds.y;
        if (titleItems != null) {
            for (LatestIssuesLoadCallback item : titleItems) {
                if (item.contains(pageX, pageY)) {
                    tapEvent.item = item;
                    return;
                }
            }
        }
        if (items != null) {
            for (LatestIssuesLoadCallback item : items) {
                if (item.contains(pageX, pageY)) {
                    tapEvent.item = item;
                    return;
                }
            }
        }
    }
}
