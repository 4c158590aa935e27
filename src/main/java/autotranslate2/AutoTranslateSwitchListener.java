/*
 * Handles the popup's auto-translate switch for one source and target language pair. Turning it on
 * adds the pair through the repository unless the pair limit for the source language is reached;
 * in that case a confirmation dialog is shown and the switch is put back. Turning it off reports
 * the target and source codes with the flow to analytics and removes exactly that pair from
 * preferences. The repository and tracker are fetched from the current app component on each
 * change rather than held.
 */
package autotranslate2;

import android.content.Context;
import android.widget.CompoundButton;

import com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate.AutoTranslateDialog;
import app.analytics2.AnalyticsTracker.ArticleSource;
import app.analytics2.CompositeTracker;
import nn.Intrinsics;
import translation.TranslationOptions;
import app.di3.AppComponent2;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

public final class AutoTranslateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Only reported with a switch-off; the dialog gets a source derived from type instead.
     */
    public final ArticleSource flowType;
    public final TranslatedPopup.PopupListener listener;
    public final TranslatedPopup popup;
    public final TranslationOptions.Language source;
    public final TranslationOptions.Language translate;
    public final TranslationFlowType type;

    public AutoTranslateSwitchListener(TranslatedPopup translatedPopup, TranslationOptions.Language language, TranslationOptions.Language language2, TranslationFlowType type, ArticleSource flowType, TranslatedPopup.PopupListener popupListener) {
        this.popup = translatedPopup;
        this.source = language;
        this.translate = language2;
        this.type = type;
        this.flowType = flowType;
        this.listener = popupListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        TranslatedPopup translatedPopup = this.popup;
        TranslationOptions.Language language = this.source;
        TranslationOptions.Language language2 = this.translate;
        TranslationFlowType type = this.type;
        ArticleSource flowType = this.flowType;
        TranslatedPopup.PopupListener popupListener = this.listener;
        Intrinsics.e(translatedPopup, "this$0");
        Intrinsics.e(language, "$source");
        Intrinsics.e(language2, "$translate");
        Intrinsics.e(type, "$type");
        Intrinsics.e(flowType, "$flowType");
        Intrinsics.e(popupListener, "$listener");
        // The limit is checked only when switching on; switching off always takes the normal path.
        if (!z || !AppComponent2.current().autoTranslateController.autoTranslationRepository.isPairLimitReached(language)) {
            AutoTranslationRepository autoTranslationRepository = AppComponent2.current().autoTranslateController.autoTranslationRepository;
            CompositeTracker compositeTracker = AppComponent2.current().analyticsService;
            if (z) {
                // Any stored pair with the same source is replaced, and a settings-changed event
                // is posted, which makes the controller refresh.
                autoTranslationRepository.enableAutoTranslation(language, language2);
            } else {
                String str = language2.code;
                Intrinsics.d(str, "translate.code");
                String str2 = language.code;
                Intrinsics.d(str2, "source.code");
                // Argument order is the target code first, then the source code.
                compositeTracker.onPaywallShown(str, str2, flowType);
                String str3 = language.code;
                Intrinsics.d(str3, "source.code");
                String str4 = language2.code;
                Intrinsics.d(str4, "translate.code");
                // Removal matches on both codes, so a stored pair with the same source but another
                // target stays.
                LanguagePair languagePair = new LanguagePair(str3, str4);
                Objects.requireNonNull(autoTranslationRepository);
                Intrinsics.e(languagePair, "autoTranslationLanguagePair");
                autoTranslationRepository.userSettings.removeAutoTranslationPair(languagePair);
            }
            return;
        }
        // The pair limit is reached: ask the user first and keep the switch unchanged
        AutoTranslateDialog autoTranslateDialog = new AutoTranslateDialog();
        Context context = translatedPopup.getContentView().getContext();
        Intrinsics.d(context, "contentView.context");
        AutoTranslateDialog.Content args = new AutoTranslateDialog.Content(language, language2);
        ArticleSource articleSource;
        // The default branch only guards against a further enum constant; both current constants
        // are handled.
        switch (type) {
            case TEXT_VIEW:
                articleSource = ArticleSource.DOWNLOADED_ISSUE;
                break;
            case ARTICLE_DETAILS:
                articleSource = ArticleSource.DOWNLOADED_ARTICLE;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // On confirm the adapter notifies the popup listener and dismisses the popup; cancel
        // leaves everything as it is.
        autoTranslateDialog.show(context, args, articleSource, new PopupCallbackAdapter(popupListener, translatedPopup));
        // z is true here, so the switch goes back to unchecked and nothing is stored until the
        // user confirms.
        translatedPopup.autoTranslateSwitch.setChecked(!z);
    }
}
