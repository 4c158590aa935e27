/*
 * Listener for the translated-text popup on a text feed view. Enabling auto-translate opens
 * section tab 0 through the router found from the view's context, and a language click reloads the
 * view.
 */
package app.seltanix.ui;

import autotranslate2.TranslatedPopup;

import app.navigation.Navigator2;
import app.di3.AppComponent2;

import com.evsanor.dravino.android.reading.seltanix.flows.TextViewFeedView;

public final class TextViewFeedCallback implements TranslatedPopup.PopupListener {
    public final TextViewFeedView view;

    public TextViewFeedCallback(TextViewFeedView textViewFeedView) {
        this.view = textViewFeedView;
    }

    @Override
    public void onAutoTranslateEnabled() {
        // The router is looked up from the view's context on each call.
        AppComponent2.current().getUserSettings().openSectionTab(Navigator2.ContextRouters.findRouter(view.getContext()), 0);
    }

    @Override
    public void onLanguageClick() {
        this.view.reload();
    }
}
