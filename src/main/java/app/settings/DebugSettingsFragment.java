/*
 * Builds the debug settings screen and carries out its actions. addDebugPreferences is public and
 * static and needs only an activity and a group; onCreatePreferences uses it to fill a fresh
 * screen. Changing debug mode or the server rewrites the stored server key, the static
 * ServiceRequest.serverKey and the server config. It then calls clearAllData, which wipes download
 * state and refreshes the library behind a progress dialog with a five-second timeout.
 */
package app.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import app.serverconfig.ServerConfig;
import app.di3.AppComponentImpl;
import app.di3.ComponentHolder;
import app.events.LogEvent;
import app.events.Logger;
import app.onboarding.OnboardingResetListener;
import app.articledetails.PresenterCallbacks;
import app.publication.tasks.PublicationTasks;

import app.reading.view.LayoutUtils;

import app.reading.load.UiEventHandler;
import app.callback.PreferenceUtils;
import app.callback.PreferencesHelper;

import java.util.concurrent.TimeUnit;

import app.di3.AppComponent;
import io.reactivex.internal.operators.completable.CompletableTimeout;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DebugSettingsFragment extends PreferenceFragmentCompat {
	public static final int defaultValue;

	static {
		defaultValue = 0;
	}

	@Override
	public void onCreatePreferences(Bundle bundle, String s) {
		// The screen is built in code from the host activity, and addDebugPreferences fills it
		// before it is set.
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this.getActivity());
		addDebugPreferences(this.getActivity(), root);
		this.setPreferenceScreen(root);
	}

	@Override
	public void onAttach(@NonNull Context context) {

		super.onAttach(context);

		// Track
		AppComponent.current().analyticsTracker.trackScreen(this.getActivity(), "Debug");
	}

	/**
	 * Adds six preferences in this order: debug toggle, server list, Hotspot reset, command box
	 * and two onboarding resets. The server list is created first because the debug toggle's
	 * listener enables or disables it.
	 */
	public static void addDebugPreferences(@NonNull final FragmentActivity activity, @NonNull PreferenceGroup parent) {

		final ListPreference serverPref = new ListPreference(activity, null);
		serverPref.setTitle("Service name");
		serverPref.setIconSpaceReserved(false);
		serverPref.setKey("debug_mode.server_mode");

		// The summary and the default both show the stored server mode. Entries and values are the
		// same array of server names, so the chosen name is itself the value.
		serverPref.setSummary(AppComponent.current().getBooksProvider().getServerMode());

		serverPref.setEntries(ServiceRequest.getServerNames());
		serverPref.setEntryValues(ServiceRequest.getServerNames());
		serverPref.setDefaultValue(AppComponent.current().getBooksProvider().getServerMode());
		serverPref.setDialogTitle("Select service");

		// The list can be used only in debug mode, and the debug toggle flips this while the
		// screen is open.
		serverPref.setEnabled(AppComponent.current().getBooksProvider().isDebugMode());

		serverPref.setOnPreferenceChangeListener((preference, newValue) -> {
			String newServer = (String) newValue;
			// The new name goes to three places that must agree: the stored debug_mode.server_mode
			// value, the static ServiceRequest.serverKey and the injected ServerConfig.
			PreferencesHelper.putString2(AppComponent.current().getBooksProvider().prefs,
					"debug_mode.server_mode", newServer);

			ServiceRequest.serverKey = newServer;

			ServerConfig serverConfig = ((AppComponentImpl) ComponentHolder.component).serverConfigProvider.get();
			serverConfig.setServerName(newServer);

			// Data tied to the previous server is cleared before the summary changes; returning
			// true lets the list keep the new value.
			clearAllData(activity);
			preference.setSummary(newServer);

			return true;
		});

		CheckBoxPreference debugPref = new CheckBoxPreference(activity, null);
		debugPref.setTitle("Enable debug mode");
		debugPref.setIconSpaceReserved(false);
		debugPref.setChecked(AppComponent.current().getBooksProvider().isDebugMode());
		debugPref.setOnPreferenceChangeListener((preference, newValue) -> {
			Boolean newBool = (Boolean) newValue;

			boolean debug = newBool;
			PreferenceUtils.setBooleanPreference(AppComponent.current().getBooksProvider().prefs
					, "debug_mode", debug);

			serverPref.setEnabled(newBool);

			Logger.log(new LogEvent(false));
			// Turning debug on switches to the stored server and clears data. Turning it off only
			// sets the key back to Productive and keeps existing data.
			if (newBool) {
				ServiceRequest.serverKey = AppComponent.current().getBooksProvider().getServerMode();
				clearAllData(activity);
			}
			else
				ServiceRequest.serverKey = "Productive";

			return true;
		});

		parent.addPreference(debugPref);
		parent.addPreference(serverPref);

		Preference button = new Preference(activity, null);
		button.setTitle("Reset Hotspot notification timer");
		button.setIconSpaceReserved(false);

		button.setOnPreferenceClickListener(preference -> {
			Context context = AppComponent.current().getBooksProvider().context;
			// Clears every entry in the Hotspot preferences file, which is opened through the
			// stored app context rather than through the activity.
			context.getSharedPreferences("Hotspot", 0).edit().clear().apply();
			Toast.makeText(activity, "Done", 0).show();
			return true;
		});

		parent.addPreference(button);

		Preference debugCommand = new EditTextPreference(activity, null);
		debugCommand.setTitle("Internal command");
		debugCommand.setIconSpaceReserved(false);
		// The typed text is kept under this key, and SettingsActionListener in mode 0 runs it as a
		// command in onPreferenceChange.
		debugCommand.setKey("debub.last_commmand");
		debugCommand.setOnPreferenceChangeListener(new SettingsActionListener(activity, 0));
		parent.addPreference(debugCommand);

		Preference fullResetButton = new Preference(activity, null);
		fullResetButton.setTitle("Onboarding: Full reset");
		fullResetButton.setIconSpaceReserved(false);
		fullResetButton.setOnPreferenceClickListener(OnboardingResetListener.INSTANCE);

		parent.addPreference(fullResetButton);

		Preference skipResetButton = new Preference(activity, null);
		skipResetButton.setTitle("Onboarding: Reset to skipped");
		skipResetButton.setIconSpaceReserved(false);
		skipResetButton.setOnPreferenceClickListener(new PresenterCallbacks(0));

		parent.addPreference(skipResetButton);

	}

	/**
	 * Resets download state and clears the publication task list, then shows a progress dialog
	 * while the library refreshes. The dialog is themed from the given context, so callers pass an
	 * activity.
	 */
	public static void clearAllData(Context context) {

		AppComponent.current().getDownloadManager().preferences.edit().clear().apply();
		AppComponent.current().getDownloadManager().reset();

		LayoutUtils.clear(PublicationTasks.INSTANCE.tasks);
		ProgressDialog progress = new ProgressDialog(new ContextThemeWrapper(context,
				R.style.Theme_Dravino_Info_Dialog_Alert));

		progress.setMessage(context.getText(R.string.dlg_processing));
		// Mode 0 of DialogRunnable shows the dialog. Wrapping it in a Completable makes the show
		// step run on the main thread, where the chain is subscribed, while observeOn moves the
		// refresh that follows onto an io thread.
		DialogRunnable showDialog = new DialogRunnable(progress, 0);
		io.reactivex.Completable processingCompletable = (new CompletableFromAction(showDialog)).observeOn(Schedulers.io());
		ServiceRefreshTask refreshLibraryCompletable = ServiceRefreshTask.INSTANCE;

		// The show step and ServiceRefreshTask run in sequence under a 5000 ms timeout on the
		// computation scheduler; with no fallback given, a timeout ends the chain with an error.
		// Completion dismisses the dialog through mode 1, and any error goes to UiEventHandler
		// with the same dialog.
		new CompletableTimeout(
				(new CompletableAndThenCompletable(processingCompletable, refreshLibraryCompletable))
				, 5000L, TimeUnit.MILLISECONDS, Schedulers.computation(), null
		)
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe(
						new DialogRunnable(progress, 1),
							new UiEventHandler(progress)
				);
	}
}
