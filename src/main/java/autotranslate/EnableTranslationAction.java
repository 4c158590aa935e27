/*
 * Dialog button handler that turns auto-translation on for the content's source and target
 * languages. It logs onDownloadStateChanged with true and stores the language pair in the
 * AutoTranslationRepository reached through AppComponent2. It then records whether to offer
 * auto-translation again, calls the listener's onConfirm and dismisses the dialog.
 */
package autotranslate;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate.AutoTranslateDialog;
import com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate.AutoTranslatePromptView;

import translation.TranslationOptions;

import autotranslate2.AutoTranslationRepository;

import app.analytics2.AnalyticsTracker;
import app.di3.AppComponent2;

import java.util.Objects;

public final class EnableTranslationAction extends Lambda implements Function2 {

	public final AutoTranslateDialog.Content content;
	public final AnalyticsTracker.ArticleSource settings;
	public final AutoTranslateDialog presenter;
	public final AutoTranslatePromptView promptView;
	public final AutoTranslateDialog.Listener onComplete;

	public EnableTranslationAction(AutoTranslateDialog.Content content, AnalyticsTracker.ArticleSource ad, AutoTranslateDialog presenter, AutoTranslatePromptView autoTranslatePromptView, AutoTranslateDialog.Listener listener) {
		super(2);
		this.content = content;
		this.settings = ad;
		this.presenter = presenter;
		this.promptView = autoTranslatePromptView;
		this.onComplete = listener;
	}

	@Override
	public Object invoke(Object obj, Object obj2) {
		// The second argument is unboxed from any Number; the index is otherwise unused.
		invoke((DialogInterface) obj, ((Number) obj2).intValue());
		return Unit.INSTANCE;
	}

	public void invoke(DialogInterface dialogInterface, int i) {
		Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
		AnalyticsTracker analyticsTracker = AppComponent2.current().analyticsTracker;
		String str = this.content.translationLocale.code;
		Intrinsics.checkNotNullExpressionValue(str, "content.translationLocale.name2ISO");
		String str2 = this.content.sourceLocale.code;
		Intrinsics.checkNotNullExpressionValue(str2, "content.sourceLocale.name2ISO");
		// As in the confirm handler, the target code is logged before the source code, here with
		// the enabled flag true.
		analyticsTracker.onDownloadStateChanged(true, str, str2, this.settings);
		AutoTranslateDialog autoTranslateDialog = this.presenter;
		AutoTranslateDialog.Content content = this.content;
		TranslationOptions.Language language = content.sourceLocale;
		TranslationOptions.Language language2 = content.translationLocale;
		boolean isAutoTranslateChecked = this.promptView.isAutoTranslateChecked();
		// Throws if the presenter is null; this handler writes to the repository directly rather
		// than calling applyTypeSetting.
		Objects.requireNonNull(autoTranslateDialog);
		AutoTranslationRepository autoTranslationRepository = AppComponent2.current().autoTranslateController.autoTranslationRepository;
		// The source language comes first and the translation language second.
		autoTranslationRepository.enableAutoTranslation(language, language2);
		// The offered flag is the inverse of the checkbox: checked gives
		// setAutoTranslateOffered(false), and unchecked gives true.
		autoTranslationRepository.setAutoTranslateOffered(!isAutoTranslateChecked);
		this.onComplete.onConfirm();
		dialogInterface.dismiss();
	}
}
