/*
 * Shows one article inside a paged ArticlesView and connects it to an article flow presenter.
 * onCreateView gets the ViewModel factory and ad provider from the app component, inflates the
 * layout, picks an ItemLoader and gives a PelriDorAdapter to the ViewModel. It then builds the
 * ArticlesView and an ArticleFlowController whose providers read articlesView at call time.
 * currentArticle must be set before the view is created, and onSaveViewState keeps it pointing at
 * the page shown so a recreated view reopens it. onAttach and onDetach manage a delayed
 * DispatchRunnable, and onDestroyView releases the view and detaches the presenter.
 */
package app.articles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ads2.AdProvider;
import io.reactivex.Scheduler;
import app.analytics2.AnalyticsTracker;
import app.analytics2.CompositeTracker;
import app.article.model.Article;
import app.article.model.IssueInfo;
import app.articledetails.ArticleDetailsPresenter;
import app.collections.ui.PelriDorAdapter;
import app.common.ServiceRegistry;
import app.di3.AppComponent2;
import app.di3.AppComponent3;
import app.di3.AppComponentImpl;
import app.di3.AppComponentImpl2;
import app.di3.ComponentHolder;
import app.di3.ProviderFactory;
import app.feed.BookmarksLoader;
import app.feed.CachedFeed;
import app.feed.ItemLoader;
import app.feed.LoaderHolder;
import app.feed.MyLibraryLoader;
import app.feed.PreloadedLoader;
import app.ui.DispatchRunnable;
import articleview.ArticleActionsView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.completable.CompletableTimer;
import items.FeedItem;
import logging.Logger2;
import app.navigation.Navigator2;
import nn.Intrinsics;
import ep.odyssey.Odyssey;
import publications.ui.ViewClickDispatcher;
import translation.TranslationOptions;
import app.feed.ArticlesViewModel;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.reading.seltanix.ArticleActions;
import com.evsanor.dravino.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class ArticleDetailsViewController extends BaseController {
    /**
     * While false, every onAttach schedules the 20-second DispatchRunnable timer; once true,
     * attaching schedules nothing.
     */
    public boolean isLoaded;
    /**
     * Article source for both the adapter and the flow controller. onCreateView normalises it and
     * writes the result back, so both see the same loader.
     */
    public ItemLoader articleDataProvider;
    /**
     * Cleared in onDestroyView before the ArticlesView is released.
     */
    public CompositeDisposable disposables9 = new CompositeDisposable();
    /**
     * Holds the timer subscription made in onAttach; onDetach clears it, which cancels a timer
     * that has not fired yet.
     */
    public CompositeDisposable stopDisposables = new CompositeDisposable();

    /**
     * Handed to the ArticlesView unchanged during onCreateView; it may be null.
     */
    public Odyssey pdfDocumentController;

    /**
     * Article to open. If it is null when onCreateView runs, the router pops to the root;
     * onSaveViewState overwrites it with the page the user is on.
     */
    public Article currentArticle;
    /**
     * Forwarded unchanged to ArticlesView.setPostTranslation, null included.
     */
    public TranslationOptions.Language postTranslation;
    /**
     * Obtained from viewModelStore through ViewModelProvider, which returns the existing instance
     * when the store already holds one.
     */
    public ArticlesViewModel articlesViewModel;
    /**
     * Null until onCreateView builds it for a non-null article; the lambda providers and the null
     * checks throughout read this field, so they see null before that point.
     */
    public ArticlesView articlesView;
    /**
     * ArticleFlowController built in onCreateView; onActivityResult and ArticleSelectionListener
     * reach it through this field and do nothing while it is null.
     */
    public ArticleDetailsPresenter articlesController;
    public AdProvider advertisementFramework;
    /**
     * Factory for articlesViewModel; onCreateView may replace it from ComponentHolder.component
     * after the ViewModel has already been created with the first one.
     */
    public ViewModelProvider.Factory viewModelProvider;
    /**
     * Mode given to ArticlesView.setMode; null selects TopNews.
     */
    public ArticleHtmlController.ViewMode pelriDorMode;
    public CompositeTracker analyticsTracker = AppComponent2.current().analyticsTracker;

    /**
     * Optional hook that onDetach runs on every detach.
     */
    public Runnable onStopCallback;

    /**
     * Passes the result down the chain presenter, flowController, currentController; if any link
     * is null the result is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.articlesController != null) {
            ArticleActions articleActions = this.articlesController.flowController;
            if (articleActions != null) {
                ArticleActionsView articleActionsView = articleActions.currentController;
                if (articleActionsView != null) {
                    articleActionsView.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Returns the CompositeTracker as its AnalyticsTracker supertype; onCreateView casts it back
     * to CompositeTracker to call openArticle.
     */
    public final AnalyticsTracker getAnalyticsTracker() {
        CompositeTracker analyticsTracker = this.analyticsTracker;
        Intrinsics.d(analyticsTracker, "mAnalyticsTracker");
        return analyticsTracker;
    }

    @Override
    public void onAttach(View view) {
        Intrinsics.e(view, "view");
        // Until isLoaded is set, each start subscribes DispatchRunnable to a CompletableTimer built from 20
        // seconds. It is held in stopDisposables, so onStop cancels it and the next start
        // re-creates it.
        if (!isLoaded) {
            TimeUnit unit = TimeUnit.SECONDS;
            Scheduler scheduler = AndroidSchedulers.mainThread();
            Objects.requireNonNull(unit, "unit is null");
            stopDisposables.add(new CompletableTimer(20L, unit, scheduler)
                    .subscribe(new DispatchRunnable(this)));
        }
    }

    /**
     * Steps run in a fixed order: the ViewModel is created and given the adapter before
     * ArticlesView is constructed with it, and the flow controller is assigned before setListener
     * reads this.articlesController, which would otherwise pass null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedViewState) {
        Intrinsics.e(inflater, "inflater");
        Intrinsics.e(container, "container");
        // First source of the factory and ad provider: AppComponent2's graph, cast to
        // AppComponentImpl2.
        AppComponent2 component = AppComponent2.current();
        AppComponentImpl2 impl = (AppComponentImpl2) component.graph;
        viewModelProvider = impl.viewModelFactoryProvider2.get();
        advertisementFramework = ProviderFactory.provideDelegate(impl.adModule);
        ViewModelProvider.Factory factory = this.viewModelProvider;
        // Without a factory the method stops by throwing null, which raises a NullPointerException
        // before anything is inflated.
        if (factory == null) {
            Intrinsics.l("viewModelProvider");
            throw null;
        }
        // Looks up or creates the ArticlesViewModel in this controller's store
        ViewModel viewModel = new ViewModelProvider(viewModelStore, factory).get(ArticlesViewModel.class);
        Intrinsics.d(viewModel, "provider.get(T::class.java)");
        this.articlesViewModel = (ArticlesViewModel) viewModel;
        View view = inflater.inflate(R.layout.viewcontroller_articleview, container, false);
        // When card styling is off, the card is flattened so the article fills the width: the side
        // padding views are hidden, and the card gets MATCH_PARENT width, zero top and bottom
        // margins and a zero corner radius. Each step is skipped if its view is missing, and
        // margins change only when the params are MarginLayoutParams.
        if (!AppComponent2.current().getAppConfiguration().reading.cardStyleEnabled) {
            View paddingLeft = view.findViewById(R.id.article_card_view_padding_left);
            View paddingRight = view.findViewById(R.id.article_card_view_padding_right);
            CardView cardView = (CardView) view.findViewById(R.id.article_card_view_wrapper);
            if (paddingLeft != null) {
                paddingLeft.setVisibility(View.GONE);
            }
            if (paddingRight != null) {
                paddingRight.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams layoutParams = null;
            if (cardView != null) {
                layoutParams = cardView.getLayoutParams();
            }
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            ViewGroup.LayoutParams layoutParams2 = null;
            if (cardView != null) {
                layoutParams2 = cardView.getLayoutParams();
            }
            ViewGroup.MarginLayoutParams marginParams2 = null;
            if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                marginParams2 = (ViewGroup.MarginLayoutParams) layoutParams2;
            }
            if (marginParams2 != null) {
                marginParams2.topMargin = 0;
            }

            ViewGroup.LayoutParams layoutParams3 = null;
            if (cardView != null) {
                layoutParams3 = cardView.getLayoutParams();
            }
            ViewGroup.MarginLayoutParams marginParams3 = null;
            if (layoutParams3 instanceof ViewGroup.MarginLayoutParams) {
                marginParams3 = (ViewGroup.MarginLayoutParams) layoutParams3;
            }
            if (marginParams3 != null) {
                marginParams3.bottomMargin = 0;
            }

            if (cardView != null) {
                cardView.setRadius(0.0f);
            }
        }

        // Loader choice: null becomes LoaderHolder.defaultLoader, a MyLibraryLoader is replaced by
        // a PreloadedLoader built from its articles and items lists, and any other loader, a
        // CachedFeed included, is kept as it is.
        ItemLoader provider;
        ItemLoader provider2 = articleDataProvider;
        if (provider2 == null) {
            LoaderHolder.Companion companion = LoaderHolder.Companion;
            provider = LoaderHolder.defaultLoader;
        } else if (provider2 instanceof MyLibraryLoader) {
            MyLibraryLoader libraryProvider = (MyLibraryLoader) provider2;
            List<Article> articles = libraryProvider.articles;
            Intrinsics.d(articles, "provider.articles");
            List<FeedItem> data = libraryProvider.items;
            Intrinsics.d(data, "provider.items");
            provider = new PreloadedLoader(articles, data);
        } else {
            provider = provider2;
        }

        // Written back so the ArticleFlowController built later gets the same loader the adapter
        // uses.
        articleDataProvider = provider;

        ArticleHtmlController.ViewMode viewMode = ArticleHtmlController.ViewMode.PelriDor;

        ArticleHtmlController.ViewMode adapterMode = viewMode;
        // The adapter always uses PelriDor. pelriDorMode applies only to ArticlesView.
        PelriDorAdapter adapter = new PelriDorAdapter(articleDataProvider, null, null, null, adapterMode);
        adapter.appendItems(0);


        // Only one CachedFeed layer is unwrapped; a BookmarksLoader under it, or one found
        // directly, supplies its collection.
        ItemLoader itemsSource = articleDataProvider;
        if (itemsSource instanceof CachedFeed) {
            ItemLoader cachedSource = ((CachedFeed) itemsSource).provider;
            itemsSource = cachedSource;
        }
        Collection collection = null;
        if (itemsSource instanceof BookmarksLoader) {
            collection = ((BookmarksLoader) itemsSource).collection;
        }

        // Example: a bookmarks collection that is not the default yields its hashtag; the default
        // collection, or any other loader, yields null.
        String hashTag = collection != null && !collection.isDefault() ? collection.hashtag : null;


        View viewcontroller = view;
        Intrinsics.d(viewcontroller, "this");
        // With no article this logs and pops to the root. It still returns the inflated view and
        // skips the analytics event below.
        if (this.currentArticle == null) {
            Logger2.log("ArticleDetailsViewController", "Trying to open null article");
            getRouter().popToRoot();

        } else {

            // Second source: when ComponentHolder.component is set, the factory and ad provider
            // from AppComponentImpl replace the ones read from AppComponent2. The ArticlesView
            // below receives this replacement ad provider.
            AppComponent3 appComponent = ComponentHolder.component;
            if (appComponent != null) {
                AppComponentImpl impl2 = (AppComponentImpl) appComponent;
                viewModelProvider = impl2.viewModelFactoryProvider.get();
                advertisementFramework = ProviderFactory.provideDelegate(impl2.moduleHolder);
            }

            ArticlesViewModel articlesViewModel = this.articlesViewModel;
            if (articlesViewModel == null) {
                Intrinsics.l("articlesViewViewModel");
                throw null;
            }
            articlesViewModel.setAdapter(adapter);
            Context context = viewcontroller.getContext();
            Intrinsics.d(context, "view.context");
            ArticlesViewModel articlesViewModel2 = this.articlesViewModel;
            if (articlesViewModel2 != null) {
                AdProvider advertisementFramework = this.advertisementFramework;
                if (advertisementFramework != null) {
                    // The ArticlesView gets this controller, the shared ViewModel, which now holds
                    // the adapter, and the current ad provider.
                    this.articlesView = new ArticlesView(context, this, articlesViewModel2, advertisementFramework, false);
                    ArticlesView articlesView = this.articlesView;
                    if (articlesView != null) {
                        articlesView.setOnlineFeed(true);
                    }
                    ArticlesView articlesView2 = this.articlesView;
                    if (articlesView2 != null) {
                        articlesView2.setExplicitHashtag(hashTag);
                    }
                    // Taps on the background area go to a ViewClickDispatcher bound to this
                    // controller.
                    View backgroundView = viewcontroller.findViewById(R.id.background_view);
                    if (backgroundView != null) {
                        backgroundView.setOnClickListener(new ViewClickDispatcher(this));
                    }
                    LinearLayout rootView = (LinearLayout) viewcontroller.findViewById(R.id.root_view);
                    rootView.addView(this.articlesView);
                    Article article = this.currentArticle;
                    if (article == null) {
                        String message = "Attempt to open null article".toString();
                        throw new IllegalArgumentException(message);
                    }
                    // Each provider reads this.articlesView when invoked, so it sees the view
                    // created just above and returns null whenever the field is null.
                    this.articlesController = new ArticleFlowController(this,
                            new CurrentArticleViewProvider(this),
                            new ArticleToolsProvider(this),
                            this.articleDataProvider,
                            new AnimatedPreviewProvider(this));
                    // The presenter gets the article before the ArticlesView shows it and before
                    // it is registered as the view's listener.
                    this.articlesController.setCurrentArticle(article);

                    ArticlesView articlesView3 = this.articlesView;
                    if (articlesView3 != null) {
                        // Page changes go to ArticleSelectionListener, which updates the presenter
                        // and rebinds the tools block.
                        articlesView3.setOnArticleSelectedListener(new ArticleSelectionListener(this));
                    }

                    ArticlesView articlesView4 = this.articlesView;
                    if (articlesView4 != null) {
                        articlesView4.setListener(this.articlesController);
                    }

                    ArticlesView articlesView5 = this.articlesView;
                    if (articlesView5 != null) {
                        articlesView5.setPdfDocumentController(this.pdfDocumentController);
                    }
                    ArticlesView articlesView6 = this.articlesView;
                    if (articlesView6 != null) {
                        String serviceName;
                        // Service lookup follows article, issueInfo, library item, service name;
                        // any missing link leaves the name null, and findByKeyOrDefault receives
                        // that null.
                        ServiceRegistry registry = AppComponent2.current().getDbManager();
                        IssueInfo issueInfo = article.issueInfo;
                        MyLibraryItem myLibraryItem = null;
                        if (issueInfo != null) {
                            myLibraryItem = issueInfo.getLibraryItem();
                        }
                        if (myLibraryItem == null) {
                            serviceName = null;
                        } else {
                            serviceName = myLibraryItem.getServiceName();
                        }
                        Service service = registry.findByKeyOrDefault(serviceName);
                        articlesView6.setService(service);
                    }

                    ArticlesView articlesView7 = this.articlesView;
                    if (articlesView7 != null) {
                        ArticleHtmlController.ViewMode activityMode = this.pelriDorMode;
                        articlesView7.setMode(activityMode == null ? ArticleHtmlController.ViewMode.TopNews : activityMode);
                    }

                    ArticlesView articlesView8 = this.articlesView;
                    if (articlesView8 != null) {
                        articlesView8.setPostTranslation(this.postTranslation);
                    }

                    ArticlesView articlesView9 = this.articlesView;
                    if (articlesView9 != null) {
                        articlesView9.showArticle(article);
                    }
                    // The article is shown first, then the list scrolls to the position
                    // adapter.indexInSource reports for it.
                    ArticlesView articlesView10 = this.articlesView;
                    if (articlesView10 != null) {
                        articlesView10.listView.scrollToPosition(adapter.indexInSource(article));
                    }

                } else {
                    Intrinsics.l("mAdvertisementFramework");
                    throw null;
                }
            } else {
                Intrinsics.l("articlesViewViewModel");
                throw null;
            }
        }

        // openArticle is sent only when an Activity can be found from the inflated view's context;
        // without one no event is recorded.
        Article article = this.currentArticle;
        if (article != null) {
            Activity activity = Navigator2.ContextRouters.findActivity(viewcontroller.getContext());
            if (activity != null) {
                ((CompositeTracker) getAnalyticsTracker()).openArticle(activity, article);
            }
        }


        return view;
    }

    /**
     * Teardown order: clear disposables9, release the ArticlesView, detach the presenter, then let
     * the base class finish.
     */
    @Override
    public void onDestroyView(View view) {
        Intrinsics.e(view, "view");
        disposables9.clear();
        if (articlesView != null) {
            articlesView.release();
        }
        ArticleDetailsPresenter presenter = this.articlesController;
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView(view);
    }

    @Override
    public void onDetach(View view) {
        Intrinsics.e(view, "view");
        // This cancels the onAttach subscription before the optional callback runs.
        this.stopDisposables.clear();
        Runnable onStopCallback = this.onStopCallback;
        if (onStopCallback != null) {
            onStopCallback.run();
        }


    }

    /**
     * Keeps currentArticle in step with the page the user has reached, so the next onCreateView
     * reopens it; a null article in the view leaves the previous value.
     */
    @Override
    public void onSaveViewState(View view, Bundle outState) {
        super.onSaveViewState(view, outState);
        if (articlesView != null) {
            Article article = articlesView.getCurrentArticle();
            if (article != null) {
                this.currentArticle = article;
            }
        }


    }
}
