/*
 * After each page finishes loading, tells the page's script which language to use, derived from
 * the device's default locale.
 */
package app.reading.view;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.catalog3.CategoryList;

import java.util.Locale;
import java.util.Objects;

public class LanguageWebViewClient extends WebViewClient {

    public final WebViewDialog dialog;

    public LanguageWebViewClient(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // An empty language falls back to en and longer codes are cut to two letters, so fil
        // becomes fi.
        String simpleLanguage = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(simpleLanguage))
            simpleLanguage = "en";
        else if (simpleLanguage.length() > 2)
            simpleLanguage = simpleLanguage.substring(0, 2);

        String languageName = simpleLanguage;

        // Chinese passes the full locale string, such as zh_CN, instead of the bare zh.
        if ("zh".equals(simpleLanguage)) {
            languageName = Locale.getDefault().toString();
        }

        dialog.webView.evaluateJavascript("ResourceManager.init('" + CategoryList.toLanguageCode(languageName) + "')", null);

        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PromoDialog controller = dialog.controller;
        if (controller != null) {
            // The controller is only null-checked and the default result is returned, so the web
            // view handles every URL itself.
            Objects.requireNonNull(controller);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
