/*
 * Shows a payment confirmation dialog for one product, lets the user enter or change billing info,
 * starts the purchase and then shows a receipt. onCreateView builds the repositories, reads the
 * product and billing info from the arguments, then fills the summary and billing rows.
 * bindSummary and submitPurchase both use the first non-null product in the same order:
 * subscription, bundleProduct, newspaperBundleInfo, bundle, then the single issue in
 * issuesResponse. onActivityResult takes new billing info and reloads data. showReceipt replaces
 * the dialog content in place. RxJava 2 subscriptions are bridged into disposables10, which
 * onDestroy disposes after pendingRequest.
 */
package app.articles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.PurchaseFlow;
import app.activities.ActivityAction;
import app.analytics2.AnalyticsTracker;
import app.articledetails.PresenterCallbacks;
import app.billing.OrderErrorHandler;
import app.callbacks.IssueOpener;
import app.di3.AppComponent2;
import app.di3.AppComponentImpl;
import app.di3.BooksProvider;
import app.di3.ComponentHolder;
import app.di3.ContextProviderFactory;
import app.di3.ProviderFactory;
import app.di3.RequestHelperProvider;
import account.XmlNodeToIssueAccessStatusMapper;
import app.payment.OrderSource;
import app.payment.OrderSuccessHandler;
import app.publication.tasks.SubscriptionRepository;
import app.radio.ui.UiEventHandler;
import app.tracking.ScreenTracker;
import app.ui.PurchaseSubscribeHandler;
import app.ui.ReaderBaseActivity;
import app.views.ViewConstants;
import accounts.TaskRunnable;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Period;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.bundles.Bundle;
import com.evsanor.dravino.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.dravino.android.core.purchase.BundleProduct;
import com.evsanor.dravino.android.registration.BillingInfoUiData;
import com.evsanor.dravino.android.registration.RegistrationFormHelper;
import com.evsanor.dravino.android.registration.Subscription;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import issues.repository.IssuesRepository;
import issues.repository.SubscriptionsRepository;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.internal.operators.single.SingleFromCallable;
import ui.PurchaseView;

public class PaymentConfirmationFragment extends BaseController implements PointListener, PurchaseView {
    /**
     * Set only on the single-issue path of submitPurchase, and disposed in onDestroy when it is
     * set.
     */
    public IssueOpener pendingRequest;

    public IssuesRepository paymentUseCase;
    public SubscriptionsRepository subscriptionUseCase;

    public Service service;
    public BundleProduct bundleProduct;
    public GetIssuesResponse issuesResponse;
    public Bundle bundle;
    public NewspaperBundleInfo newspaperBundleInfo;
    public Subscription subscription;

    /**
     * Holds the subscriptions started in onActivityResult and submitPurchase, and is passed to
     * each PurchaseFlow. After onDestroy disposes it, anything added later is disposed at once, as
     * CompositeDisposable does.
     */
    public CompositeDisposable disposables10 = new CompositeDisposable();
    /**
     * A FrameLayout wrapper, so showReceipt can swap the inflated content without replacing the
     * view the controller returned. measureDialogSize and refreshBillingInfo find the toolbar
     * through it.
     */
    public ViewGroup rootContainer;
    public BillingInfoUiData billingInfo;
    public TextView billingInfoView;
    public View billingInfoButton;
    /**
     * Read before refreshBillingInfo first recolors the billing row, so the completed state can
     * restore the layout's own color.
     */
    public int defaultTextColor;

