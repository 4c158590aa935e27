/*
 * Holds a fixed array of PageViewInfo slots, one for each page the owning render view shows at
 * once, each created with its index as its spread position. setPages fills or releases the slots
 * in order. The first and last filled slots answer whether the view can move further, by asking
 * the owner for the neighbouring page number. Widths add up across the slots, while the height is
 * that of the tallest page. reset drops each slot's built items so that the next draw rebuilds
 * them.
 */
package com.evsanor.dravino.android.newspaperview;

import java.util.ArrayList;
import java.util.List;

import app.article.model.ArticleMeta;

/**
 * The pages a render view shows at a time (one, or the two of a spread) and their layers.
 */
public class DisplayBox {
    public final BaseRenderView owner;
    public final PageViewInfo[] pageViews;

    public DisplayBox(BaseRenderView owner, int pageCount) {
        this.owner = owner;
        pageViews = new PageViewInfo[pageCount];
        for (int i = 0; i < pageCount; i++) {
            pageViews[i] = new PageViewInfo(owner, i);
        }
    }

    public PageViewInfo[] getPageViews() {
        return pageViews;
    }

    public List<PageOverlayLayer> getItems() {
        // Only slots holding a page count as layers, so a spread with one empty side yields a
        // single-entry list.
        List<PageOverlayLayer> layers = new ArrayList<>();
        for (PageViewInfo view : pageViews) {
            if (view.page != null) {
                layers.add(view);
            }
        }
        return layers;
    }

    /** Shows the given pages; a null entry leaves that side empty. */
    public void setPages(ArticleMeta... pages) {
        for (int i = 0; i < pageViews.length; i++) {
            // Missing trailing arguments count as null. setPages(p) on a two-slot box shows p on
            // the left and releases the right slot.
            ArticleMeta page = i < pages.length ? pages[i] : null;
            if (page == null) {
                pageViews[i].release();
            } else {
                pageViews[i].setPage(page);
            }
        }
    }

    /** The tappable items are built again on the next draw (after the article index changed). */
    public void reset() {
        for (PageViewInfo view : pageViews) {
            view.items = null;
            view.titleItems = null;
            // The selection and the highlight rects are cleared too, since they refer to the items
            // being dropped.
            view.selectedItem = null;
            view.highlightRects.clear();
        }
    }

    public void invalidateOverlays() {
        reset();
    }

    public void clearSelection() {
        for (PageViewInfo view : pageViews) {
            view.selectedItem = null;
        }
    }

    public boolean isFirstPage() {
        ArticleMeta page = firstShown();
        // With no page shown this is true. Otherwise it is true when the owner has no page one
        // number lower; for a spread of pages 2 and 3, it asks for page 1.
        return page == null || owner.pageAt(page.pageNumber - 1) == null;
    }

    public boolean isLastPage() {
        ArticleMeta page = lastShown();
        // Mirrors isFirstPage using the last filled slot and the page one number higher.
        return page == null || owner.pageAt(page.pageNumber + 1) == null;
    }

    public ArticleMeta firstShown() {
        for (PageViewInfo view : pageViews) {
            if (view.page != null) {
                return view.page;
            }
        }
        return null;
    }

    public ArticleMeta lastShown() {
        for (int i = pageViews.length - 1; i >= 0; i--) {
            if (pageViews[i].page != null) {
                return pageViews[i].page;
            }
        }
        return null;
    }

    /** The width of the shown pages side by side at zoom 1. */
    public int getContentWidth() {
        return getPageWidth(1f);
    }

    public int getPageWidth(float zoom) {
        int width = 0;
        for (PageViewInfo view : pageViews) {
            width += view.pageWidthAt(zoom);
        }
        return width;
    }

    public int getContentHeight(float zoom) {
        int height = 0;
        for (PageViewInfo view : pageViews) {
            if (view.page != null) {
                // Pages sit side by side, so the box is as tall as its tallest scaled page. The
                // result is 0 when no slot has a page.
                height = Math.max(height, (int) view.page.bounds.scaled(zoom).height());
            }
        }
        return height;
    }

    public void release() {
        for (PageViewInfo view : pageViews) {
            view.release();
        }
    }
}
