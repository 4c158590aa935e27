package com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate;

import android.app.AlertDialog;
import android.content.Context;

import app.analytics2.AnalyticsTracker;
import app.di3.AppComponent2;
import autotranslate.ConfirmTranslationAction;
import autotranslate.DeclineTranslationAction;
import autotranslate.DialogClickListener;
import autotranslate.EnableTranslationAction;
import autotranslate.TranslationPromptAction;
import autotranslate2.AutoTranslationRepository;
import kotlin.jvm.functions.Function2;
import translation.TranslationOptions;

/**
 * Offers to translate articles of one language into another automatically. Accepting stores the
 * pair, or only the answer when no more pairs may be stored; either way the switch of the prompt
 * decides whether the offer is made again.
 */
public class AutoTranslateDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The language the article is in and the one to translate it into.
     */
    public static class Content {
        public final TranslationOptions.Language sourceLocale;
        public final TranslationOptions.Language translationLocale;

        public Content(TranslationOptions.Language sourceLocale, TranslationOptions.Language translationLocale) {
            this.sourceLocale = sourceLocale;
            this.translationLocale = translationLocale;
        }
    }

    /**
     * Stores the prompt's switch: once it is on, the offer is not made again.
     */
    public static void applyTypeSetting(AutoTranslateDialog dialog, boolean autoTranslateChecked) {
        repository().setAutoTranslateOffered(!autoTranslateChecked);
    }

    public static AutoTranslationRepository repository() {
        return AppComponent2.current().autoTranslateController.autoTranslationRepository;
    }

    public void show(Context context, Content content, AnalyticsTracker.ArticleSource source, Listener listener) {
        AutoTranslatePromptView prompt = new AutoTranslatePromptView(context, content);
        Function2 accept;
        if (source == null) {
            accept = new TranslationPromptAction(this, prompt, listener);
        } else if (repository().isPairLimitReached(content.sourceLocale)) {
            accept = new ConfirmTranslationAction(content, source, this, prompt, listener);
        } else {
            accept = new EnableTranslationAction(content, source, this, prompt, listener);
        }
        new AlertDialog.Builder(context)
                .setView(prompt)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(accept, 0))
                .setNegativeButton(android.R.string.cancel, new DialogClickListener(new DeclineTranslationAction(this, prompt, listener), 1))
                .setCancelable(false)
                .show();
    }
}
