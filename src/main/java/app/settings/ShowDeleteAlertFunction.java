/*
 * Invoked with a LanguagePair, shows a dialog asking to delete that auto translation pair. The
 * source and target codes are shown as locale display names inside an HTML-formatted message. The
 * positive button gets an AutoTranslationDeleteListener, which removes the pair and its row view,
 * and the negative button gets SimpleDialogListener.translationAction. It returns Unit, as a
 * Kotlin Function1 must.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.evsanor.dravino.android.china.R;

import java.util.Locale;

import app.ui.SimpleDialogListener;

import autotranslate2.LanguagePair;

import nn.h_2;

/**
 * A method to invoke for create and show a delete alert dialog
 */
public final class ShowDeleteAlertFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final AutoTranslationSettings fragment;
    public final ViewGroup container;
    public final View pairView;

    @Override
    public Object invoke(Object o) {
        LanguagePair languagePair = (LanguagePair) o;
        h_2.e(languagePair, "it");

        Fragment fragment = this.fragment;
        ViewGroup container = this.container;
        View pairView = this.pairView;

        // Display names use the device's default locale; for example, code "de" gives "German" on
        // an English device.
        String from = (new Locale(languagePair.sourceLanguage)).getDisplayName();
        String to = (new Locale(languagePair.targetLanguage)).getDisplayName();

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext(), R.style.Theme_Dravino_Info_Dialog_Alert);
        builder.setTitle(R.string.pref_auto_translate_delete_alert_title);
        Context context = fragment.requireContext();
        h_2.d(context, "requireContext()");

        // FROM_HTML_MODE_LEGACY turns the resource's HTML markup into styled text.
        CharSequence message = HtmlCompat.fromHtml(fragment.getString(R.string.pref_auto_translate_from_to_option, from, to), HtmlCompat.FROM_HTML_MODE_LEGACY);
        builder.setMessage(message);
        // Target name first, then source, matching AutoTranslationDeleteListener's constructor
        // order.
        builder.setPositiveButton(fragment.getString(R.string.pref_auto_translate_delete_alert_positive_button), new AutoTranslationDeleteListener(to, from, languagePair, container, pairView));
        builder.setNegativeButton(fragment.getString(R.string.pref_auto_translate_delete_alert_negative_button), SimpleDialogListener.translationAction);
        builder.create().show();

        return kotlin.Unit.INSTANCE;
    }

    public ShowDeleteAlertFunction(AutoTranslationSettings fragment, ViewGroup container, View pairView) {
        // Arity 1 matches the single LanguagePair argument of invoke.
        super(1);
        this.fragment = fragment;
        this.container = container;
        this.pairView = pairView;
    }
}
