/*
 * Cancels the dialog at most once per holder, and does nothing once the activity is finishing.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.common.MutableValue;

public class CancelOnceListener implements android.content.DialogInterface.OnClickListener {

	public final FragmentActivity activity;
	public final MutableValue<Boolean> holder;

	public CancelOnceListener(FragmentActivity activity, MutableValue<Boolean> holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.activity.isFinishing()) return;

		// The holder is passed in, so listeners given the same instance block each other once any
		// one of them has fired.
		if (this.holder.value) return;

		this.holder.value = true;
		dialog.cancel();
	}
}
