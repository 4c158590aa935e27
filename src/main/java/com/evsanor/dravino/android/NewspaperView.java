/*
 * Displays one downloaded newspaper issue as zoomable page images, with a switchable article text
 * view, search, media blocks, radio and favourite actions. onCreate resolves the issue from the
 * intent extras or the saved state, wires the views and the PDF controller, then calls loadIssue;
 * its callback chooses single or double pages, attaches the article views and sets up the page
 * sliders. The two page views sit in a ViewSwitcher, setupRenderView points renderView at the one
 * shown, and currentPage together with issue.currentPageNumber carries the shared 1-based page
 * position. Most events end in updateToolbars and syncNavigationPanel, which recompute the bars,
 * the panels and the drawer lock. Subscriptions are kept in three groups: disposables and
 * lifecycleDisposables until onDestroy, resumeDisposables from onResume to onPause.
 */
package com.evsanor.dravino.android;

import app.library.download.QueuedIssue;

import ak.KeyCodes;

import io.reactivex.Flowable;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import b9.PanelHolder;

import app.catalog.db.CatalogQueryBuilder;

import bj.PelriDorEvents;


import app.di.AppConfig;
import app.di.AppPreferences;

import app.collections.ui.PelriDorAdapter;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.newspaperview.BaseRenderView;
import com.evsanor.dravino.android.newspaperview.DoublePageNewspaperView;
import com.evsanor.dravino.android.newspaperview.NewspaperRenderView;
import com.evsanor.dravino.android.newspaperview.NewspaperViewNavigationInDrawerPanel;
import com.evsanor.dravino.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.dravino.android.newspaperview.PageViewInfo;
import com.evsanor.dravino.android.newspaperview.PageViewToolbar;
import com.evsanor.dravino.android.newspaperview.SinglePageNewspaperView;
import com.evsanor.dravino.android.pageslider.PageSliderCompact;
import com.evsanor.dravino.android.pageslider.PageSliderView;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsDialog;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.dravino.android.reading.seltanix.flows.TextViewFeedView;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.dravino.android.search.SearchView;
import com.evsanor.dravino.android.view.CalendarView;
import com.evsanor.dravino.android.view.PdfPagePosition;
import com.evsanor.dravino.android.view.VideoView;
import com.evsanor.dravino.android.view.VideoWebView;
import com.evsanor.dravino.android.view.WebViewerLayout;

import dd.ErrorReporter;

import app.articledetails.FeedFlowListener;
import articleview.ActionsConfig;
import articleview.ArticleMenuListener;
import articleview.ArticleView;
import articleview.LibraryEntry;

import ep.odyssey.Odyssey;
import ep.odyssey.PdfDocument;

import app.common.NetworkUtils;
import app.common.PublicationInfo;
import app.common.ServiceReachabilityManager;
import app.common.ServiceRegistry;
import app.common.StorageHelper;

import app.ui.ArticleImageGalleryController;
import app.ui.MediaTrackingInfo;
import app.ui.NavigationDrawerListener;
import app.ui.HighlightTooltipHelper;
import app.ui.ReaderBaseActivity;
import app.ui.ScreenOrientationListener;
import app.ui.UiUtils;
import app.ui.SearchControllerListener;
import app.ui.SearchTextWatcher;
import app.ui.SimpleDialogListener;
import app.ui.MappingFunction;
import app.ui.NewspaperViewTask;
import app.ui.ArticleSelectedListener;
import app.ui.ViewOptionClickListener;
import app.ui.DisplayOptionClickListener;
import app.ui.KeyboardLayoutListener;
import app.ui.NewspaperRefreshTask;
import app.ui.NewspaperSyncTask;
import app.ui.ReaderActions;
import app.ui.ClickHandler;
import app.ui.DispatchRunnable;
import app.ui.NewspaperViewCallable;
import app.ui.NewspaperViewConsumer;
import handlers.ErrorLogger;
import app.callback.ActionHandler;
import app.callback.ActionRunnable;
import app.callback.TaskCallable;
import app.dravino.dispatch.TaskRunnable;
import io.reactivex.internal.functions.Functions;

import app.catalog2.LatestIssuesRepository;

import app.feed.ArticleSourceFeedProvider;
import app.feed.MyLibraryLoader;

import app.analytics2.AnalyticsTracker;
import app.analytics2.CompositeTracker;

import hd.IssueStateEvent;
import hd.MyLibraryEvent;
import hd.PageViewEvent;

import app.feed.ArticlesViewModel;

import app.authorization.DeferredTask;

import ads2.AdProvider;

import app.reading.view.LayoutUtils;
import app.reading.view.ListPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import pages.PageLoadConsumer;
import pages.PageLoadManager;

import ui.toc.PagePickerPopup;

import io.reactivex.internal.operators.flowable.FlowableFromObservable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureError;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest;

import reading.map.ReadingMapTracker;

import app.menu.PopupMenuAdapter;
import app.popup.PopupMenu;

import lc.IssueReadingMap;
import readingstats.ReadingMapSession;

import rx.ArticleList;

import app.callbacks.IssueOpener;
import app.callbacks.MyLibraryGroupItem;
import app.callbacks.MyLibraryPresenter;
import app.callbacks.MyLibraryUtils;

import oi.NewspaperInfoUpdated;

import app.rx.EventBus;

import app.navigation.NavigationHost;
import app.navigation.Navigator2;

import qi.Bookmark;
import qi.BookmarkGroup;

import app.articles.BaseController;
import app.articles.EmptyViewController;

import radio.RadioRepository;

import app.article.model.Article;
import app.article.model.ArticleRef;
import app.article.model.Block;
import app.article.model.PageRect;
import app.article.model.DocumentEvent;
import app.article.model.IssueInfo;
import app.article.model.ArticleMeta;
import app.article.model.PageLink;
import app.article.model.ItemIndex;
import mylibrary.document.PageItem;
import app.article.model.VideoBlock;

import threading.MainThreadHandler;

import app.libraryviews.ListCallback;


import app.popup.PopupDialog;

import app.dravino.dispatch.ServiceProvider;

import logging.Logger;

import app.di3.AppComponent2;
import app.di3.FactoryHolder;
import app.di3.ReaderComponentImpl;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop;
import io.reactivex.internal.operators.flowable.FlowableFlatMapSingle;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableConcatIterable;
import androidx.core.content.ContextCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.ObjectHelper;

public class NewspaperView extends ReaderBaseActivity implements NavigationHost {

    /**
     * Static, so it outlives recreate(): onActivityResult stores an article id here just before
     * recreating, and the next onCreate moves it into startArticleId and clears it, so each stored
     * id is used once.
     */
    public static String pendingArticleId;

    /**
     * Holds the two page views; setupRenderView casts children 0 and 1 to NewspaperRenderView, and
     * the switches between single and double pages flip it with showNext.
     */
    public ViewSwitcher viewSwitcher;
    /**
     * Article to open after the first load; loadIssue opens it once the page slider has the issue.
     * Null or empty means none.
     */
    public String startArticleId;
    /**
     * PDF document controller, created in onCreate only when PDF rendering is supported, so it can
     * stay null. It is handed to both page views and to the article views, and released in
     * onDestroy.
     */
    public Odyssey pdfController;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public PageSliderView pageSlider;
    public PageSliderCompact pageSliderCompact;
    public ProgressBar downloadProgressBar;
    /**
     * Set by attachPelriDor once the article view is wired; later calls skip the wiring unless
     * they force it.
     */
    public boolean pelriDorAttached;
    public boolean hadRenderState;
    /**
     * Becomes true at the end of updatePageLayout; updateToolbars opens the tablet panel on page 1
     * only after that.
     */
    public boolean layoutDone;
    public MyLibraryPresenter openPresenter;
    public ListPopup actionDialog;
    /**
     * Guards the handing of the PDF controller to both switcher children, which setupRenderView
     * does on its first call only.
     */
    public boolean renderViewsInitialized;
    public CatalogItem catalogIssue;
    public InputMethodManager inputMethodManager;
    public ReadingMapTracker readingMap;
    public NewspaperViewNavigationPanel inDrawerNavigationPanel;
    public Router router;
    public NewspaperViewNavigationPanel navigationPanel;
    public Toolbar toolbar;
    public PageViewToolbar pageViewToolbar;
    /**
     * Overlay position last applied by updateWebViewOverlay; the overlay width is set again only
     * when this changes or the overlay was hidden.
     */
    public PdfPagePosition pdfPosition;
    /**
     * Render view x seen by the last syncNavigationPanel call; null until the first sync, after
     * which each call scrolls the panel by the change from it.
     */
    public Float lastScrollX;
    public DrawerLayout drawerLayout;
    public ViewGroup drawerContent;
    /**
     * Media blocks whose views are attached to windowContent; created on the first openMediaBlock,
     * emptied by releaseMediaItems, and trimmed by back presses that a block handles.
     */
    public Set<Block> activeMediaItems;
    /**
     * True only while refreshLayout runs updatePageLayout; releaseMediaItems then resets the
     * layout of the current page's media instead of detaching them, and keeps the set.
     */
    public boolean layoutChanging;
    public View touchMarker;
    public ImageView favoriteButton;
    /**
     * Set in loadIssue from the proportions of pages 2 and 3 against the render view;
     * updatePageLayout prefers double pages in landscape when it is true.
     */
    public boolean shouldShowDoublePage;
    public OrientationEventListener orientationListener;
    public int systemOrientation;
    public AppConfig appConfigHolder;
    public RadioRepository radioLoader;
    /**
     * Built in onCreate from the analytics tracker and the reader component's ad provider, then
     * passed to each attachToContainer call.
     */
    public ArticlesViewModel analyticsHelper;
    public View backgroundView;
    public View articlePaddingLeft;
    public View articlePaddingRight;
    public CardView articleCardView;
    public ArticleView pelriDorView;
    public ArticleView searchFlowView;
    /**
     * Copied from issue.isRightToLeft() in onCreate; it picks the drawer side, the render view
     * direction and the sign of panel scrolling.
     */
    public boolean rightToLeft;
    public ArticleDetailsDialog articleController;
    public Dialog openDialog;
    /**
     * The open issue; onCreate finishes the screen when it cannot find one.
     */
    public MyLibraryItem issue;
    /**
     * Re-entry guard for connectivityListener: a storage change that arrives while one is being
     * handled is ignored.
     */
    public boolean storageDialogShowing;
    public View progressBarContainer;
    public SearchView searchView;
    public BaseRenderView renderView;
    public String title;
    public ViewGroup windowContainer;
    public RectF displayRect;
    public ViewGroup windowContent;
    public PopupDialog tooltipController;
    public final String tag = getClass().getSimpleName();
    public final AppPreferences settings = AppComponent2.getInstance().getAppPreferences();
    public final Navigator2 newspaperNavigator = AppComponent2.getInstance().getNavigator();
    public final ServiceRegistry catalogManager = AppComponent2.getInstance().getServiceRegistry();
    public final PageLoadManager pageLoadManager = AppComponent2.getInstance().getPageLoadManager();
    public final CatalogQueryBuilder issueManager = AppComponent2.getInstance().getCatalogQueryBuilder();
    public final CompositeTracker articleNavigator = AppComponent2.getInstance().analyticsTracker;
    public final LibraryManager myLibrary = AppComponent2.getInstance().getMyLibrary();
    public final ServiceReachabilityManager connectivity = AppComponent2.getInstance().getReachabilityManager();
    /** The reachability manager under the name TaskCallable (kind 3) reads it by. */
    public final ServiceReachabilityManager pager = connectivity;
    public final ErrorReporter errorLogger = AppComponent2.getInstance().errorReporter;
    /**
     * onCreate uses it to choose between the HTML and native article layouts, and onActivityResult
     * compares it with the current setting.
     */
    public final boolean pelriDorEnabled = settings.isNewArticleView();
    /**
     * 1-based number of the page shown; set from issue.currentPageNumber in onCreate and updated
     * by page changes, links, results and layout switches.
     */
    public int currentPage = 1;
    /**
     * Starts at -1 so the first onPageChanged, which reports the opening page, brings it to 0.
     */
    public int pageChangeCount = -1;
    /**
     * Filled by the navigation panels' loadIssues in onCreate, read by
     * calendarListener.isLatestIssue and cleared in onDestroy.
     */
    public LatestIssuesRepository latestIssues = new LatestIssuesRepository(0, 0, 3);
    /**
     * Registered with the MyLibraryPresenter in onResume; its refresh updates the download bar
     * unless the screen is finishing.
     */
    public final ListCallback myLibraryListener = new ListCallback() {

        public MyLibraryGroupItem mGroup;

        @Override
        public void refresh() {
            if (isFinishing()) {
                return;
            }

            updateDownloadProgress();
        }

        @Override
        public MyLibraryGroupItem getMyLibraryGroupItem() {
            // The group is created on the first request and then reused; while issue is null
            // nothing is cached, so a later call tries again.
            if (mGroup == null) {
                if (issue != null) {
                    mGroup = new MyLibraryGroupItem(issue);
                }
            }

            return mGroup;
        }

        @Override
        public void setMylibraryGroup(MyLibraryGroupItem item) {
            mGroup = item;
        }
    };
    /**
     * Used only for the delayed page analytics task posted in onPageChanged; every page change and
     * onStop remove whatever is still pending.
     */
    public final Handler handler = new Handler();
    public final xm.a_2<Boolean> favoriteSubject = new xm.a_2<>();
    /**
     * favoriteSubject as a Flowable that keeps only the newest value when the consumer lags;
     * onCreate debounces it and sends each value that survives through MappingFunction.
     */
    public final Flowable<Boolean> favoriteObservable;
    /**
     * NewspaperViewTask of kind 5, posted 3000 ms after the toolbars show on a tablet or after a
     * page change, and removed by any touch, menu or load that should keep the bars up.
     */
    public final Runnable hideToolbarRunnable;
    /**
     * Posted 2000 ms after a load; it hides the bars through focusRenderView unless auto hide was
     * turned off, the current PDF page is not ready, or canShowControls refuses.
     */
    public Runnable hideNavigationRunnable;
    public CalendarView.Listener calendarListener;
    /**
     * Cleared when the user touches the top 64 dp of the screen or opens an article, after which
     * hideNavigationRunnable leaves the bars alone.
     */
    public boolean autoHideEnabled;
    /**
     * Holds the page preloads started by preloadPageContent; cleared in onDestroy.
     */
    public final io.reactivex.disposables.CompositeDisposable lifecycleDisposables;
    /**
     * Holds the issue load, article load, catalog, favourite and event bus subscriptions from
     * onCreate and loadIssue; cleared in onDestroy.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Cleared in onPause and again at the start of onResume; holds the page view and library event
     * subscriptions, so those events are only handled while the screen is in front.
     */
    public final io.reactivex.disposables.CompositeDisposable resumeDisposables;
    /**
     * True until the first loadIssue result, the only one that calls updatePageLayout.
     */
    public boolean firstLoad;
    /**
     * Storage change listener, added in onResume and removed in onPause.
     */
    public final StorageHelper.StorageListener connectivityListener;

