/*
 * Forwards the result of an external authorization purchase flow to the page script through the
 * consumer's outer controller, and shows an error alert on failure.
 */
package app.pelridor.js;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.pelridor.PelriDorActionConsumer;

import auth.ExternalAuthProvider;
import app.di3.AppComponent2;

public class ExternalAuthCallback implements ExternalAuthProvider.PurchaseCallback {

    public final PelriDorActionConsumer owner;

    public ExternalAuthCallback(PelriDorActionConsumer consumer) {
        this.owner = consumer;
    }

    @Override
    public void onSuccess(String returnId, boolean create) {
        // The id is placed inside a quoted JavaScript string
        String escapedId = returnId == null ? null : returnId.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, so a'b\c becomes a\'b\\c. A null id
        // is concatenated as the text null.
        owner.outer.runJavaScript("TextViewAPI.processExternalAuth('" + escapedId + "')");
    }

    @Override
    public void onError(String message) {
        owner.outer.runJavaScript("TextViewAPI.processExternalAuth()");

        // The script hears of the failure first; the alert is only built while the host activity
        // is not finishing.
        if (!owner.outer.hostContext.isFinishing())
            AppComponent2.current().getAlertDialogFactory().createSimpleAlert(owner.outer.hostContext, owner.outer.hostContext.getString(R.string.error_dialog_title), message).show();
    }
}
