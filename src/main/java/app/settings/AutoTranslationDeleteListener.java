/*
 * Handles the confirm button of the auto translation delete dialog. It reports the two language
 * names to the analytics tracker with the SETTINGS source, then removes the language pair from the
 * stored user settings. It then removes that pair's row view from its container and dismisses the
 * dialog. ShowDeleteAlertFunction creates it with display names already resolved.
 */
package app.settings;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import app.analytics2.AnalyticsTracker;
import app.analytics2.CompositeTracker;
import app.di3.AppComponent2;

import autotranslate2.AutoTranslationRepository;
import autotranslate2.LanguagePair;

import nn.h_2;

/**
 * A click listener for the delete button in the auto translation delete alert dialog.
 */
public final class AutoTranslationDeleteListener implements DialogInterface.OnClickListener {
    public final LanguagePair autoTranslationLanguagePair;
    public final ViewGroup container;
    public final View pairView;
    public final String fromLanguage;
    public final String toLanguage;

    /**
     * The target language comes first, then the source; ShowDeleteAlertFunction passes (to, from)
     * in that order.
     */
    public AutoTranslationDeleteListener(String toLanguage, String fromLanguage, LanguagePair autoTranslationLanguagePair, ViewGroup container, View pairView) {
        this.autoTranslationLanguagePair = autoTranslationLanguagePair;
        this.container = container;
        this.pairView = pairView;
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String toLanguage = this.toLanguage;
        String fromLanguage = this.fromLanguage;
        LanguagePair autoTranslationLanguagePair = this.autoTranslationLanguagePair;
        ViewGroup container = this.container;
        View pairView = this.pairView;
        h_2.e(autoTranslationLanguagePair, "$autoTranslationLanguagePair");
        h_2.e(container, "$container");
        h_2.e(pairView, "$pairView");
        CompositeTracker tracker = AppComponent2.current().analyticsTracker;
        // The tracker receives the target name before the source name, keeping the constructor
        // order.
        tracker.onPaywallShown(toLanguage, fromLanguage, AnalyticsTracker.ArticleSource.SETTINGS);

        AutoTranslationRepository repository = AppComponent2.current().autoTranslateController.autoTranslationRepository;
        // The stored pair is removed before its row view, so the screen only changes once the
        // settings no longer hold the pair.
        repository.userSettings.removeAutoTranslationPair(autoTranslationLanguagePair);
        container.removeView(pairView);
        // Closes the dialog once the pair and its row have both been removed.
        dialogInterface.dismiss();
    }
}
