/*
 * Dialog button handler for declining: it saves the auto-translate checkbox state via
 * applyTypeSetting, calls the listener's onCancel and dismisses the dialog. Unlike the confirm and
 * enable handlers, it logs no analytics event and needs no dialog content.
 */
package autotranslate;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate.AutoTranslateDialog;
import com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate.AutoTranslatePromptView;

public final class DeclineTranslationAction extends Lambda implements Function2 {

	public final AutoTranslateDialog presenter;
	public final AutoTranslatePromptView promptView;
	public final AutoTranslateDialog.Listener onComplete;

	public DeclineTranslationAction(AutoTranslateDialog presenter, AutoTranslatePromptView autoTranslatePromptView, AutoTranslateDialog.Listener listener) {
		super(2);
		this.presenter = presenter;
		this.promptView = autoTranslatePromptView;
		this.onComplete = listener;
	}

	@Override // kotlin.jvm.functions.Function2
	public Object invoke(Object obj, Object obj2) {
		// The clicked button index is unboxed but ignored.
		invoke((DialogInterface) obj, ((Number) obj2).intValue());
		return Unit.INSTANCE;
	}

	public void invoke(DialogInterface dialogInterface, int i) {
		Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
		// The checkbox setting is stored even on decline, and before the listener is told.
		AutoTranslateDialog.applyTypeSetting(this.presenter, this.promptView.isAutoTranslateChecked());
		this.onComplete.onCancel();
		dialogInterface.dismiss();
	}
}
