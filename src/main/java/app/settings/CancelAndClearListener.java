/*
 * Handles a dialog button so its work runs at most once: while the activity is alive and the
 * shared holder is unset, it sets the holder, cancels the dialog and clears every tips preference.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.common.MutableValue;
import app.di3.AppComponent;

public class CancelAndClearListener implements android.content.DialogInterface.OnClickListener {

	public final FragmentActivity activity;
	public final MutableValue<Boolean> holder;

	public CancelAndClearListener(FragmentActivity activity, MutableValue<Boolean> holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (this.activity.isFinishing()) return;

		if (this.holder.value) return;

		this.holder.value = true;
		dialog.cancel();
		AppComponent.current().getBooksProvider().tipsPrefs.edit().clear().apply();
	}
}
