/*
 * Conductor controller for the payment options dialog. onCreateView fetches a PaymentViewModel
 * from the controller's store, initializes it once, and then inflates one of two layouts depending
 * on the enable_purchase_options resource. The first is a no-payment layout with hotspot and
 * sign-in rows, and the second is a product list with a progress bar. Both layouts read
 * get_issues_result from the args into issuesResponse, which the dialog sizing, sign-in and
 * subscription checks and bundle purchase all depend on. On large screens it listens for router
 * changes only between attach and detach. onDestroyView clears its subscriptions and the lazily
 * built page helper.
 */
package app.payment2;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import app.articles.BaseController;
import app.articles.PointListener;
import app.callbacks.IssueOpener;
import app.callbacks4.TrialPresenter;
import app.common.ServiceRegistry;
import app.di3.AppComponent2;
import app.navigation.Navigator2;
import app.payment.PaymentViewModel;
import app.rx.EventBus;
import app.ui.UiUtils;
import app.ui.ReaderBaseActivity;

import io.reactivex.disposables.CompositeDisposable;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.purchase.BundleProduct;

import androidx.fragment.app.PurchaseFlow;

import app.events.ServiceAddedEvent;

import injection.AppComponentImpl;
import injection.ComponentHolder;

import nh.ScreenTracker;

import nn.Intrinsics;

public class PaymentOptionsController extends BaseController implements ControllerChangeHandler.ControllerChangeListener, PointListener {


    public TextView productTitle;
    public ViewGroup productsView;
    public ViewGroup productList;

    /**
     * Set before the login check in startBundlePurchase, so the chosen bundle is still known after
     * a login detour.
     */
    public BundleProduct selectedProduct;

    /**
     * Comes from the args in onCreateView and may be null, so every reader checks it and its
     * service before use.
     */
    public GetIssuesResponse issuesResponse;
    public ProgressBar progressBar;
    public Toolbar toolbar;

    public TrialPresenter productSubscription;
    /**
     * Holds the ServiceAddedEvent subscriptions added by ensureLoggedIn; each call that needs a
     * login adds one more. onDestroyView clears them.
     */
    public final CompositeDisposable disposables7 = new CompositeDisposable();

    /**
     * Created on first use by getPaymentComponent; onDestroyView disposes it and resets it to
     * null, so a later call builds a new one.
     */
    public IssueOpener paymentComponent;
    public PurchaseFlow purchaseFlow;

    public ViewModelProvider.Factory viewModelProvider;
    public PaymentViewModel paymentViewModel;

