/*
 * Builds and drives the issue order screen around a DetailsPresenter. onCreateView creates
 * repositories from AppComponent4, inflates the order layout and picks a tablet or phone view
 * holder from the root_coordinator tag. On first creation it fills a DetailsState from the
 * arguments before building the presenter, then subscribes the presenter to analytics, EventBus
 * events and its serviceSubject. onAttach installs a library listener, checks services and
 * refreshes buttons and tooltip; onDetach undoes listener and tooltip. onDestroyView clears
 * view-bound subscriptions but keeps the presenter, while onDestroy disposes all of it and nulls
 * the fields.
 */
package app.articles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callback.ServiceProvider;
import app.catalog.DetailsPageListener;
import app.catalog.DetailsState;
import app.catalog.DetailsPresenter;
import app.catalog.OrderView;
import app.catalog.DetailsCallback;
import app.catalog.PublicationDetailsHolder;
import app.catalog3.CatalogRegistry;
import app.common.IssueOrderHelper;
import app.common.ServiceRegistry;
import app.di3.AppComponent2;
import app.di3.AppComponent4;
import app.di3.BooksProvider;
import app.di3.ComponentScope;
import app.di3.ContextProviderFactory;
import app.di3.ProviderFactory;
import app.popup.PopupDialog;
import app.purchase.PurchaseSessionConfig;
import app.rx.EventBus;
import app.ui.DataSourceUtils;
import app.ui.ReaderBaseActivity;
import account.XmlToGetIssuesMapper;
import account.XmlNodeToIssueAccessStatusMapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.collections.ArraysKt;
import norriria.ClickAction;
import io.reactivex.disposables.Disposable;
import app.events.CatalogUpdatedEvent;
import app.events.ServiceAddedEvent;
import app.events.SubscriptionEvent;
import io.reactivex.internal.functions.Functions;
import issues.repository.IssuesRepository;
import issues.repository.SubscriptionsRepository;
import nn.Intrinsics;
import app.callbacks.MyLibraryPresenter;
import app.billing.CatalogRepository;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.publications.view.PublicationsSectionView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import androidx.core.content.ContextCompat;

/**
 * Controller for the issue order screen. Its DetailsPresenter outlives view recreation: onCreateView
 * builds a presenter only when none exists and otherwise rebinds the existing one.
 */
public class OrderFragment extends BaseController {
    public DetailsPresenter presenter;

    /**
     * A new CatalogRepository is made on every onCreateView; only the one present when a presenter
     * is built gets refreshPurchases and is passed to DetailsPresenter.
     */
    public CatalogRepository sessionHelper;

    /**
     * TipsToolTipHelper over the tooltip_order layout, rebuilt on each onCreateView. onAttach and
     * onDetach dismiss its dialog, onAttach calls refresh, and onDestroyView calls cancelRefresh.
     */
    public PopupDialog tooltip;
    public ViewGroup orderView;
    /**
     * Both repositories are recreated on every onCreateView but reach DetailsPresenter only when a
     * new presenter is built.
     */
    public IssuesRepository orderBuilder;
    public SubscriptionsRepository orderTracker;

