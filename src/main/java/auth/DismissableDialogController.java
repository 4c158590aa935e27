package auth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A full-screen dialog that runs an outside sign-in page in a web view. The page ends by
 * redirecting to a link that is no web page (the app's return link): its query parameters are
 * the result, an "error" parameter a failure. Back or cancel ends it as cancelled.
 */
public class DismissableDialogController extends Dialog {

    public interface DismissListener {
        void onSuccess(Bundle data);

        void onError(String message);

        default void onDismiss() {
        }

        default void onCancel() {
        }

        default void onComplete() {
        }
    }

    /**
     * Decides what each link the page opens means.
     */
    public class LinkHandler {
        public final DismissableDialogController controller = DismissableDialogController.this;

        /**
         * True when the link ended the sign-in (the dialog then closes), false when the page may
         * load it.
         */
        public boolean handleLink(String link) {
            Uri uri = Uri.parse(link);
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                String error = uri.getQueryParameter("error");
                if (error == null) {
                    return false;
                }
                finish(false, error, null);
                return true;
            }
            Bundle data = new Bundle();
            for (String name : uri.getQueryParameterNames()) {
                data.putString(name, uri.getQueryParameter(name));
            }
            String error = data.getString("error");
            finish(error == null, error, data);
            return true;
        }
    }

    public final String url;
    public final DismissListener dismissListener;
    public final LinkHandler linkHandler = new LinkHandler();
    public final WebView webView;
    public boolean finished;

    public DismissableDialogController(Context context, String url, DismissListener listener) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.url = url;
        this.dismissListener = listener;
        webView = new WebView(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                return linkHandler.handleLink(link);
            }
        });
        setContentView(webView);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!finished) {
                    finished = true;
                    if (dismissListener != null) {
                        dismissListener.onCancel();
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        webView.loadUrl(url);
    }

    public final void finish(boolean success, String error, Bundle data) {
        if (finished) {
            return;
        }
        finished = true;
        if (dismissListener != null) {
            if (success) {
                dismissListener.onSuccess(data);
            } else {
                dismissListener.onError(error);
            }
            dismissListener.onComplete();
        }
        dismiss();
    }
}
