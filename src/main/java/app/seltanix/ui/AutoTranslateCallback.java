/*
 * Listener for the auto-translate dialog. Confirming opens section tab 0 through the router found
 * from the feed view's context, and cancelling does nothing.
 */
package app.seltanix.ui;

import app.navigation.Navigator2;
import app.di3.AppComponent2;

import com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate.AutoTranslateDialog;
import com.evsanor.dravino.android.reading.seltanix.flows.TextViewFeedView;

public final class AutoTranslateCallback implements AutoTranslateDialog.Listener {
    public final TextViewFeedView view;

    public AutoTranslateCallback(TextViewFeedView textViewFeedView) {
        this.view = textViewFeedView;
    }

    @Override
    public void onConfirm() {
        // The router is looked up from the view's context each time confirm runs, not stored.
        AppComponent2.current().getUserSettings().openSectionTab(Navigator2.ContextRouters.findRouter(view.getContext()), 0);
    }

    @Override
    public void onCancel() {
    }
}
