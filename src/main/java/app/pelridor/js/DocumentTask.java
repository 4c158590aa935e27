/*
 * Navigation actions started from a dialog's JS bridge, carrying a document id and a list index.
 * Mode 0 closes the dialog and opens the order screen through the router found from the dialog's
 * context. Any other mode leaves the dialog as it is and opens the configured view, handing both
 * strings over as intent extras.
 */
package app.pelridor.js;

import android.content.Intent;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.reading.pelridor.PelriDorDialog;

import app.di3.AppComponent2;
import app.navigation.Navigator2;

public final class DocumentTask implements Runnable {

    public final int mode;
    public final PelriDorDialog.JsBridge page;
    public final String documentId;
    public final String listIndex;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                PelriDorDialog.JsBridge jsBridge = this.page;
                String documentId = this.documentId;
                String listIndex = this.listIndex;
                jsBridge.dialog.close();
                // Both strings pass through unchanged, and the router is looked up from the
                // dialog's context after the close.
                AppComponent2.current().getNavigator().openOrder(Navigator2.getRouter(jsBridge.dialog.getContext()), documentId, null, listIndex, -1);
                return;
            }
            default: {
                Router router = this.page.getRouter();
                String documentId = this.documentId;
                String listIndex = this.listIndex;
                Intent intent = new Intent();
                // Both values go in as String extras under fixed keys.
                intent.putExtra("document_id", documentId);
                intent.putExtra("list_index", listIndex);
                AppComponent2.current().getNavigator().openConfiguredViewWithIntent(router, intent);
                return;
            }
        }
    }

    public DocumentTask(PelriDorDialog.JsBridge jsBridge, String str, String str2, int mode) {
        this.mode = mode;
        this.page = jsBridge;
        this.documentId = str;
        this.listIndex = str2;
    }
}
