/*
 * Holds the state and flow of the payment screen for one issue response. initialize must run
 * first: it stores the response from the arguments or a default one, routes billing results into
 * onPurchaseResult, subscribes to service events and starts loadProducts. Bundle, subscription and
 * restore choices record a purchaseSource code, check that the account is registered and then post
 * a navigation action, while an in-app product launches the billing flow directly. Completed
 * purchases come back through processPurchase. All RxJava subscriptions go into disposables and
 * are cleared in onCleared.
 */
package app.payment;

import io.reactivex.Single;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.q_2;
import androidx.lifecycle.ViewModel;

import app.analytics2.CompositeTracker;
import app.article.TaggedCallback;
import app.billing.CatalogRepository;
import app.common.IssueOrderHelper;
import app.common.IdleResult;
import app.common.Resource;
import app.common.Result;
import app.common.ServiceRegistry;
import app.common.SingleLiveEvent;
import app.common.StringResolver;
import app.di.AppConfig;
import app.di3.AppComponent2;
import app.navigation.Navigator;
import app.dravino.dispatch.ServiceProvider;
import app.events.ServiceAddedEvent;
import events.ServiceEvent;
import logging.Logger;
import app.pricing.PremiumProductInfo;
import app.pricing.ProductOffer;
import app.pricing.SubscriptionOffer;
import app.publication.tasks.MultiStepFunction;
import app.publication.tasks.SubscriptionRepository;
import app.publication.tasks.TrialEligibilityRepository;
import app.purchase.InAppPurchaseRequest;
import app.rx.EventBus;
import app.ui3.BundleUtils;

import com.android.billingclient.api.Purchase;
import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Period;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.purchase.BundleProduct;
import com.evsanor.dravino.android.iap.IapProduct;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.registration.BillingInfoUiData;
import com.evsanor.dravino.android.registration.Subscription;

import issues.repository.IssuesRepository;
import issues.repository.SubscriptionsRepository;
import issues.repository.UserProfileRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

public final class PaymentViewModel extends ViewModel {
    public final IssuesRepository issueRepository;
    public final SubscriptionsRepository subscriptionsRepository;
    public final UserProfileRepository userProfileRepository;
    public final CatalogRepository billingService;
    public final TrialEligibilityRepository trialEligibilityService;
    public final AppConfig appConfiguration;
    public final InAppPurchaseRequest inAppDataSource;
    public final StringResolver resourcesManager;
    public final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * getIssuesResponse prefers the issue response inside this resource's PaymentData and falls
     * back to _getIssueResponse.
     */
    public q_2<Resource<PaymentData>> issueResource;
    public final q_2<PaymentContentType> contentTypeLiveData;
    public final q_2<Boolean> loadingLiveData;
    /**
     * Built as a SingleLiveEvent, so each posted PaymentActions value is a one-off event. Most
     * actions use postValue, so they can be sent from background threads.
     */
    public final MutableLiveData<PaymentActions> navigationLiveData;
    public final q_2<Bitmap> logoLiveData;
    public final q_2<Boolean> needsServiceLiveData;
    /**
     * hasPremium and orderStatus are read-only views of the same objects as hasPremiumLiveData and
     * orderStatusLiveData, so values set on these fields are what observers of the views see.
     */
    public final q_2<Boolean> hasPremiumLiveData;
    public final LiveData<Boolean> hasPremium;
    public final q_2<Result> orderStatusLiveData;
    public final LiveData<Result> orderStatus;
    public Period issueSchedule;
    public final SimpleDateFormat dateFormat;
    public boolean isFirstLoad;
    public BillingInfoUiData billingInfo;
    public final CompositeTracker analytics;
    public PaymentContentType contentType;
    public boolean purchaseInProgress;
    /**
     * Code for the action that started the current purchase. It is 2 for selectSubscription or a
     * flagged purchaseIap, 3 for restore, 4 for bundle, 5 for an in-app product and 8 for an
     * in-app product with a trial. navigateToPremiumConfirmation maps it to a confirmation type.
     */
    public int purchaseSource;
    /**
     * Set once in initialize. If it is unset and no data is loaded, getIssuesResponse and
     * navigateOnIssueLoaded throw instead of returning.
     */
    public GetIssuesResponse _getIssueResponse;
    public BundleProduct bundleProduct;
    public Subscription subscription;
    public boolean loadSubscriptions;
    public boolean loadTrial;
    public boolean authorizeAccount;
    public boolean showPremiumConfirmation;
    public boolean initialized;

