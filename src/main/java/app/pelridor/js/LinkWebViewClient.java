/*
 * Handles link navigation inside the article web view. mailto links go to an email app through a
 * SENDTO intent, and http and https links ask the user to confirm in a dialog before opening with
 * a VIEW intent. Every other URL, and an http link with no host context, gets the default
 * WebViewClient handling. Returning true keeps the WebView from loading the link itself.
 */
package app.pelridor.js;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

public class LinkWebViewClient extends WebViewClient {
    public final ArticleHtmlController bridge;

    public LinkWebViewClient(ArticleHtmlController entry) {
        this.bridge = entry;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns true even without a host context, so mailto links never load inside the WebView.
        if (url.startsWith("mailto:")) {
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(url));
            if (bridge.hostContext != null) {
                try {
                    bridge.hostContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (url.startsWith("http")) {
            if (bridge.hostContext != null) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(bridge.hostContext, R.style.Theme_Dravino_Info_Dialog_Alert);
                builder.setTitle(R.string.app_name);
                builder.setMessage(bridge.hostContext.getString(R.string.navigate_external_link, url));
                builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog is dismissed before the browser intent starts, and the URL
                        // comes from the enclosing call.
                        dialogInterface.dismiss();
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(url));
                            bridge.hostContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
