package app.settings;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.evsanor.dravino.android.china.R;

import app.di.AppPreferences;
import app.di3.AppComponent2;
import app.di3.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GeneralSettingsFragmentTest {

    /** The general list as the fragment's onCreatePreferences builds it. */
    private ListPreference startScreen(AppCompatActivity activity) {
        PreferenceScreen screen = new PreferenceManager(activity).createPreferenceScreen(activity);
        GeneralSettingsFragment.addGeneralPreferences(activity, screen);
        return screen.findPreference("user_start_activity");
    }

    @Test
    public void theChosenStartScreenIsSavedAndAnUnknownOneShowsTheLibrary() {
        AppComponent2.instance = null;
        AppPreferences preferences = ServiceLocator.initialize(
                org.robolectric.RuntimeEnvironment.getApplication()).getBooksProvider();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ListPreference start = startScreen(activity);
        start.callChangeListener("LocalStore");
        assertEquals("LocalStore", preferences.getUserStartActivity());
        assertEquals(activity.getString(R.string.local_store_title), start.getSummary());

        preferences.prefs.edit().putString("user_start_activity", "LocalStore|Recent").commit();
        assertEquals(activity.getString(R.string.downloaded), startScreen(activity).getSummary());
    }
}