    public OrderFragment(Bundle args) {
        super(args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1024 triggers a refresh; the request code and data are ignored, and
        // presenter must not be null here.
        if (resultCode == 1024)
        {
            presenter.refresh();
        }
    }

    @Override
    public void onAttach(View v) {
        DetailsPresenter issuePresenter = this.presenter;
        // A fresh DetailsPageListener is installed on each attach. onDetach detaches and clears it,
        // so each start/stop pair leaves at most one listener.
        issuePresenter.libraryHolder.libraryPresenter = new DetailsPageListener(issuePresenter, issuePresenter.context);

        ServiceRegistry dbManager = AppComponent2.current().getDbManager();
        DetailsState model = issuePresenter.state;
        List<Service> servicesList = model.servicesList;
        Objects.requireNonNull(dbManager);
        Intrinsics.c(servicesList);
        // Both sides of this comparison read the same list
        boolean areServiceListsEqual = servicesList.size() == servicesList.size();
        if (areServiceListsEqual) {
            Intrinsics.e(servicesList, "list");
            long id = 0;
            Iterator it = servicesList.iterator();
            while (it.hasNext()) {
                Service service = (Service) it.next();
                id += service.serviceId;
            }
            long id2 = 0;
            Intrinsics.e(servicesList, "list");
            Iterator it2 = servicesList.iterator();
            while (it2.hasNext()) {
                Service service = (Service) it2.next();
                id2 += service.serviceId;
            }
            areServiceListsEqual = id == id2;
        }
        // reloadServices runs when the list check fails, or when the state has a service that
        // DataSourceUtils.getItems() does not contain; a null service skips the lookup.
        if (areServiceListsEqual) {
            if (model.service != null) {
                boolean containsService = DataSourceUtils.getItems().contains(model.service);
                if (!containsService) {
                    issuePresenter.reloadServices();
                }
            }
        } else {
            issuePresenter.reloadServices();
        }

        // Buttons, favorite state, progress and library item are refreshed on every attach,
        // whether or not services were reloaded.
        issuePresenter.updateButtons();
        issuePresenter.updateFavoriteButton();
        ((OrderView) issuePresenter.view).dismissProgress();
        issuePresenter.updateMyLibraryItem();

        // The tooltip is dismissed with its listener removed, then refresh is called with 1000L;
        // onDestroyView later calls cancelRefresh on the same helper.
        tooltip.dialog.setOnDismissListener(null);
        tooltip.dialog.dismiss();
        tooltip.refresh(1000L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                final ViewGroup container,
                                Bundle savedViewState) {

        // Without an AppComponent4 scope the method stops by throwing null before anything is
        // created.
        ComponentScope component = AppComponent4.component;
        if (component == null) {
            Intrinsics.l("component");
            throw null;
        }
        AppComponent4 appComponent = (AppComponent4) component;

        // Repositories are built fresh each time: subscriptions from the component's provider, the
        // catalog repository from the app context, and an IssuesRepository from a
        // PurchaseSessionConfig, an XmlToGetIssuesMapper and a new
        // XmlNodeToIssueAccessStatusMapper.
        this.orderTracker = appComponent.subscriptionsRepositoryProvider.get();
        this.sessionHelper = new CatalogRepository(ContextProviderFactory.provideAppContext(appComponent.scopeHolder));

        PurchaseSessionConfig subscriptionConfigProvider = BooksProvider.provideReaderCache(appComponent.scopeHolder, appComponent.cdnClock.get(),
                ContextProviderFactory.provideAppContext(appComponent.scopeHolder),
                appComponent.fileSource.get(), appComponent.imageSource.get());

        XmlToGetIssuesMapper accountHelper = ProviderFactory.provideHelper(appComponent.dataStore);
        XmlNodeToIssueAccessStatusMapper accountStore = new XmlNodeToIssueAccessStatusMapper();
        this.orderBuilder = new IssuesRepository(subscriptionConfigProvider, accountHelper, accountStore);

        this.orderView = ( ViewGroup ) inflater.inflate(R.layout.order, container, false);
        orderView.setOnClickListener(ClickAction.placeholderAction);

        Activity activity = getActivity();
        this.tooltip = new TipsToolTipHelper(this, activity, LayoutInflater.from(activity).inflate(R.layout.tooltip_order, null));

        // The layout variant comes from the tag on root_coordinator: "tablet" gives a plain
        // OrderView, any other tag a PublicationDetailsHolder.
        boolean isTablet = orderView.findViewById(R.id.root_coordinator).getTag().equals("tablet");

        Activity activityContext = getActivity();
        OrderView orderViewHolder = isTablet ? new OrderView(orderView) : new PublicationDetailsHolder(orderView);
        // The holder's listener is a PaymentProblemDialogHandler with mode 0; onDestroy sets it
        // back to null.
        orderViewHolder.listener = new PaymentProblemDialogHandler(this, 0);
        // A presenter is built only on the first view creation, or after onDestroy has
        // cleared it.
        if (presenter == null) {
            DetailsState state = new DetailsState();
            Bundle args = getArgs();
            // An empty argument bundle leaves every DetailsState default in place.
            if (args.size() > 0) {
                // With reloadCatalog set, every stored service goes through getOrCreateCatalog
                // with true before the screen's service is resolved.
                if (args.getBoolean("reloadCatalog", false)) {
                    Iterator iterator = AppComponent2.current().getStorageManager().getServices().iterator();

                    while (iterator.hasNext()) {
                        Service service = (Service) iterator.next();
                        CatalogRegistry.getOrCreateCatalog(service, true);
                    }
                }

                // The service comes from service_name, but an offline current service from
                // ServiceProvider takes its place.
                state.service = AppComponent2.current().getDbManager().findByKey(args.getString("service_name"));
                Service currentService = ServiceProvider.getService();
                if (currentService != null && currentService.offline) {
                    state.service = currentService;
                }

                state.issueRequest.issueId = args.getString("new_order_cid");
                args.getString("title");
                if (args.containsKey("favorites")) {
                    state.selected = args.getBoolean("favorites");
                }

                // Slashes and dashes are removed before parsing, so yyyy/MM/dd, yyyy-MM-dd and
                // yyyyMMdd inputs all parse as yyyyMMdd. An empty string is skipped, and a parse
                // failure is printed and leaves issueDate as it was.
                if (args.containsKey("new_order_date")) {
                    try {
                        String dateString = args.getString("new_order_date");
                        if (!TextUtils.isEmpty(dateString)) {
                            dateString = dateString.replace("/", "").replace("-", "");
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                            Date date = dateFormat.parse(dateString);
                            state.issueRequest.issueDate = new IssueDateInfo(date);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // forceDownload sets hasSupplements, false when the key is absent.
                state.hasSupplements = args.getBoolean("forceDownload", false);
            }

            // The session is opened before the presenter receives it. It is closed in
            // onDestroyView and in onDestroy.
            this.sessionHelper.refreshPurchases();

            // The activity must be a ReaderBaseActivity, or this cast throws ClassCastException.
            this.presenter = new DetailsPresenter((ReaderBaseActivity) activityContext, orderViewHolder, state,
                    this.orderTracker, this.sessionHelper, this.orderBuilder);
        } else {
            // Reuse path: the kept presenter and the new holder are linked both ways before
            // bindIssue runs.
            this.presenter.view = orderViewHolder;
            orderViewHolder.presenter = this.presenter;
            this.presenter.bindIssue();
        }
        // These subscriptions live in the presenter's supplementDisposables, which observeDownloads
        // does not clear; they end when the view is destroyed, so each new view makes them again.
        this.presenter.supplementDisposables.add(AppComponent2.current().getAnalyticsManager().subscribe(this.presenter.dateChangeListener));
        // Each event type gets its own DetailsCallback, told apart by the second
        // argument.
        this.presenter.supplementDisposables.add(EventBus.instance.ofType(CatalogUpdatedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailsCallback(this.presenter, 0)));
        this.presenter.supplementDisposables.add(EventBus.instance.ofType(IssueOrderHelper.OrderRequest.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailsCallback(this.presenter, 1)));
        this.presenter.supplementDisposables.add(EventBus.instance.ofType(ServiceAddedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailsCallback(this.presenter, 3)));
        this.presenter.supplementDisposables.add(EventBus.instance.ofType(SubscriptionEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailsCallback(this.presenter, 2)));

        // This subscription goes into the controller's disposables, not the presenter's; each
        // serviceSubject value reaches PaymentProblemDialogHandler mode 1 on the main thread, and
        // errors go to Functions.ON_ERROR_MISSING.
        disposables.add(presenter.serviceSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PaymentProblemDialogHandler(this, 1), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));


        return orderView;
    }

    @Override
    public void onDestroy() {
        // Tears down the presenter completely and nulls presenter, tooltip and orderView.
        // onCreateView must run again before onAttach, onDetach or onDestroyView, which dereference
        // them.
        super.onDestroy();
        // Teardown runs from the presenter's library listener and its download, favorite and
        // pending subscriptions to the view holder's sections, and ends by cutting the links
        // between holder, presenter and controller.
        DetailsPresenter issuePresenter = this.presenter;
        MyLibraryPresenter libraryListener = (MyLibraryPresenter) issuePresenter.libraryHolder.libraryPresenter;
        if (libraryListener != null) {
            libraryListener.release();
            issuePresenter.libraryHolder.libraryPresenter = null;
        }
        Disposable loadDisposable = issuePresenter.downloadSubscription;
        if (loadDisposable != null) {
            loadDisposable.dispose();
            issuePresenter.downloadSubscription = null;
        }
        Disposable refreshDisposable = issuePresenter.favoriteSubscription;
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
            issuePresenter.favoriteSubscription = null;
        }
        // dispose, unlike the clear in onDestroyView, leaves the container disposed, so anything
        // added to it later is disposed at once.
        issuePresenter.disposables.dispose();
        Disposable pendingDisposable = issuePresenter.downloadSubscriptionTask;
        if (pendingDisposable != null) {
            pendingDisposable.dispose();
            issuePresenter.downloadSubscriptionTask = null;
        }
        OrderView orderViewHolder = (OrderView) issuePresenter.view;
        Disposable sectionsDisposable = orderViewHolder.disposable;
        if (sectionsDisposable != null) {
            sectionsDisposable.dispose();
        }
        // Every section view's subscription is disposed and its RecyclerView adapter removed
        // before the maps are cleared.
        for (DetailsState.Section2.SectionType kind : orderViewHolder.sectionViews.keySet()) {
            PublicationsSectionView sectionView = orderViewHolder.sectionViews.get(kind);
            sectionView.subscription.dispose();
            sectionView.itemsRecycler.setAdapter(null);
        }
        orderViewHolder.sectionViews.clear();
        orderViewHolder.headerViews.clear();
        orderViewHolder.listener = null;
        issuePresenter.view = null;
        this.presenter = null;
        this.sessionHelper.disconnect();
        this.tooltip = null;
        this.orderView = null;
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);

        // cancelRefresh runs before the presenter is checked, so the tooltip refresh is cancelled
        // even if the null check then fails.
        this.tooltip.cancelRefresh();
        DetailsPresenter issuePresenter = this.presenter;
        // Fails fast if onDestroy has already cleared the presenter.
        Objects.requireNonNull(issuePresenter);
        AppComponent2.current().getAnalyticsManager().disposeSubscriptions();
        issuePresenter.pageState.clear();
        // clear, not dispose, empties both containers but leaves them usable, so the next
        // onCreateView can add new subscriptions to the kept presenter.
        issuePresenter.disposables.clear();
        issuePresenter.supplementDisposables.clear();
        Disposable pendingDisposable = issuePresenter.downloadSubscriptionTask;
        if (pendingDisposable != null) {
            pendingDisposable.dispose();
        }
        ((OrderView) issuePresenter.view).release();
        this.sessionHelper.disconnect();
    }

    @Override
    public void onDetach(View v) {
        // The listener is cleared before dismissing so no dismiss callback runs, and the library
        // listener installed in onAttach is detached.
        this.tooltip.dialog.setOnDismissListener(null);
        this.tooltip.dialog.dismiss();
        DetailsPresenter issuePresenter = this.presenter;
        MyLibraryPresenter libraryListener = (MyLibraryPresenter) issuePresenter.libraryHolder.libraryPresenter;
        if (libraryListener != null) {
            libraryListener.release();
            issuePresenter.libraryHolder.libraryPresenter = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only when fine location was among the requested permissions. It re-checks the grant
        // with ContextCompat instead of reading grantResults; below API 23 the permission counts
        // as granted, and 0 from checkSelfPermission is PERMISSION_GRANTED.
        if (ArraysKt.contains(permissions, "android.permission.ACCESS_FINE_LOCATION")) {
            Context context = AppComponent2.current().appContext;
            Intrinsics.e(context, "context");
            Intrinsics.e("android.permission.ACCESS_FINE_LOCATION", "permission");
            boolean permissionGranted = !(Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0);
            if (permissionGranted) {
                // On a grant, the analytics manager's requestLocationPermission is called with
                // 22001 and null.
                AppComponent2.current().getAnalyticsManager().requestLocationPermission(getActivity(), 22001, null);
            }
        }
    }
}