    public PaymentViewModel(IssuesRepository issueRepository, SubscriptionsRepository subscriptionsRepository, UserProfileRepository userProfileRepository, CatalogRepository billingService, TrialEligibilityRepository trialEligibilityService, AppConfig appConfiguration, InAppPurchaseRequest inAppDataSource, StringResolver resourcesManager) {
        Intrinsics.e(issueRepository, "issueRepository");
        Intrinsics.e(subscriptionsRepository, "subscriptionsRepository");
        Intrinsics.e(userProfileRepository, "userProfileRepository");
        Intrinsics.e(billingService, "billingService");
        Intrinsics.e(trialEligibilityService, "trialEligibilityService");
        Intrinsics.e(appConfiguration, "appConfiguration");
        Intrinsics.e(inAppDataSource, "inAppDataSource");
        Intrinsics.e(resourcesManager, "resourcesManager");
        this.issueRepository = issueRepository;
        this.subscriptionsRepository = subscriptionsRepository;
        this.userProfileRepository = userProfileRepository;
        this.billingService = billingService;
        this.trialEligibilityService = trialEligibilityService;
        this.appConfiguration = appConfiguration;
        this.inAppDataSource = inAppDataSource;
        this.resourcesManager = resourcesManager;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.issueResource = new q_2<>();
        this.contentTypeLiveData = new q_2<>();
        this.loadingLiveData = new q_2<>();
        this.navigationLiveData = new SingleLiveEvent<>();
        this.logoLiveData = new q_2<>();
        this.needsServiceLiveData = new q_2<>();
        q_2<Boolean> mutableLiveData = new q_2<>();
        this.hasPremiumLiveData = mutableLiveData;
        this.hasPremium = mutableLiveData;
        q_2<Result> mutableLiveData2 = new q_2<>();
        this.orderStatusLiveData = mutableLiveData2;
        this.orderStatus = mutableLiveData2;
        // The fixed US locale keeps the abbreviated month name in English whatever the device
        // language is.
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        this.isFirstLoad = true;
        // The analytics tracker comes from the current app component, not from the constructor
        // arguments.
        this.analytics = AppComponent2.current().analyticsTracker;
        this.loadSubscriptions = true;
        this.loadTrial = true;
        this.showPremiumConfirmation = true;
    }

    /**
     * With z true it goes straight to the issue through navigateOnIssueLoaded. Otherwise it tries
     * the confirmation screen, which itself falls back to navigateOnIssueLoaded when
     * showPremiumConfirmation is false.
     */
    public static final void showPremiumFlow(PaymentViewModel paymentViewModel, boolean z) {
        if (z) {
            paymentViewModel.navigateOnIssueLoaded();
        } else {
            paymentViewModel.navigateToPremiumConfirmation();
        }
    }

