/*
 * Drives InAppUpdateManager's handling of an update-check answer using Play's
 * FakeAppUpdateManager. check() makes a fake that reports an available update with version code
 * 200 and the given priority. It installs the fake as the manager's appUpdateManager and hands the
 * fake's AppUpdateInfo straight to UpdateSuccessListener, as if the real check had answered.
 * Priority 5 is expected to start the immediate flow and set installStatus to 1. A repeat check is
 * expected to show nothing. Once the stored ask time is removed, priority 1 is expected to open
 * the flexible confirmation dialog with installStatus 0.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import app.di3.AppComponent2;
import app.di3.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InAppUpdateManagerTest {

    /** The update check's answer, as Play's update service reports it to the manager's listener. */
    private static FakeAppUpdateManager check(InAppUpdateManager manager, int priority) {
        FakeAppUpdateManager play = new FakeAppUpdateManager(manager.activity);
        play.setUpdateAvailable(200);
        play.setUpdatePriority(priority);
        manager.appUpdateManager = play;
        // The fake's task is already complete, so its result can be read at once without a
        // listener.
        new UpdateSuccessListener(manager, 0).onSuccess(play.getAppUpdateInfo().getResult());
        return play;
    }

    @Test
    public void anUrgentUpdateIsImmediateAndTheUserIsNotAskedAgainWithinFourDays() {
        // The graph is rebuilt so that the manager's preferences start empty of any ask time left
        // by another test.
        AppComponent2.instance = null;
        ServiceLocator.initialize(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InAppUpdateManager manager = new InAppUpdateManager(activity);

        assertTrue(check(manager, 5).isImmediateFlowVisible());
        assertEquals(1, manager.installStatus);
        assertFalse(check(manager, 5).isImmediateFlowVisible());

        // Removing the last-ask time lets the next check reach the dialog, instead of being held
        // back as the repeat above was.
        manager.preferences.prefs.edit().remove("update_version_last_time_ask").commit();
        FakeAppUpdateManager play = check(manager, 1);   // low priority, staleness unknown
        assertTrue(play.isConfirmationDialogVisible());
        assertEquals(0, manager.installStatus);
    }
}