    /**
     * Builds the favourite stream and the listeners and runnables bound to this instance; no views
     * exist yet, and none of these touch views until they are called later.
     */
    public NewspaperView() {
        // Turns the favourite subject into a flowable that keeps only the latest value
        io.reactivex.BackpressureStrategy strategy = io.reactivex.BackpressureStrategy.LATEST;
        Flowable flowable = new FlowableFromObservable<>(favoriteSubject);
        switch (strategy) {
            case DROP:
                flowable = new FlowableOnBackpressureDrop<>(flowable);
                break;
            case LATEST:
                flowable = new FlowableOnBackpressureLatest<>(flowable);
                break;
            case MISSING:
                break;
            case ERROR:
                flowable = new FlowableOnBackpressureError<>(flowable);
                break;
            default:
                flowable = flowable.onBackpressureBuffer();
                break;
        }
        favoriteObservable = flowable;
        hideToolbarRunnable = new NewspaperViewTask(this, 5);
        hideNavigationRunnable = new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (autoHideEnabled) {
                    Odyssey pdf = pdfController;
                    // A null pdfController counts as ready; otherwise the current page must
                    // already be available from the controller before the bars hide.
                    if ((pdf == null || pdf.getPage(currentPage, false) != null) && canShowControls()) {
                        focusRenderView();
                    }
                }
            }
        };
        calendarListener = new CalendarView.Listener() {
            @Override
            public void onDateSelected(Date date) {
                // Only year and day of year are compared, so the time of day of either date is
                // ignored: picking the issue's own day at any hour counts as the same issue.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                Calendar issueDateCalendar = Calendar.getInstance();
                issueDateCalendar.setTime(issue.getIssueDate());
                // A different day opens that date's issue of the same title, replacing this screen
                // at once. Without a catalog entry, which FavoriteListener delivers, nothing opens
                // and on phones only the drawer closes.
                if (catalogIssue != null
                        &&
                        (calendar.get(Calendar.YEAR) != issueDateCalendar.get(Calendar.YEAR) ||
                                calendar.get(Calendar.DAY_OF_YEAR) != issueDateCalendar.get(Calendar.DAY_OF_YEAR))) {
                    NewspaperInfo newspaperInfo = new NewspaperInfo();
                    // The catalog cid is the title key and the issue's service name the region of
                    // the issue to open.
                    newspaperInfo.title = catalogIssue.cid;
                    newspaperInfo.date = date;
                    newspaperInfo.region = issue.getServiceName();
                    IssueOpener.OpenOptions b
                            = new IssueOpener.OpenOptions(newspaperInfo);
                    b.replaceCurrent = true;
                    b.openImmediately = true;
                    MyLibraryUtils.loadThenOpen(NewspaperView.this, b, null);
                    return;
                }
                if (!UiUtils.isTablet()) {
                    setNavigationVisible(false);
                }
            }

            @Override
            public boolean isLatestIssue() {
                NewspaperViewNavigationPanel panel = navigationPanel;
                if (panel == null) {
                    // Phones have no tablet panel: the calendar is the drawer panel's.
                    panel = inDrawerNavigationPanel;
                }
                LatestIssuesRepository repository = latestIssues;
                // The panel's newspaper is looked up by service name, and the (service, cid) pair
                // is checked against the latest issues loaded into latestIssues.
                Service service = AppComponent2.getInstance().getServiceRegistry().findByKey(panel.newspaper.getServiceName());
                return repository.contains(new kotlin.Pair<>(service, panel.newspaper.getCid()));
            }
        };
        autoHideEnabled = true;
        lifecycleDisposables = new io.reactivex.disposables.CompositeDisposable();
        disposables = new io.reactivex.disposables.CompositeDisposable();
        resumeDisposables = new io.reactivex.disposables.CompositeDisposable();
        firstLoad = true;
        connectivityListener = new StorageHelper.StorageListener() {
            @Override
            public void onStorageChanged(boolean externalAvailable, boolean externalWriteable) {
                if (storageDialogShowing || isFinishing()) {
                    return;
                }

                // The flag goes up before the work and down after it; the dialog itself is built
                // in a task posted to the UI thread, which can run after the flag has dropped.
                storageDialogShowing = true;
                if (!issue.isAvailable()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (openDialog == null) {
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(NewspaperView.this);
                                builder.setTitle(R.string.error_dialog_title);
                                builder.setMessage(R.string.error_storage_not_available);
                                builder.setCancelable(true);
                                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (isFinishing()) {
                                            return;
                                        }

                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                openDialog = builder.show();
                            } else {
                                openDialog.show();
                            }
                        }
                    });
                } else {
                    if (openDialog != null) {
                        openDialog.dismiss();
                        // Only done when a dialog was created earlier, so a storage change with no
                        // prior error leaves the page alone.
                        renderView.setCurrentPage(issue.document.getPage(currentPage));
                    }
                }
                storageDialogShowing = false;
            }
        };
    }

    /**
     * Width in pixels for the tablet navigation panel stub, or 0 when the panel is disabled in the
     * app config, so the stub takes no space.
     */
    public static int getNavigationPanelWidth() {
        return isSmartZoomEnabled() ?
                AppComponent2.getInstance().context.getResources().getDimensionPixelOffset(R.dimen.newspaper_view_navigation_panel_width) : 0;
    }

    /**
     * Returns the app config's newspaperView.navigationPanelEnabled flag; it gates the tablet
     * panel, its width and the drawer panel wrapper.
     */
    public static boolean isSmartZoomEnabled() {
        return AppComponent2.getInstance().getAppConfig().newspaperView.navigationPanelEnabled;
    }

    /**
     * Sets the page stored in issue.currentPageNumber again. The zoom state is read before the
     * page is set and restored after it, so a zoomed reader keeps the same zoom; an unzoomed view
     * is left as setCurrentPage leaves it. The tooltip refreshes after 4000 ms.
     */
    public static void restorePageState(NewspaperView nv) {
        BaseRenderView.RenderViewState renderState = null;
        if (nv.renderView.isZoomed()) {
            renderState = nv.renderView.getRenderViewState();
        }

        nv.renderView.setCurrentPage(nv.issue.document.getPage(nv.issue.currentPageNumber), true);

        if (renderState != null) {
            nv.renderView.restoreState(renderState);
        }

        nv.tooltipController.refresh(4000L);
    }

    /**
     * Wires the article view, and the search view if present, to this activity: listener, PDF
     * controller and container. It runs once unless forceSchema is true, which loadIssue passes on
     * animated reloads, so a reloaded document reaches a new adapter.
     */
    public static void attachPelriDor(NewspaperView nv, boolean forceSchema) {
        if (!nv.pelriDorAttached || forceSchema) {
            if (nv.pelriDorView != null) {
                if (nv.pelriDorView instanceof NativePelriDor) {
                    NativePelriDor sf = (NativePelriDor) nv.pelriDorView;
                    MyLibraryItem item = nv.issue;
                    Service service = AppComponent2.getInstance().getServiceRegistry().findByKey(item.getServiceName());
                    // The native view gets a new adapter over the issue's current document and
                    // service before it is attached, so the feed reads this document.
                    sf.adapter = new PelriDorAdapter(
                            new ArticleSourceFeedProvider(service, item.document),
                            sf.flowListener,
                            sf.pdfController,
                            sf.readingContext,
                            ArticleHtmlController.ViewMode.PelriDor,
                            true, null);
                }
                nv.pelriDorView.setListener(new NewspaperViewMainCallbacks(nv));
                nv.pelriDorView.setPdfController(nv.pdfController);
                nv.pelriDorView.attachToContainer(
                        ArticleHtmlController.ViewMode.PelriDor,
                        (ViewGroup) nv.findViewById(R.id.newspaperview_window_content),
                        new LibraryEntry(nv.issue),
                        nv,
                        nv.analyticsHelper,
                        nv.router);
                nv.pelriDorAttached = true;
                // The search view goes into the same window content container, in Search mode and
                // with its own callbacks.
                if (nv.searchFlowView != null) {
                    nv.searchFlowView.setListener(new NewspaperViewSearchCallbacks(nv));
                    nv.searchFlowView.setPdfController(nv.pdfController);
                    nv.searchFlowView.attachToContainer(ArticleHtmlController.ViewMode.Search,
                            (ViewGroup) nv.findViewById(R.id.newspaperview_window_content),
                            new LibraryEntry(nv.issue),
                            nv,
                            nv.analyticsHelper,
                            nv.router);
                }
            }
        }
    }

    /**
     * Re-lays everything out after a configuration change. With delay false the text feeds are
     * disposed; an open action popup is dismissed and NewspaperRefreshTask is posted 250 ms later;
     * the page layout is redone; the tooltip refreshes after 1000 ms and an open drawer is
     * resynced after 250 ms.
     */
    public static void refreshLayout(NewspaperView nv, boolean delay) {
        nv.updateArticleLayout(!delay);

        ListPopupWindow popup = nv.actionDialog;
        if (popup != null && popup.isShowing()) {
            nv.actionDialog.dismiss();
            nv.actionDialog = null;

            MainThreadHandler.get().postDelayed(new NewspaperRefreshTask(nv), 250L);
        }

        // layoutChanging is true only around updatePageLayout, so the single or double page switch
        // resets the current page's media layouts instead of detaching them.
        nv.layoutChanging = true;
        nv.updatePageLayout();
        nv.layoutChanging = false;

        nv.tooltipController.refresh(1000L);

        if (nv.drawerLayout.isShown()) {
            MainThreadHandler.get().postDelayed(new NewspaperSyncTask(nv), 250L);
        }

        nv.syncNavigationPanel();
    }

    /**
     * Sets bookmarkId on every article matching articleId. With postScript true each one also
     * sends a message to the article view: id b1 gives {bookmark:{artid:<display name>,
     * bookmarkId:'b1', action:'added'}}, and null gives bookmarkId:null with action 'removed'. The
     * web view listener passes false, so its own changes only update the model.
     */
    public static void updateBookmark(NewspaperView nv, String articleId, String bookmarkId, boolean postScript) {
        DocumentEvent document = nv.issue.document;
        if (document != null) {
            for (Article article : document.findArticles(articleId)) {
                article.bookmarkId = bookmarkId;

                if (!postScript) {
                    continue;
                }

                if (nv.pelriDorView != null) {
                    String id = bookmarkId == null ? "null" : String.format("'%s'", bookmarkId);
                    String action = bookmarkId == null ? "removed" : "added";
                    nv.pelriDorView.postMessage(String.format("{ bookmark:{artid:%s, bookmarkId:%s, action:'%s'}}", article.getDisplayName(), id, action));
                }
            }
        }
    }

    /**
     * Controls may show only when no tooltip dialog is open, the full screen setting is on, the
     * article view is not visible and the page slider is collapsed; any one failing returns false.
     */
    public final boolean canShowControls() {
        if ((tooltipController != null && tooltipController.dialog.isShowing())
                ||
                (settings.singleTapZoom == false)
                ||
                (pelriDorView != null && pelriDorView.getVisibility() == View.VISIBLE)
                ||
                (pageSlider != null && pageSlider.state.expanded)
                ) {
            return false;
        }

        return true;
    }

    /**
     * Flips the catalog flag locally, passes the new value to favoriteSubject and refreshes the
     * toolbars; saving happens in the debounced stream set up in onCreate. Without a catalog entry
     * nothing happens.
     */
    public final void toggleFavorite() {
        if (catalogIssue != null) {
            catalogIssue.isSpecial = !catalogIssue.isSpecial;

            favoriteSubject.c(catalogIssue.isSpecial);

            updateToolbars();
        }
    }

    /**
     * Picks the page layout. Portrait gets single pages and hides the double page toggle. In
     * landscape a stored single page choice for the cid wins; otherwise, with shouldShowDoublePage
     * false, phones use single pages unless the cid forces double pages while tablets use double
     * pages; with it true, double pages. Example: a phone in landscape with no stored choice and
     * unfavourable proportions gets single pages.
     */
    public final void updatePageLayout() {
        if (isFinishing()) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchToSinglePage();
            pageViewToolbar.setDoublePageVisibility(false);
        } else {
            pageViewToolbar.setDoublePageVisibility(true);
            if (issue != null && settings.isSinglePageMode(issue.getCid())) {
                switchToSinglePage();
            } else if (!shouldShowDoublePage) {
                if ((issue == null || !settings.isForceDoublePageMode(issue.getCid())) && !UiUtils.isTablet()) {
                    switchToSinglePage();
                } else {
                    switchToDoublePage();
                }
            } else {
                switchToDoublePage();
            }
        }
        layoutDone = true;
    }

    /**
     * Dismisses the given popup if any and, on phones, closes the drawer.
     */
    public final void dismissPopup(ListPopupWindow popup) {
        if (popup != null) {
            popup.dismiss();
        }
        if (!UiUtils.isTablet()) {
            setNavigationVisible(false);
        }
    }

    /**
     * Loads the issue's page regions and handles the result on the main thread: sizes the spread,
     * stops on an empty issue, starts the article load, applies intent extras, attaches the
     * article views, sets up sliders and bars. animated goes to loadRegionsAsync, forces the
     * article view wiring again and invalidates the render view at the end. Errors are reported
     * and logged, and the progress view then stays up.
     */
    public final void loadIssue(final boolean animated) {
        disposables.add(issue.loadRegionsAsync(animated)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArticleConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DocumentEvent docEvent = (DocumentEvent) o;

                        if (isFinishing()) {
                            return;
                        }

                        // Needs pages 2 and 3, so only issues of more than 2 pages are measured.
                        // The shorter render side scales page 2's height, and the width of pages 2
                        // and 3 at that scale is compared with 70% of the longer side. Example: a
                        // 1000 by 600 view, pages 800 tall and 600 wide: 600 / 800 * 1200 = 900,
                        // above 700, so double pages are preferred.
                        if (issue.getPageCount() > 2) {
                            int maxHeight = renderView.getHeight() > renderView.getWidth() ?
                                    renderView.getHeight() :
                                    renderView.getWidth();
                            int pageHeight = (int) ((renderView.getHeight() < renderView.getWidth() ? renderView.getHeight() : renderView.getWidth()) * 1f
                                    / issue.document.getPage(2).bounds.height
                                    * (issue.document.getPage(2).bounds.width + issue.document.getPage(3).bounds.width));
                            shouldShowDoublePage = pageHeight > maxHeight * 0.7;
                        }

                        // An issue with no pages is treated as missing files and the screen
                        // closes.
                        if (issue == null || issue.getPageCount() <= 0) {
                            onMissingFiles();
                            return;
                        }

                        loadArticles();

                        // Only the first successful load applies updatePageLayout; reloads keep
                        // the layout the reader has.
                        boolean firstLoadCopy = firstLoad;
                        firstLoad = false;

                        progressBarContainer.setVisibility(View.GONE);

                        Bundle extras = getIntent().getExtras();
                        if (extras != null) {
                            // page_number sets the page; article_id without page_number moves to
                            // that article's last page. The article is then handed to a task
                            // posted 100 ms later.
                            boolean isPageNumberProvided = extras.containsKey("page_number");
                            if (isPageNumberProvided) {
                                currentPage = extras.getInt("page_number");
                            }

                            if (extras.containsKey("article_id")) {
                                Article article =
                                        issue.document.findArticle(extras.getString("article_id"));
                                if (article != null) {
                                    if (!isPageNumberProvided) {
                                        currentPage = article.lastPage.pageNumber;
                                    }
                                    MainThreadHandler.get().postDelayed(new com.appboy.m_2(NewspaperView.this, false, article), 100L);
                                }
                            }
                        }

                        if (firstLoadCopy) {
                            updatePageLayout();
                        }

                        final DocumentEvent documentEvent =
                                issue.document;
                        if (documentEvent != null && documentEvent.hasArticles()) {
                            // While the network is up but the service is not reachable,
                            // TaskCallable runs on an IO thread and ActionHandler gets its result
                            // together with the loaded document on the main thread.
                            if (NetworkUtils.isNetworkConnected() && !connectivity.isReachable()) {
                                disposables.add(new SingleFromCallable<>(new TaskCallable(this))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ActionHandler(this, docEvent), Functions.ON_ERROR_MISSING));
                            }

                            // Radio issues are fetched only when the issue supports radio and the
                            // user enabled it; results go to NewspaperViewConsumer kind 3, and an
                            // error is dropped by onErrorComplete.
                            if (issue.isRadioSupported() && settings.isRadioEnabled()) {
                                io.reactivex.Single radio = radioLoader
                                        .fetchRadioIssues(issue.getCid(),
                                                issue.getIssueDate(),
                                                catalogManager.findByKey(issue.getServiceName()))
                                        .doOnSuccess(new NewspaperViewConsumer(NewspaperView.this, 3));
                                disposables.add(new CompletableFromSingle<>(radio).onErrorComplete().subscribe());
                            }

                            // The library's own item for this issue code gets the same loaded
                            // document, so both objects share it; onDestroy drops it once the open
                            // count falls to zero.
                            final MyLibraryItem cachedIssue = myLibrary.findItem(issue.getIssueCode());
                            if (cachedIssue != null) {
                                cachedIssue.document = issue.document;
                            }

                            attachPelriDor(NewspaperView.this, animated);

                            articleController.config.textViewing = true;
                            articleController.refresh();
                        } else {
                            // Without articles the dialog's text viewing is turned off, and the
                            // article view is still attached.
                            articleController.config.textViewing = false;
                            articleController.refresh();
                            attachPelriDor(NewspaperView.this, animated);
                        }

                        // Slider setup, and opening the pending start article, happen only when
                        // the layout has a page slider.
                        if (pageSlider != null) {
                            if (pageSliderCompact != null) {
                                pageSliderCompact.setIssue(issue);
                                pageSliderCompact.setExpanded(true);
                            }
                            pageSlider.setIssue(issue);
                            PageSliderListener sliderListener = new PageSliderListener(NewspaperView.this);
                            if (!TextUtils.isEmpty(startArticleId)) {
                                Article article = issue.document.findArticle(startArticleId);
                                if (article != null) {
                                    openArticle(article);
                                }
                            }
                            pageSlider.listener = sliderListener;
                            if (pageSliderCompact != null) {
                                pageSliderCompact.listener = sliderListener;
                            }
                        }

                        // The tooltip refreshes at once and again after 4000 ms, a pending bar
                        // hide is cancelled and the navigation hide is scheduled in 2000 ms.
                        if (!isFinishing()) {
                            tooltipController.refresh(0L);
                            MainThreadHandler.get().removeCallbacks(hideToolbarRunnable);
                            MainThreadHandler.get().postDelayed(hideNavigationRunnable, 2000L);
                            tooltipController.refresh(4000L);
                            if (animated) {
                                renderView.postInvalidate();
                            }
                            updateToolbars();
                        }
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable e = (Throwable) o;
                        errorLogger.report(e);
                        Logger.exception("LoadLayout", e);
                    }
                }));
    }

    /**
     * Shows a short error toast, returns RESULT_FIRST_USER to the caller and finishes.
     */
    public final void onMissingFiles() {
        Toast.makeText(this,
                getString(R.string.error_missing_or_corrupted_files),
                Toast.LENGTH_SHORT).show();
        setResult(RESULT_FIRST_USER);
        finish();
    }

    /**
     * With a switcher, the page view inside the child it shows, or null when it shows none;
     * without one, the renderView field.
     */
    public final BaseRenderView getCurrentRenderView() {
        if (viewSwitcher != null) {
            NewspaperRenderView renderView = (NewspaperRenderView) viewSwitcher.getCurrentView();
            return (renderView != null) ? renderView.getCurrent() : null;
        }

        return renderView;
    }

    /**
     * issue.currentPageNumber is 1-based and the pages list 0-based, so page 1 is index 0. Null
     * when there is no issue, document or pages list.
     */
    public final ArticleMeta getCurrentPageItem() {
        if (issue == null) {
            return null;
        }

        DocumentEvent document = issue.document;
        if (document != null && document.getPages() != null) {
            return (ArticleMeta) document.getPages().get(issue.currentPageNumber - 1);
        }

        return null;
    }

    /**
     * The controller of the last back stack entry, that is the top one, or null when the stack is
     * empty.
     */
    public final BaseController getTopController() {
        if (router.getBackstackSize() > 0) {
            List list = router.getBackstack();
            int index = router.getBackstackSize() - 1;
            return (BaseController) ((com.bluelinelabs.conductor.RouterTransaction) ((ArrayList) list).get(index)).controller();
        }
        return null;
    }

    /**
     * Only with the full screen setting on: hides the bars and moves focus to the page view. With
     * the setting off nothing changes, so the bars stay.
     */
    public final void focusRenderView() {
        if (settings.singleTapZoom) {
            setToolbarsVisible(false);
            if (renderView != null) {
                renderView.requestFocus(View.FOCUS_DOWN);
            }
        }
    }

    /**
     * Starts a new reading session for this issue: commit runs on the old data before the tracker
     * gets a new map, which is seeded with the render view's entries. A failure reading them is
     * printed and the map starts with what was added.
     */
    public final void updateReadingMap() {
        ReadingMapTracker tracker = readingMap;
        IssueReadingMap data = new IssueReadingMap(issue.getIssueCode());
        tracker.commit();
        tracker.data = data;
        if (renderView != null) {
            try {
                IssueReadingMap map = (IssueReadingMap) readingMap.data;
                IssueReadingMap.Entry[] entries = renderView.getRenderViewReadingMapData();
                Collections.addAll(map.entries, entries);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        readingMap.start();
    }

    /**
     * Points renderView at the shown page view and configures it. The first call hands the PDF
     * controller to both switcher children. A double page view found in portrait is replaced by
     * flipping the switcher. Without the full screen setting the pages get the top padding and
     * inset from LayoutUtils.
     */
    public final void setupRenderView() {
        if (!renderViewsInitialized) {
            ((NewspaperRenderView) viewSwitcher.getChildAt(0)).setPdfDocumentController(pdfController);
            ((NewspaperRenderView) viewSwitcher.getChildAt(1)).setPdfDocumentController(pdfController);
        }
        renderView = getCurrentRenderView();
        renderViewsInitialized = true;

        Configuration configuration = getResources().
                getConfiguration();
        if (viewSwitcher != null &&
                renderView instanceof DoublePageNewspaperView &&
                configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewSwitcher.showNext();
            renderView = getCurrentRenderView();
        }
        renderView.setPdf(pdfController != null);
        renderView.initialize();
        renderView.setBackgroundColor(issue.backgroundColor);
        renderView.setRightToLeftOrientation(rightToLeft);
        renderView.setController(pdfController);
        // Every reading map change reported by the view starts a new session through
        // updateReadingMap.
        renderView.setReadingMapListener(new BaseRenderView.ReadingMapListener() {
            @Override
            public void onReadingMapChanged() {
                updateReadingMap();
            }
        });

        renderView.setListener(new RenderViewListener());

        if (!settings.singleTapZoom) {
            renderView.setPaddingTop(LayoutUtils.getTopPadding(), LayoutUtils.getTopInset());
        }

        renderView.setVisibility(View.VISIBLE);
    }

    /**
     * With the article view hidden, no active media on this page and no image gallery on the back
     * stack, the panel shows unless the page slider is expanded. In every other case it shows only
     * on phones.
     */
    public final boolean shouldShowNavigationPanel() {
        boolean pelriDorVisible = pelriDorView != null && pelriDorView.getVisibility() == View.VISIBLE;
        if (!pelriDorVisible && !hasActiveMediaItems()) {
            boolean hasVisibleControllers = false;
            for (Object item : (ArrayList) router.getBackstack()) {
                if (((com.bluelinelabs.conductor.RouterTransaction) item).controller() instanceof ArticleImageGalleryController) {
                    hasVisibleControllers = true;
                    break;
                }
            }
            if (!hasVisibleControllers) {
                return !pageSlider.state.expanded;
            }
        }

        return !UiUtils.isTablet();
    }

    /**
     * True when the article view config allows popups and the screen is at least 900 dp wide: 960
     * dp shows articles as a card, 800 dp shows them full width.
     */
    public final boolean isNavigationPanelEnabled() {
        return AppComponent2.getInstance().getAppConfig().articleView.popupEnabled &&
                UiUtils.screenWidthDp >= 900;
    }

    public final boolean hasReadableArticles() {
        return issue != null && issue.document != null && issue.document.hasArticles();
    }

    /**
     * True only on tablets whose article layout provides both padding views and the card wrapper.
     */
    public final boolean isWideScreenMode() {
        return UiUtils.isTablet()
                && articlePaddingLeft != null && articlePaddingRight != null && articleCardView != null;
    }

    /**
     * Returns the render view's isSinglePage(), or false without a render view. Callers round
     * target pages down to even numbers when it is false.
     */
    public final boolean isDoublePageMode() {
        return renderView != null && renderView.isSinglePage();
    }

    public final boolean isFullScreenEnabled() {
        return settings.singleTapZoom;
    }

    /**
     * Counts only blocks placed on the current page that report themselves active.
     */
    public final boolean hasActiveMediaItems() {
        if (activeMediaItems != null && activeMediaItems.size() > 0) {
            for (Block item : activeMediaItems) {
                if (item.pageNumber == currentPage &&
                        item.isActive()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Starts the document's article load with NewspaperViewTask kind 6 as the callback; the
     * disposable is held until onDestroy.
     */
    public final void loadArticles() {
        DocumentEvent document = issue.document;
        if (document != null) {
            disposables.add(document.loadArticles(new NewspaperViewTask(this, 6)));
        }
    }

    /**
     * Moves to the stored page unless a page view in the current display already shows page; the
     * panel is synced in both cases.
     */
    public final void goToPage(int page) {
        focusRenderView();
        boolean needToUpdate = true;
        BaseRenderView currentRenderView = getCurrentRenderView();
        if (currentRenderView != null) {
            for (PageViewInfo pageInfo : currentRenderView.getDisplayBox().getPageViews()) {
                if (pageInfo != null
                        && pageInfo.page != null
                        && pageInfo.page.pageNumber == page) {
                    needToUpdate = false;
                    break;
                }
            }
        }
        if (needToUpdate) {
            // The listener is detached while the page is set, so the view's callbacks made
            // meanwhile do not reach this activity; the finally block puts it back even when the
            // document is missing.
            BaseRenderView.Listener listener = renderView.getListener();
            renderView.setListener(null);
            try {
                // The page shown comes from issue.currentPageNumber and is copied into currentPage. The
                // page argument only decides whether a move is needed at all.
                int pageNumber = currentPage = issue.currentPageNumber;
                DocumentEvent document = issue.document;
                if (document == null) {
                    return;
                }
                renderView.setCurrentPage(document.getPage(pageNumber));

                if (pelriDorView != null) {
                    pelriDorView.refresh(false);
                }

                // Media of the old page are released, the toggle updated, a new reading session
                // started and preloading begun, as onPageChanged would do for a page flip.
                releaseMediaItems();

                pageViewToolbar.setDoublePageSelected(!isDoublePageMode());
                updateReadingMap();
                preloadPageContent();
            } finally {
                renderView.setListener(listener);
            }
        }
        syncNavigationPanel();
    }

    /**
     * Moves the tablet navigation panel with the pages. It first updates the drawer lock; in debug
     * overlay mode it only updates the overlay. It stops when there is no tablet panel, the panel
     * should not show, or there is no page view.
     */
    public final void syncNavigationPanel() {
        updateDrawerLock();

        if (AppComponent2.getInstance().getAppConfig().debug.webViewOverlay) {
            updateWebViewOverlay();
            return;
        }

        if (navigationPanel == null) {
            return;
        }

        if (shouldShowNavigationPanel() == false) {
            return;
        }

        BaseRenderView renderView = getCurrentRenderView();
        if (renderView == null) {
            return;
        }

        // Auto scroll is off only on the unzoomed cover spread: page 1 in double page view.
        boolean autoScrollEnabled = renderView.isZoomed() || renderView.isSinglePage() || currentPage != 1;
        navigationPanel.setAutoScrollEnabled(autoScrollEnabled);

        float scroll = renderView.getX();
        // On the unzoomed first spread, page 1 or 2, the panel's open fraction follows the page x.
        // Left to right it is x minus pagePadding over the panel width: x 330, padding 10 and
        // width 320 give 1.0. Right to left the distance from the right edge is used.
        if ((currentPage == 1 || currentPage == 2)
                &&
                !renderView.isSinglePage() && !renderView.isZoomed()) {
            BaseRenderView doublePageView = (DoublePageNewspaperView) renderView;
            if (currentPage == 2) {
                if (rightToLeft) {
                    scroll = doublePageView.getSiblingNextX() + doublePageView.getSiblingNextWidth();
                } else {
                    scroll = doublePageView.getSiblingPrevX();
                }
            } else if (currentPage == 1 && rightToLeft) {
                scroll = doublePageView.getDisplayBoxXRight();
            }

            if (rightToLeft) {
                navigationPanel.setSlideProgress((renderView.getWidth() - scroll) / inDrawerNavigationPanel.getMaxWidth());
            } else {
                scroll -= BaseRenderView.pagePadding;
                navigationPanel.setSlideProgress(scroll / navigationPanel.getMaxWidth());
            }

            // lastScrollX is still stored so the next delta starts from here.
            lastScrollX = scroll;
            return;
        }

        // The first sync outside the cover spread starts from the current x plus pagePadding.
        if (lastScrollX == null) {
            lastScrollX = scroll + BaseRenderView.pagePadding;
        }

        int direction = 1;
        if (rightToLeft) {
            direction = -1;
        }

        // Right to left pages move the other way, so the sign flips. With auto scroll on the delta
        // is made negative: x going from 100 to 80 or from 80 to 100 both give -20.
        float delta = (scroll - lastScrollX) * direction;
        if (autoScrollEnabled) {
            delta = -Math.abs(delta);
        }

        navigationPanel.scrollBy(delta);

        lastScrollX = scroll;
    }

    /**
     * Opens the radio screen for the issue. The start article is the first one on the current page
     * when that page is past 1; otherwise, in spread view and before the last page, the first one
     * on the next page, so cover page 1 of a 12 page issue uses page 2. Then the event is tracked
     * and the screen pushed with kind 3.
     */
    public final void openRadio() {
        Bundle replay = newspaperNavigator.createRadioArgs(
                issue.getTitle(),
                issue.getCid(),
                issue.getIssueVersion(),
                issue.getServiceName(), true);
        // The radio screen finds the issue by its cid and date (yyyyMMdd).
        replay.putString("issue_date", new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(issue.getIssueDate()));
        DocumentEvent document = issue.document;
        if (document != null) {
            List<Article> topics = document.getPage(issue.currentPageNumber).articles;
            if (topics != null &&
                    topics.size() > 0 &&
                    issue.currentPageNumber > 1) {
                replay.putString("issue_article_id", topics.get(0).getPrimaryName());
            } else {
                if (issue.currentPageNumber < issue.getPageCount() &&
                        !isDoublePageMode()) {
                    topics =
                            issue.document.getPage(issue.currentPageNumber + 1).articles;
                    if (topics != null && topics.size() > 0) {
                        replay.putString("issue_article_id", topics.get(0).getPrimaryName());
                    }
                }
            }
        }

        articleNavigator.trackRadio(this, CatalogItem.fromMyLibrary(issue));

        newspaperNavigator.pushSearchController(router, replay, 3);
    }

    /**
     * Adds a text feed view to the native article view over a clone of the issue and the same PDF
     * controller, then shows its top feed. pelriDorView must be a NativePelriDor here, or the cast
     * throws.
     */
    public final void openTextViewFeed() {
        NativePelriDor feed = (NativePelriDor) pelriDorView;
        MyLibraryItem issueCopy = (MyLibraryItem) issue.clone();
        Service service = AppComponent2.getInstance().getServiceRegistry().findByKey(issueCopy.getServiceName());
        Odyssey pdf = feed.pdfController;
        feed.addView(new TextViewFeedView(
                new MyLibraryLoader(service, issueCopy),
                feed,
                feed.flowListener,
                pdf,
                new FeedFlowListener(feed),
                pdf,
                feed.readingContext));
        feed.showTopFeed();
        // the reader's text view shows the flow with its top feed (it starts GONE on phones)
        feed.setVisibility(View.VISIBLE);
    }

    /**
     * Detaches each active media view from windowContent and empties the set. While
     * layoutChanging, media of the current page have their layout reset and stay attached, and the
     * set is kept.
     */
    public final void releaseMediaItems() {
        if (activeMediaItems != null && activeMediaItems.size() > 0) {
            for (Block item : activeMediaItems) {
                if (layoutChanging && item.pageNumber == currentPage) {
                    item.resetLayout();
                    continue;
                }
                item.detachVideo(windowContent);
            }

            if (!layoutChanging) {
                activeMediaItems.clear();
            }
        }
    }

    /**
     * Opens the issue menu at anchor, or at the drawer panel's More view when anchor is null.
     * Pending bar and navigation hides are cancelled first so the bars stay up. The menu goes to
     * the anchor's screen x, half its height above its top; its More choice builds a popup list.
     * Any failure is printed and reported, never thrown.
     */
    public final void showActionDialog(final View actionAnchor, boolean more, boolean share, boolean bookmarks) {
        try {
            MainThreadHandler.get().removeCallbacks(hideToolbarRunnable);
            MainThreadHandler.get().removeCallbacks(hideNavigationRunnable);
            View view;
            if (actionAnchor != null) {
                view = actionAnchor;
            } else {
                view = inDrawerNavigationPanel.getMoreView();
            }
            String imageServer = null;
            if (pelriDorView != null &&
                    pelriDorView.getImageServer() != null) {
                imageServer = pelriDorView.getImageServer().getBaseUrl();
            }

            int[] pos = new int[2];
            view.getLocationOnScreen(pos);

            articleController.setListener(new ArticleMenuListener() {
                @Override
                public void onRadioSelected() {
                    openRadio();
                }

                @Override
                public void onMoreSelected() {
                    View actionAnchor1 = actionAnchor;
                    try {
                        if (actionAnchor1 == null) {
                            actionAnchor1 = inDrawerNavigationPanel.getMoreView();
                        }

                        // A popup still open is dismissed and replaced, so only one is shown.
                        if (actionDialog != null) {
                            actionDialog.dismiss();
                        }

                        actionDialog = ListPopup.create(NewspaperView.this);

                        ArrayList<PopupMenu> items = new ArrayList<>();

                        //add "Text size" menu option
                        if (pelriDorView != null &&
                                pelriDorView.getVisibility() == View.VISIBLE) {
                            // The text size entry appears only while the article view is visible;
                            // NewspaperViewConsumer kind 2 handles it.
                            items.add(new PopupMenu(0, R.drawable.am_font, getString(R.string.btn_font_size), null, new NewspaperViewConsumer(NewspaperView.this, 2)));
                        }

                        addMenuItems(actionDialog, items);

                        actionDialog.setAdapter(new PopupMenuAdapter(NewspaperView.this, items));
                        ListPopup popup = actionDialog;
                        popup.setAnchorView(actionAnchor1);
                        popup.show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        errorLogger.report(new Throwable("NewspaperView.showActionDialog failed. " + e.getMessage()));
                    }
                }
            });
            articleController.anchor = null;
            articleController.issueMenu = true;

            articleController.showIssueMenu(pos[0], pos[1] - (view.getHeight() / 2), imageServer, currentPage, more, share, bookmarks);

        } catch (Throwable e) {
            e.printStackTrace();
            errorLogger.report(new Throwable("NewspaperView.showActionDialog failed. " + e.getMessage()));
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens one article, or the text view when article is null. Tablets with the native view open
     * the feed from the current page or the nearest page with articles; phones open the feed
     * directly. A given article shows in TextView mode, as a card on wide screens. Auto hide then
     * stays off. Failures are reported twice: the throwable, and a summary with its first stack
     * frame, the issue and the article title.
     */
    public void openArticle(Article article) {
        if (issue == null || issue.document == null) {
            return;
        }

        hadRenderState = renderView.isZoomed();
        try {
            if (pelriDorView instanceof NativePelriDor && article == null) {
                if (UiUtils.isTablet()) {
                    int pageCount = issue.document.getPages().size();
                    if (!showPageArticles(currentPage)) {
                        if (pageCount <= 0) {
                            return;
                        }
                        int next = currentPage + 1;
                        int previous = currentPage - 1;
                        // The search fans out from currentPage and checks the earlier page first
                        // at each distance: from page 5 it tries 4, 6, 3, 7 and so on. It stops at
                        // the first page that opens articles, or once previous reaches 0 and next
                        // passes pageCount.
                        while (true) {
                            if (previous <= 0 && next > pageCount) {
                                break;
                            }
                            if (previous > 0 && showPageArticles(previous)) {
                                break;
                            }
                            if (next <= pageCount && showPageArticles(next)) {
                                break;
                            }
                            previous--;
                            next++;
                        }
                    } else {
                        setArticlePopupMode(false);
                    }
                } else {
                    openTextViewFeed();
                    pelriDorView.refresh(true);
                }
            } else {
                pelriDorView.showArticle(article, ArticleHtmlController.ViewMode.TextView);
                setArticlePopupMode(isNavigationPanelEnabled());
            }
            autoHideEnabled = false;
            // The native article view hides the bars; the HTML view keeps them shown.
            if (pelriDorView instanceof NativePelriDor) {
                setToolbarsVisible(false);
            } else {
                autoHideEnabled = false;
                setToolbarsVisible(true);
            }
            if (article != null) {
                articleNavigator.trackArticle(this, article);
            } else {
                articleNavigator.trackTextView(this, issue);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            errorLogger.report(e);
            StackTraceElement element = e.getStackTrace().length > 0 ? e.getStackTrace()[0] : null;
            String message = element != null ? element.getFileName() + ":" + element.getLineNumber() : "null";
            String articleTitle = (article != null && article.getTitle() != null) ? article.getTitle().text : "null";
            errorLogger.report(new RuntimeException(e.toString() + " at " + message + " newspaper " + issue + " Article=" + articleTitle));
        }
    }

    @Override
    public Router getRootRouter() {
        return router;
    }

    /**
     * Pauses reading tracking and shows the article dialog with ReaderActions bound to the article
     * and the issue's current page.
     */
    public void showArticleMenu(Article article) {
        if (!isFinishing()) {
            readingMap.pause();
            if (articleController != null) {
                int page = issue.currentPageNumber;
                if (!isFinishing()) {
                    ArticleDetailsDialog controller = articleController;
                    if (controller != null) {
                        controller.setListener(new ReaderActions(this, article, page));
                    }
                }
                articleController.show(article, null);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MainThreadHandler.get().removeCallbacks(hideToolbarRunnable);

        if (ev.getY() <= UiUtils.density * 64.0F) {
            autoHideEnabled = false;
        }

        NewspaperViewNavigationPanel panel = navigationPanel;
        if (panel != null) {
            // Any touch cancels a pending panel collapse. The scrolling flag is cleared only on UP
            // or CANCEL, which is also when the panel settles.
            if (panel.animator != null) {
                panel.animator.cancel();
            }

            panel.scrolling = true;
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_CANCEL) {
                panel.scrolling = false;
                panel.animateToTarget();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Handles a tapped media block by type. Video, YouTube and audio get a view attached to
     * windowContent once, tied to the current page and added to activeMediaItems. Galleries with
     * resources push an image gallery controller. Web blocks open in a custom tab. Other types are
     * ignored.
     */
    public final void openMediaBlock(Block item) {
        switch (item.mediaType) {
            case video:
            case youtube:
            case audio: {
                if (navigationPanel != null) {
                    // NewspaperViewTask kind 3 runs on the panel 500 ms later.
                    navigationPanel.postDelayed(new NewspaperViewTask(this, 3), 500L);
                }
                focusRenderView();
                if (activeMediaItems == null) {
                    activeMediaItems = new HashSet<>();
                }
                VideoBlock video = (VideoBlock) item;
                // Tying the block to currentPage lets hasActiveMediaItems and releaseMediaItems
                // treat it as part of this page.
                video.pageNumber = currentPage;
                video.trackingInfo =
                        new MediaTrackingInfo(issue.getIssueInfo().getDate(),
                                issue.getIssueInfo().newspaperName,
                                String.valueOf(currentPage));
                ViewGroup videoViewContainer = windowContent;
                if (!video.attached) {
                    // Provider ids 1 and 2 get a VideoWebView with autoplay forced on; other
                    // providers get a VideoView sized from the block rect that loads only when
                    // autoplay is set. An existing view is reused.
                    if (video.getProviderId() != 1 && video.getProviderId() != 2) {
                        if (video.videoView == null) {
                            VideoView videoView = new VideoView(this, video.autoPlay, video.mediaType == Block.MediaType.audio, video.showControls, video.trackingInfo);
                            video.videoView = videoView;
                            PageRect size = video.rect;
                            videoView.setLayoutParams(new ViewGroup.MarginLayoutParams(size.width, size.height));
                            if (video.autoPlay) {
                                videoView.loadVideo(video.url);
                            }
                        }
                    } else if (video.videoView == null) {
                        video.autoPlay = true;
                        video.videoView = new VideoWebView(this, videoViewContainer, video.url, video.autoPlay, video.showControls, video.trackingInfo);
                    }
                    video.videoView.updateBounds(video.bounds);
                    // Index 1 places the media view just above windowContent's first child; the
                    // attached flag stops a second add.
                    videoViewContainer.addView(video.videoView, 1);
                    video.attached = true;
                }
                activeMediaItems.add(item);
                break;
            }
            case imageGallery: {
                ArrayList<String> resourceIds = item.resourceIds;
                // A gallery without resource ids opens nothing.
                if (resourceIds != null && !resourceIds.isEmpty()) {
                    if (navigationPanel != null) {
                        navigationPanel.postDelayed(new NewspaperViewTask(this, 3), 500L);
                    }
                    Bundle args = new Bundle();
                    args.putStringArrayList("resource_ids", resourceIds);
                    args.putString("NEWSPAPER_DATE", issue.getIssueInfo().getDateString());
                    args.putString("NEWSPAPER_SLUG", issue.getIssueInfo().newspaperName);
                    args.putString("NEWSPAPER_PAGE", String.valueOf(currentPage));
                    ArticleImageGalleryController controller = new ArticleImageGalleryController(args);
                    Router galleryRouter = router;
                    com.bluelinelabs.conductor.RouterTransaction transaction = com.bluelinelabs.conductor.RouterTransaction.with(controller);
                    transaction.pushChangeHandler(AppComponent2.getInstance().getNavigator().createChangeHandler(true));
                    galleryRouter.pushController(transaction);
                }
                break;
            }
            case webView:
                newspaperNavigator.openCustomTab(this, item.url);
                break;
            default:
                break;
        }
    }

    /**
     * Tablets animate the panel. Phones open the drawer on the reading side, right for
     * right-to-left issues, only when it is closed, or close all drawers.
     */
    public final void setNavigationVisible(boolean visible) {
        if (UiUtils.isTablet()) {
            if (navigationPanel != null) {
                navigationPanel.animateOpen(visible);
            }
        } else {
            if (visible) {
                DrawerLayout layout = drawerLayout;
                if (!layout.isDrawerOpen(rightToLeft ? Gravity.RIGHT : Gravity.LEFT)) {
                    drawerLayout.openDrawer(rightToLeft ? Gravity.RIGHT : Gravity.LEFT);
                }
            } else {
                drawerLayout.closeDrawers();
            }
        }
    }

    /**
     * Prepares the window before the content is set: with full screen on in settings, the pages
     * are laid out under the system bars, which stay visible until the toolbars hide.
     */
    public final void initWindow() {
        if (isFullScreenEnabled()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            showSystemToolbar(true);
        }
    }

    @TargetApi(19)
    public final void showSystemToolbar(boolean fullScreen) {
        System.out.println(">>> showSystemToolbar:  " + fullScreen);
        if (isFullScreenEnabled()) {
            if (fullScreen) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    public Router getCurrentRouter() {
        return router;
    }

    /**
     * In wide screen mode the card follows the article view's last child: an ArticlesView with the
     * width check passed becomes a popup card with a close icon; otherwise the card spans the
     * width and gets a white back arrow. removeContents disposes each TextViewFeedView child
     * through ActionRunnable.
     */
    public final void updateArticleLayout(boolean removeContents) {
        ViewGroup wrapper = (ViewGroup) pelriDorView;
        boolean wideScreenMode = isWideScreenMode();
        if (wideScreenMode) {
            ArticlesView view = null;
            Toolbar toolbar = null;
            int count = wrapper.getChildCount();
            if (count > 0) {
                View child = wrapper.getChildAt(count - 1);
                if (child instanceof ArticlesView) {
                    view = (ArticlesView) child;
                }
            }

            if (view != null) {
                toolbar = view.getTopToolbar();
            }

            if (isNavigationPanelEnabled() &&
                    view != null) {
                setArticlePopupMode(true);
                if (toolbar != null) {
                    toolbar.setNavigationIcon(R.drawable.ic_close);
                }
            } else {
                setArticlePopupMode(false);
                if (toolbar != null) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
                    drawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
                    toolbar.setNavigationIcon(drawable);
                }
            }
        }

        if (removeContents) {
            for (int i = 0; i < wrapper.getChildCount(); i++) {
                View view = wrapper.getChildAt(i);
                if (view instanceof TextViewFeedView) {
                    ((TextViewFeedView) view).dispose(new ActionRunnable(this, view));
                }
            }
        }
    }

    /**
     * Switches to the two-page view. A zoom state is kept; a single page view is recycled and the
     * switcher flipped. currentPage is rounded down to an even page: 5 gives 4, 2 stays 2 and 1
     * stays 1. The search highlight is applied again.
     */
    public final void switchToDoublePage() {
        if (isFinishing() || viewSwitcher == null) {
            return;
        }

        pageViewToolbar.setDoublePage(true);

        BaseRenderView.RenderViewState renderViewState = null;
        BaseRenderView currentRenderView = getCurrentRenderView();
        if (currentRenderView != null) {
            if (currentRenderView.isZoomed()) {
                renderViewState = currentRenderView.getRenderViewState();
            }
            if (currentRenderView.isSinglePage()) {
                if (renderView != null) {
                    renderView.recycle();
                }
                viewSwitcher.showNext();
            }
        }
        setupRenderView();

        int doublePageStart = currentPage;
        if (doublePageStart > 1) {
            doublePageStart = (doublePageStart / 2) * 2;
        }

        currentPage = doublePageStart;

        DocumentEvent document = issue.document;
        if (document != null) {
            // Math.max keeps the page at least 1, so a currentPage of 0 shows page 1.
            renderView.setCurrentPage(document.getPage(Math.max(doublePageStart, 1)));
            if (renderViewState != null) {
                renderView.restoreState(renderViewState);
            }
        }

        updateSearchHighlight();
    }

    /**
     * Switches to the one-page view the same way. The page comes from the saved zoom state, else
     * from currentPage with at least 1, and currentPage then follows that page, so a spread at 4
     * shows page 4.
     */
    public final void switchToSinglePage() {
        if (isFinishing()) {
            return;
        }

        pageViewToolbar.setDoublePage(false);

        BaseRenderView.RenderViewState viewState = null;
        if (viewSwitcher != null) {
            BaseRenderView currentRenderView = getCurrentRenderView();
            if (currentRenderView != null &&
                    currentRenderView.isZoomed()) {
                viewState = currentRenderView.getRenderViewState();
            }

            if (!(currentRenderView instanceof SinglePageNewspaperView)) {
                if (renderView != null) {
                    renderView.recycle();
                }
                viewSwitcher.showNext();
            }
        } else {
            if (renderView != null &&
                    renderView.isZoomed()) {
                viewState = renderView.getRenderViewState();
            }
        }

        setupRenderView();

        DocumentEvent document = issue.document;
        if (document != null) {
            if (viewState == null || viewState.page == null) {
                viewState = new BaseRenderView.RenderViewState();
                viewState.page = document.getPage(Math.max(currentPage, 1));
            }

            ArticleMeta page = viewState.page;
            if (page != null) {
                currentPage = page.pageNumber;
            }

            renderView.setCurrentPage(page);
            renderView.restoreState(viewState);
        }

        updateSearchHighlight();
    }

    /**
     * Shows or hides the toolbars and page controls.
     */
    public void setToolbarsVisible(boolean visible) {
        if (pelriDorView != null && pelriDorView.getVisibility() != View.VISIBLE) {
            showSystemToolbar(visible);
        } else {
            //with PelriDor visible only navbar is being displayed
            showSystemToolbar(true);
        }

        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!settings.showHighlightFullScreen) {
            if (renderView != null) {
                renderView.postInvalidate();
            }
        }

        // Any pending hide is dropped; showing the bars on a tablet schedules a hide in 3000 ms.
        // Otherwise an expanded search collapses when the article view is not visible.
        MainThreadHandler.get().removeCallbacks(hideToolbarRunnable);
        if (UiUtils.isTablet() && visible) {
            MainThreadHandler.get().postDelayed(hideToolbarRunnable, 3000L);
        } else {
            if (pelriDorView == null || pelriDorView.getVisibility() != View.VISIBLE) {
                if (searchView != null && searchView.isExpanded()) {
                    searchView.collapse();
                }
            }
        }

        // An expanded page slider keeps the page controls hidden even when the toolbar shows.
        if (pageSlider != null && pageSlider.state.expanded) {
            visible = false;
        }

        if (pageViewToolbar != null) {
            pageViewToolbar.setControlsVisible(visible);
        }
        if (pageSliderCompact != null) {
            pageSliderCompact.refresh();
        }
    }

    /**
     * Opens the text feed when the given page has at least one article, and returns whether it
     * did; the page only decides whether the feed opens.
     */
    public final boolean showPageArticles(int page) {
        if (issue.document.getPage(page) != null
                && issue.document.getPage(page).articles != null
                && issue.document.getPage(page).articles.size() > 0) {
            openTextViewFeed();
            return true;
        }
        return false;
    }

    /**
     * Builds a settings section: the article view toggle while that view is visible, otherwise
     * smart zoom if the menu config allows it, full screen, and highlights if allowed, each with
     * an on or off subtitle, plus the sleep item from addSleepMenuItem. The header goes in only
     * when the section has items.
     */
    public void addMenuItems(ListPopup popup, List<PopupMenu> list) {
        ArrayList<PopupMenu> settingsItems = new ArrayList<>();
        if (pelriDorView != null && pelriDorView.getVisibility() == View.VISIBLE) {
            PopupMenu item = new PopupMenu(0, R.drawable.am_pelridor, getString(R.string.btn_text_smart), null, false,
                    new ViewOptionClickListener(this, popup, 0));
            item.subtitle = settings.isNewArticleView() ? getString(R.string.on) : getString(R.string.off);
            settingsItems.add(item);
        } else {
            if (AppComponent2.getInstance().getAppConfig().menu.smartZoom) {
                PopupMenu item = new PopupMenu(0, R.drawable.am_smartzoom, getString(R.string.smart_zoom), null, false,
                        new DisplayOptionClickListener(this, popup, 0));
                item.subtitle = settings.isSmartZoomEnabled() ? getString(R.string.on) : getString(R.string.off);
                settingsItems.add(item);
            }
            PopupMenu item = new PopupMenu(0, R.drawable.am_fullscreen, getString(R.string.full_sreen_setting), null, false,
                    new ViewOptionClickListener(this, popup, 1));
            item.subtitle = settings.singleTapZoom ? getString(R.string.on) : getString(R.string.off);
            settingsItems.add(item);
            if (AppComponent2.getInstance().getAppConfig().menu.highlights) {
                PopupMenu highlightsItem = new PopupMenu(0, R.drawable.am_highlight, getString(R.string.show_highlights_full_screen),
                        null, false, new DisplayOptionClickListener(this, popup, 1));
                highlightsItem.subtitle = settings.showHighlightFullScreen ? getString(R.string.on) : getString(R.string.off);
                settingsItems.add(highlightsItem);
            }
        }
        addSleepMenuItem(popup, settingsItems);
        if (!settingsItems.isEmpty()) {
            list.add(new PopupMenu(1, 0, getString(R.string.main_settings), null, null));
            list.addAll(settingsItems);
        }
    }

    /**
     * Recomputes bar and panel state; toolbar visible means the article view is hidden. It sets
     * the favourite icon, panel actions, bottom and top bars and the drawer lock, and opens the
     * tablet panel on page 1 in spread view once the layout is done. The download bar gets a 34 dp
     * bottom margin on tablets with an expanded slider, else -6 dp.
     */
    public final void updateToolbars() {
        boolean isToolbarVisible = pelriDorView == null || pelriDorView.getVisibility() != View.VISIBLE;

        if (favoriteButton != null) {
            if (catalogIssue != null) {
                favoriteButton.setImageResource(
                        catalogIssue.isSpecial ?
                                R.drawable.ic_favorite_white :
                                R.drawable.ic_favorite_empty_white);
            }
        }

        boolean hasReadableArticles = hasReadableArticles();

        updateNavigationPanel(inDrawerNavigationPanel, isToolbarVisible, hasReadableArticles);
        updateNavigationPanel(navigationPanel, isToolbarVisible, hasReadableArticles);

        updateToolbarActions();

        pageViewToolbar.setBottomVisibility(isToolbarVisible);
        if (pageSliderCompact != null) {
            pageSliderCompact.setVisibility(isToolbarVisible ? View.VISIBLE : View.GONE);
        }
        // The top bar is hidden while the article view shows, and otherwise follows
        // shouldShowNavigationPanel.
        pageViewToolbar.setTopVisibility(pelriDorView != null && pelriDorView.getVisibility() == View.VISIBLE ? false : shouldShowNavigationPanel());

        if (!shouldShowNavigationPanel()) {
            setNavigationVisible(false);
        }

        // Page controls are forced visible when the toolbar shows and the device is a phone or
        // full screen is off.
        if (isToolbarVisible &&
                (isFullScreenEnabled() == false || UiUtils.isTablet() == false)) {
            pageViewToolbar.setControlsVisible(true);
        }

        updateDrawerLock();
        if (shouldShowNavigationPanel() && layoutDone && !isDoublePageMode()) {
            if (navigationPanel != null && currentPage == 1) {
                navigationPanel.setOpen(true, 0);
            }
        }

        ((ViewGroup.MarginLayoutParams) downloadProgressBar.getLayoutParams()).bottomMargin =
                UiUtils.dpToPx(UiUtils.isTablet() && pageSlider.state.expanded ? 34 : -6);
    }

    /**
     * Hides every action view, then shows those that apply: page and text view with articles,
     * radio when supported, favourites with a catalog entry, the feature on and no pending
     * services, font actions matching the article view type only while it shows, and More in all
     * cases.
     */
    public final void updateNavigationPanel(NewspaperViewNavigationPanel navigationPanel, boolean isToolbarVisible, boolean hasReadableArticles) {
        if (navigationPanel == null) {
            return;
        }

        for (View view : navigationPanel.actionViews) {
            view.setVisibility(View.GONE);
        }

        navigationPanel.setActionVisibility(PageViewEvent.Action.PageView, hasReadableArticles);
        navigationPanel.setActionVisibility(PageViewEvent.Action.TextView, hasReadableArticles);
        navigationPanel.setActionVisibility(PageViewEvent.Action.Radio, issue.isRadioSupported());
        navigationPanel.setActionVisibility(PageViewEvent.Action.Favorites,
                catalogIssue != null &&
                        appConfigHolder.features.favorites &&
                        ((ArrayList) AppComponent2.getInstance().getServiceRegistry().getPendingServices()).isEmpty());

        boolean isFavourite = catalogIssue != null && catalogIssue.isSpecial;
        navigationPanel.setIsFavorite(isFavourite);

        if (!isToolbarVisible) {
            if (pelriDorView instanceof ArticleHtmlWebViewRoot) {
                navigationPanel.setActionVisibility(PageViewEvent.Action.Font, true);
            } else if (pelriDorView instanceof NativePelriDor) {
                navigationPanel.setActionVisibility(PageViewEvent.Action.FontIncrease, true);
                navigationPanel.setActionVisibility(PageViewEvent.Action.FontDecrease, true);
            }
        }

        navigationPanel.setActionVisibility(PageViewEvent.Action.More, true);

        navigationPanel.showPageViewSelection(isToolbarVisible);
    }

    /**
     * Stores count on every article matching articleId. With postScript false the article view
     * gets a message such as {commentsCounts:[{artId:'A1', count:5}]}; the web view listener
     * passes true, so counts it reports are not sent back to it. Page overlays are then redrawn.
     */
    public void updateCommentsCount(String articleId, int count, boolean postScript) {
        DocumentEvent document = issue.document;
        if (document != null) {
            for (Article article : document.findArticles(articleId)) {
                article.rowCount = count;

                if (pelriDorView != null && !postScript) {
                    pelriDorView.postMessage(String.format("{ commentsCounts:[ { artId:'%s', count:%d } ] }", article.getDisplayName(), Integer.valueOf(count)));
                }
            }

            BaseRenderView currentRenderView = getCurrentRenderView();
            if (currentRenderView != null) {
                currentRenderView.getDisplayBox().invalidateOverlays();
                currentRenderView.postInvalidate();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.bluelinelabs.conductor.Controller controller = getTopController();
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }

        if (pelriDorView != null) {
            pelriDorView.onActivityResult(requestCode, resultCode, data);
        }
        if (articleController != null) {
            articleController.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case 1: {
                switch (resultCode) {
                    case RESULT_CANCELED: {
                        if (data != null) {
                            // Request 1 cancelled: page_number, defaulting to currentPage, is
                            // rounded down to even in spread view, 7 giving 6, and stored when it
                            // differs. If no page exists at that number the screen closes.
                            int i = data.getIntExtra("page_number", currentPage);
                            if (i > 1 &&
                                    !isDoublePageMode()) {
                                i -= i % 2;
                            }
                            if (i != currentPage) {
                                currentPage = i;
                                issue.setCurrentPageNumber(i);
                            }
                        }

                        ArticleMeta newPage = getCurrentPageItem();
                        if (newPage == null) {
                            finish();
                            return;
                        }
                        renderView.setCurrentPage(newPage);

                        // pelriDorEnabled is the value from when this instance was built. If the
                        // setting changed while the other screen was open, the activity is
                        // recreated so onCreate picks the matching article layout.
                        if (pelriDorEnabled != settings.isNewArticleView()) {
                            if (data != null) {
                                // Stored in the static field so onCreate of the recreated screen
                                // can open the same article.
                                pendingArticleId = data.getStringExtra("com.evsanor.dravino.android.ArticleId");
                            }

                            recreate();
                        } else if (data != null && data.hasExtra("com.evsanor.dravino.android.ArticleId")) {
                            Article article = issue.document.findArticle(data.getStringExtra("com.evsanor.dravino.android.ArticleId"));
                            // With the setting unchanged, the returned article is handed to a task
                            // posted 100 ms later.
                            MainThreadHandler.get().postDelayed(new com.appboy.m_2(this, true, article), 100L);
                        }
                    }
                    break;

                    // Result 1 for request 1 is passed on to the caller and the screen closes.
                    case 1: {
                        setResult(resultCode);
                        finish();
                        return;
                    }
                }
            }
            break;

            case 3:
                // Request 3 with result 3 opens article_id: in the article view if it shows, else
                // by moving the page view to the article's first page and scrolling to it. data is
                // read without a null check.
                if (resultCode == 3) {
                    DocumentEvent document = issue.document;
                    if (document != null) {
                        String articleId = data.getStringExtra("article_id");
                        Article article = document.findArticle(articleId);
                        if (article != null) {
                            if (pelriDorView != null &&
                                    pelriDorView.getVisibility() == View.VISIBLE) {
                                openArticle(article);
                            } else {
                                renderView.setCurrentPage(article.firstPage);
                                renderView.scrollToArticle(article);
                            }
                        }
                    }
                }
                break;

            // Request 511 with RESULT_OK closes the screen.
            case 511: {
                if (resultCode == RESULT_OK) {
                    finish();
                }
            }
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        try {
            // The root EmptyViewController is one entry, so only a stack above it is popped here.
            if (router.getBackstackSize() > 1 &&
                    router.handleBack()) {
                return;
            }

            DrawerLayout layout = drawerLayout;
            if (layout.isDrawerOpen(rightToLeft ? Gravity.RIGHT : Gravity.LEFT)) {
                drawerLayout.closeDrawers();
            } else {
                if (pageSlider != null &&
                        pageSlider.state.expanded) {
                    if (settings.singleTapZoom) {
                        focusRenderView();
                    }
                    pageSlider.setExpanded(false);
                } else {
                    if (pelriDorView != null && pelriDorView.getVisibility() == View.VISIBLE) {
                        pelriDorView.onBackPressed();
                    } else {
                        if (activeMediaItems != null && activeMediaItems.size() > 0) {
                            boolean finishActivity = true;
                            Iterator<Block> iterator = activeMediaItems.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().handleBack(windowContent)) {
                                    iterator.remove();
                                    finishActivity = false;
                                }
                            }

                            if (finishActivity) {
                                try {
                                    super.onBackPressed();
                                } catch (IllegalStateException e) {
                                }
                            }
                        } else {
                            try {
                                super.onBackPressed();
                            } catch (IllegalStateException e) {
                            }
                        }
                    }
                }
            }
        } finally {
            if (!isFinishing()) {
                updateToolbars();
                syncNavigationPanel();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        for (com.bluelinelabs.conductor.RouterTransaction stackItem : (ArrayList<com.bluelinelabs.conductor.RouterTransaction>) (ArrayList) router.getBackstack()) {
            com.bluelinelabs.conductor.Controller controller = stackItem.controller();
            if (controller instanceof BaseController) {
                ((BaseController) controller).onConfigurationChanged(newConfig);
            }
        }

        renderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (renderView != null) {
                    renderView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    refreshLayout(NewspaperView.this, false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The reader's component, built by AppComponent2: its providers hold the app config and
        // the radio repository, its module holder the ad provider.
        ReaderComponentImpl component = (ReaderComponentImpl) FactoryHolder.Instances.factory;
        appConfigHolder = component.apiClientProvider.get();
        radioLoader = component.readerRequestProvider.get();
        AnalyticsTracker tracker = AppComponent2.getInstance().analyticsTracker;
        AdProvider translator = component.appDependencies.delegate;
        analyticsHelper = new ArticlesViewModel(tracker, translator);

        // The pending article is taken and cleared, so it is used once.
        startArticleId = pendingArticleId;
        pendingArticleId = null;
        Bundle args = getIntent().getExtras();
        MyLibraryItem openedIssue;
        // Saved state counts only when there are no extras; issue_id wins over issue_folder, which
        // builds a QueuedIssue from the folder, mid and password.
        if (args == null && savedInstanceState != null && savedInstanceState.getString("current_issue_id") != null) {
            openedIssue = myLibrary.findItem(savedInstanceState.getString("current_issue_id"));
        } else if (args != null && args.containsKey("issue_id")) {
            openedIssue = myLibrary.findItem(args.getString("issue_id"));
        } else if (args != null && args.containsKey("issue_folder")) {
            String folder = args.getString("issue_folder");
            long mid = args.getLong("issue_mid");
            openedIssue = new QueuedIssue(folder, mid);
            openedIssue.password = args.getString("issue_password");
        } else {
            openedIssue = null;
        }

        if (openedIssue == null) {
            onMissingFiles();
            return;
        }
        issue = openedIssue;

        // The library's item counts open screens; onDestroy decrements it and releases the
        // document at zero.
        final MyLibraryItem cachedIssue = myLibrary.findItem(openedIssue.getIssueCode());
        if (cachedIssue != null) {
            cachedIssue.openCount++;
        }

        // The screen_lock preference, default true, allows locking; then the issue's own
        // screenLock decides, non-zero locking, or when it is null the config's screenLockCids
        // list. FLAG_SECURE is cleared in onDestroy.
        if (AppComponent2.getInstance().getAppPreferences().preferences.getBoolean("screen_lock", true)) {
            Integer screenLock = issue.screenLock;
            if (screenLock == null ? AppComponent2.getInstance().getAppConfig().features.screenLockCids.contains(issue.getCid()) : screenLock.intValue() != 0) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        Logger.info("NewspaperView", "Issue=" + issue.getIssueCode() + " Title=" + issue.getTitle());

        // Window flags are set before setContentView.
        initWindow();

        getWindow().setStatusBarColor(getResources().getColor(R.color.newspaper_view_toolbar_color));

        setContentView(R.layout.newspaper_view);

        // The router lives in the dialog container; an EmptyViewController becomes root when the
        // restored state brought none.
        router = com.bluelinelabs.conductor.Conductor.attachRouter(this,
                (ViewGroup) findViewById(R.id.dialog_viewcontroller_container), savedInstanceState);
        if (!router.hasRootController()) {
            Router rootRouter = router;
            EmptyViewController rootController = new EmptyViewController();
            rootRouter.setRoot(com.bluelinelabs.conductor.RouterTransaction.with(rootController));
        }

        Router routerRef = router;
        com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener changeListener = new com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener() {
            @Override
            public void onChangeCompleted(com.bluelinelabs.conductor.Controller from, com.bluelinelabs.conductor.Controller to, boolean isPush,
                    ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
                // Showing the image gallery resyncs the panel, whose visibility depends on a
                // gallery being on the back stack.
                if (to instanceof ArticleImageGalleryController) {
                    syncNavigationPanel();
                }
            }

            @Override
            public void onChangeStarted(com.bluelinelabs.conductor.Controller from, com.bluelinelabs.conductor.Controller to, boolean isPush,
                    ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
            }
        };
        routerRef.addChangeListener(changeListener);

        if ((args != null) && (args.containsKey("key_codes_file_path"))) {
            final String keyFilePath = args.getString("key_codes_file_path");
            KeyCodes.load(new File(keyFilePath));
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // NewspaperViewCallable kind 0 runs on an IO thread and completes on the main thread; the
        // disposable is kept until onDestroy.
        io.reactivex.Single firstTask = new SingleFromCallable<>(new NewspaperViewCallable(this, 0));
        io.reactivex.Scheduler ioScheduler = Schedulers.io();
        io.reactivex.disposables.Disposable task = firstTask.subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        disposables.add(task);

        EventBus eventBus = EventBus.INSTANCE;
        // Announces this issue as opened on the event bus.
        IssueStateEvent openedEvent = new IssueStateEvent(issue, IssueStateEvent.Type.IS_OPENED);
        eventBus.subject.onNext(openedEvent);

        title = issue.getTitle();

        // my_library_text replaces the title and turns on the Up button further down.
        if ((args != null) && (args.containsKey("my_library_text"))) {
            title = args.getString("my_library_text");
        }
        currentPage = issue.currentPageNumber;

        Service service = ServiceProvider.getCurrent();
        MyLibraryItem currentIssue = issue;
        Service issueService = currentIssue != null
                ? AppComponent2.getInstance().getServiceRegistry().findByKey(currentIssue.getServiceName())
                : service;

        ArticleDetailsDialog controller;
        if (currentIssue != null) {
            controller = new ArticleDetailsDialog(
                    this,
                    null,
                    currentIssue.getIssueInfo(),
                    issueService,
                    ActionsConfig.forLibraryItem(currentIssue, issueService)
            );
        } else {
            controller = new ArticleDetailsDialog(
                    this,
                    null,
                    null,
                    issueService,
                    null
            );
        }
        controller.anchor = null;
        articleController = controller;

        // Text viewing starts on and printing off; loadIssue later sets text viewing from whether
        // the document has articles.
        controller.config.textViewing = true;
        controller.getActionsConfig().printingEnabled = false;

        // NewspaperViewCallable kind 1 runs on an IO thread with no main thread step.
        task = new SingleFromCallable<>(new NewspaperViewCallable(this, 1)).subscribeOn(ioScheduler)
                .subscribe();

        disposables.add(task);

        pageViewToolbar = (PageViewToolbar) findViewById(R.id.pageViewToolbar);

        windowContainer = (ViewGroup) findViewById(R.id.newspaperview_window);
        windowContent = (ViewGroup) findViewById(R.id.newspaperview_window_content);

        viewSwitcher = (ViewSwitcher) findViewById(R.id.newspaper_view_switcher);

        downloadProgressBar = (ProgressBar) findViewById(R.id.progressBarDownload);
        progressBarContainer = findViewById(com.facebook.R.id.progress_bar);

        pageSlider = (PageSliderView) findViewById(R.id.pageSlider);
        pageSliderCompact = (PageSliderCompact) findViewById(R.id.pageSliderCompact);

        favoriteButton = (ImageView) findViewById(R.id.favourite);

        ViewStub navPanelStub = (ViewStub) findViewById(R.id.viewStubNavigationPanel);
        navPanelStub.getLayoutParams().width = getNavigationPanelWidth();

        // The tablet panel is inflated only when the panel is enabled; right-to-left issues align
        // it to the right.
        if (UiUtils.isTablet() && isSmartZoomEnabled()) {
            navigationPanel = (NewspaperViewNavigationPanel) navPanelStub.inflate();
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) navigationPanel.getLayoutParams();
            lp.gravity = UiUtils.isTablet() && issue.isRightToLeft() ? Gravity.RIGHT : Gravity.NO_GRAVITY;
        }
        if (favoriteButton != null) {
            // The favourite button shows only with the favourites feature on and no pending
            // services.
            if (appConfigHolder.features.favorites && ((ArrayList) catalogManager.getPendingServices()).isEmpty()) {
                favoriteButton.setVisibility(View.VISIBLE);
            } else {
                favoriteButton.setVisibility(View.GONE);
            }
        }
        inDrawerNavigationPanel = new NewspaperViewNavigationInDrawerPanel(windowContent.getContext(), null);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        inDrawerNavigationPanel.setItem(issue);
        if (navigationPanel != null) {
            navigationPanel.setItem(issue);
        }
        pageViewToolbar.setItem(issue);
        // Tablets with the panel enabled also get the drawer panel inside a white FrameLayout
        // added to the drawer on the reading side, with NavigationDrawerListener; tablets without
        // it get a toolbar navigation button; phones get neither here.
        if (UiUtils.isTablet()) {
            if (isSmartZoomEnabled()) {
                PanelHolder panelWrapper = new PanelHolder(inDrawerNavigationPanel, issue.isRightToLeft());
                Context dlayoutcontext = drawerLayout.getContext();
                drawerContent = new FrameLayout(dlayoutcontext);
                drawerContent.setBackgroundResource(R.color.white);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.LEFT;
                drawerLayout.addView(drawerContent, lp);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                DrawerLayout.LayoutParams contentLp =
                        (DrawerLayout.LayoutParams) drawerContent.getLayoutParams();
                contentLp.gravity = panelWrapper.rightToLeft ? Gravity.RIGHT : Gravity.LEFT;
                drawerContent.addView((View) panelWrapper.view);
                DrawerLayout drawer = drawerLayout;
                NavigationDrawerListener drawerListener = new NavigationDrawerListener(this, panelWrapper);
                drawer.addDrawerListener(drawerListener);
            } else {
                pageViewToolbar.showNavigationButton();
            }
        }
        Toolbar actionBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionBar);
        if ((args != null) && (args.containsKey("my_library_text"))) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Tablets take the search view from the drawer panel with its dropdown as wide as the
        // panel; phones take it from the page toolbar.
        if (UiUtils.isTablet()) {
            searchView = inDrawerNavigationPanel.getSearchView();
            searchView.setDropDownWidth(
                    inDrawerNavigationPanel.getMaxWidth());
        } else {
            searchView = pageViewToolbar.getSearchView();
        }
        if (searchView == null) {
            Logger.error(tag, "SearchView is null");
        } else {
            View searchRootView = searchView.getResultsView();
            windowContainer.addView(searchRootView);

            // On phones the results sit below a 56 dp bar, plus the status bar in full screen: at
            // density 2 with a 48 px status bar, 112 + 48 = 160 px.
            if (!UiUtils.isTablet()) {
                ((ViewGroup.MarginLayoutParams) searchRootView.getLayoutParams()).topMargin = UiUtils.dpToPx(56) + (isFullScreenEnabled() ? UiUtils.getStatusBarHeight(this) : 0);
            }

            searchView.setHint(getResources().getString(R.string.main_search));

            searchView.getTextView().addTextChangedListener(new SearchTextWatcher(this));

            searchView.getController().listener = new SearchControllerListener(this);
        }

        final View popupView = LayoutInflater.from(this).inflate(R.layout.tooltip_newspaper, null);

        tooltipController = new HighlightTooltipHelper(this, this, popupView);

        // The bars start visible.
        setToolbarsVisible(true);

        // Created at most once and only when PDF rendering is supported; otherwise pdfController
        // stays null and the page views work without it.
        if (pdfController == null && PdfDocument.isPDFSupported()) {
            pdfController = new Odyssey(issue, true);
            if (!pdfController.isValid()) {
                androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(this);
                builder.b(R.string.redownload_issue);
                builder.f(R.string.redownload, new RedownloadClickListener(this));
                builder.c(R.string.continue_reading, SimpleDialogListener.cancelAction);
                builder.k();
            }
        }

        rightToLeft = issue.isRightToLeft();

        ViewStub stub = (ViewStub) findViewById(R.id.viewStubArticleHtmlWebViewRoot);
        if (stub != null) {
            // pelriDorView is not yet assigned here, so the instanceof test is always false. The
            // HTML layout is therefore chosen only on tablets with smart flow on, for a
            // left-to-right issue, with forceNative off. Every other case gets the native layout.
            boolean useAsmWorkaround = UiUtils.isTablet() && pelriDorEnabled &&
                    !(issue.isRightToLeft() && !(pelriDorView instanceof NativePelriDor));
            useAsmWorkaround = useAsmWorkaround && !issue.forceNative;
            stub.setLayoutResource(useAsmWorkaround ?
                    R.layout.newspaper_view_sf_html :
                    R.layout.newspaper_view_sf_native);
            stub.inflate();
        }

        // Found by id in whichever article layout was inflated, and null when the layout has none.
        // The HTML view starts INVISIBLE, the native view GONE.
        pelriDorView = (ArticleView) findViewById(R.id.articleViewHTMLRoot);
        if (pelriDorView != null) {
            articlePaddingLeft = findViewById(R.id.article_card_view_padding_left);
            articlePaddingRight = findViewById(R.id.article_card_view_padding_right);
            articleCardView = (CardView) findViewById(R.id.article_card_view_wrapper);
            backgroundView = findViewById(R.id.background_view);
            if (backgroundView != null) {
                backgroundView.setVisibility(View.GONE);
                backgroundView.setOnClickListener(new com.appboy.ui.inappmessage.views.a_2(this));
            }
            if (pelriDorView instanceof ArticleHtmlWebViewRoot) {
                pelriDorView.setVisibility(View.INVISIBLE);
            } else {
                if (isWideScreenMode()) {
                    ((NativePelriDor) pelriDorView).wideScreen = true;
                }
                pelriDorView.setVisibility(View.GONE);
            }

            if (searchView != null) {
                searchView.setPelriDorView(pelriDorView);
            }

            // Sets the card mode for the current width without disposing any feed.
            updateArticleLayout(false);

            // With full screen on, the HTML view gets a keyboard layout listener on the decor
            // view, removed in onDestroy, and its home button is shown and wired.
            if (isFullScreenEnabled() && pelriDorView instanceof ArticleHtmlWebViewRoot) {
                globalLayoutListener = new KeyboardLayoutListener(this);
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                ArticleHtmlWebViewRoot webView = (ArticleHtmlWebViewRoot) pelriDorView;
                View homeParent = webView.findViewById(R.id.homeParent);
                homeParent.setVisibility(View.VISIBLE);
                homeParent.setOnClickListener(new app.pelridor.js.ArticleClickListener(webView, 1));
            }
        }
        // The search web view is inflated only when the searchWebView feature is on, and starts
        // INVISIBLE.
        if (appConfigHolder.features.searchWebView) {
            ViewStub searchStub = (ViewStub) findViewById(R.id.viewStubSearchHtmlWebViewRoot);
            if (searchStub != null) {
                searchFlowView = (ArticleView) searchStub.inflate().findViewById(R.id.articleViewHTMLRoot);
                searchFlowView.setVisibility(View.INVISIBLE);
            }
        }
        // setupRenderView must run before loadIssue, whose callback reads renderView sizes;
        // getCurrentRenderView then returns the view just set up.
        setupRenderView();

        loadIssue(false);

        getCurrentRenderView().requestFocus(View.FOCUS_DOWN);

        setTitle(title);

        updateToolbars();

        pageViewToolbar.setDoublePageVisibility(getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        io.reactivex.disposables.CompositeDisposable catalogDisposables = disposables;
        // The catalog entry for the cid reaches FavoriteListener on the main thread; errors go to
        // NewspaperViewConsumer kind 0.
        io.reactivex.Single newspaperSingle = issueManager.getNewspaper(issue.getCid()).observeOn(AndroidSchedulers.mainThread());
        io.reactivex.functions.Consumer onNewspaperLoaded = new FavoriteListener();
        io.reactivex.internal.observers.ConsumerSingleObserver newspaperObserver = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onNewspaperLoaded, new NewspaperViewConsumer(this, 0));
        newspaperSingle.subscribe(newspaperObserver);
        catalogDisposables.add(newspaperObserver);

        io.reactivex.disposables.CompositeDisposable favoriteDisposables = disposables;
        // Debounced by 500 ms: two taps 300 ms apart pass only the second value to
        // MappingFunction.
        Flowable<Boolean> favoriteChanges = favoriteObservable.debounce(500L, TimeUnit.MILLISECONDS);
        MappingFunction favoriteMapper = new MappingFunction(this);
        ObjectHelper.verifyPositive(Integer.MAX_VALUE, "maxConcurrency");
        // With maxConcurrency at Integer.MAX_VALUE each debounced value gets its own Single at
        // once, none waiting for an earlier one; errors go to NewspaperViewConsumer kind 0.
        favoriteDisposables.add(new FlowableFlatMapSingle<Boolean, Object>(favoriteChanges, (io.reactivex.functions.Function) favoriteMapper, false, Integer.MAX_VALUE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), new NewspaperViewConsumer(this, 0)));

        // NewspaperInfoUpdated events are handled by NewspaperViewConsumer kind 1 on the main
        // thread.
        disposables.add(
                EventBus.INSTANCE.ofType(NewspaperInfoUpdated.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NewspaperViewConsumer(this, 1)));

        inDrawerNavigationPanel.getCalendarView().setListener(calendarListener);
        if (navigationPanel != null) {
            navigationPanel.getCalendarView().setListener(calendarListener);
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        inDrawerNavigationPanel.loadIssues(latestIssues);
        if (navigationPanel != null) {
            navigationPanel.loadIssues(latestIssues);
        }

        NotificationManager mNotifyMgr =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted under the issue code's hash as id.
        mNotifyMgr.cancel(issue.getIssueCode().hashCode());
    }

    @Override
    public void onDestroy() {
        if (globalLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        if (pelriDorView != null) {
            pelriDorView.destroy();
        }
        if (searchFlowView != null) {
            searchFlowView.destroy();
        }

        latestIssues.clear();

        lifecycleDisposables.clear();
        disposables.clear();

        MainThreadHandler.get().removeCallbacks(hideToolbarRunnable);
        if (tooltipController != null) {
            tooltipController.cancelRefresh();
            tooltipController.dialog.dismiss();
        }

        if (issue != null) {
            // The library's count goes down; each object whose count is zero or less drops its
            // document, the issue itself and the library's item both.
            final MyLibraryItem cachedIssue = myLibrary.findItem(issue.getIssueCode());
            if (cachedIssue != null) {
                cachedIssue.openCount--;
            }
            MyLibraryItem currentIssue = issue;
            if (currentIssue.openCount <= 0) {
                currentIssue.document = null;
            }

            final MyLibraryItem cachedIssue1 = myLibrary.findItem(currentIssue.getIssueCode());
            if (cachedIssue1 != null && cachedIssue1.openCount <= 0) {
                cachedIssue1.document = null;
            }
        }
        if (pdfController != null) {
            pdfController.release();
            pdfController = null;
        }
        if (articleController != null) {
            articleController.close();
            articleController = null;
        }

        if (renderView != null) {
            renderView.recycle();
            renderView.setOnTouchListener(null);
            renderView.setListener(null);
        }

        renderView = null;

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        getTopController();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        resumeDisposables.clear();

        if (openPresenter != null) {
            openPresenter.release();
            openPresenter = null;
        }

        StorageHelper.removeListener(connectivityListener);

        readingMap.pause();
        if (pelriDorView != null && pelriDorView.getVisibility() == View.VISIBLE) {
            pelriDorView.setActive(false);
        }

        if (pageSlider != null) {
            pageSlider.onPause();
        }
        if (pageSliderCompact != null) {
            pageSliderCompact.onPause();
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        com.bluelinelabs.conductor.Controller controller = getTopController();
        // Permission results go on to the top controller after the superclass.
        if (controller != null) {
            controller.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        resumeDisposables.clear();

        if (issue == null) {
            onMissingFiles();
            return;
        }
        // An issue neither available nor downloading has its tasks cancelled, files cleared and
        // state reset, run through runIfWifiAllowed.
        if (!this.issue.isAvailable() &&
                !this.issue.isInProgress()) {
            runIfWifiAllowed(new Runnable() {
                @Override
                public void run() {
                    issue.cancelDownloadTasks();
                    issue.clearFiles();
                    issue.resetState();
                    issue.updateState(true);
                }
            }, issue);
        }

        if (pelriDorView != null) {
            pelriDorView.onResume();
            if (pelriDorView.getVisibility() == View.VISIBLE) {
                pelriDorView.setActive(true);
            }
        }

        StorageHelper.addListener(connectivityListener);

        readingMap.resume();
        if (searchView != null) {
            searchView.onResume();
        }

        resumeDisposables.add(EventBus.INSTANCE.ofType(PageViewEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object event) throws Exception {
                        PageViewEvent pageViewEvent = (PageViewEvent) event;
                        PageViewEvent.Action action = pageViewEvent.action;
                        try {
                            // Title shows the bars and, while the article view is hidden, opens
                            // the drawer on the reading side.
                            if (PageViewEvent.Action.Title
                                    .equals(action)) {
                                setToolbarsVisible(true);
                                if (pelriDorView.getVisibility() != View.VISIBLE) {
                                    drawerLayout.openDrawer(
                                            rightToLeft ? Gravity.RIGHT : Gravity.LEFT);
                                }
                            } else if (PageViewEvent.Action.PageSlider
                                    .equals(action)) {
                                // The page picker is themed with Theme_Dravino, anchored to the
                                // event's view, animated on tablets and given all pages.
                                View anchor = pageViewEvent.anchor;
                                androidx.appcompat.view.ContextThemeWrapper wrapper = new androidx.appcompat.view.ContextThemeWrapper(anchor.getContext(), R.style.Theme_Dravino);
                                PagePickerPopup popup = new PagePickerPopup(wrapper, new ArticleSelectedListener(NewspaperView.this));
                                if (UiUtils.isTablet()) {
                                    popup.setAnimationStyle(R.style.DropdownPopupAnimation);
                                }
                                popup.showAsDropDown(anchor);
                                popup.setPages(new ArticleList(issue.document.getPages()));
                            } else if (PageViewEvent.Action.SetCurrentPage
                                    .equals(action)) {
                                Article article =
                                        pelriDorView.getArticle();
                                if (article != null) {
                                    renderView.setCurrentPage(article.firstPage);
                                }
                            } else if (PageViewEvent.Action.PageMode
                                    .equals(action)) {
                                // Toggles the layout and stores the choice per cid: from single
                                // pages, single mode off (phones also force double pages) and then
                                // double pages; otherwise single mode on (phones drop the force)
                                // and single pages. updatePageLayout honours these later.
                                if (isDoublePageMode()) {
                                    if (isDoublePageMode()) {
                                        if (issue != null) {
                                            settings.setSinglePageMode(
                                                    issue.getCid(), false);

                                            if (!UiUtils.isTablet()) {
                                                settings.setForceDoublePageMode(
                                                        issue.getCid(), true);
                                            }
                                        }

                                        switchToDoublePage();
                                    }
                                } else {
                                    if (!isDoublePageMode()) {
                                        if (issue != null) {
                                            settings.setSinglePageMode(
                                                    issue.getCid(), true);

                                            if (!UiUtils.isTablet()) {
                                                settings.setForceDoublePageMode(
                                                        issue.getCid(), false);
                                            }
                                        }

                                        switchToSinglePage();
                                    }
                                }
                            } else if (PageViewEvent.Action.PageView
                                    .equals(action)) {
                                if (pelriDorView != null &&
                                        pelriDorView.getVisibility() == View.VISIBLE) {
                                    pelriDorView.hide(false, true);
                                }

                                if (!UiUtils.isTablet()) {
                                    setNavigationVisible(false);
                                }
                            } else if (PageViewEvent.Action.TextView
                                    .equals(action)) {
                                openArticle(null);

                                if (!UiUtils.isTablet()) {
                                    setNavigationVisible(false);
                                }
                            } else if (PageViewEvent.Action.Radio
                                    .equals(action)) {
                                openRadio();
                            } else if (PageViewEvent.Action.Favorites
                                    .equals(action)) {
                                toggleFavorite();
                            } else if (PageViewEvent.Action.Font
                                    .equals(action)) {
                                if (pelriDorView != null &&
                                        pelriDorView.getVisibility() == View.VISIBLE) {
                                    if (pelriDorView instanceof ArticleHtmlWebViewRoot) {
                                        ((ArticleHtmlWebViewRoot) pelriDorView).showFontSettings();
                                    }
                                }
                            } else if (PageViewEvent.Action.FontIncrease
                                    .equals(action)) {
                                if (pelriDorView != null &&
                                        pelriDorView.getVisibility() == View.VISIBLE) {
                                    if (pelriDorView instanceof NativePelriDor) {
                                        AppPreferences preferences = AppComponent2.getInstance().getAppPreferences();
                                        int scale = preferences.getTextViewScale();
                                        // The native text scale stays within -3 to 3: at 3 an
                                        // increase changes nothing and posts no event.
                                        if (scale < 3) {
                                            preferences.preferences.edit().putInt("text_view_scale_native", scale + 1).apply();
                                            EventBus bus = EventBus.INSTANCE;
                                            PelriDorEvents.FontSizeChanged fontEvent = new PelriDorEvents.FontSizeChanged();
                                            bus.subject.onNext(fontEvent);
                                        }
                                    }
                                }
                            } else if (PageViewEvent.Action.FontDecrease
                                    .equals(action)) {
                                if (pelriDorView != null &&
                                        pelriDorView.getVisibility() == View.VISIBLE) {
                                    if (pelriDorView instanceof NativePelriDor) {
                                        AppPreferences preferences = AppComponent2.getInstance().getAppPreferences();
                                        int scale = preferences.getTextViewScale();
                                        if (scale > -3) {
                                            scale--;
                                            preferences.preferences.edit().putInt("text_view_scale_native", scale).apply();
                                            EventBus bus = EventBus.INSTANCE;
                                            PelriDorEvents.FontSizeChanged fontEvent = new PelriDorEvents.FontSizeChanged();
                                            bus.subject.onNext(fontEvent);
                                        }
                                    }
                                }
                            } else if (PageViewEvent.Action.More
                                    .equals(action)) {
                                showActionDialog(pageViewEvent.anchor, true, true, true);
                            } else if (PageViewEvent.Action.Share
                                    .equals(action)) {
                                showActionDialog(pageViewEvent.anchor, false, true, false);
                            } else if (PageViewEvent.Action.Bookmarks
                                    .equals(action)) {
                                showActionDialog(pageViewEvent.anchor, false, false, true);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            errorLogger.report(new Throwable(
                                    "NewspaperView.onPageViewEvent failed with action " + pageViewEvent.action.toString() +
                                            " " +
                                            e.getMessage() +
                                            " newspaper=" +
                                            issue.getTitle() +
                                            " " +
                                            issue.getIssueDate()));
                        } finally {
                            updateToolbars();
                            syncNavigationPanel();
                        }
                    }
                }));

        // Only events for this exact issue object with a page view present count. Type 8 reloads
        // with animation; 16 and 128 run LoadPagesOnLibraryEvent on the UI thread; 4 and 2048 run
        // NewspaperViewTask kind 4 on the UI thread; other types are ignored.
        resumeDisposables.add(MyLibraryEvent.events()
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object event) throws Exception {
                        MyLibraryEvent libraryEvent = (MyLibraryEvent) event;

                        if (!isFinishing() && libraryEvent.item == issue && renderView != null) {
                            int type = libraryEvent.type;
                            if (type != 4) {
                                if (type == 8) {
                                    loadIssue(true);
                                    return;
                                }
                                if (type == 16 || type == 128) {
                                    runOnUiThread(new LoadPagesOnLibraryEvent(NewspaperView.this, libraryEvent));
                                    return;
                                }
                                if (type != 2048) {
                                    return;
                                }
                            }
                            runOnUiThread(new NewspaperViewTask(NewspaperView.this, 4));
                        }
                    }
                }));

        updateDownloadProgress();

        if (issue != null) {
            // The presenter reports library changes to myLibraryListener until onPause releases
            // it.
            openPresenter = new MyLibraryPresenter(this);
            openPresenter.registerListener(myLibraryListener.getMyLibraryGroupItem(), myLibraryListener);

            // The first open of a fully loaded issue marks it opened and resets
            // IssueDownloader.failedAttempts to 0.
            if (!issue.isOpened() && issue.isFullyLoaded()) {
                issue.markOpened();
                download.IssueDownloader.failedAttempts = 0;
            }
        }

        if (pageSlider != null) {
            pageSlider.onResume();
        }

        if (pageSliderCompact != null) {
            pageSliderCompact.onResume();
        }

        // With media playing on this page the bars hide at once.
        if (hasActiveMediaItems()) {
            focusRenderView();
        }

        if (AppComponent2.getInstance().getAppConfig().debug.webViewOverlay) {
            updateWebViewOverlay();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the issue code, which onCreate uses when it is restored without intent extras.
        outState.putString("current_issue_id", issue.getIssueCode());
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new reading map tracker for each start; onStop closes it.
        readingMap = new ReadingMapTracker(ReadingMapSession.create(0), AppComponent2.getInstance().getReadingMapReporter());

        systemOrientation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();

        // ScreenOrientationListener kind 3 is enabled here and disabled in onStop.
        orientationListener = new ScreenOrientationListener(this, this, 3);
        orientationListener.enable();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (readingMap != null) {
            readingMap.close();
        }

        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }

        // Cancels any pending page analytics task.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Debug overlay: places the WebViewerLayout over the page. It retries after 250 ms through
     * NewspaperViewTask kinds 0, 1 or 2 while the document or widths are not ready. In spread view
     * with 12 pages: page 1 maps to PAGE_0 at the view x, pages 11 and 12 to PAGE_N1 shifted by
     * half the content width, page 2 to the previous sibling, page 10 to the next sibling, and
     * page 5 hides the overlay.
     */
    public final void updateWebViewOverlay() {
        BaseRenderView renderView = getCurrentRenderView();
        DocumentEvent document = issue.document;
        if (document == null) {
            MainThreadHandler.get().postDelayed(new NewspaperViewTask(this, 0), 250L);
            return;
        }
        int numPages = document.getPages().size();
        BaseRenderView.RenderViewState renderViewState = renderView.getRenderViewState();
        WebView debugView = (WebViewerLayout) ((NewspaperRenderView) renderView.getParent()).findViewById(R.id.webview);
        if (debugView == null) {
            return;
        }
        debugView.setPivotX(0.0F);
        debugView.setPivotY(0.0F);

        PdfPagePosition position = PdfPagePosition.NONE;
        int pageWidth;
        if (renderView instanceof DoublePageNewspaperView) {
            // Half the content width; 0 means the view is not laid out yet.
            int sWidth = renderView.getDisplayBox().getContentWidth() / 2;
            if (sWidth == 0) {
                MainThreadHandler.get().postDelayed(new NewspaperViewTask(this, 1), 250L);
                return;
            }
            pageWidth = renderView.getDisplayBox().getPageWidth(1.0F) / 2;
            if (currentPage <= 1) {
                debugView.setScaleX(renderViewState.scale);
                debugView.setScaleY(renderViewState.scale);
                debugView.setTranslationX(renderView.getX());
                debugView.setTranslationY(renderView.getPaddingTop() +
                        renderViewState.offsetY);

                position = PdfPagePosition.PAGE_0;
            } else if (currentPage >= numPages - 1) {
                debugView.setScaleX(renderViewState.scale);
                debugView.setScaleY(renderViewState.scale);
                debugView.setTranslationX(renderView.getX() + sWidth);
                debugView.setTranslationY(renderView.getPaddingTop() +
                        renderViewState.offsetY);

                position = PdfPagePosition.PAGE_N1;
            } else if (currentPage == 2) {
                debugView.setTranslationX(renderView.getSiblingPrevX());
                position = PdfPagePosition.PAGE_0;
            } else if (currentPage == numPages - 2) {
                debugView.setTranslationX(renderView.getSiblingNextWidth() / 2.0F +
                        renderView.getSiblingNextX());
                position = PdfPagePosition.PAGE_N1;
            } else {
                debugView.setVisibility(View.GONE);
                return;
            }
        } else if (renderView instanceof SinglePageNewspaperView) {
            if (renderView.getDisplayBox().getContentWidth() == 0) {
                MainThreadHandler.get().postDelayed(new NewspaperViewTask(this, 2), 250L);
                return;
            }
            pageWidth = renderView.getDisplayBox().getPageWidth(1.0F) / 2;
            ArticleMeta page = renderView.getCurrentPage();
            if (page instanceof PageItem) {
                debugView.setScaleX(renderViewState.scale);
                debugView.setScaleY(renderViewState.scale);
                debugView.setTranslationX(renderView.getX());
                debugView.setTranslationY(renderView.getPaddingTop() +
                        renderViewState.offsetY);

                int realIndex = page.pageNumber;
                position = PdfPagePosition.PAGE_0;
            } else {
                // A page that is not a PageItem hides the overlay whenever currentPage is above 1
                // or below numPages - 1.
                if (currentPage > 1 ||
                        currentPage < numPages - 1) {
                    debugView.setVisibility(View.GONE);
                    return;
                }
            }
        } else {
            pageWidth = 0;
        }

        // The overlay width is half the page width at scale 1.0, set when the overlay was hidden
        // or its position changed.
        if (debugView.getVisibility() == View.GONE ||
                pdfPosition != position) {
            debugView.setVisibility(View.VISIBLE);

            pdfPosition = position;

            debugView.getLayoutParams().width = pageWidth;
        }
    }

    /**
     * canLoadImages is false only when the network is up but the service is not reachable. The
     * method returns at once when images can load and offline preload is off; otherwise, with the
     * preload feature on and a non-local issue, it preloads the visible pages on an IO thread: the
     * DeferredTask first, then the article view's preload.
     */
    public final void preloadPageContent() {
        boolean canLoadImages = !(NetworkUtils.isNetworkConnected() && !connectivity.isReachable());
        if (canLoadImages && !appConfigHolder.newspaperView.preloadOffline) {
            return;
        }

        if (appConfigHolder.features.preload && !issue.isLocal) {
            ArrayList<ArticleMeta> pages = new ArrayList<>();
            PageViewInfo[] boxes = renderView.getDisplayBox().getPageViews();
            for (PageViewInfo box : boxes) {
                ArticleMeta page = box.page;
                if (page != null) {
                    pages.add(page);
                }
            }
            ArrayList observables = new ArrayList<>();
            DeferredTask preloadAction = new DeferredTask(issue, canLoadImages, pages);
            observables.add(new CompletableFromAction(preloadAction));
            if (pelriDorView != null) {
                observables.add(pelriDorView.preloadPages(pages));
            }
            lifecycleDisposables.add(new CompletableConcatIterable(observables)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new DispatchRunnable(this), ErrorLogger.INSTANCE));
        }
    }

    public final void updateDownloadProgress() {
        if (issue != null) {
            int progress = issue.getDownloadProgress();
            downloadProgressBar.setProgress(progress);

            // The bar hides at 100 percent or more.
            downloadProgressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The drawer is unlocked and intercepts touches when the navigation panel should show; on a
     * tablet's unzoomed cover spread, page 1 in double page view, it is locked closed and
     * intercepts nothing.
     */
    public final void updateDrawerLock() {
        boolean disallowIntercept = shouldShowNavigationPanel();
        BaseRenderView renderView = getCurrentRenderView();
        if (currentPage == 1 &&
                UiUtils.isTablet() &&
                renderView != null &&
                !renderView.isSinglePage() && !renderView.isZoomed()) {
            disallowIntercept = false;
        }
        drawerLayout.requestDisallowInterceptTouchEvent(!disallowIntercept);
        drawerLayout.setDrawerLockMode(disallowIntercept ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (pageViewToolbar != null) {
            pageViewToolbar.setTitle(title.toString());
        }
        if (inDrawerNavigationPanel != null) {
            inDrawerNavigationPanel.setTitle(title.toString());
        }
        if (navigationPanel != null) {
            navigationPanel.setTitle(title.toString());
        }
    }

    /**
     * Sets the page toolbar buttons: radio with articles and radio support, tinted white only when
     * the preferred service is enabled; page and text view buttons with articles; share and
     * bookmark by the dialog config and the bookmarks feature. The bookmark icon turns filled and
     * green when a bookmark group covering the current page has items.
     */
    public final void updateToolbarActions() {
        if (articleController == null) {
            return;
        }

        boolean hasArticles = hasReadableArticles();
        boolean textMode = articleController.getActionsConfig().generalSharing &&
                appConfigHolder.features.bookmarksEnabled;
        boolean bookmarks = articleController.getActionsConfig().bookmarksEnabled &&
                appConfigHolder.features.bookmarksEnabled;
        boolean hasRadio = issue != null && issue.isRadioSupported();
        boolean hasBookmarks = false;

        // Only the current page is checked, so in spread view the other page's bookmarks do not
        // fill the icon.
        Set<Integer> pagesIndex = new HashSet<>();
        pagesIndex.add(currentPage);
        DocumentEvent document = issue.document;
        if (document != null) {
            List<BookmarkGroup> pageBookmarks = document.getBookmarkGroups();
            if (pageBookmarks != null) {
                for (BookmarkGroup group : pageBookmarks) {
                    if (group.containsPages(pagesIndex)) {
                        Set<Bookmark> bookmarkArticles = group.items;
                        if (bookmarkArticles != null && bookmarkArticles.size() > 0) {
                            hasBookmarks = true;
                            break;
                        }
                    }
                }
            }
        }

        if (pageViewToolbar.radioButton != null) {
            boolean enableRadio = hasArticles && hasRadio;
            pageViewToolbar.radioButton.setEnabled(enableRadio);
            pageViewToolbar.radioButton.setVisibility(enableRadio ? View.VISIBLE : View.GONE);
            Service service = AppComponent2.getInstance().getServiceRegistry().getPreferred();
            boolean radioAvailable = service != null && service.enabled;
            if (radioAvailable) {
                pageViewToolbar.radioButton.getDrawable().setTint(ContextCompat.getColor(pageViewToolbar.getContext(), R.color.white));
            } else {
                pageViewToolbar.radioButton.getDrawable().setTint(ContextCompat.getColor(pageViewToolbar.getContext(), R.color.grey_15));
            }
        }

        if (pageViewToolbar.pageViewButton != null &&
                pageViewToolbar.textViewButton != null) {
            if (hasArticles) {
                pageViewToolbar.pageViewButton.setVisibility(View.VISIBLE);
                pageViewToolbar.textViewButton.setVisibility(View.VISIBLE);
            } else {
                pageViewToolbar.pageViewButton.setVisibility(View.GONE);
                pageViewToolbar.textViewButton.setVisibility(View.GONE);
            }
        }

        if (pageViewToolbar.shareButton != null) {
            pageViewToolbar.shareButton.setVisibility(textMode ? View.VISIBLE : View.GONE);
        }

        if (pageViewToolbar.bookmarkButton != null) {
            pageViewToolbar.bookmarkButton.setVisibility(bookmarks ? View.VISIBLE : View.GONE);

            int resource = hasBookmarks ?
                    R.drawable.ic_bookmark_filled : R.drawable.ic_bookmark;
            int color = hasBookmarks ?
                    R.color.dravino_main_green : R.color.white;

            if (bookmarks) {
                pageViewToolbar.bookmarkButton.setImageResource(resource);
                pageViewToolbar.bookmarkButton.setColorFilter(ContextCompat.getColor(pageViewToolbar.getContext(), color));
            }
        }
    }

    /**
     * Passes the trimmed search query to the page view and redraws it when visible.
     */
    public final void updateSearchHighlight() {
        BaseRenderView renderView = getCurrentRenderView();
        if (renderView != null) {
            if (searchView != null) {
                renderView.setSearchText(searchView.getQuery().trim());
                if (renderView.getVisibility() == View.VISIBLE) {
                    renderView.invalidate();
                }
            }
        }
    }

    /**
     * Only in wide screen mode. A card is min(display width, article_popup_width) wide with
     * padding margins and rounded corners: 1200 px display and 800 px popup width give 800.
     * Otherwise the card spans the width with no margins or rounding.
     */
    public final void setArticlePopupMode(boolean isWide) {
        if (isWideScreenMode()) {
            if (isWide) {
                articlePaddingLeft.setVisibility(View.VISIBLE);
                articlePaddingRight.setVisibility(View.VISIBLE);
                articleCardView.getLayoutParams().width = Math.min(UiUtils.getDisplaySize(this).x,
                        (int) getResources().getDimension(R.dimen.article_popup_width));
                ((ViewGroup.MarginLayoutParams) articleCardView.getLayoutParams()).topMargin =
                        (int) getResources().getDimension(R.dimen.article_popup_padding);
                ((ViewGroup.MarginLayoutParams) articleCardView.getLayoutParams()).bottomMargin =
                        (int) getResources().getDimension(R.dimen.article_popup_padding);
                articleCardView.setRadius(getResources().getDimension(R.dimen.article_popup_corner_radius));
            } else {
                articlePaddingLeft.setVisibility(View.GONE);
                articlePaddingRight.setVisibility(View.GONE);
                articleCardView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((ViewGroup.MarginLayoutParams) articleCardView.getLayoutParams()).topMargin = 0;
                ((ViewGroup.MarginLayoutParams) articleCardView.getLayoutParams()).bottomMargin = 0;
                articleCardView.setRadius(0.0F);
            }
        }
    }

    @Override
    public boolean hasOwnToolbar() {
        return false;
    }

    /**
     * Takes the loaded layout of the open issue (see loadIssue).
     */
    public abstract class ArticleConsumer extends PagerTask implements io.reactivex.functions.Consumer {
        public final NewspaperView newspaperView = NewspaperView.this;
    }

    /**
     * The loaded-layout consumer as TaskCallable (kind 3) takes it: while the network is up but the
     * service is not reachable, view.pager.prepare() checks the service again off the main thread.
     */
    public abstract class PagerTask {
        public final NewspaperView view = NewspaperView.this;
    }

    /**
     * Takes the catalog entry of the open issue: the toolbars and the favourite button follow it.
     */
    public class FavoriteListener implements io.reactivex.functions.Consumer {
        public final NewspaperView newspaperView = NewspaperView.this;

        @Override
        public void accept(Object o) throws Exception {
            app.common.NullableValue info = (app.common.NullableValue) o;
            // The catalog entry can be null, which leaves the favourite icon empty and the
            // favourite actions off.
            catalogIssue = (CatalogItem) info.value;
            updateToolbars();
            if (favoriteButton != null) {
                favoriteButton.setImageResource(catalogIssue != null && catalogIssue.isSpecial ?
                        R.drawable.ic_favorite_white :
                        R.drawable.ic_favorite_empty_white);
                // Pending services disable the button and tint it grey; ClickHandler gets the same
                // flag.
                boolean show = ((ArrayList) catalogManager.getPendingServices()).isEmpty();
                favoriteButton.setEnabled(show);
                favoriteButton.setColorFilter(
                        ContextCompat.getColor(NewspaperView.this, (show ? R.color.white : R.color.grey_1)));
                favoriteButton.setOnClickListener(new ClickHandler(this, show));
            }
        }
    }

    /**
     * Receives the page view's callbacks; setupRenderView installs it and goToPage detaches it
     * while it sets the page.
     */
    public class RenderViewListener implements BaseRenderView.Listener {
        public final NewspaperView newspaperView = NewspaperView.this;

        @Override
        public void onMediaLayoutChanged() {
            releaseMediaItems();
        }

        /**
         * A long press cancels both pending hides, shows the system bars and opens the article
         * menu.
         */
        @Override
        public void onArticleLongPressed(Article article) {
            MainThreadHandler.get().removeCallbacks(hideNavigationRunnable);
            MainThreadHandler.get().removeCallbacks(hideToolbarRunnable);
            showSystemToolbar(true);
            showArticleMenu(article);
        }

        @Override
        public void onSingleTap(ArticleMeta page) {
            if (getSupportActionBar().isShowing()) {
                focusRenderView();
            } else {
                if (!settings.showHighlightFullScreen) {
                    if (renderView != null) {
                        renderView.getDisplayBox().clearSelection();
                    }
                }

                setToolbarsVisible(true);
            }
        }

        @Override
        public void onArticleTapped(Article article, PointF mousePos, int activePage) {
            // A tap with no article counts only when the config allows taps on empty areas.
            boolean touchEnabled = article != null || appConfigHolder.newspaperView.tapOnEmptyArea;
            if (touchEnabled) {
                if (!isFinishing() && articleController != null) {
                    if (!isFinishing()) {
                        ArticleDetailsDialog controller = articleController;
                        if (controller != null) {
                            controller.setListener(new ReaderActions(NewspaperView.this, article, activePage));
                        }
                    }
                    renderView.setHighlightCurrentArticle(true, article);
                    readingMap.pause();

                    String imageServer = null;
                    if (pelriDorView != null &&
                            pelriDorView.getImageServer() != null) {
                        imageServer = pelriDorView.getImageServer().getBaseUrl();
                    }

                    // When the user setting differs, the dialog flag becomes the AND of both, so
                    // here it can only turn off.
                    boolean isTranslateEnabled = AppComponent2.getInstance().userSettings().translationEnabled.getValue().booleanValue();
                    if (articleController.getActionsConfig().translationEnabled != isTranslateEnabled) {
                        ActionsConfig options = articleController.getActionsConfig();
                        options.translationEnabled = isTranslateEnabled & options.translationEnabled;
                        articleController.refresh();
                    }

                    // On API 24 and later a 1 by 1 px marker view is placed at the tap and used as
                    // the dialog's anchor; earlier versions leave the anchor unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        touchMarker = new View(NewspaperView.this);
                        touchMarker.setX(mousePos.x);
                        touchMarker.setY(mousePos.y);
                        touchMarker.setLayoutParams(new FrameLayout.LayoutParams(1, 1));

                        windowContainer.addView(touchMarker);

                        articleController.anchor = touchMarker;
                    }

                    articleController.show(article, null, (int) mousePos.x, (int) mousePos.y,
                            imageServer, activePage);
                }
            }
        }

        @Override
        public void onScrolled(float scrollDx) {
            syncNavigationPanel();
        }

        @Override
        public void onPageChanged(ArticleMeta page) {
            if (page == null) {
                return;
            }

            // changedPage is computed before currentPage is overwritten; every call counts in
            // pageChangeCount.
            boolean changedPage = currentPage != page.pageNumber;
            pageChangeCount++;
            currentPage = page.pageNumber;
            page.markViewed();
            // The sliders follow the page the issue now remembers (flips, links, search).
            if (pageSlider != null) {
                pageSlider.post(new TaskRunnable(new PageSliderView.SliderCallback(pageSlider)));
            }
            if (pageSliderCompact != null) {
                pageSliderCompact.post(new TaskRunnable(new PageSliderView.SliderCallback(pageSliderCompact)));
            }

            updateReadingMap();
            releaseMediaItems();
            pageViewToolbar.setDoublePageSelected(!isDoublePageMode());

            IssueInfo issueRef = issue.getIssueInfo();
            io.reactivex.Observable pageEvents = pageLoadManager.observe(issueRef);
            PageLoadConsumer pageConsumer = new PageLoadConsumer(page.pageNumber, issueRef);
            io.reactivex.functions.Consumer<Throwable> errorConsumer = Functions.emptyConsumer();
            io.reactivex.functions.Action onComplete = Functions.EMPTY_ACTION;
            io.reactivex.functions.Consumer<Object> onSubscribe = Functions.emptyConsumer();
            pageEvents.subscribe(pageConsumer, errorConsumer, onComplete, onSubscribe);
            BaseRenderView currentRenderView = renderView;
            // Middle spreads also load the second page: a spread reported as page 4 observes pages
            // 4 and 5.
            if (currentRenderView instanceof DoublePageNewspaperView
                    && !currentRenderView.getDisplayBox().isFirstPage()
                    && !renderView.getDisplayBox().isLastPage()) {
                int otherIndex = page.pageNumber + 1;
                IssueInfo otherRef = issue.getIssueInfo();
                pageLoadManager.observe(otherRef)
                        .subscribe(new PageLoadConsumer(otherIndex, otherRef), errorConsumer, onComplete, onSubscribe);
            }
            if (pelriDorView != null &&
                    pelriDorView.getVisibility() != View.VISIBLE) {
                if (pelriDorView instanceof ArticleHtmlWebViewRoot) {
                    pelriDorView.refresh(true);
                }
            }

            preloadPageContent();

            // No PDF page yet keeps the bars shown; a new page on a phone hides them at once;
            // otherwise they hide after 3000 ms.
            if (pdfController != null) {
                if (pdfController.getPage(currentPage, false) == null) {
                    setToolbarsVisible(true);
                    MainThreadHandler.get().removeCallbacks(hideToolbarRunnable);
                } else if (changedPage && !UiUtils.isTablet()) {
                    focusRenderView();
                } else {
                    MainThreadHandler.get().postDelayed(hideToolbarRunnable, 3000L);
                }
            }

            if (changedPage) {
                if (navigationPanel != null) {
                    navigationPanel.animateOpen(false);
                }
                updateToolbarActions();
                articleNavigator.trackPageView(issue);

                // Quick flips cancel the pending task, so analytics fire only for a page kept for
                // pageAnalyticsDelay ms.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new TaskRunnable(this), appConfigHolder.newspaperView.pageAnalyticsDelay);
            }

            // Any soft keyboard is closed on every page change.
            inputMethodManager.hideSoftInputFromWindow(windowContent.getWindowToken(), 0);
        }

        @Override
        public void onLinkClicked(Object link) {
            try {
                if (link instanceof PageLink) {
                    PageLink item = (PageLink) link;
                    if (item.type.equalsIgnoreCase("Phone")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", item.url, null)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (item.type.equalsIgnoreCase("Email")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", item.url, null)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (item.type.equalsIgnoreCase("Url")) {
                        String url = item.url;
                        newspaperNavigator.openCustomTab(NewspaperView.this, url);
                    } else if (item.type.equalsIgnoreCase("Page")) {
                        try {
                            // The target is parsed from the link url and, in spread view, rounded
                            // down to even: 7 gives 6. A non-number is caught and printed.
                            int pageIndex = Integer.parseInt(item.url);
                            if (pageIndex > 1 &&
                                    !isDoublePageMode()) {
                                pageIndex -= pageIndex % 2;
                            }
                            if (pageIndex != currentPage) {
                                currentPage = pageIndex;
                                issue.setCurrentPageNumber(pageIndex);
                                renderView.setCurrentPage(getCurrentPageItem());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (link instanceof ArticleRef) {
                    try {
                        // Moves to the article's last page, rounded like page links, and scrolls
                        // to the article only when the page changes.
                        Article item = ((ArticleRef) link).resolve();
                        int pageIndex = item.lastPage.pageNumber;
                        if (pageIndex > 1 &&
                                !isDoublePageMode()) {
                            pageIndex -= pageIndex % 2;
                        }
                        if (pageIndex != currentPage) {
                            currentPage = pageIndex;
                            issue.setCurrentPageNumber(pageIndex);
                            renderView.setCurrentPage(getCurrentPageItem());
                            renderView.scrollToArticle(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (link instanceof ItemIndex) {
                    ItemIndex item = (ItemIndex) link;
                    try {
                        int pageIndex = item.index;
                        if (pageIndex > 1 &&
                                !isDoublePageMode()) {
                            // Page cross-link targets get the same even-page rounding before the page
                            // switch.
                            pageIndex -= pageIndex % 2;
                        }
                        if (pageIndex != currentPage) {
                            currentPage = pageIndex;
                            issue.setCurrentPageNumber(pageIndex);
                            renderView.setCurrentPage(getCurrentPageItem());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (link instanceof Article) {
                    openArticle((Article) link);
                } else if (link instanceof Block) {
                    openMediaBlock((Block) link);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                errorLogger.report(new Throwable(e.getMessage() + " newspaper=" + issue + "  Link=" + link));
            }
        }

        @Override
        public void onPageViewChanged(PageViewInfo pageViewInfo, boolean ignoreCurrent, boolean ignoreZoom, boolean isImage,
                boolean isAudio) {
        }
    }

    /**
     * Receives the HTML article view's events and maps them onto the page screen.
     */
    public class ArticleWebViewListener
            extends ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener {

        @Override
        public void onBookmarkChanged(String id, String actionId) {
            // false updates only the article models, since the web view already knows the change.
            updateBookmark(NewspaperView.this, id, actionId, false);
        }

        @Override
        public void onCommentsCountChanged(final String articleId, final int count) {
            // Runs on the UI thread with postScript true, so the count is not sent back to the web
            // view.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCommentsCount(articleId, count, true);
                }
            });
        }

        /**
         * Closes the article view, returns focus to the pages and resyncs the panel.
         */
        @Override
        public void onClosed() {
            pelriDorView.close();
            renderView.requestFocus(View.FOCUS_DOWN);
            syncNavigationPanel();
        }

        @Override
        public void onRadioRequested() {
            openRadio();
        }

        /**
         * The content change is handled on the UI thread: media released, toggle and panel
         * updated.
         */
        @Override
        public void onContentChanged() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    releaseMediaItems();
                    pageViewToolbar.setDoublePageSelected(!isDoublePageMode());
                    syncNavigationPanel();
                }
            });
        }

        @Override
        public void onVisibilityChanged() {
            NewspaperView.this.setTitle(title);

            if (searchFlowView != null &&
                    searchFlowView.getVisibility() == View.VISIBLE &&
                    ArticleHtmlController.ViewMode.Search.equals(searchFlowView.getMode())) {
                NewspaperView.this.setTitle(R.string.search_results);
            }

            updateToolbars();
            updateSearchHighlight();
            if (backgroundView != null) {
                backgroundView.setVisibility(pelriDorView.getVisibility());
            }
        }

        @Override
        public void onArticleMenuRequested(Article article) {
            showArticleMenu(article);
        }

        @Override
        public void onArticlesRequested() {
            loadArticles();
        }
    }
}
