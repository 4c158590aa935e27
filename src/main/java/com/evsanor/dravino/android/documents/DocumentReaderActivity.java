package com.evsanor.dravino.android.documents;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.newspaperview.BaseRenderView;
import com.evsanor.dravino.android.newspaperview.DoublePageNewspaperView;
import com.evsanor.dravino.android.newspaperview.PageViewInfo;
import com.evsanor.dravino.android.newspaperview.SinglePageNewspaperView;
import com.evsanor.dravino.android.pageslider.PageSliderCompact;
import com.evsanor.dravino.android.pageslider.PageSliderView;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import app.article.model.DocumentEvent;
import app.callbacks4.MultiTypeCallback;
import app.common.StorageHelper;
import app.di3.AppComponent2;
import app.ui.ReaderBaseActivity;
import download.ReaderCallback;
import io.reactivex.disposables.CompositeDisposable;
import logging.Logger;
import threading.MainThreadHandler;

/**
 * Shows a document of My Library (a DocumentLibraryItem) page by page: the render view draws the
 * downloaded pages, the page sliders pick a page. MultiTypeCallback (kind 2) takes the loaded
 * layout, ReaderCallback follows the storage and DialogActionListener (kind 6) the error dialog.
 */
public class DocumentReaderActivity extends ReaderBaseActivity {

    /** The single-page layout; spreads are shown in landscape when two pages fit side by side. */
    public static final int DEFAULT_MODE = 0;
    public static final int TWO_PAGE_MODE = 1;

    public MyLibraryItem mItem;
    /** The page shown, by number: kept across storage changes and configuration changes. */
    public int requestedPage = 1;
    /** Set while ReaderCallback handles a storage change, so it does not run twice at once. */
    public boolean isRefreshing;
    /** Shown while the document's files are unavailable. */
    public Dialog loadingDialog;
    /** The view the pages are laid out in: its size decides whether two pages fit. */
    public FrameLayout contentView;
    public BaseRenderView renderView;
    public View loadingView;
    public TextView placeholderView;
    public PageSliderView primarySlider;
    public PageSliderView secondarySlider;
    /** Whether two pages side by side take more than 70% of the long side (MultiTypeCallback). */
    public boolean twoColumns;
    /** True until the first layout arrives: then the page layout is chosen and the page shown. */
    public boolean needsRestore = true;
    public int mode = DEFAULT_MODE;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final StorageHelper.StorageListener storageListener = new ReaderCallback(this);

