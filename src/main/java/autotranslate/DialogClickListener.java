/*
 * Adapts a Kotlin two-argument function to DialogInterface.OnClickListener, passing the dialog and
 * the boxed button index straight through.
 */
package autotranslate;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {

	public final int kind;

	public final Function2 callback;

	public DialogClickListener(Function2 function2, int i) {
		this.kind = i;
		this.callback = function2;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// Both kinds run identical code, so kind has no effect on behaviour; a null callback
		// throws before invoke.
		switch (this.kind) {
			case 0:
				Function2 function2 = this.callback;
				Intrinsics.checkNotNullParameter(function2, "$tmp0");
				function2.invoke(dialogInterface, Integer.valueOf(i));
				return;
			default:
				Function2 function22 = this.callback;
				Intrinsics.checkNotNullParameter(function22, "$tmp0");
				function22.invoke(dialogInterface, Integer.valueOf(i));
				return;
		}
	}
}
