package com.evsanor.dravino.android.pageslider;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.List;

import app.article.model.ArticleMeta;
import app.image.BitmapDecoder;
import app.navigation.Navigator2;
import app.pageslider.PageSliderAdapter;
import app.pageslider.PageSliderViewHolder;
import app.pageslider.PageViewHolder;
import app.ui.UiUtils;

/**
 * The strip of page thumbnails under the reader: one item per spread, the current one marked.
 * Tapping a page selects it; dragging the strip tells the listener that the reader slides.
 */
public class PageSliderView extends FrameLayout {

    /** Told when the reader drags the strip and when a page was picked in it. */
    public interface Listener {
        void onSlidingChanged(boolean userScrolling);

        void onPageSelected(int pageNum);
    }

    /** Whether the thumbnails are shown (expanded) or only the bar. */
    public static class State {
        public boolean expanded;
    }

    /** Refreshes the slider from another thread's task (TaskRunnable kind 25). */
    public static class SliderCallback {
        public final PageSliderView pageSliderView;

        public SliderCallback(PageSliderView pageSliderView) {
            this.pageSliderView = pageSliderView;
        }
    }

    public final State state = new State();
    public final PageSliderViewUpdater controller;
    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    public Listener listener;
    public PageSliderAdapter adapter;
    /** The page the reader shows. */
    public ArticleMeta currentPage;
    /** The page the strip was last scrolled to. */
    public ArticleMeta displayedPage;
    public boolean pagesVisible = true;
    public View touchedView;
    public boolean userScrolling;
    /** False while the pages are not ready to be picked: touches are swallowed. */
    public boolean interactive = true;

    public PageSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(getLayout(), this, true);
        ViewGroup content = root instanceof ViewGroup && ((ViewGroup) root).getChildCount() > 0
                && ((ViewGroup) root).getChildAt(0) instanceof LinearLayout
                ? (ViewGroup) ((ViewGroup) root).getChildAt(0) : (ViewGroup) root;
        controller = new PageSliderViewUpdater(this);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(createItemDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                boolean scrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING;
                if (scrolling != userScrolling && (scrolling || newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    userScrolling = scrolling;
                    if (listener != null) {
                        listener.onSlidingChanged(scrolling);
                    }
                }
            }
        });
        content.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPagesHeight()));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        updateVisibility();
    }

    /** On a phone the compact slider shows under the page: the full one shows only while expanded. */
    public void updateVisibility() {
        if (!isCompact() && !UiUtils.isTablet()) {
            setVisibility(state.expanded ? VISIBLE : GONE);
        }
    }

    public int getLayout() {
        return R.layout.page_slider;
    }

    public boolean isCompact() {
        return false;
    }

    /** The height of the thumbnail strip; 0 while the pages are hidden. */
    public int getPagesHeight() {
        if (!pagesVisible) {
            return 0;
        }
        return PageSliderPageView.getImageHeight() + (int) (40 * getResources().getDisplayMetrics().density);
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int gap = (int) (4 * getResources().getDisplayMetrics().density);
                outRect.set(gap, 0, gap, 0);
            }
        };
    }

    public PageSliderAdapter createAdapter() {
        return new PageSliderAdapter(Navigator2.getActivity(getContext()), controller) {
            @Override
            public PageViewHolder createHolder() {
                return new PageSliderViewHolder(LayoutInflater.from(PageSliderView.this.getContext())
                        .inflate(R.layout.page_slider_pages, null));
            }

            @Override
            public int measureImageWidth(ArticleMeta page) {
                BitmapFactory.Options options = BitmapDecoder.decodeBounds(page.libraryItem.getImageSource(), page.pageNumber, 0,
                        PageSliderPageView.getImageHeight());
                return options.outWidth;
            }

            @Override
            public void onPageClicked(PageSliderPageView holder) {
                try {
                    controller.setCurrentPage(holder.page);
                    displayedPage = currentPage;
                    updatePages(false, false);
                } finally {
                    scrollToPage(holder.page.pageNumber);
                }
            }
        };
    }

    /** Called when another issue is set. */
    public void onReset() {
    }

    /** Shows the pages of issue. */
    public void setIssue(MyLibraryItem issue) {
        controller.disposables.clear();
        controller.pendingLoads.clear();
        controller.library = issue;
        controller.currentPage = null;
        controller.initialized = false;
        currentPage = null;
        displayedPage = null;
        onReset();
        List<ArticleMeta> pages = new ArrayList<>();
        if (issue != null && issue.document != null) {
            int count = issue.getPageCount();
            for (int i = 1; i <= count; i++) {
                ArticleMeta page = issue.document.getPage(i);
                if (page != null) {
                    pages.add(page);
                }
            }
        }
        adapter.setPages(pages);
        controller.listeners.clear();
        if (issue != null) {
            // Pages bound before the issue's page images were opened hold placeholders: drawn again once they are.
            controller.listeners.add(new app.pageslider.PageListener() {
                @Override
                public void onPagesReady(PageSliderController ready) {
                    ready.cache.evictAll();
                    adapter.notifyDataSetChanged();
                }
            });
            controller.disposables.add(controller.subscribeToPages());
        }
        updatePages(true, false);
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return !interactive || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        return !interactive || super.onTouchEvent(event);
    }

    public boolean isReady() {
        return controller.library != null && recyclerView.getAdapter() != null;
    }

    public void setExpanded(boolean expanded) {
        state.expanded = expanded;
        pagesVisible = expanded || !isCompact();
        updateVisibility();
        updateLayout();
    }

    public void updateLayout() {
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = getPagesHeight();
        recyclerView.setLayoutParams(params);
        recyclerView.setVisibility(pagesVisible ? VISIBLE : GONE);
    }

    public void updatePages() {
        updatePages(false, false);
    }

    /**
     * Marks the controller's current page. When it is another page than the reader shows, the
     * listener is told to show it. scroll moves the strip to it; force redraws every item.
     */
    public void updatePages(boolean scroll, boolean force) {
        ArticleMeta page = controller.getCurrentPage();
        boolean changed = page != null && (currentPage == null || currentPage.pageNumber != page.pageNumber);
        currentPage = page;
        if (changed || force) {
            adapter.notifyDataSetChanged();
        }
        if (changed && listener != null && displayedPage != null) {
            listener.onPageSelected(page.pageNumber);
        }
        if (scroll) {
            updateSelection();
        }
    }

    /** Scrolls the strip to the current page, unless the reader is dragging it. */
    public void updateSelection() {
        if (currentPage != null && !userScrolling) {
            displayedPage = currentPage;
            scrollToPage(currentPage.pageNumber);
        }
    }

    public void scrollToPage(int pageNumber) {
        int position = adapter.positionOfNumber(pageNumber);
        if (position != -1) {
            layoutManager.scrollToPositionWithOffset(position, getWidth() / 3);
        }
    }

    /** The reader moved to another page: the strip follows. */
    public void refresh() {
        controller.currentPage = null;
        // The reader already shows the page: it is not told again.
        displayedPage = null;
        updatePages(true, true);
    }

    public void onPause() {
        controller.paused = true;
        controller.pendingLoads.clear();
    }

    public void onResume() {
        controller.paused = false;
        controller.prefetchPages();
        refresh();
    }
}
