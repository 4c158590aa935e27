/*
 * Drives the downloaded-library screen. onCreateView injects config and a view-model factory,
 * fetches two view models, inflates the layout and wires the toolbar, filter panel, list, search
 * and an optional article view to view-model streams, putting each subscription in disposables.
 * Some views exist only in certain layouts, so most lookups are null-checked, and the filter panel
 * falls back to a popup when it is absent. handleBack closes the panel or pauses the article
 * first, and onDestroyView dismisses the article view and drops the view references.
 */
package app.articles;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.callbacks.CallbackDispatcher;
import app.callbacks.MappingFunction;
import app.callbacks.ToolbarClickListener;
import app.di.AppComponent;
import app.di.AppConfig;
import app.di3.AppComponent3;
import app.di3.AppComponent4;
import app.di3.AppComponentImpl;
import app.di3.ComponentHolder;
import app.localstore.LibraryViewModeEvent;
import app.mylibrary.MyLibraryViewModel;
import app.navigation.NavigationBarHelper;
import app.payment.DispatchingCallback;
import app.radio.ui.UiEventHandler;
import app.rx.EventBus;
import app.viewholder.ClickAction;
import app.feed.ArticlesViewModel;
import articleview.ArticleView;
import articleview.LibraryEntry;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.localstore.LibraryViewMode;
import com.evsanor.dravino.android.mylibrary.DownloadedFilterPanelView;
import com.evsanor.dravino.android.mylibrary.DownloadedView;
import com.evsanor.dravino.android.mylibrary.ToolbarActionsView;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.search.SearchView;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Controller for the My Library screen with the downloaded issues.
 */
public class MyLibraryFragment extends BaseArticleController {

    /**
     * Null when the layout has no filter_panel, and cleared again in onDestroyView.
     */
    public DownloadedFilterPanelView filterPanel;
    @Nullable
    public FilterPopupWindow filterPopup;

    @Nullable
    public ArticleView articleView;

    public MyLibraryViewModel viewModel;
    public ArticlesViewModel articlesViewModel;
    /**
     * Fixed at construction from the cid argument; when true the filter panel stays hidden and the
     * toolbar gets a back arrow.
     */
    public final boolean hasCid;
    /**
     * Preferences key that getDisplayMode reads the saved view mode from and removes on a bad
     * value.
     */
    public final String preferencesName = "MyLibrary";
    /**
     * Starts as GONE and is overwritten in onCreateView with the inflated panel's own visibility
     * before the item count decides whether to use it.
     */
    public int filterPanelVisibility;
    public View filterPanelAnchor;
    public AppConfig appConfiguration;
    public ViewModelProvider.Factory viewModelProvider;
    /**
     * Set in onCreateView; only when true does handleBack close an open filter panel.
     */
    public boolean hasFilterPanelContainer;
    /** The filter panel's toggle (filterPanelAnchor): hidden while the library is empty or edited. */
    public View actionView;
    /** Whether the library is being edited (its actions toolbar shows). */
    public boolean editMode;

    public MyLibraryFragment() {
        this((Bundle) null);
    }

    public MyLibraryFragment(@Nullable Bundle args) {
        super(args);
        // Computed once, so a cid added to the arguments later does not change it; a null or empty
        // cid gives false.
        hasCid = !TextUtils.isEmpty(getCid());
        filterPanelVisibility = View.GONE;
    }

    public MyLibraryFragment(@NonNull Intent intent) {
        this(intent.getExtras());
    }

    @Override
    public String getTitle() {
        // A title argument wins; with none the downloaded string resource is used through
        // getStringOrNull.
        String title = getArgs().getString("title");
        if (title == null) {
            title = getStringOrNull(R.string.downloaded);
        }
        return title;
    }

