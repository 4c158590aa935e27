/*
 * Tracks the bundle and subscription state of one bound service for a screen, publishing loading,
 * error, billing-info, bundle-subscription and bundle states through LiveData. The constructor
 * resets all state, subscribes through StateConsumer to a section stream and to service-changed
 * and service-added events, then binds the database's current service if there is one. Constructor
 * streams live in disposables until onCleared, while bindService's per-service streams live in
 * subscriptions, which reset() also clears.
 */
package app.service.rx;

import io.reactivex.Observable;
import io.reactivex.Single;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.books.ServiceStateCache;

import app.callback.ActionHandler;
import app.common.CallbackDispatcher;
import app.callback.DispatchCallback;

import app.common.Resource;
import app.common.StringResolver;
import app.common.SubscriptionState;

import app.di3.AppComponent2;

import app.subscription.IxnoTorSubscription;

import app.ui3.BundleUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.bundles.Bundle;
import com.evsanor.dravino.android.registration.BillingInfoUiData;

import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;

import app.rx.EventBus;

import issues.repository.UserProfileRepository;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import purchase.UserBundleProduct;

import sections.SectionEntry;

import products.ProductCatalog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

public final class BundleViewModel extends ViewModel {

    public final UserProfileRepository repository;
    public final ServiceStateCache billingSettings;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Holds the bound service's streams; bindService adds to this container without clearing it,
     * and only reset() and onCleared() dispose its contents.
     */
    public final io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();

    public final MutableLiveData<Resource<BillingInfoUiData>> billingInfoState = new MutableLiveData<>();
    public final MutableLiveData<Resource<CompositeState>> bundleSubscriptionsState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> errorState = new MutableLiveData<>();
    public final MutableLiveData<Resource<List<IxnoTorSubscription>>> bundlesState = new MutableLiveData<>();
    public final StringResolver resourcesManager;

    /**
     * Currently bound service, or null after reset(); StateConsumer compares change events against
     * it and drops bundle updates while it is null.
     */
    public Service service;
    /**
     * Read once from the app configuration; in bindService it decides whether catalog
     * subscriptions or an empty list are combined with the service state.
     */
    public final boolean subscriptionsEnabled;

    public BundleViewModel(UserProfileRepository repository, StringResolver resourcesManager) {
        super();

        this.repository = repository;
        this.resourcesManager = resourcesManager;

        billingSettings = AppComponent2.current().serviceStateCache;
        new MutableLiveData<>();
        subscriptionsEnabled = AppComponent2.current().getAppConfiguration().ixnoTor.enabled;

        // Must run before bindService below, because bindService requires billingInfoState to hold
        // a value, and reset() sets an Idle resource there synchronously.
        reset();
        if (BundleUtils.hasValueState(SectionEntry.INSTANCE.v())) {
            SectionEntry.manager().refresh();
        }
        // Section values reach StateConsumer type 0 on the main thread; errors are passed to
        // Functions.ON_ERROR_MISSING, which reports them through RxJavaPlugins.
        disposables.add(
                SectionEntry.INSTANCE.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new StateConsumer(this, 0), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        );

        // A change event for the currently bound service resets this view model, and an added
        // service with trialActive set is bound.
        disposables.add(
                EventBus.instance
                        .ofType(ServiceChangedEvent2.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new StateConsumer(this, 1))
        );

        disposables.add(
                EventBus.instance
                        .ofType(ServiceAddedEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new StateConsumer(this, 2))
        );

        // Binds at once when the database already has a current service; otherwise the view model
        // stays idle until an event binds one.
        final Service service = AppComponent2.current().getDbManager().getCurrentService();
        if (service != null) {
            bindService(service);
        }
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        subscriptions.clear();
    }

