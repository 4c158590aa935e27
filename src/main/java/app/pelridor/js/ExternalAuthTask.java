/*
 * Opens a dismissable dialog for the given URL in the controller's host context. When the dialog
 * ends in success, error or cancel, it calls processExternalAuth() in the page with no argument. A
 * plain dismiss sends nothing.
 */
package app.pelridor.js;

import android.os.Bundle;

import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import auth.DismissableDialogController;

public class ExternalAuthTask implements Runnable {

    public final ArticleHtmlController bridge;
    public final String url;

    public ExternalAuthTask(ArticleHtmlController bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public void run() {
        new DismissableDialogController(bridge.hostContext, url, new DismissableDialogController.DismissListener() {
            @Override
            public void onSuccess(Bundle data) {
                bridge.runJavaScript("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onError(String message) {
                bridge.runJavaScript("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onDismiss() {}

            @Override
            public void onCancel() {
                bridge.runJavaScript("TextViewAPI.processExternalAuth()");
            }
        }).show();
    }
}