    @Override
    public boolean handleBack() {
        // Returns true when it consumed the press: first by sliding an open inline panel away,
        // otherwise by pausing a visible article view. False lets the caller handle back.
        if (hasFilterPanelContainer && isFilterPanelVisible()) {
            setFilterPanelVisible(false);
            return true;
        }

        boolean isArticleOnScreen = articleView != null && articleView.getVisibility() == View.VISIBLE;
        if (isArticleOnScreen) {
            if (articleView != null) {
                articleView.pause();
            }
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (articleView != null) {
            articleView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    public final String getCid() {
        return getArgs().getString("cid");
    }

    @NonNull
    public final LibraryViewMode getDisplayMode() {
        // Grid is both the default for a missing key and the result on failure. Example: a stored
        // "Foo" makes valueOf throw, the catch removes the key so later calls see no stored value,
        // and this call still returns Grid.
        String key = preferencesName;
        LibraryViewMode mode = LibraryViewMode.Grid;
        try {
            mode = LibraryViewMode.valueOf(AppComponent.current().getBooksProvider().preferences.getString(key, mode.name()));
        } catch (Throwable e) {
            AppComponent.current().getBooksProvider().preferences.edit().remove(key).apply();
        }

        return mode;
    }

    @Override
    public void onAttach(@NonNull View view) {
        getNavBarController().setNavigationButtonActive(this, NavigationBarHelper.NavigationItem.MY_LIBRARY);
        // The toolbar drops its subscriptions when detached (ToolbarActionsView), so each attach makes its own.
        ToolbarActionsView actionsToolbar = view.findViewById(R.id.actions_toolbar);
        // Selection changes reach the toolbar through CallbackDispatcher, and the subscription is
        // held in the toolbar's disposables rather than the fragment's.
        actionsToolbar.getDisposables().add(viewModel.selectedSubject.subscribe(new CallbackDispatcher(actionsToolbar)));

        // Cleanup is re-enabled on each attach.
        AppComponent.current().getMyLibrary().setPreventCleanup(false);

        Activity hostActivity = getActivity();
        // With no host activity, both the analytics tracking and the notification cancel are
        // skipped.
        if (hostActivity != null) {
            AppComponent.current().analyticsTracker.trackActivity(hostActivity);

            NotificationManager notificationManager = (NotificationManager) hostActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService can return null, so the cancel is guarded.
            if (notificationManager != null) {
                notificationManager.cancel(100);
            }
        }
    }

    @MainThread
    private boolean isFilterPanelVisible() {
        // Looks the panel up from the root view instead of the filterPanel field; false when there
        // is no view or no panel.
        View root = getView();
        if (root == null) {
            return false;
        }
        DownloadedFilterPanelView panel = root.findViewById(R.id.filter_panel);
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    public final void setFilterPanelVisible(boolean visible) {
        View root = getView();
        if (root != null) {
            DownloadedFilterPanelView filterPanel = root.findViewById(R.id.filter_panel);
            View filterPanelContainer = root.findViewById(R.id.filter_panel_container);
            View filterPanelFullscreen = root.findViewById(R.id.filter_panel_fullscreen_container);

            // With an inline panel, the fullscreen container slides along translationY over 250
            // ms. Without one, a popup bound to the view model opens under the tv_filter_panel
            // anchor instead.
            if (filterPanel != null) {
                // Example: a 1920 px tall root shows by animating 1920 to 0 and hides by 0 to
                // 1920; a root not yet laid out has height 0, so nothing moves.
                float screenHeight = getView() == null ? 0f : getView().getHeight();
                float fromYDelta = visible ? screenHeight : 0f;
                float toYDelta = visible ? 0f : screenHeight;

                ObjectAnimator aFilterPanelFullscreenAnimator = ObjectAnimator.ofFloat(root.findViewById(R.id.filter_panel_fullscreen_container), "translationY", fromYDelta, toYDelta);
                aFilterPanelFullscreenAnimator.setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator());

                // The show listener makes the views visible at the start and the hide listener
                // removes them at the end. The container and the fullscreen container go in as its
                // second and third views.
                if (visible) {
                    aFilterPanelFullscreenAnimator.addListener(new FilterPanelShowListener(filterPanel, filterPanelContainer, filterPanelFullscreen));
                } else {
                    aFilterPanelFullscreenAnimator.addListener(new FilterPanelHideListener(filterPanel, filterPanelContainer, filterPanelFullscreen));
                }

                aFilterPanelFullscreenAnimator.start();
            } else {
                // A new popup is built on each call; the field keeps only the latest one.
                filterPopup = new FilterPopupWindow(root.getContext());
                filterPopup.panel.bind(viewModel);

                View anchorView = root.findViewById(R.id.tv_filter_panel);
                filterPopup.showAsDropDown(anchorView);
            }
        }

    }

    public final void setupMenuButton(View view) {
        // Expects an ImageView with id menu in the given view; ClickAction gets both that view and
        // this fragment.
        ImageView menu = view.findViewById(R.id.menu);
        menu.setOnClickListener(new ClickAction(view, this));
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        // field injection from the core component
        AppComponent3 coreComponent = ComponentHolder.component;
        // Depends on the holder containing an AppComponentImpl. Any other implementation fails
        // here with a ClassCastException.
        AppComponentImpl componentImpl = (AppComponentImpl) coreComponent;
        // Both injected values must be read before the view models and search visibility below use
        // them.
        appConfiguration = componentImpl.appConfigProvider.get();
        viewModelProvider = AppComponent4.component.viewModelFactoryProvider.get();

        // Subscribed before the layout is inflated; the subscription lives in disposables with the
        // rest.
        disposables.add(EventBus.instance.ofType(LibraryViewModeEvent.class).subscribe(new MainEventHandler(this, 0)));

        // Both view models come from this controller's viewModelStore, so a later onCreateView
        // gets the same instances and their state.
        articlesViewModel = new ViewModelProvider(viewModelStore, viewModelProvider).get(ArticlesViewModel.class);
        viewModel = new ViewModelProvider(viewModelStore, viewModelProvider).get(MyLibraryViewModel.class);

        String cid = getCid();
        String date = getArgs().getString("date");
        // The cid and date arguments become the view model's pending cid and issue id before any
        // observer is attached.
        viewModel.pendingCid = cid;
        viewModel.pendingIssueId = date;
        // The navigator holder is the lifecycle owner for both LiveData observers.
        viewModel.bookLiveData.observe(getNavigatorHolder(), new SubscriptionObserver(this, 0));
        viewModel.servicesLiveData.observe(getNavigatorHolder(), new SubscriptionObserver(this, 1));

        View view = inflater.inflate(R.layout.viewcontroller_mylibrary, container, false);

        // the filter panel container is present only in some layouts
        hasFilterPanelContainer = view.findViewById(R.id.filter_panel_container) != null;

        // loadingSubject carries the edit state. One subscription updates the view on the main
        // thread, the other mirrors it into editMode, and anything but Boolean.TRUE, including
        // null, counts as not editing.
        disposables.add(viewModel.loadingSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new com.appboy.ui.inappmessage.d_2(view, 2)));
        disposables.add(viewModel.loadingSubject.subscribe(editing -> editMode = Boolean.TRUE.equals(editing)));

        ToolbarActionsView actionsToolbar = view.findViewById(R.id.actions_toolbar);
        // Initial visibility comes from the subject's current value, so a view recreated mid-edit
        // opens with the toolbar shown.
        actionsToolbar.setVisibility(Boolean.TRUE.equals(viewModel.loadingSubject.getValue()) ? View.VISIBLE : View.GONE);
        // Each edit button gets the same listener type with its own index, 0 to 4; delete uses a
        // separate listener that also receives the toolbar.
        actionsToolbar.findViewById(R.id.cancel_edit_mode).setOnClickListener(new ToolbarClickListener(viewModel, 0));
        actionsToolbar.findViewById(R.id.select_all).setOnClickListener(new ToolbarClickListener(viewModel, 1));
        actionsToolbar.findViewById(R.id.unselect_all).setOnClickListener(new ToolbarClickListener(viewModel, 2));
        actionsToolbar.findViewById(R.id.lock).setOnClickListener(new ToolbarClickListener(viewModel, 3));
        actionsToolbar.findViewById(R.id.unlock).setOnClickListener(new ToolbarClickListener(viewModel, 4));
        actionsToolbar.findViewById(R.id.delete).setOnClickListener(new com.appboy.ui.widget.a_2(actionsToolbar, viewModel));

        // True when no cid was passed, in which case the toolbar gets no navigation icon.
        final boolean autoBack = !hasCid;
        filterPanel = view.findViewById(R.id.filter_panel);
        filterPanelAnchor = view.findViewById(R.id.tv_filter_panel);
        // Layouts use either tv_filter_panel or filter_panel_menu as the toggle; actionView
        // aliases whichever was found and may be null.
        if (filterPanelAnchor == null) {
            filterPanelAnchor = view.findViewById(R.id.filter_panel_menu);
        }
        actionView = filterPanelAnchor;

        filterPanelVisibility = filterPanel == null ? View.GONE : filterPanel.getVisibility();
        List<?> items = viewModel.itemsSubject.getValue();
        // The panel keeps its inflated visibility only with no cid and at least two items.
        // Example: null, 0 or 1 items hide it, while 3 items and no cid keep the layout's value.
        boolean shouldHideFilter = (items == null ? 0 : items.size()) <= 1;
        if (filterPanel != null) {
            filterPanel.setVisibility(!hasCid && !shouldHideFilter ? filterPanelVisibility : View.GONE);
        }

        if (filterPanel != null) {
            filterPanel.bind(viewModel);
        }

        View aAllTheIssuesLink = view.findViewById(R.id.tv_all_downloaded);
        if (aAllTheIssuesLink != null) {
            // ClickListener indexes 0 to 3 separate the all-downloaded link, the fullscreen
            // backdrop, the navigation button and the search button.
            aAllTheIssuesLink.setOnClickListener(new ClickListener(this, 0));
        }

        View aFilterPanelFullscreen = view.findViewById(R.id.filter_panel_fullscreen_container);
        if (aFilterPanelFullscreen != null) {
            aFilterPanelFullscreen.setOnClickListener(new ClickListener(this, 1));
        }

        CollapsingToolbarLayout collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
        // Disabling the collapsing title leaves the Toolbar title set below as the only title
        // shown.
        collapsingToolbar.setTitleEnabled(false);

        Toolbar toolbar = view.findViewById(R.id.main_toolbar);
        toolbar.setNavigationIcon(autoBack ? null : view.getResources().getDrawable(
                R.drawable.ic_arrow_back_white_24dp, null));
        toolbar.setTitle(getTitle());

        // distinctUntilChanged drops only repeats in a row. The handler therefore runs each time
        // the mapped value changes, including a return to an earlier value.
        disposables.add(viewModel.itemsSubject.map(MappingFunction.CID_UNIQUE_CHECK).distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new UiEventHandler(this, view)));
        toolbar.setNavigationOnClickListener(new ClickListener(this, 2));

        setupMenuButton(view);

        // Every items emission, repeats included, reaches DispatchingCallback on the main thread,
        // unlike the distinct stream above.
        disposables.add(viewModel.itemsSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchingCallback(this, view)));

        DownloadedView listView = view.findViewById(R.id.downloads_view);
        // The list starts in the stored display mode and adds its subscriptions to the fragment's
        // disposables.
        listView.bind(this.viewModel, getDisplayMode(), disposables);

        SearchView searchView = view.findViewById(R.id.filterPanelSearch);
        boolean isLowStorage = AppComponent.current().getStorageManager().isStorageLow();
        // Search is wanted only when the config enables it and storage is not low.
        boolean wantSearchOnScreen = appConfiguration.search.enabled && !isLowStorage;

        View search = view.findViewById(R.id.search);
        if (search != null) {
            search.setOnClickListener(new ClickListener(this, 3));
        }

        if (search != null) {
            search.setVisibility(wantSearchOnScreen ? View.VISIBLE : View.GONE);
        }

        if (searchView != null) {
            searchView.setVisibility(wantSearchOnScreen ? View.VISIBLE : View.INVISIBLE);
            searchView.setVisibility(View.INVISIBLE);
            searchView.setHint(searchView.getResources().getString(R.string.main_search));

            // setup runs only when search is wanted.
            if (wantSearchOnScreen) {
                searchView.setup();
            }
        }

        if (searchView != null && searchView.getVisibility() == View.VISIBLE && articleView == null) {

            ViewStub articleWebViewStub = view.findViewById(R.id.viewStubArticleHtmlWebViewRoot);
            if (articleWebViewStub != null) {
                articleWebViewStub.inflate();
            }

            // Looked up by the inflated id after the stub is inflated. It starts invisible and is
            // attached in Search mode with a new LibraryEntry, the shared articles view model and
            // the router.
            articleView = view.findViewById(R.id.articleViewHTMLRoot);
            if (articleView != null) {
                articleView.setVisibility(View.INVISIBLE);
            }

            if (articleView != null) {
                articleView.setMyLibraryClickFinish(false);
            }

            if (articleView != null) {
                articleView.setListener(new SearchListener(searchView, this));
            }

            if (articleView != null) {
                searchView.setPelriDorView(articleView);
                searchView.getController().listener = new MainEventHandler(this, 2);
                if (articleView != null) {
                    articleView.attachToContainer(
                            ArticleHtmlController.ViewMode.Search,
                            null,
                            new LibraryEntry(),
                            getNavigatorHolder(),
                            articlesViewModel,
                            getRouter());
                }
            }
        }

        disposables.add(viewModel.openBookResult.subscribeOn(AndroidSchedulers.mainThread()).subscribe(new MainEventHandler(this, 1)));
        // Returned without being added to container, since inflate was called with false.
        return view;
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        // Dismisses the article view and clears both view references so the next onCreateView
        // looks them up again; other fields keep their values.
        super.onDestroyView(view);

        if (articleView != null) {
            articleView.dismiss();
        }

        articleView = null;
        filterPanel = null;
    }

    @Override
    public void onDetach(@NonNull View view) {
    }
}