    public final void reset() {
        // Clearing service first makes StateConsumer drop further bundle updates until a service
        // is bound again.
        this.service = null;
        LiveDataUtils.postLoading(bundleSubscriptionsState);
        LiveDataUtils.postLoading(billingInfoState);
        loadingState.setValue(false);
        errorState.setValue(false);
        LiveDataUtils.postLoading(bundlesState);
        // Disposes the previous service's profile and combined streams, so their late results
        // cannot overwrite the fresh idle state.
        subscriptions.clear();
    }

    /**
     * Value object pairing the user's subscription state with (product, bundle) pairs; equality
     * and hashing compare both fields and accept null for either.
     */
    public static final class CompositeState {
        public final SubscriptionState userSubscription;
        public final List<Pair<UserBundleProduct, Bundle>> bundleSubscriptions;

        public CompositeState(SubscriptionState subscriptionState, List<Pair<UserBundleProduct, Bundle>> subscriptions) {
            super();
            this.userSubscription = subscriptionState;
            this.bundleSubscriptions = subscriptions;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof CompositeState)) {
                return false;
            } else {
                final CompositeState casted = (CompositeState) other;
                if (!Intrinsics.areEqual(this.userSubscription, casted.userSubscription)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.bundleSubscriptions, casted.bundleSubscriptions)) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        @Override
        public int hashCode() {
            // Example: a null userSubscription and a null list give 0; with only the list null,
            // the result is userSubscription.hashCode() times 31.
            int result = (userSubscription == null ? 0 : userSubscription.hashCode()) * 31;
            if (bundleSubscriptions != null) {
                result += bundleSubscriptions.hashCode();
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("CompositeViewModel(userSubscription=");
            sb.append(this.userSubscription).append(", bundleSubscriptions=").append(this.bundleSubscriptions).append(')');
            return sb.toString();
        }
    }

    public final void bindService(Service service) {
        xm.a_2 argument;
        this.service = service;

        // loadingState becomes true only when the service's user is not registered.
        loadingState.setValue(!service.isRegisteredUser());

        final MutableLiveData<Resource<BillingInfoUiData>> liveData = this.billingInfoState;
        final Object billingInfo = liveData.getValue();
        // Throws if billingInfoState is empty, which reset() prevents by always setting an Idle
        // resource first.
        Intrinsics.checkNotNull(billingInfo);
        liveData.setValue(Resource.update((Resource) billingInfo, null, false, 3, null));
        // The profile SparseArray is turned into BillingInfoUiData by the registration-result
        // mapper and delivered on the main thread.
        final Single profileSingle = repository.getProfileSparseArray(service, true, true)
                .map(ResponseMapper.registrationResultMapper)
                .observeOn(AndroidSchedulers.mainThread());

        final Resource<BillingInfoUiData> current= this.billingInfoState.getValue();
        // ConsumerSingleObserver sends success to DispatchCallback and errors to ActionHandler,
        // each given the billing state read just before subscribing.
        final io.reactivex.internal.observers.ConsumerSingleObserver consumerObserver = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new DispatchCallback(current, this), new ActionHandler(current, this));
        profileSingle.subscribe(consumerObserver);
        subscriptions.add(consumerObserver);
        if(this.subscriptionsEnabled) {
            // The catalog was read as a null (always a NullPointerException): the shared one.
            ProductCatalog catalog = ProductCatalog.INSTANCE;
            Intrinsics.checkNotNull(catalog);
            xm.a_2 catalogSubscriptions = catalog.getSubscriptions();
            argument = catalogSubscriptions;
        } else {
            argument = xm.a_2.u(new Resource.Success<>(EmptyList.INSTANCE, false, 2));
        }
        // combineLatest emits only after both sources have emitted, then again whenever either
        // emits, joining each value with the other's latest through CallbackDispatcher.COMBINER.
        Observable flowable = Observable.combineLatest(
                this.billingSettings.refreshService(service),
                argument,
                CallbackDispatcher.COMBINER
        );
        // Every combined value goes to ActionHandler together with the service being bound.
        subscriptions.add(
                flowable.subscribe(
                        new ActionHandler(this, service), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()
                )
        );

    }
}
