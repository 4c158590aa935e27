/*
 * Tests two parts of the general settings: the start-screen list preference and
 * DeleteFileClickListener's move of issues to a new folder. Each test clears
 * AppComponent2.instance and runs ServiceLocator.initialize to get fresh app state, then builds a
 * bare AppCompatActivity for context. The first test saves a choice through the preference's
 * change listener and reads back the summary. The second makes the move fail and checks that its
 * progress dialog closes.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.evsanor.dravino.android.china.R;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.io.File;
import java.io.FileOutputStream;

import app.di.AppPreferences;
import app.di3.AppComponent2;
import app.di3.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GeneralSettingsFragmentTest {

    /** The general list as the fragment's onCreatePreferences builds it. */
    private ListPreference startScreen(AppCompatActivity activity) {
        // A fresh screen on each call, so the summary is rebuilt from whatever is stored at that
        // moment rather than kept from an earlier list.
        PreferenceScreen screen = new PreferenceManager(activity).createPreferenceScreen(activity);
        GeneralSettingsFragment.addGeneralPreferences(activity, screen);
        return screen.findPreference("user_start_activity");
    }

    @Test
    public void theChosenStartScreenIsSavedAndAnUnknownOneShowsTheLibrary() {
        // With the singleton cleared, initialize builds a new component on this test's
        // application.
        AppComponent2.instance = null;
        AppPreferences preferences = ServiceLocator.initialize(
                org.robolectric.RuntimeEnvironment.getApplication()).getBooksProvider();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ListPreference start = startScreen(activity);
        // callChangeListener runs the listener as a user's pick would, which saves the value and
        // sets the summary to the local store's title.
        start.callChangeListener("LocalStore");
        assertEquals("LocalStore", preferences.getUserStartActivity());
        assertEquals(activity.getString(R.string.local_store_title), start.getSummary());

        // A stored value that is none of the list's entries; the rebuilt list shows the downloaded
        // title for it.
        preferences.prefs.edit().putString("user_start_activity", "LocalStore|Recent").commit();
        assertEquals(activity.getString(R.string.downloaded), startScreen(activity).getSummary());
    }

    @Test
    public void aMoveToTheNewFolderThatFailsClosesItsProgressDialog() throws Exception {
        AppComponent2.instance = null;
        ServiceLocator.initialize(org.robolectric.RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyLibraryItem item = new MyLibraryItem();
        item.issueCode = "dr01202612150001";
        // Writes a one-byte pdf file into the item's base directory so the move has something to
        // copy.
        try (FileOutputStream pdf = new FileOutputStream(new File(item.getBaseDir(true), "pdf"))) {
            pdf.write(1);
        }
        AppComponent2.current().getMyLibrary().add(item);
        // the new folder has room, but a folder where the issue's pdf file goes
        File card = new File(activity.getFilesDir(), "card");
        // A directory sits where the issue's pdf file would land in the target, so the move fails
        // there.
        assertTrue(new File(card, "issues/dr01202612150001/pdf/page").mkdirs());
        // Free and total space are registered for the target so the room check passes and the
        // failure comes from the copy itself.
        ShadowStatFs.registerStats(card, 1024 * 1024, 1024 * 1024, 1024 * 1024);

        new DeleteFileClickListener(card, new Preference(activity), activity).onClick(null, 0);
        // The latest dialog is the progress dialog the listener opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls for up to five seconds, draining the main looper each round, because the dialog is
        // closed by work that reaches the main looper later.
        for (long end = System.currentTimeMillis() + 5000; progress.isShowing() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
        assertFalse(progress.isShowing());
    }
}