    /**
     * Purchase analytics for each id in purchase.getProducts(). A product matches when its billingDetails' product id
     * equals the id, so products without billing details never match and unmatched ids report
     * nothing. A null purchase skips both loops.
     */
    public static final void onPurchaseUpdated(PaymentViewModel paymentViewModel, Purchase purchase) {
        Objects.requireNonNull(paymentViewModel);
        if (purchase != null) {
            for (String str : purchase.getProducts()) {
                List<IapProduct> products = paymentViewModel.getIssuesResponse().iapProducts;
                Intrinsics.d(products, "getIssuesResponse.iapProducts");
                Iterator<IapProduct> it = products.iterator();
                IapProduct iapProduct;
                while (true) {
                    if (!it.hasNext()) {
                        iapProduct = null;
                        break;
                    }
                    iapProduct = it.next();
                    Object productSku = null;
                    com.android.billingclient.api.ProductDetails details = iapProduct.billingDetails;
                    if (details != null) {
                        productSku = details.getProductId();
                    }
                    if (Intrinsics.areEqual(productSku, str)) {
                        break;
                    }
                }
                IapProduct iapProduct2 = iapProduct;
                if (iapProduct2 != null) {
                    CompositeTracker compositeTracker = paymentViewModel.analytics;
                    double d = iapProduct2.price;
                    // The product keeps its currency code in description (see PaymentActionHandler).
                    String str2 = iapProduct2.description;
                    Intrinsics.d(str2, "product.description");
                    compositeTracker.onPurchaseCompleted(d, str2);
                }
            }
        }
        // For each purchased id equal to the first payment plan's productId, onRefresh fires when
        // that plan's promo applies. An id listed twice fires it twice.
        ProductOffer currentEntitlement = paymentViewModel.getCurrentEntitlement();
        if (purchase != null) {
            for (String str2 : purchase.getProducts()) {
                if (currentEntitlement != null && Intrinsics.areEqual(currentEntitlement.productId, str2) && currentEntitlement.isPromoApplicable()) {
                    paymentViewModel.analytics.onRefresh();
                }
            }
        }
    }

    /**
     * Sends an order request for the current service and cid on the event bus, then posts
     * IssueSelected with -1.
     */
    public final void notifyIssueSelected() {
        EventBus eventBus = EventBus.instance;
        IssueOrderHelper.OrderRequest orderRequest = new IssueOrderHelper.OrderRequest(getIssuesResponse().service, getIssuesResponse().getCid(), true);
        eventBus.subject.onNext(orderRequest);
        PaymentActions.IssueSelected issueSelected = new PaymentActions.IssueSelected(-1);
        this.navigationLiveData.postValue(issueSelected);
    }

