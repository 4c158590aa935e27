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

public class DebugSettingsFragment extends PreferenceFragmentCompat {
	public static final int defaultValue;

	static {
		defaultValue = 0;
	}

	@Override
	public void onCreatePreferences(Bundle bundle, String s) {
		PreferenceScreen root = b.a(this.getActivity());
		addDebugPreferences(this.getActivity(), root);
		this.c(root);
	}

	@Override
	public void onAttach(@NonNull Context context) {

		super.onAttach(context);

		// Track
		AppComponent.current().analyticsTracker.trackScreen(this.getActivity(), "Debug");
	}

	/**
	 * Adds, in this order: debug checkbox, server list, hotspot reset, internal command and two
	 * onboarding resets.
	 */
	public static void addDebugPreferences(@NonNull final FragmentActivity activity, @NonNull PreferenceGroup parent) {

		final ListPreference serverPref = new ListPreference(activity, null);
		serverPref.c0("Service name");
		serverPref.W(false);
		serverPref.X("debug_mode.server_mode");

		serverPref.a0(AppComponent.current().getBooksProvider().getServerMode());

		serverPref.h0 = ServiceRequest.getServerNames();
		serverPref.i0 = ServiceRequest.getServerNames();
		serverPref.t = AppComponent.current().getBooksProvider().getServerMode();
		serverPref.b0 ="Select service";

		serverPref.U(AppComponent.current().getBooksProvider().isDebugMode());

		// A server change is saved to prefs, the global serverKey and ServerConfig, then
		// clearAllData wipes the state built for the old server.
		serverPref.e = (preference, newValue) -> {
			String newServer = (String) newValue;
			PreferencesHelper.putString2(AppComponent.current().getBooksProvider().prefs,
					"debug_mode.server_mode", newServer);

			ServiceRequest.serverKey = newServer;

			ServerConfig serverConfig = ((AppComponentImpl) AppComponent.current().component).serverConfigProvider.get();
			serverConfig.serverName = newServer;

			clearAllData(activity);
			preference.a0(newServer);

			return true;
		};

		CheckBoxPreference debugPref = new CheckBoxPreference(activity, null);
		debugPref.c0("Enable debug mode");
		debugPref.W(false);
		debugPref.f0(AppComponent.current().getBooksProvider().isDebugMode());
		// Enabling debug restores the saved server and clears data. Disabling forces "Productive"
		// and keeps the data.
		debugPref.e = (preference, newValue) -> {
			Boolean newBool = (Boolean) newValue;

			boolean debug = newBool;
			PreferenceUtils.setBooleanPreference(AppComponent.current().getBooksProvider().prefs
					, "debug_mode", debug);

			serverPref.U(newBool);

			Logger.log(new LogEvent(false));
			if (newBool) {
				ServiceRequest.serverKey = AppComponent.current().getBooksProvider().getServerMode();
				clearAllData(activity);
			}
			else
				ServiceRequest.serverKey = "Productive";

			return true;
		};

		parent.f0(debugPref);
		parent.f0(serverPref);

		Preference button = new Preference(activity, null);
		button.c0("Reset Hotspot notification timer");
		button.W(false);

		button.f_4 = preference -> {
			Context context = AppComponent.current().getBooksProvider().context;
			// The whole "Hotspot" preferences file is cleared, not a single key.
			context.getSharedPreferences("Hotspot", 0).edit().clear().apply();
			Toast.makeText(activity, "Done", 0).show();
			return true;
		};

		parent.f0(button);

		Preference debugCommand = new EditTextPreference(activity, null);
		debugCommand.c0("Internal command");
		debugCommand.W(false);
		// The key is kept exactly as spelled. Renaming it loses the stored last command.
		debugCommand.X("debub.last_commmand");
		// Mode 0: typed text goes to the command handler in onPreferenceChange.
		debugCommand.e = new SettingsActionListener(activity, 0);
		parent.f0(debugCommand);

		Preference fullResetButton = new Preference(activity, null);
		fullResetButton.c0("Onboarding: Full reset");
		fullResetButton.W(false);
		fullResetButton.f_4 = OnboardingResetListener.INSTANCE;

		parent.f0(fullResetButton);

		Preference skipResetButton = new Preference(activity, null);
		skipResetButton.c0("Onboarding: Reset to skipped");
		skipResetButton.W(false);
		skipResetButton.f_4 = PresenterCallbacks.INSTANCE;

		parent.f0(skipResetButton);

	}

	/**
	 * Clears download prefs before resetting the download manager, then clears publication tasks.
	 * After that it shows a progress dialog while the library refresh runs.
	 */
	public static void clearAllData(Context context) {

		AppComponent.current().getDownloadManager().preferences.edit().clear().apply();
		AppComponent.current().getDownloadManager().reset();

		LayoutUtils.clear(PublicationTasks.INSTANCE.tasks);
		ProgressDialog progress = new ProgressDialog(new ContextThemeWrapper(context,
				R.style.Theme_Dravino_Info_Dialog_Alert));

		progress.setMessage(context.getText(R.string.dlg_processing));
		DialogRunnable showDialog = new DialogRunnable(progress, 0);
		am.b_2 processingCompletable = (new im.f_2(showDialog)).k(wm.a_2.c);
		ServiceRefreshTask refreshLibraryCompletable = ServiceRefreshTask.INSTANCE;

		// Showing the dialog and the refresh are chained with a 5000 ms limit. DialogRunnable mode
		// 1 dismisses the dialog, and UiEventHandler gets the same dialog.
		new im.o_2(
				(new im.a_2(processingCompletable, refreshLibraryCompletable))
				, 5000L, TimeUnit.MILLISECONDS, wm.a_2.b, null
		)
				.r(bm.a_2.a())
				.p(
						new DialogRunnable(progress, 1),
							new UiEventHandler(progress)
				);
	}
}
