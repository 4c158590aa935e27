/*
 * One listener class serves several settings rows, chosen by mode. As a click listener, modes 1 to
 * 4 open the storage chooser, the data-clearing dialog, the terms page and the feedback prompt;
 * any other mode opens the privacy policy. As a change listener, it reads the typed text as a
 * debug command, acts on the commands it knows, echoes the text in a toast and always accepts the
 * value.
 */
package app.settings;

import android.text.format.Formatter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.evsanor.dravino.android.china.R;

import java.io.File;
import java.util.ArrayList;

import app.ui.DialogActionListener;
import app.ui.ThrowingTask;
import app.ui.SimpleDialogListener;
import app.common.StorageHelper;
import app.di3.AppComponent;
import app.navigation.Navigator2;
import app.di.AppPreferences;
import app.popup.PopupMenu;
import app.callback.PreferenceUtils;
import app.callback.PreferencesHelper;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.schedulers.Schedulers;

public final class SettingsActionListener implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	public final int mode;
	public final FragmentActivity activity;

	public SettingsActionListener(@NonNull FragmentActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(@NonNull Preference preference) {
		switch (mode) {
			case 1: {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity,
						R.style.Theme_Dravino_Info_Dialog_Alert);
				builder.setTitle(R.string.data_storage_path);
				ArrayList<PopupMenu> items = new ArrayList<>();
				ArrayList<GeneralSettingsFragment.StorageOption> options = new ArrayList<>();
				// The built-in data directory is always the first option and the only one flagged
				// as default.
				File file = StorageHelper.getDataDir(true);
				options.add(new GeneralSettingsFragment.StorageOption(file, file,
						AppComponent.current().appContext.getString(R.string.default_storage)));
				options.get(0).isDefault = true;
				// Each external files root that is non-null and reports storage space becomes an
				// option for folderName inside it, labelled with the root's absolute path.
				File[] externalFilesDirs = AppComponent.current().appContext.getExternalFilesDirs(null);
				if (externalFilesDirs != null && externalFilesDirs.length > 0) {
					for (File dir : externalFilesDirs) {
						if (dir != null && StorageHelper.getStorageSpace(false, dir) > 0L) {
							File dataDir = new File(dir, StorageHelper.folderName);
							options.add(new GeneralSettingsFragment.StorageOption(dataDir, dir, dir.getAbsolutePath()));
						}
					}
				}
				// A previously chosen folder is added too, and it replaces the default as the
				// entry shown as checked.
				File storagePath = AppComponent.current().getBooksProvider().selectedDir;
				if (storagePath != null) {
					options.add(new GeneralSettingsFragment.StorageOption(storagePath, storagePath,
							storagePath.getAbsolutePath()));
					file = storagePath;
				}

				// Drop duplicate entries, keeping the first occurrence
				int index = 1;
				while (index < options.size()) {
					GeneralSettingsFragment.StorageOption option = options.get(index);
					boolean duplicate = false;
					// Each entry is compared by equals with every earlier one. After a removal the
					// index stays put, so [A, B, A, B] shrinks to [A, B].
					for (int j = index - 1; j >= 0; j--) {
						if (option.equals(options.get(j))) {
							duplicate = true;
							break;
						}
					}
					if (duplicate) {
						options.remove(index);
					}
					else {
						index++;
					}
				}

				// The option equal to this one is shown as checked; with no chosen folder, that is
				// the default directory.
				GeneralSettingsFragment.StorageOption current = new GeneralSettingsFragment.StorageOption(file, file,
						file.getAbsolutePath());
				for (int i = 0; i < options.size(); i++) {
					GeneralSettingsFragment.StorageOption option = options.get(i);
					long free = StorageHelper.getAvailableSpace(option.path);
					long total = StorageHelper.getStorageSpace(true, option.path);
					String summary = null;
					// The free-of-total line appears only when both sizes are positive; otherwise
					// the item has no summary.
					if (free > 0L && total > 0L) {
						summary = AppComponent.current().appContext.getString(R.string.free_of_total,
								Formatter.formatFileSize(activity, free), Formatter.formatFileSize(activity, total));
					}
					PopupMenu item = new PopupMenu(PopupMenu.TYPE_ITEM, 0, option.label, summary, current.equals(option), null);
					items.add(item);
					item.data = option;
					// The default option's enabled flag is left as PopupMenu has it. 104857600 is
					// 100 × 1024 × 1024 bytes.
					if (!option.isDefault) {
						// Needs at least 100 MB free and a readable, writable directory
						item.enabled = free >= 104857600L && option.path.exists()
								&& option.path.canRead() && option.path.canWrite();
					}
				}
				// The adapter and the move listener are built over the same items list, and each
				// item carries its StorageOption in data.
				StorageListAdapter adapter = new StorageListAdapter(items, activity);
				StorageMoveListener listener = new StorageMoveListener(adapter, activity, preference, items);
				builder.setAdapter(adapter, listener);
				builder.setNegativeButton(R.string.btn_cancel, new DismissDialogListener());
				builder.show();
				return true;
			}
			case 2: {
				String[] choices = {activity.getString(R.string.pref_clear_data_cache),
						activity.getString(R.string.pref_clear_data_cache_and_downloads),
						activity.getString(R.string.pref_clear_data_full)};
				AlertDialog.Builder builder = new AlertDialog.Builder(activity,
						R.style.Theme_Dravino_Info_Dialog_Alert);
				builder.setCancelable(true);
				builder.setTitle(R.string.pref_application_data_management);
				// No row starts selected and picking a row triggers nothing by itself;
				// DialogActionListener is attached to the Delete button.
				builder.setSingleChoiceItems(choices, -1, null);
				builder.setPositiveButton(R.string.btn_delete, new DialogActionListener(activity));
				builder.setNegativeButton(R.string.btn_cancel, SimpleDialogListener.cancelAction);
				builder.show();
				return true;
			}
			case 3:
				AppComponent.current().getUserSettings().openCustomTab(activity, activity.getString(R.string.terms_of_use_url));
				return true;
			case 4: {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity,
						R.style.Theme_Dravino_Info_Dialog_Alert);
				builder.setTitle(R.string.more_send_us_feedback);
				builder.setMessage(R.string.more_send_us_feedback_logs);
				// Yes and No both go to DiagnosticsDialogListener and differ only in its second
				// argument.
				builder.setPositiveButton(R.string.btn_yes, new DiagnosticsDialogListener(activity, DiagnosticsDialogListener.DIAGNOSTICS));
				builder.setNegativeButton(R.string.btn_no, new DiagnosticsDialogListener(activity, 1));
				builder.show();
				return true;
			}
			// Any mode outside 1 to 4, including 0, opens the privacy policy link.
			default:
				AppComponent.current().getUserSettings().openCustomTab(activity, activity.getString(R.string.privacy_policy_url));
				return true;
		}
	}

	@Override
	public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
		final FragmentActivity activity = this.activity;

		// The whitespace-split tokens are used only by the set command; every other command must
		// match the whole text exactly.
		final String[] params = String.valueOf(newValue).split("\\s+");
		String value = String.valueOf(newValue);


		// Device List Browser
		if (value.equals("open device_management")) {
			AppComponent.current().getUserSettings().pushBundleController(Navigator2.getChildRouter(activity), null);

		}
		else // Reset activation data
			if (value.equals("do reset_activation")) {
				new CompletableFromAction(ThrowingTask.resetDebugDefault).subscribeOn(Schedulers.io()).subscribe();
			}
		else
			{
				if (value.equals("do crash")) {
				// The exception leaves the method before the toast, so no toast is shown for this
				// command.
				throw new RuntimeException();
			}
			else // Any value setting
				if (value.startsWith("set") && params.length >= 3) {
					if (params[1].equals("subscription_country")) {

						AppPreferences appPrefs = AppComponent.current().getBooksProvider();
						// For subscription_country, the value reset removes the key, and any other
						// value is stored as a string.
						if (params[2].equals("reset"))
							appPrefs.prefs.edit().remove("subscription_country").apply();
						else PreferencesHelper.putString2(appPrefs.prefs, "subscription_country", params[2]);
					}
					else {

						AppPreferences appPrefs = AppComponent.current().getBooksProvider();
						try {
							// The value is tried as a long, then a float, then a boolean, and is
							// otherwise kept as a string. For example, set a 12 stores long 12,
							// set a 1.5 stores float 1.5, set a TRUE stores boolean true and set a
							// abc stores string abc.
							appPrefs.prefs.edit().putLong(params[1], Long.valueOf(params[2])).apply();
						} catch (NumberFormatException e) {
							try {
								appPrefs.prefs.edit().putFloat(params[1], Float.valueOf(params[2])).apply();
							} catch (NumberFormatException e1) {
								try {
									// Boolean.valueOf never throws and maps any other text to
									// false, so this explicit check throws instead, which reaches
									// the string fallback.
									if (!params[2].equalsIgnoreCase("true") && !params[2].equalsIgnoreCase("false"))
										throw new NumberFormatException(params[2]);
									appPrefs.prefs.edit().putBoolean(params[1], Boolean.valueOf(params[2])).apply();
								} catch (NumberFormatException e2) {
									PreferencesHelper.putString2(appPrefs.prefs, params[1], params[2]);
								}
							}
						}
					}
				}
			else // Sets the debug_rate flag
				if (value.equals("debug_rate")) {
				PreferenceUtils.setBooleanPreference(
						AppComponent.current().getBooksProvider().prefs
						, "debug_rate", true);
			}
			else // Toggle screen lock
				if (value.equals("do screenlock")) {
				AppPreferences appPrefs = AppComponent.current().getBooksProvider();
				// The flag defaults to true when unset, so the first toggle stores false.
				appPrefs.prefs.edit().putBoolean("screen_lock", !appPrefs.prefs.getBoolean("screen_lock", true)).apply();
			}
		}

		// Every command, known or not, is echoed here, and returning true lets the preference
		// store the typed text.
		Toast.makeText(activity, value, Toast.LENGTH_SHORT).show();
		return true;
	}
}