    /**
     * Shows loading, then observes the service's subscription status on the main thread and passes
     * each value to TaggedCallback with this model and the service. The subscription is kept in
     * disposables so that onCleared stops it.
     */
    public final void checkTrialEligibility(Service service) {
        this.loadingLiveData.k(Boolean.TRUE);
        this.disposables.add(SubscriptionRepository.observeSubscriptionStatus(service).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaggedCallback(this, service), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION));
    }

    public final void navigateToPremium() {
        // Checkout for the chosen bundleProduct with request code 2000, carrying the full issue
        // response and the billing info.
        PaymentActions.Checkout checkout = new PaymentActions.Checkout(this.bundleProduct, null, null, null, getIssuesResponse().service, false, 2000, getIssuesResponse(), this.billingInfo);
        this.navigationLiveData.postValue(checkout);
    }

    /**
     * Sends the user to sign in, coming back to this payment with request code 2002, as the
     * options screen does.
     */
    public final void navigaeteToSignScreen() {
        Bundle args = new Bundle();
        args.putBoolean("return_to_payment", true);
        this.navigationLiveData.postValue(new PaymentActions.PaymentEvent(PaymentActions.PaymentEventType.AuthorizeAccount, args, 2002));
    }

    /**
     * Finds another way to paid access: the search opens on the activity's router, as the payment
     * options screen's find-access row does.
     */
    public final void findPaidAccess() {
        this.navigationLiveData.postValue(new PaymentActions.ActivityAction((activity, size) -> {
            AppComponent2.current().getUserSettings().openSearch(Navigator.getActivityRouter(activity), null);
            return Unit.INSTANCE;
        }));
    }

    /**
     * Shows every payment option. The field is set before posting, so the field and the live data
     * agree when observers run.
     */
    public final void navigateToPaymentScreen() {
        PaymentContentType type = this.contentType = PaymentContentType.PaymentOptions;
        this.contentTypeLiveData.k(type);
        this.analytics.trackPaymentOptions();
    }

    public final void navigateToPaymentNoProduct() {
        // Same checkout as navigateToPremium but with no product; restorePurchase uses it.
        PaymentActions.Checkout checkout = new PaymentActions.Checkout(null, null, null, null, getIssuesResponse().service, false, 2000, getIssuesResponse(), this.billingInfo);
        this.navigationLiveData.postValue(checkout);
    }

    public final void navigateToPremiumConfirmation() {
        if (this.showPremiumConfirmation) {
            int i2 = 0;
            Bundle bundle = new Bundle();
            // Maps purchaseSource to a confirmation type: 3 and 5 give 2, 4, 7 and 8 give 1, and
            // anything else, such as 2, gives 0. For example, a trial in-app purchase sets 8 and
            // shows type 1.
            int i3 = this.purchaseSource;
            if (i3 != 3) {
                if (i3 != 4) {
                    if (i3 == 5) {
                        i2 = 2;
                    } else if (i3 == 7 || i3 == 8) {
                        i2 = 1;
                    }
                } else {
                    i2 = 1;
                }
            } else {
                i2 = 2;
            }
            bundle.putInt("PremiumConfirmationViewControllerType", i2);
            bundle.putBoolean("INCLUDE_SUPPLEMENTS", getIssuesResponse().includeSupplements);
            bundle.putBoolean("SKIP_DOWNLOAD", getIssuesResponse().skipDownload);
            NewspaperInfo newspaperInfo = null;
            // Newspaper info is attached only when both cid and issue date exist; otherwise
            // NEWSPAPER_INFO is stored as null.
            if (getIssuesResponse().getCid() != null && getIssuesResponse().getIssueDate() != null) {
                newspaperInfo = new NewspaperInfo();
                newspaperInfo.title = getIssuesResponse().getCid();
                newspaperInfo.date = getIssuesResponse().getIssueDate();
                Service service = getIssuesResponse().service;
                newspaperInfo.region = service == null ? null : service.getName();
            }
            bundle.putParcelable("NEWSPAPER_INFO", newspaperInfo);
            Period period = this.issueSchedule;
            // A null schedule is stored as -1; otherwise the enum ordinal is stored.
            bundle.putInt("ISSUE_SCHEDULE_KEY", period == null ? -1 : period.ordinal());
            PaymentActions.PaymentEvent paymentEvent = new PaymentActions.PaymentEvent(PaymentActions.PaymentEventType.Confirmation, bundle, -1);
            this.navigationLiveData.postValue(paymentEvent);
        } else {
            navigateOnIssueLoaded();
            // The early return matters: navigateOnIssueLoaded already calls notifyIssueSelected,
            // so this keeps it from running twice.
            return;
        }
        notifyIssueSelected();
    }

    @Override
    public void onCleared() {
        // Disposes every subscription added to disposables, then disconnects the billing
        // repository.
        this.disposables.clear();
        this.billingService.disconnect();
    }

    public final void navigateToSubscription() {
        // Checkout for the selected subscription. Unlike the other checkouts, it passes null
        // instead of the issue response.
        PaymentActions.Checkout checkout = new PaymentActions.Checkout(null, this.subscription, null, null, getIssuesResponse().service, false, 2000, null, this.billingInfo);
        this.navigationLiveData.postValue(checkout);
    }

    public final boolean isServiceLocked() {
        // Looks up the stored service by name. A missing entry counts as locked; otherwise the
        // result is whether it is a device account. initialize sends the negation to
        // needsServiceLiveData.
        Service findByKeyOrDefault = AppComponent2.current().getDbManager().findByKeyOrDefault(getIssuesResponse().service.getName());
        return findByKeyOrDefault == null ? true : findByKeyOrDefault.isDeviceAccount();
    }

    public final boolean checkAuthorized() {
        ServiceRegistry dbManager = AppComponent2.current().getDbManager();
        String name = getIssuesResponse().service.getName();
        // Registration comes from the stored service with the same name when one exists, otherwise
        // from the response's own service.
        Service findByKey = dbManager.servicesByKey.get(name);
        Boolean valueOf = findByKey == null ? null : Boolean.valueOf(findByKey.isRegisteredUser());
        if (!(valueOf == null ? getIssuesResponse().service.isRegisteredUser() : valueOf.booleanValue())) {
            Bundle a2 = new Bundle();
            a2.putBoolean("return_to_payment", true);
            a2.putParcelable("get_issues_result", getIssuesResponse());
            // An unregistered user gets AuthorizeAccount if authorizeAccount is set, else
            // RegisterAccount, with request code 2002. The false return tells callers to stop.
            PaymentActions.PaymentEvent paymentEvent = new PaymentActions.PaymentEvent(this.authorizeAccount ? PaymentActions.PaymentEventType.AuthorizeAccount : PaymentActions.PaymentEventType.RegisterAccount, a2, 2002);
            this.navigationLiveData.postValue(paymentEvent);
            return false;
        }
        return true;
    }

    /**
     * Never returns null: it uses the loaded data's response, else _getIssueResponse, and throws
     * if both are missing.
     */
    public final GetIssuesResponse getIssuesResponse() {
        Resource<PaymentData> d = this.issueResource.d();
        PaymentData b = d == null ? null : d.getData();
        GetIssuesResponse getIssuesResponse = b == null ? null : b.getIssuesResponse;
        if (getIssuesResponse == null) {
            GetIssuesResponse getIssuesResponse2 = this._getIssueResponse;
            if (getIssuesResponse2 == null) {
                Intrinsics.l("_getIssueResponse");
                throw null;
            }
            return getIssuesResponse2;
        }
        return getIssuesResponse;
    }

    public final CatalogItem getCatalog() {
        Resource<PaymentData> d = this.issueResource.d();
        PaymentData b = d == null ? null : d.getData();
        GetIssuesResponse getIssuesResponse = b == null ? null : b.getIssuesResponse;
        // Unlike getIssuesResponse there is no fallback. With no loaded data or no cid the result
        // is null, and that null is passed on to the analytics calls.
        String b2 = getIssuesResponse == null ? null : getIssuesResponse.getCid();
        if (b2 == null) {
            return null;
        }
        return AppComponent2.current().getNewspaperProvider().findCatalogItem(null, b2);
    }

    public final ProductOffer getCurrentEntitlement() {
        Resource<PaymentData> d = this.issueResource.d();
        return findEntitlement(d == null ? null : d.getData());
    }

    /**
     * The first payment plan counts as the entitlement. Null data, a null list or an empty list
     * all give null.
     */
    public final ProductOffer findEntitlement(PaymentData paymentData) {
        List<ProductOffer> list;
        if (paymentData != null && (list = paymentData.paymentPlans) != null) {
            if (!(!list.isEmpty())) {
                list = null;
            }
            if (list != null) {
                return list.get(0);
            }
            return null;
        }
        return null;
    }

    public final boolean hasNewspaperInfo() {
        return (getIssuesResponse().getCid() == null || getIssuesResponse().getIssueDate() == null) ? false : true;
    }

    public final void initialize(Bundle arguments, boolean z, boolean z2, boolean z3, boolean z4) {
        Intrinsics.e(arguments, "arguments");
        this.loadSubscriptions = z;
        this.loadTrial = z2;
        this.authorizeAccount = z3;
        this.showPremiumConfirmation = z4;
        // Forwards billing results to onPurchaseResult
        final class PurchaseListener extends Lambda implements Function2 {
            @Override
            public Object invoke(Object obj, Object obj2) {
                Purchase purchase = (Purchase) obj;
                boolean booleanValue = (Boolean) obj2;
                Intrinsics.e(purchase, "purchase");
                PaymentViewModel paymentViewModel = PaymentViewModel.this;
                Objects.requireNonNull(paymentViewModel);
                Intrinsics.e(purchase, "purchase");
                paymentViewModel.onPurchaseResult(purchase, booleanValue);
                return Unit.INSTANCE;
            }

            public PurchaseListener() {
                super(2);
            }
        }
        this.billingService.purchaseListener = new PurchaseListener();
        this.issueResource.k(new Resource.Idle<>());
        // The content type is an ordinal read from the bundle, default 0. A value outside the enum
        // range throws ArrayIndexOutOfBoundsException.
        this.contentType = PaymentContentType.values()[arguments.getInt("PaymentViewModelContentTypeKey", 0)];
        // This overwrites the z4 flag set above, so the bundle value wins and defaults to true
        // when the key is missing.
        this.showPremiumConfirmation = arguments.getBoolean("PaymentViewModelPremiumConfirmationKey", true);
        GetIssuesResponse getIssuesResponse = (GetIssuesResponse) arguments.getParcelable("get_issues_result");
        if (getIssuesResponse == null) {
            // Without a parcelled response, a default one is built for the default service with
            // empty collections.
            getIssuesResponse = new GetIssuesResponse(new HashMap<String, String>(), new ArrayList(), new ArrayList(), ServiceProvider.getDefaultService(), false, true, false, null);
        }
        // This has to be set before loadProducts on the next line, because loadProducts reads
        // getIssuesResponse().service.
        this._getIssueResponse = getIssuesResponse;
        this.issueSchedule = BundleUtils.readStatusFromBundle(arguments, "PaymentViewModelIssueScheduleKey");
        loadProducts(false);
        if (this.appConfiguration.billing.refreshPurchasesOnStart) {
            this.billingService.refreshPurchases();
        }
        // Service events are handled on the main thread by PaymentActionHandler mode 0.
        // Added-service events must pass mode 1's filter, are subscribed on IO and are handled by
        // mode 2.
        this.disposables.add(EventBus.instance.ofType(ServiceEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new PaymentActionHandler(this, 0)));
        this.disposables.add(EventBus.instance.ofType(ServiceAddedEvent.class).filter(new PaymentActionHandler(this, 1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PaymentActionHandler(this, 2)));
        this.needsServiceLiveData.k(Boolean.valueOf(!isServiceLocked()));
        this.loadingLiveData.k(Boolean.TRUE);
        // setValue runs at once instead of posting, and LiveData allows it only on the main
        // thread, so initialize must be called there.
        this.navigationLiveData.setValue(PaymentActions.Idle.INSTANCE);
        // True only when both cid and issue date are present.
        this.hasPremiumLiveData.k(Boolean.valueOf(hasNewspaperInfo()));
        this.initialized = true;
    }

    /**
     * Builds subscriptions, or an empty list when loadSubscriptions is false, and premium product
     * info. The premium info is subscription status zipped with trial eligibility and mapped by
     * IssueProductMapper mode 0, or a fixed value when purchases are disabled. MultiStepFunction
     * is flat-mapped over the premium info with the subscriptions. The work runs on IO and the
     * result reaches PaymentResultConsumer on the main thread, mode 0 for success and mode 1 for
     * errors, each given z.
     */
    public final void loadProducts(boolean z) {
        this.loadingLiveData.k(Boolean.TRUE);
        io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
        Service service = getIssuesResponse().service;
        Intrinsics.d(service, "getIssuesResponse.service");
        Single<List<Subscription>> subscriptionsSingle;
        if (this.loadSubscriptions) {
            subscriptionsSingle = this.subscriptionsRepository.getSubscriptions(service, true);
        } else {
            EmptyList emptyList = EmptyList.INSTANCE;
            subscriptionsSingle = new SingleJust(emptyList);
        }
        Single premiumSingle;
        if (!isPurchaseDisabled()) {
            premiumSingle = Single.zip(SubscriptionRepository.loadSubscriptionStatus(service), this.trialEligibilityService.fetchTrialEligibility(service), new PaymentActionHandler(this, 3)).map(new IssueProductMapper(this, 0));
        } else {
            PremiumProductInfo premiumProductInfo = new PremiumProductInfo(null, false, 3);
            premiumSingle = new SingleJust<>(premiumProductInfo);
        }
        MultiStepFunction multiStepFunction = new MultiStepFunction(this, subscriptionsSingle, service);
        Single resultSingle = new nm.SingleFlatMap<>(premiumSingle, multiStepFunction).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        PaymentResultConsumer paymentResultConsumer = new PaymentResultConsumer(this, z, 0);
        PaymentResultConsumer paymentResultConsumer2 = new PaymentResultConsumer(this, z, 1);
        io.reactivex.internal.observers.ConsumerSingleObserver consumerObserver = new io.reactivex.internal.observers.ConsumerSingleObserver<>(paymentResultConsumer, paymentResultConsumer2);
        resultSingle.subscribe(consumerObserver);
        // The observer itself is what gets added, so onCleared cancels a load that is still
        // running.
        compositeDisposable.add(consumerObserver);
    }

    public final boolean isPurchaseDisabled() {
        return this.appConfiguration.billing.purchaseDisabled;
    }

    public final boolean hasActiveEntitlement() {
        ProductOffer currentEntitlement = getCurrentEntitlement();
        // True only when a first payment plan exists and its promo applies.
        return currentEntitlement != null && currentEntitlement.isPromoApplicable();
    }

    public final void purchaseBundle(Activity activity, BundleProduct product) {
        try {
            // The bundle and source 4 are recorded before checkAuthorized so that the checkout and
            // a later confirmation see them. Exceptions here are printed, and analytics still runs
            // afterwards.
            this.bundleProduct = product;
            this.purchaseSource = 4;
            if (checkAuthorized()) {
                navigateToPremium();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.analytics.onItemAddedToCart(u6.AnalyticTrialKt.analyticTrial(product), getCatalog());
    }

    public final void purchaseIap(Activity activity, IapProduct product, boolean z) {
        Intrinsics.e(product, "product");
        // z set gives 2; otherwise a product with a trial gives 8 and any other gives 5. For
        // example, z false with trialAvailable true gives 8, which later means confirmation type
        // 1. No authorization check runs before launching, and a launch failure is only printed.
        int i2 = z ? 2 : product.trialAvailable ? 8 : 5;
        this.purchaseSource = i2;
        try {
            this.billingService.launchPurchase(activity, product);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.analytics.onItemAddedToCart(u6.AnalyticTrialKt.analyticTrial(product), getCatalog());
    }

    public final void restorePurchase() {
        this.purchaseSource = 3;
        if (checkAuthorized()) {
            navigateToPaymentNoProduct();
        }
        CompositeTracker compositeTracker = this.analytics;
        // Analytics gets only the loaded response, which is null before data arrives; there is no
        // fallback to _getIssueResponse.
        Resource<PaymentData> d = this.issueResource.d();
        GetIssuesResponse response = null;
        if (d != null) {
            PaymentData b = d.getData();
            if (b != null) {
                response = b.getIssuesResponse;
            }
        }
        compositeTracker.onItemAddedToCart(u6.AnalyticTrialKt.analyticTrial(response), getCatalog());
    }

    public final void selectSubscription() {
        SubscriptionOffer subscriptionOffer;
        ProductOffer currentEntitlement = getCurrentEntitlement();
        Subscription subscription = null;
        // The subscription is taken from the first payment plan only when that plan is a
        // SubscriptionOffer; otherwise it is null.
        if (currentEntitlement instanceof SubscriptionOffer) {
            subscriptionOffer = (SubscriptionOffer) currentEntitlement;
        } else {
            subscriptionOffer = null;
        }
        if (subscriptionOffer != null) {
            subscription = subscriptionOffer.subscription;
        }
        this.subscription = subscription;
        this.purchaseSource = 2;
        if (checkAuthorized()) {
            // A registered user whose plan already has an applicable promo gets PremiumReady
            // instead of a checkout.
            if (hasActiveEntitlement()) {
                PaymentActions.PremiumReady premiumReady = PaymentActions.PremiumReady.INSTANCE;
                this.navigationLiveData.postValue(premiumReady);
            } else {
                navigateToSubscription();
            }
        }
        this.analytics.onItemAddedToCart(u6.AnalyticTrialKt.analyticTrial(getCurrentEntitlement()), getCatalog());
    }

    public final void navigateOnIssueLoaded() {
        // Reads the stored response directly, so the purchased flag set by PurchaseResultHandler
        // decides. Purchased opens the issue; otherwise the paywall shows unless skipDownload is
        // set, in which case nothing is posted. notifyIssueSelected runs in every case.
        GetIssuesResponse getIssuesResponse = this._getIssueResponse;
        if (getIssuesResponse == null) {
            Intrinsics.l("_getIssueResponse");
            throw null;
        }
        if (getIssuesResponse.purchased) {
            PaymentActions.OpenIssue openIssue = new PaymentActions.OpenIssue(getIssuesResponse);
            this.navigationLiveData.postValue(openIssue);
        } else if (!getIssuesResponse.skipDownload) {
            PaymentActions.ShowPaywall showPaywall = new PaymentActions.ShowPaywall(getIssuesResponse);
            this.navigationLiveData.postValue(showPaywall);
        }
        notifyIssueSelected();
    }

    public final void onPurchaseResult(Purchase purchase, Boolean bool) {
        // Logs the purchase's products and token, both null for a null purchase, then processes
        // the purchase with z false.
        Logger.log("IAP", new StringBuilder("purchased products: ").append(purchase == null ? null : bn.q_2.W(purchase.getProducts(), null, null, null, 0, null, null, 63)).append(' ').append(purchase != null ? purchase.getPurchaseToken() : null).toString());
        processPurchase(purchase, bool, false);
    }

    public final void processPurchase(Purchase purchase, Boolean bool, boolean z) {
        Logger.log("Payment", Intrinsics.stringPlus("order item=", purchase));
        // Only a non-null purchase flagged TRUE with no cid goes straight to the server. Every
        // other case posts PurchaseCheck with a PurchaseResultHandler to continue once the screen
        // answers. For example, a purchase made while an issue cid is known always goes through
        // PurchaseCheck.
        if (purchase == null || !Intrinsics.areEqual(bool, Boolean.TRUE) || getIssuesResponse().getCid() != null) {
            this.navigationLiveData.postValue(new PaymentActions.PurchaseCheck(getIssuesResponse(), purchase, new PurchaseResultHandler(purchase, bool, this, z)));
            return;
        }
        // Order status is reset to idle before the request. DispatchingCallback then gets the
        // server result on the main thread, and the subscription is held in disposables.
        this.orderStatusLiveData.k(IdleResult.INSTANCE);
        InAppPurchaseRequest inAppPurchaseRequest = this.inAppDataSource;
        Service service = getIssuesResponse().service;
        Intrinsics.d(service, "getIssuesResponse.service");
        Objects.requireNonNull(inAppPurchaseRequest);
        Intrinsics.e(service, "service");
        Intrinsics.e(purchase, "googlePurchase");
        // The body is one purchase element. It holds the first id of purchase.getProducts() (empty if none),
        // the purchase token and purchaseTime.
        io.reactivex.disposables.Disposable disposable = inAppPurchaseRequest.processPurchases(service, Intrinsics.stringPlus("<purchase><product-id>", !purchase.getProducts().isEmpty() ? (String) CollectionsKt.first(purchase.getProducts()) : "") + "</product-id><token>" + purchase.getPurchaseToken() + "</token><purchase-time>" + purchase.getPurchaseTime() + "</purchase-time></purchase>").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchingCallback(this, purchase), Functions.ON_ERROR_MISSING);
        this.disposables.add(disposable);
    }
}