    public PaymentConfirmationFragment(android.os.Bundle bundle) {
        super(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedViewState) {
        // The cast needs the installed component to be AppComponentImpl; any other implementation
        // throws ClassCastException here.
        AppComponentImpl appComponent = (AppComponentImpl) ComponentHolder.component;

        paymentUseCase = new IssuesRepository(
                BooksProvider.provideReaderCache(
                        appComponent.appModule,
                        appComponent.appConfigProvider.get(),
                        ContextProviderFactory.provideAppContext(appComponent.appModule),
                        appComponent.generalInfoProvider.get(),
                        appComponent.requestHelperProvider.get()),
                ProviderFactory.provideHelper(appComponent.featureConfig),
                new XmlNodeToIssueAccessStatusMapper());
        subscriptionUseCase = appComponent.checkoutCoordinatorProvider.get();

        // container must be non-null, since its context is used for the wrapper.
        rootContainer = new FrameLayout(container.getContext());
        // Inflated with attachToRoot false so it gets layout params for container's type. It is
        // then added to the wrapper, and its size is forced to fill the wrapper.
        View rootView = inflater.inflate(R.layout.payment_confirmation, container, false);
        rootContainer.addView(rootView);

        rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        // the page view call reduces to its argument checks
        Objects.requireNonNull(AppComponent2.current().analyticsTracker);
        Intrinsics.checkNotNullParameter("/dravino/payment/confirmation", "pageURL");

        setupDialogHeader(rootView, getString(R.string.confirmation));

        // Any of these arguments may be missing and so null. Which ones are present decides the
        // branch taken in bindSummary and submitPurchase.
        service = getArgs().getParcelable("extra_service");
        subscription = getArgs().getParcelable("selected_subscription");
        bundleProduct = getArgs().getParcelable("selected_bundle_product");
        issuesResponse = getArgs().getParcelable("get_issues_response");
        bundle = getArgs().getParcelable("selected_bundle");
        newspaperBundleInfo = getArgs().getParcelable("selected_newspaper_bundle");

        // When no service is passed, it falls back to the issue response's service, which
        // onActivityResult and showReceipt read later.
        if (service == null) {
            if (issuesResponse != null) {
                service = issuesResponse.service;
            }
        }

        // track is true here so the product type is reported once, when the dialog is created.
        // showReceipt rebinds without reporting.
        bindSummary(rootView, true);

        billingInfo = getArgs().getParcelable("billing_info");

        billingInfoButton = rootView.findViewById(R.id.billing_info_process_button);
        billingInfoView = rootView.findViewById(R.id.payment_billing_info);
        defaultTextColor = billingInfoView.getTextColors().getDefaultColor();
        // Needs billingInfoView and billingInfoButton assigned first, and the toolbar already
        // inside rootContainer, since it finds the confirm button through it.
        refreshBillingInfo();
        billingInfoView.setOnClickListener(new ActionClickHandler(this, 0));

        ScreenTracker.trackScreen(this);

        return rootContainer;
    }

    /**
     * Fills the five summary views from the first non-null product and, when track is true,
     * reports its product type. For a bundleProduct whose period is 7 Days, the price label uses
     * the payment_days_fee plural with quantity 7, also passed as the format argument. Any other
     * unit uses payment_monthly_fee. In the newspaper branch, bundle must also be non-null,
     * because its methods are called.
     */
    public final void bindSummary(View rootView, boolean track) {
        TextView issueLabel = rootView.findViewById(R.id.payment_issue_label);
        TextView issueTextView = rootView.findViewById(R.id.payment_issue);
        TextView priceLabel = rootView.findViewById(R.id.payment_price_label);
        TextView priceTextView = rootView.findViewById(R.id.payment_price);
        TextView totalPriceTextView = rootView.findViewById(R.id.payment_total_price);

        if (subscription != null) {
            issueLabel.setText(R.string.subscription_plan);
            priceLabel.setText(R.string.payment_monthly_fee);

            issueTextView.setText(subscription.description);
            priceTextView.setText(subscription.price);
            totalPriceTextView.setText(subscription.price);
            if (track) {
                AppComponent2.current().analyticsTracker.trackProductType(AnalyticsTracker.ProductType.PremiumSubscription);
            }
        } else if (bundleProduct != null) {
            issueLabel.setText(R.string.subscription_plan);
            BundleProduct.BillingPeriod period = bundleProduct.period;
            int feePluralId = period.unit == BundleProduct.BillingPeriod.PeriodUnit.Days
                    ? R.plurals.payment_days_fee : R.plurals.payment_monthly_fee;
            priceLabel.setText(getResources().getQuantityString(feePluralId, period.count, period.count));
            issueTextView.setText(bundleProduct.title);
            priceTextView.setText(bundleProduct.price);
            totalPriceTextView.setText(bundleProduct.price);
            if (track) {
                AppComponent2.current().analyticsTracker.trackProductType(AnalyticsTracker.ProductType.BundleSubscription);
            }
        } else if (newspaperBundleInfo != null) {
            // A bundle that is not a prepaid issue-date list is shown as a plan with a period fee
            // label. A prepaid list is shown as a single copy with the subtitle, and the layout's
            // labels are kept.
            if (!bundle.isPrepaidIssueDateList()) {
                issueLabel.setText(R.string.subscription_plan);
                priceLabel.setText(getPeriodFeeText(rootView.getContext(), bundle));
                issueTextView.setText(bundle.getTitle());
                if (track) {
                    AppComponent2.current().analyticsTracker.trackProductType(AnalyticsTracker.ProductType.BundleSubscription);
                }
            } else {
                issueTextView.setText(newspaperBundleInfo.getSubtitle());
                if (track) {
                    AppComponent2.current().analyticsTracker.trackProductType(AnalyticsTracker.ProductType.SingleCopy);
                }
            }
            // The price comes from newspaperBundleInfo but is formatted in the bundle's currency.
            priceTextView.setText(newspaperBundleInfo.formatPrice(bundle.getCurrency()));
            totalPriceTextView.setText(newspaperBundleInfo.formatPrice(bundle.getCurrency()));
        } else if (bundle != null) {
            issueLabel.setText(R.string.subscription_plan);
            priceLabel.setText(getPeriodFeeText(rootView.getContext(), bundle));
            issueTextView.setText(bundle.getTitle());
            priceTextView.setText(bundle.formatPrice());
            totalPriceTextView.setText(bundle.formatPrice());
            if (track) {
                AppComponent2.current().analyticsTracker.trackProductType(AnalyticsTracker.ProductType.BundleSubscription);
            }
        } else if (issuesResponse != null) {
            // For a single issue the text reads as the title, then the formatted issue date in
            // parentheses. The layout's labels stay unchanged.
            issueTextView.setText(issuesResponse.getTitle() + " (" + ScreenTracker.formatDate(issuesResponse.getIssueDate()) + ")");
            priceTextView.setText(issuesResponse.getPriceText());
            totalPriceTextView.setText(issuesResponse.getPriceText());
            if (track) {
                AppComponent2.current().analyticsTracker.trackProductType(AnalyticsTracker.ProductType.SingleCopy);
            }
        }
        ScreenTracker.trackScreen(this);
    }

    @Override
    public void measureDialogSize(int id, Point dialogSize) {
        View rootView = getView();
        if (rootView != null) {
            ViewGroup infoContainer = rootView.findViewById(R.id.payment_confirmation_info);
            View card = infoContainer.getChildAt(0);
            int height = card.getHeight() + card.getPaddingBottom();
            height += findToolbar(rootContainer).getHeight();
            dialogSize.y = height;
            dialogSize.x = rootView.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1000 with RESULT_OK is handled, and data is then assumed non-null. Once the
        // new billing info is shown, the product data is reloaded for the current product type.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            billingInfo = data.getParcelableExtra("billing_info");
            refreshBillingInfo();

            if (subscription != null) {
                // The repositories answer on RxJava 2; each subscription joins the RxJava 3
                // container through a disposing action.
                io.reactivex.disposables.Disposable subscriptionsLoad = subscriptionUseCase.getSubscriptions(service, true)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new UiEventHandler(this, subscription), PresenterCallbacks.errorLogger);
                disposables10.add(Disposable.fromAction(subscriptionsLoad::dispose));
            } else if (bundleProduct != null) {
                // This branch and the next both read issuesResponse, so it must be non-null. The
                // fetch runs on the io scheduler and the result arrives on the main thread.
                io.reactivex.disposables.Disposable issuesLoad = paymentUseCase
                        .fetchIssues(issuesResponse.getCid(), issuesResponse.getIssueDate(), issuesResponse.includeSupplements, issuesResponse.service, null, true)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new BundleIssueCallback(PaymentConfirmationFragment.this, bundleProduct));
                disposables10.add(Disposable.fromAction(issuesLoad::dispose));
            } else {
                io.reactivex.disposables.Disposable issuesLoad = paymentUseCase
                        .fetchIssues(issuesResponse.getCid(), issuesResponse.getIssueDate(), issuesResponse.includeSupplements, issuesResponse.service, null, true)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe((io.reactivex.functions.BiConsumer) new PurchaseCallback(PaymentConfirmationFragment.this, 0));
                disposables10.add(Disposable.fromAction(issuesLoad::dispose));
            }

            ScreenTracker.trackScreen(this);
        }
    }

    /**
     * The title view is searched in rootView, but the close button is searched only inside the
     * toolbar and is optional. The toolbar itself must exist, or the close lookup throws.
     */
    public final void setupDialogHeader(View rootView, String title) {
        View toolbar = findToolbar(rootView);
        TextView titleText = rootView.findViewById(R.id.dialog_title);
        titleText.setText(title);

        ImageView close = toolbar.findViewById(R.id.dialog_close);
        if (close != null) {
            close.setImageResource(R.drawable.ic_close);
            close.setOnClickListener(new ActionClickHandler(this, 3));
        }
    }

    /**
     * Builds a multi-line card text: card type with "***" and the last four digits, then holder,
     * street, "state country", and zip. For a number "12345678" the masked part is "***5678". This
     * needs billingInfo set and a card number of at least four characters, or substring throws.
     */
    public String buildCardSummary() {
        String ccNumber = billingInfo.fields.get(R.id.payment_credit_card_number);

        StringBuilder summary = new StringBuilder();
        summary.append(billingInfo.fields.get(R.id.payment_credit_card_type))
                .append(" ")
                .append("***")
                .append(ccNumber.substring(ccNumber.length() - 4))
                .append("\n")
                .append(billingInfo.fields.get(R.id.payment_credit_card_holder))
                .append("\n")
                .append(billingInfo.fields.get(R.id.payment_credit_card_street))
                .append("\n")
                .append(billingInfo.fields.get(R.id.payment_credit_card_state))
                .append(" ");
        String country = billingInfo.fields.get(R.id.user_credit_card_country);
        // static initialization of the registration form helper
        int[] formFieldIds = RegistrationFormHelper.getAllBillingFieldIds();
        // A country value holding ";" shows only its first part: "A;B" becomes "A".
        if (!TextUtils.isEmpty(country) && country.contains(";")) {
            country = country.split(";")[0];
        }
        summary.append(country)
                .append("\n")
                .append(billingInfo.fields.get(R.id.payment_credit_card_zip));
        return summary.toString();
    }

    /**
     * Maps the bundle's summary code to a Period, but only Yearly, HalfYearly and Quarterly have
     * their own strings. Every other result falls back to the monthly fee text, including "7d",
     * "14d", "24m", an unknown code and null. For example, "6m" gives HalfYearly and the
     * half-yearly string, while "7d" gives Weekly and the monthly string.
     */
    public final String getPeriodFeeText(Context context, Bundle bundle) {
        String periodCode = bundle.getSummary();
        Period period;
        // maps the bundle period code to a billing period
        if (periodCode != null) {
            switch (periodCode) {
                case "1m":
                    period = Period.Monthly;
                    break;
                case "3m":
                    period = Period.Quarterly;
                    break;
                case "6m":
                    period = Period.HalfYearly;
                    break;
                case "7d":
                    period = Period.Weekly;
                    break;
                case "12m":
                    period = Period.Yearly;
                    break;
                case "14d":
                    period = Period.BiWeekly;
                    break;
                case "24m":
                    period = Period.BiYearly;
                    break;
                default:
                    period = Period.Months;
                    break;
            }
        } else {
            period = Period.Months;
        }
        switch (period) {
            case Yearly:
                return context.getResources().getString(R.string.payment_yearly_fee);
            case HalfYearly:
                return context.getResources().getString(R.string.payment_half_yearly_fee);
            case Quarterly:
                return context.getResources().getString(R.string.payment_quarterly_fee);
            default:
                return context.getResources().getString(R.string.payment_monthly_fee);
        }
    }

    /**
     * The bundle purchase has finished, whatever its result: its progress comes down.
     */
    @Override
    public void onPurchaseCompleted() {
        dismissProgressDialog();
    }

    /** The subscription purchase went through: its progress comes down. */
    public final void hideProgress() {
        dismissProgressDialog();
    }

    /** The paid purchase is done: the screen closes with RESULT_OK. */
    public final void finishPayment() {
        setResultAndFinish(Activity.RESULT_OK, null);
    }

    /**
     * Returns null when the given view has no toolbar child.
     */
    public final View findToolbar(View container) {
        return container.findViewById(R.id.toolbar);
    }

    @Override
    public void onDestroy() {
        // pendingRequest is not in disposables10, so it is disposed separately.
        if (pendingRequest != null) {
            pendingRequest.dispose();
        }
        disposables10.dispose();
        super.onDestroy();
    }

    /**
     * Uses the same product order as bindSummary, so the product bought is the one shown.
     */
    public final void submitPurchase() {
        if (subscription != null) {
            // Progress is shown before the account sync. ignoreElement turns the result into a
            // completion, handled by TaskRunnable, while failures go to PurchaseCallback.
            showProgressDialog(null, true);
            io.reactivex.disposables.Disposable d = SubscriptionRepository.syncAccount(getActivity(), service, subscription.title, null)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .ignoreElement()
                    .subscribe(
                            new TaskRunnable(PaymentConfirmationFragment.this, subscription),
                            new PurchaseCallback(PaymentConfirmationFragment.this, 2));
            disposables10.add(Disposable.fromAction(d::dispose));
        } else if (bundleProduct != null) {
            subscribeToPurchase(bundleProduct.id, bundleProduct.getPrice(), bundleProduct.getCurrency(), null, null, bundleProduct.downloaded);
        } else if (newspaperBundleInfo != null) {
            // Only a prepaid issue-date list passes the issue date; plan bundles pass null.
            Date date = bundle.isPrepaidIssueDateList() ? newspaperBundleInfo.getDate() : null;
            subscribeToPurchase(
                    Integer.parseInt(bundle.getCode()),
                    newspaperBundleInfo.getPrice(),
                    bundle.getCurrency(),
                    newspaperBundleInfo.getTitle(),
                    date,
                    bundle.getDownloaded()
            );
        } else if (bundle != null) {
            subscribeToPurchase(Integer.parseInt(bundle.getCode()), bundle.getPrice(),
                    bundle.getCurrency(), null, null, bundle.getDownloaded());
        } else {
            // Single-issue path. It needs issuesResponse to be non-null and the host activity to
            // be a ReaderBaseActivity, or the cast fails. The request is kept in pendingRequest so
            // onDestroy can dispose it.
            pendingRequest = AppComponent2.current().createPageHelper((ReaderBaseActivity) getActivity());
            pendingRequest.issueId = issuesResponse.getCid();
            pendingRequest.issueDate = issuesResponse.getIssueDate();
            pendingRequest.service = service;
            pendingRequest.purchase = issuesResponse.purchase;
            pendingRequest.isSponsored = issuesResponse.isSponsored;
            pendingRequest.purchaseRequested = true;
            pendingRequest.isGift = issuesResponse.isGift;
            pendingRequest.retryCallback = new PurchaseCallback(PaymentConfirmationFragment.this, 1);
            pendingRequest.open();
        }
    }

    /**
     * A PurchaseFlow sharing disposables10 shows progress, then OrderSource is called on the io
     * scheduler and its result is delivered on the main thread. The success and error handlers
     * both report to resultHandler. doFinally runs the activity action after success, error or
     * disposal.
     */
    public final void subscribeToPurchase(
            int purchaseId, double price, String currency,
            String title, Date date, boolean isDownloaded) {
        PurchaseFlow purchaseFlow = new PurchaseFlow(service, this, disposables10);
        Activity activity = getActivity();
        PurchaseResultHandler resultHandler = new PurchaseResultHandler(PaymentConfirmationFragment.this);
        // activity and currency must be non-null; these checks throw otherwise.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(currency, "currency");
        ((BaseController) purchaseFlow.controller).showProgressDialog(null);
        OrderSource orderSource = new OrderSource(purchaseFlow, purchaseId, title, date);
        Single single = new SingleFromCallable<>(orderSource)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new PurchaseSubscribeHandler(purchaseFlow))
                .observeOn(AndroidSchedulers.mainThread());
        ActivityAction finishAction = new ActivityAction(activity, 1);
        OrderSuccessHandler successHandler = new OrderSuccessHandler(purchaseFlow, price, currency, isDownloaded, resultHandler);
        OrderErrorHandler errorHandler = new OrderErrorHandler(purchaseFlow, resultHandler);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(successHandler, errorHandler);
        Objects.requireNonNull(observer, "observer is null");
        // Follows Single.subscribe's contract: a NullPointerException is rethrown as is, fatal
        // errors are rethrown by throwIfFatal, and any other throwable is wrapped in a
        // NullPointerException with the original as its cause.
        try {
            single.doFinally(finishAction).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            NullPointerException wrapped = new NullPointerException("subscribeActual failed");
            wrapped.initCause(e);
            throw wrapped;
        }
        ((CompositeDisposable) purchaseFlow.disposables).add(observer);
    }

    /**
     * Replaces rootContainer's content with the receipt, so billingInfoView and billingInfoButton
     * then point at detached views. This needs service and a billingInfo with a card number,
     * because buildCardSummary reads it.
     */
    public final void showReceipt() {
        View rootView = LayoutInflater.from(rootContainer.getContext()).inflate(R.layout.payment_receipt, rootContainer, false);
        rootContainer.removeAllViews();
        rootContainer.addView(rootView);

        rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        setupDialogHeader(rootView, getString(R.string.payment_receipt));

        TextView userTextView = rootView.findViewById(R.id.receipt_user_info);
        TextView billingTextView = rootView.findViewById(R.id.receipt_billing_info);
        // The first line is the current date; the second is the service nickname followed by its
        // label in parentheses.
        userTextView.setText(ScreenTracker.formatDate(Calendar.getInstance().getTime()) +
                "\n" + service.nickname + "(" + service.label + ")");
        billingTextView.setText(buildCardSummary());

        // track is false so the product type reported in onCreateView is not counted again.
        bindSummary(rootView, false);

        // The receipt layout must contain dialog_close, or this throws. The done button is
        // optional and is shown only when present.
        View close = rootView.findViewById(R.id.dialog_close);
        close.setVisibility(View.GONE);
        View done = rootView.findViewById(R.id.dialog_toolbar_done);
        if (done != null) {
            done.setVisibility(View.VISIBLE);
            done.setOnClickListener(new ActionClickHandler(this, 4));
        }
        rootView.findViewById(R.id.receipt_done_button).setOnClickListener(new ActionClickHandler(this, 5));

        ScreenTracker.trackScreen(this);
    }

    /**
     * Billing info counts as completed only when the card number field is non-empty. That one flag
     * sets the row text, the confirm button, the colors and whether the process button is enabled.
     */
    public final void refreshBillingInfo() {
        String billingInfoSummary = getString(R.string.enter_billing_info);
        boolean isBillingInfoCompleted = false;

        if (billingInfo != null) {
            String cardNumber = billingInfo.fields.get(R.id.payment_credit_card_number);
            // static initialization of the view constants
            int defaultValue = ViewConstants.DEFAULT_VALUE;
            isBillingInfoCompleted = !TextUtils.isEmpty(cardNumber);
        }

        if (isBillingInfoCompleted) {
            billingInfoSummary = buildCardSummary();
        }

        if (isBillingInfoCompleted) {
            // The confirm button is labeled and wired only when billing info is completed;
            // otherwise it is left as it is.
            TextView confirm = findToolbar(rootContainer).findViewById(R.id.dialog_confirm);
            if (confirm != null) {
                confirm.setText(getString(R.string.btn_confirm).toUpperCase());
                confirm.setOnClickListener(new ActionClickHandler(this, 2));
            }
        }

        billingInfoView.setText(billingInfoSummary);
        billingInfoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        Drawable chevronRight = getResources().getDrawable(R.drawable.ic_chevron_right_black_24dp);
        // Wrapped with DrawableCompat so the tint below also applies on older platform versions.
        chevronRight = DrawableCompat.wrap(chevronRight);

        // Incomplete info shows both the text and the chevron in the error color. Completed info
        // restores the color captured in onCreateView.
        if (!isBillingInfoCompleted) {
            int red = getResources().getColor(R.color.design_textinput_error_color);
            billingInfoView.setTextColor(red);
            chevronRight.setTintList(ColorStateList.valueOf(red));
        } else {
            billingInfoView.setTextColor(defaultTextColor);
            chevronRight.setTint(defaultTextColor);
            chevronRight.setTintList(ColorStateList.valueOf(defaultTextColor));
        }

        billingInfoView.setCompoundDrawablesWithIntrinsicBounds(
                null, null, chevronRight, null);

        billingInfoButton.setOnClickListener(new ActionClickHandler(this, 1));
        // The process button stays disabled until a card number is present.
        billingInfoButton.setEnabled(isBillingInfoCompleted);

        ScreenTracker.trackScreen(this);
    }
}