    /** Hides the page sliders: the pages take the whole screen. */
    public final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                setSlidersVisible(false);
            }
        }
    };
    /** The same task, posted 2 s after the layout is shown (MultiTypeCallback). */
    public final Runnable delayedHideTask = hideTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        String issueId = args != null ? args.getString("issue_id") : null;
        if (issueId == null && savedInstanceState != null) {
            issueId = savedInstanceState.getString("current_issue_id");
        }
        MyLibraryItem item = issueId != null ? AppComponent2.getInstance().getMyLibrary().findItem(issueId) : null;
        if (item == null) {
            showPlaceholder();
            return;
        }
        mItem = item;
        item.openCount++;
        if (savedInstanceState != null) {
            requestedPage = savedInstanceState.getInt("page_number", requestedPage);
        } else if (args != null && args.containsKey("page_number")) {
            requestedPage = args.getInt("page_number");
        } else if (item.currentPageNumber > 0) {
            requestedPage = item.currentPageNumber;
        }
        Logger.info("DocumentReader", "Issue=" + item.getIssueCode() + " Title=" + item.getTitle());
        setContentView(createContentView());
        setTitle(item.getTitle());
        loadDocument(false);
    }

    /** The pages, the sliders below them and the progress shown until the layout is loaded. */
    public final View createContentView() {
        contentView = new FrameLayout(this);
        contentView.setBackgroundColor(Color.DKGRAY);
        ProgressBar progress = new ProgressBar(this);
        contentView.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = progress;
        if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            primarySlider = new PageSliderView(this, null);
        } else {
            primarySlider = new PageSliderCompact(this, null);
        }
        primarySlider.setInteractive(false);
        contentView.addView(primarySlider, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return contentView;
    }

    /** Loads the document's layout; MultiTypeCallback lays it out. invalidate redraws the pages. */
    public final void loadDocument(boolean invalidate) {
        disposables.add(mItem.loadRegionsAsync(invalidate)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MultiTypeCallback(this, invalidate), new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.exception("LoadLayout", e);
                        if (!isFinishing()) {
                            showPlaceholder();
                        }
                    }
                }));
    }

    /** Nothing can be shown: the document has no pages or its files are gone. */
    public final void showPlaceholder() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (contentView == null) {
            setContentView(contentView = new FrameLayout(this));
        }
        if (placeholderView == null) {
            placeholderView = new TextView(this);
            placeholderView.setGravity(Gravity.CENTER);
            placeholderView.setText(R.string.error_missing_or_corrupted_files);
            contentView.addView(placeholderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        placeholderView.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the page layout (spreads only in landscape, when two pages fit) and shows the
     * requested page in it.
     */
    public final void restoreState() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int newMode = twoColumns && landscape ? TWO_PAGE_MODE : DEFAULT_MODE;
        if (renderView == null || newMode != mode) {
            if (renderView != null) {
                renderView.recycle();
                contentView.removeView(renderView);
            }
            mode = newMode;
            renderView = mode == TWO_PAGE_MODE ? new DoublePageNewspaperView(this, null) : new SinglePageNewspaperView(this, null);
            renderView.setListener(new PageListener());
            renderView.initialize();
            contentView.addView(renderView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        DocumentEvent document = mItem.document;
        if (document != null) {
            int page = Math.max(1, Math.min(requestedPage, mItem.getPageCount()));
            renderView.setCurrentPage(document.getPage(page), true);
        }
    }

    /** Shows the document's title and keeps the sliders on the page shown. */
    public final void updateUi() {
        setTitle(mItem.getTitle());
        if (primarySlider != null) {
            primarySlider.refresh();
        }
        if (secondarySlider != null) {
            secondarySlider.refresh();
        }
    }

    /** Shows the page numbered pageNum, as picked in a page slider. */
    public final void goToPage(int pageNum) {
        if (renderView == null || mItem == null || mItem.document == null) {
            return;
        }
        requestedPage = pageNum;
        renderView.setCurrentPage(mItem.document.getPage(pageNum));
    }

    public final void setSlidersVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (primarySlider != null) {
            primarySlider.setVisibility(visibility);
        }
        if (secondarySlider != null) {
            secondarySlider.setVisibility(visibility);
        }
    }

    /** Any button of the storage dialog closes the reader: the document cannot be shown. */
    public static void handleDialogClick(DocumentReaderActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StorageHelper.addListener(storageListener);
    }

    @Override
    public void onPause() {
        StorageHelper.removeListener(storageListener);
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (renderView != null && mItem != null && mItem.document != null) {
            restoreState();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mItem != null) {
            outState.putString("current_issue_id", mItem.getIssueCode());
            outState.putInt("page_number", requestedPage);
        }
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        MainThreadHandler.get().removeCallbacks(hideTask);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (renderView != null) {
            renderView.recycle();
        }
        if (mItem != null) {
            mItem.currentPageNumber = requestedPage;
            // The parsed layout is freed once no reader has the item open.
            if (--mItem.openCount <= 0) {
                mItem.document = null;
            }
        }
        super.onDestroy();
    }

    /** Follows the pages shown; a tap shows the sliders again for 2 s. */
    public final class PageListener implements BaseRenderView.Listener {
        @Override
        public void onPageChanged(ArticleMeta page) {
            requestedPage = page.pageNumber;
            mItem.currentPageNumber = page.pageNumber;
            updateUi();
        }

        @Override
        public void onSingleTap(ArticleMeta page) {
            setSlidersVisible(true);
            MainThreadHandler.get().removeCallbacks(hideTask);
            MainThreadHandler.get().postDelayed(delayedHideTask, 2000L);
        }

        // A document has no article layout, media or links: these events do not occur.
        @Override
        public void onMediaLayoutChanged() {
        }

        @Override
        public void onArticleLongPressed(Article article) {
        }

        @Override
        public void onArticleTapped(Article article, PointF mousePos, int activePage) {
        }

        @Override
        public void onScrolled(float scrollDx) {
        }

        @Override
        public void onLinkClicked(Object link) {
        }

        @Override
        public void onPageViewChanged(PageViewInfo pageViewInfo, boolean ignoreCurrent, boolean ignoreZoom,
                                      boolean isImage, boolean isAudio) {
        }
    }
}
