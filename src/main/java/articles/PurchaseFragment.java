package articles;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import app.articles.BaseController;

/**
 * A web page screen: shows the page named under WEB_URL and keeps the links it follows inside the
 * screen. Back goes back in the page's history before it closes the screen.
 */
public class PurchaseFragment extends BaseController {
    public WebView webView;

    public PurchaseFragment(Bundle args) {
        super(args);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        webView = new WebView(container.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getArgs().getString("WEB_URL");
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    /**
     * Loads the page again, as after the reader authorized with an outside provider.
     */
    public void refresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public boolean handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.handleBack();
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        webView = null;
        super.onDestroyView(view);
    }
}