    public PaymentOptionsController(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void onChangeCompleted(Controller from, Controller to, boolean isPush,
                  ViewGroup container, ControllerChangeHandler handler) {
        Intrinsics.e(container, "container");
        Intrinsics.e(handler, "handler");

        // When screen tracking is off, router changes never touch visibility.
        if (!getScreenTracked()) {
            return;
        }

        // Only changes that involve this controller count, compared by identity through asBase().
        // Conductor passes the controller shown first, so `to` here is the one left: a change away
        // from this controller pauses its tracking (setScreenVisible hands its flag to setPaused),
        // and a change back onto it resumes it.
        if (to instanceof BaseController && ((BaseController) to).asBase() == this) {
            ScreenTracker.setScreenVisible(this, true);
        } else if (from instanceof BaseController && ((BaseController) from).asBase() == this) {
            ScreenTracker.setScreenVisible(this, false);
        }
    }

    @Override
    public void onChangeStarted(Controller from, Controller to, boolean isPush,
                  ViewGroup container, ControllerChangeHandler handler) {
        Intrinsics.e(container, "container");
        Intrinsics.e(handler, "handler");
    }

    @Override
    public void measureDialogSize(int screenHeight, Point outSize) {
        Intrinsics.e(outSize, "outSize");

        // Without a view, outSize is left exactly as the caller passed it.
        View view = getView();
        if (view == null) {
            return;
        }

        int height;
        // The no-payment layout never sets progressBar, so it always takes this branch. The height
        // is the first product row plus the toolbar plus 20dp; for example, a 300px row, a 56px
        // toolbar and a dpToPx(20) of 40 give 396px.
        if (progressBar == null || progressBar.getVisibility() == View.GONE) {
            height = productList.getChildAt(0).getHeight()
                    + toolbar.getHeight()
                    + UiUtils.dpToPx(20);
        } else {
            // While loading, 96dp is reserved per bundle in the response; no response, null
            // bundles or an empty list give 0, which falls back to half the screen height.
            int count = issuesResponse == null || issuesResponse.bundles == null ? 0 : issuesResponse.bundles.size();
            height = UiUtils.dpToPx(96) * count;

            if (height == 0) {
                height = screenHeight / 2;
            }
        }

        outSize.y = height;
        // The width comes from the dialog_width dimension whichever height branch ran.
        outSize.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
    }

    public final void setupToolbar(View view, String title) {
        // measureDialogSize reads the toolbar field, so the height sum depends on this having run
        // first.
        toolbar = view.findViewById(R.id.toolbar);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ImageView closeButton = toolbar.findViewById(R.id.dialog_close);
        // The layout may lack a close button, and then no icon or listener is attached.
        if (closeButton != null) {
            closeButton.setImageResource(R.drawable.ic_close);
            closeButton.setOnClickListener(new ActionClickListener(this, 0));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.e(inflater, "inflater");
        Intrinsics.e(container, "container");

        ComponentHolder component = ComponentHolder.Instance.sharedComponent;
        // The factory comes from the shared component and is kept in viewModelProvider as well as
        // used right away.
        ViewModelProvider.Factory factory = ((AppComponentImpl) component).viewModelFactoryProvider.get();
        viewModelProvider = factory;

        // One view model per controller store: a recreated view gets the same instance.
        ViewModel viewModel = new ViewModelProvider(viewModelStore, factory).get(PaymentViewModel.class);
        paymentViewModel = (PaymentViewModel) viewModel;
        // The initialized flag makes initialize run only for a fresh view model, so a rebuilt view
        // does not reset state.
        if (!paymentViewModel.initialized) {
            Bundle args = getArgs();
            Intrinsics.d(args, "args");
            paymentViewModel.initialize(args, false, true, true, true);
        }

        View view;
        Resources resources = getResources();
        // Null resources count as purchase options being disabled, which selects the no-payment
        // layout.
        if (resources == null || !resources.getBoolean(R.bool.enable_purchase_options)) {
            view = inflater.inflate(R.layout.payment_options_nopayment, container, false);
            final View indicateLayout;

            setupToolbar(view, getStringOrNull(R.string.premium_content));

            productList = view.findViewById(R.id.products_items_view);
            productsView = productList.findViewById(R.id.products_view);

            ViewGroup group = view.findViewById(R.id.products_view);

            issuesResponse = getArgs().getParcelable("get_issues_result");

            indicateLayout = view.findViewById(R.id.product_find_access);
            ProductViewHolder productViewHolder = new ProductViewHolder(indicateLayout);

            productViewHolder.logo.setVisibility(View.VISIBLE);
            productViewHolder.description.setVisibility(View.VISIBLE);

            productViewHolder.title.setText(R.string.nearby_gifts);
            productViewHolder.description.setText(R.string.nearby_gifts_description);
            productViewHolder.logo.setImageResource(R.drawable.i_hotspot);

            productViewHolder.logo.setColorFilter(AppComponent2.current().appContext.getResources().getColor(R.color.dravino_main_green));

            productViewHolder.itemView.setOnClickListener(new ActionClickListener(this, 3));

            // The hotspot row shows only when the app configuration enables hotspots.
            indicateLayout.setVisibility(AppComponent2.current().getAppConfiguration().hotSpot.enabled ? View.VISIBLE : View.GONE);

            final View signInLayout = view.findViewById(R.id.product_sign_in);
            ProductViewHolder productSignInViewHolder = new ProductViewHolder(signInLayout);

            productSignInViewHolder.logo.setVisibility(View.VISIBLE);
            productSignInViewHolder.description.setVisibility(View.VISIBLE);

            productSignInViewHolder.title.setText(R.string.sing_in);
            productSignInViewHolder.description.setText(R.string.sing_in_description);
            productSignInViewHolder.logo.setImageResource(R.drawable.ic_user);

            productSignInViewHolder.logo.setColorFilter(AppComponent2.current().appContext.getResources().getColor(R.color.dravino_main_green));

            productSignInViewHolder.itemView.setOnClickListener(new ActionClickListener(this, 4));

            // The sign-in row shows only when isSignInRequired finds no stored service or only a
            // device account.
            signInLayout.setVisibility(isSignInRequired() ? View.VISIBLE : View.GONE);
        } else {
            view = inflater.inflate(R.layout.payment_options, container, false);

            setupToolbar(view, getStringOrNull(R.string.select_product));

            productTitle = view.findViewById(R.id.product_title);

            productList = view.findViewById(R.id.products_items_view);
            productsView = productList.findViewById(R.id.products_view);

            ViewGroup container1 = view.findViewById(R.id.products_parent_view);
            // The progress bar is assigned only in this layout, which is what sends
            // measureDialogSize to its per-bundle height branch.
            progressBar = view.findViewById(R.id.products_loading_view);

            issuesResponse = getArgs().getParcelable("get_issues_result");


        }

        // Both observers are tied to the navigator holder's lifecycle rather than to this view.
        paymentViewModel.navigationLiveData.observe(getNavigatorHolder(), new ProductScreenObserver(this, 0));
        paymentViewModel.issueResource.e(getNavigatorHolder(), new ProductScreenObserver(this, 1));

        ScreenTracker.trackScreen(this);

        return view;
    }


    /**
     * Looks up one product row's title, description, price and logo views by id; here it also
     * styles the fixed hotspot and sign-in rows, outside any RecyclerView.
     */
    public static final class ProductViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public final TextView title;
        public final TextView description;
        public final TextView price;
        public final ImageView logo;

        public ProductViewHolder(View itemView) {
            super(itemView);

            root = itemView;
            title = root.findViewById(R.id.product_title);
            description = root.findViewById(R.id.product_description);
            price = root.findViewById(R.id.product_price);
            logo = root.findViewById(R.id.product_logo);
        }
    }

    @Override
    public void onAttach(View view) {
        Intrinsics.e(view, "view");

        // onDetach runs the same large-screen and router checks, so each addChangeListener has a
        // matching removeChangeListener.
        if (!UiUtils.isLargeScreen()) {
            return;
        }

        Router router = getRouter();
        if (router == null) {
            return;
        }

        // The view may be attached more than once; the router keeps each listener once.
        router.addChangeListener(this);
    }

    @Override
    public void onDetach(View view) {
        Intrinsics.e(view, "view");

        if (!UiUtils.isLargeScreen()) {
            return;
        }

        Router router = getRouter();
        if (router == null) {
            return;
        }
        router.removeChangeListener(this);
    }

    public final IssueOpener getPaymentComponent() {
        if (paymentComponent == null) {
            // The page helper is built for the current activity, which must be a
            // ReaderBaseActivity for the cast to succeed.
            paymentComponent = AppComponent2.current().createPageHelper((ReaderBaseActivity) getActivity());
        }

        IssueOpener component = paymentComponent;
        Intrinsics.c(component);
        return component;
    }

    public final void startBundlePurchase(BundleProduct product) {
        selectedProduct = product;

        // If login is needed, ensureLoggedIn has already pushed the login screen, and the purchase
        // stops here with selectedProduct kept.
        if (!ensureLoggedIn()) {
            return;
        }

        Navigator2 navigator = AppComponent2.current().getUserSettings();
        Router router = getRouter();
        Bundle bundle = new Bundle();
        bundle.putParcelable("selected_bundle_product", selectedProduct);
        bundle.putParcelable("get_issues_response", issuesResponse);
        bundle.putParcelable("billing_info", null);
        // The preview receives the bundle, the issues response and an empty billing_info under
        // request code 2000.
        navigator.pushDocumentPreview(router, bundle, 2000);
    }


    @Override
    public void onDestroyView(View view) {
        Intrinsics.e(view, "view");
        // The base teardown runs first, and then this controller releases its own subscriptions
        // and helper.
        super.onDestroyView(view);

        if (productSubscription != null) {
            productSubscription.disposables.clear();
            productSubscription = null;
        }

        disposables7.clear();

        if (paymentComponent != null) {
            paymentComponent.dispose();
            paymentComponent = null;
        }
    }

    /**
     * Returns true at once for a registered user. Otherwise it opens the home controller with
     * return_to_payment and the issues response under request code 2002, listens for
     * ServiceAddedEvent through PurchaseHandler kinds 1 and 2, and returns false.
     */
    public final boolean ensureLoggedIn() {
        if (hasActiveSubscription()) {
            return true;
        }

        Bundle args = new Bundle();
        args.putBoolean("return_to_payment", true);
        args.putParcelable("get_issues_result", issuesResponse);

        AppComponent2.current().getUserSettings().pushHomeController(getRouter(), args, 2002);
        disposables7.add(EventBus.instance.ofType(ServiceAddedEvent.class)
                .filter(new PurchaseHandler(this, 1))
                .subscribe(new PurchaseHandler(this, 2)));

        return false;
    }

    public final boolean isSignInRequired() {

        ServiceRegistry dbManager = AppComponent2.current().getDbManager();
        // This uses the default-aware lookup, unlike hasActiveSubscription, and the name is null
        // when the response or its service is missing.
        Service service = dbManager.findByKeyOrDefault(issuesResponse != null && issuesResponse.service != null
                ? issuesResponse.service.getName()
                : null);
        // Sign-in is needed when no service is found or the service is only a device account.
        return service == null || service.isDeviceAccount();
    }

    public final boolean hasActiveSubscription() {
        ServiceRegistry dbManager = AppComponent2.current().getDbManager();
        Service service = dbManager.findByKey(issuesResponse != null && issuesResponse.service != null
                ? issuesResponse.service.getName()
                : null);
        // The stored service's registered flag wins; only when no service is stored does the
        // response's own service decide. For example, no stored service and a registered response
        // service give true, and no service anywhere gives false.
        Boolean registeredUser = service != null ? service.isRegisteredUser() : null;
        if (registeredUser == null) {
            registeredUser = issuesResponse != null && issuesResponse.service != null && issuesResponse.service.isRegisteredUser();
        }
        return registeredUser;
    }
}
