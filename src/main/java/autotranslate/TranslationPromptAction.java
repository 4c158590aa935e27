/*
 * Dialog button handler that saves the auto-translate checkbox state via applyTypeSetting, calls
 * the listener's onConfirm and dismisses the dialog. It matches the decline handler except that it
 * calls onConfirm, and it logs no analytics.
 */
package autotranslate;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate.AutoTranslateDialog;
import com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate.AutoTranslatePromptView;

public final class TranslationPromptAction extends Lambda implements Function2 {

	public final AutoTranslateDialog presenter;
	public final AutoTranslatePromptView promptView;
	public final AutoTranslateDialog.Listener onComplete;

	public TranslationPromptAction(AutoTranslateDialog presenter, AutoTranslatePromptView autoTranslatePromptView, AutoTranslateDialog.Listener listener) {
		super(2);
		this.presenter = presenter;
		this.promptView = autoTranslatePromptView;
		this.onComplete = listener;
	}

	@Override // kotlin.jvm.functions.Function2
	public Object invoke(Object obj, Object obj2) {
		// The button index is unboxed but not used.
		invoke((DialogInterface) obj, ((Number) obj2).intValue());
		return Unit.INSTANCE;
	}

	public void invoke(DialogInterface dialogInterface, int i) {
		Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
		// The steps run in the same order as in the other handlers: the setting first, then the
		// listener, then dismiss.
		AutoTranslateDialog.applyTypeSetting(this.presenter, this.promptView.isAutoTranslateChecked());
		this.onComplete.onConfirm();
		dialogInterface.dismiss();
	}
}
