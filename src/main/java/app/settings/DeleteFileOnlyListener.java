/*
 * Applies a chosen storage folder without moving any content: it records the folder as the
 * selected directory and refreshes the preference summary to match.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.preference.Preference;

import java.io.File;

import app.di3.AppComponent;

public class DeleteFileOnlyListener implements DialogInterface.OnClickListener {

	public final File file;
	public final Preference preference;

	public DeleteFileOnlyListener(File file, Preference preference) {
		this.file = file;
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		AppComponent.current().getBooksProvider().setSelectedDir(this.file);
		GeneralSettingsFragment.setStoragePathSummary(this.preference);

	}
}
