/*
 * Dialog button handler that logs onDownloadStateChanged with false and saves the auto-translate
 * checkbox state through AutoTranslateDialog.applyTypeSetting. It then calls the listener's
 * onConfirm and dismisses the dialog. The locale codes come from the content, and the article
 * source is passed in at construction.
 */
package autotranslate;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate.AutoTranslateDialog;
import com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate.AutoTranslatePromptView;

import app.analytics2.AnalyticsTracker;
import app.di3.AppComponent2;

public final class ConfirmTranslationAction extends Lambda implements Function2 {

	public final AutoTranslateDialog.Content content;
	public final AnalyticsTracker.ArticleSource settings;
	public final AutoTranslateDialog presenter;
	public final AutoTranslatePromptView promptView;
	public final AutoTranslateDialog.Listener onComplete;

	public ConfirmTranslationAction(AutoTranslateDialog.Content content, AnalyticsTracker.ArticleSource ad, AutoTranslateDialog presenter, AutoTranslatePromptView autoTranslatePromptView, AutoTranslateDialog.Listener listener) {
		super(2);
		this.content = content;
		this.settings = ad;
		this.presenter = presenter;
		this.promptView = autoTranslatePromptView;
		this.onComplete = listener;
	}

	@Override
	public Object invoke(Object obj, Object obj2) {
		// Bridge from the generic Function2: the second argument is unboxed from any Number, and
		// the button index itself is never used.
		invoke((DialogInterface) obj, ((Number) obj2).intValue());
		return Unit.INSTANCE;
	}

	public void invoke(DialogInterface dialogInterface, int i) {
		// Both locale codes must be non-null; these checks throw before anything is logged or
		// saved.
		Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
		AnalyticsTracker analyticsTracker = AppComponent2.current().analyticsTracker;
		String str = this.content.translationLocale.code;
		Intrinsics.checkNotNullExpressionValue(str, "content.translationLocale.name2ISO");
		String str2 = this.content.sourceLocale.code;
		Intrinsics.checkNotNullExpressionValue(str2, "content.sourceLocale.name2ISO");
		// The codes go in target-first, then source, after the enabled flag false.
		analyticsTracker.onDownloadStateChanged(false, str, str2, this.settings);
		AutoTranslateDialog.applyTypeSetting(this.presenter, this.promptView.isAutoTranslateChecked());
		// The listener runs before dismiss, so the dialog is still open when onConfirm is called.
		this.onComplete.onConfirm();
		dialogInterface.dismiss();
	}
}
