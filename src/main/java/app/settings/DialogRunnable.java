/*
 * Rx Action that shows its progress dialog for mode 0 and dismisses it for any other mode, such as
 * the 1 and 2 that callers pass.
 */
package app.settings;

import android.app.ProgressDialog;

public final class DialogRunnable implements io.reactivex.functions.Action {

	public final ProgressDialog dialog;
	public final int mode;

	public DialogRunnable(ProgressDialog dialog, int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 0:
				this.dialog.show();
				return;
			default:
				this.dialog.dismiss();
		}
	}
}
