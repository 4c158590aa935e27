/*
 * Applies the chosen retention period for back issues: it stores the period, runs library cleanup
 * with it right away and updates the preference summary.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.evsanor.dravino.android.china.R;

import app.di3.AppComponent;

public class KeepIssuesClickListener implements DialogInterface.OnClickListener {

	public final FragmentActivity activity;
	public final GeneralSettingsFragment.CleanupDays options;
	public final Preference preference;

	public KeepIssuesClickListener(GeneralSettingsFragment.CleanupDays options, Preference preference, FragmentActivity activity) {
		this.options = options;
		this.preference = preference;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		int autoCleanup;
		// Row 0 means Never and is stored as -1. Later rows map one position back into DAYS, so
		// row 2 uses DAYS[1]. The summary then shows either the never text or the keep text with
		// that day count.
		if (which == 0) {
			autoCleanup = -1;
		}
		else
			autoCleanup = this.options.DAYS[which - 1];

		AppComponent.current().getBooksProvider().setAutoCleanup(autoCleanup);
		AppComponent.current().getMyLibrary().runCleanup();

		String value = autoCleanup == -1 ? this.activity.getString(R.string.cleanup_never)
				: this.activity.getString(R.string.keep_back_issues, autoCleanup);

		this.preference.setSummary(value);
	}
}
