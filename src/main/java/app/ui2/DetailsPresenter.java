package app.ui2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.articles.BaseController;
import app.di3.AppComponent4;
import app.events.SubscriptionChangeEvent;
import app.rx.EventBus;
import payment.confirm.SollaViaViewModel;

/**
 * The 3-D Secure confirmation of a pending payment: the bank's page (confirm3dsUrl) opens here.
 * Once the bank hands back to another site, the order is checked through the view model; the
 * result is posted as a SubscriptionChangeEvent and the screen closes. A failed check offers to
 * try again (ResultObserver, DialogButtonListener).
 */
public final class DetailsPresenter extends BaseController {
    public SollaViaViewModel viewModel;
    public WebView webView;

    public DetailsPresenter(Bundle args) {
        super(args);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        ViewModelProvider.Factory factory = AppComponent4.component.viewModelFactoryProvider.get();
        viewModel = new ViewModelProvider(viewModelStore, factory).get(SollaViaViewModel.class);
        Bundle args = getArgs();
        viewModel.serviceName = args.getString("confirm3dsServiceName");
        viewModel.confirmUrl = args.getString("confirm3dsUrl");
        viewModel.orderId = args.getString("confirm3dsOrderId");
        viewModel.isPurchase = args.getBoolean("confirm3dsIsPurchase");
        viewModel.resultLiveData.observe(getNavigatorHolder(), new ResultObserver(this));

        final String bankHost = viewModel.confirmUrl != null ? Uri.parse(viewModel.confirmUrl).getHost() : null;
        webView = new WebView(container.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bank's own pages are where the customer confirms; a page elsewhere means the
                // bank has handed the order back.
                String host = url != null ? Uri.parse(url).getHost() : null;
                if (bankHost != null && host != null && !TextUtils.equals(bankHost, host)) {
                    confirm();
                }
            }
        });
        if (viewModel.confirmUrl != null) {
            webView.loadUrl(viewModel.confirmUrl);
        }
        return webView;
    }

    /**
     * Checks the order's 3-D Secure state with the server; the result reaches onResult.
     */
    public void confirm() {
        viewModel.checkConfirmation();
    }

    public void onResult(boolean success) {
        EventBus.instance.subject.onNext(new SubscriptionChangeEvent(success));
        setResultAndFinish(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    @Override
    public boolean handleBack() {
        // Leaving the bank's page ends the confirmation as not done.
        onResult(false);
        return true;
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        webView = null;
        super.onDestroyView(view);
    }
}
