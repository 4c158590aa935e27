/*
 * Checks DownloadNotifier against the shared library from the current app component. The test adds
 * three items, two in progress and one fully loaded, then reads notification 101 through
 * Robolectric's NotificationManager shadow. It then removes the two active items and checks that a
 * second update cancels the notification and drops the notifier's builder.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.di3.AppComponent2;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 15: the shared progress notification sums the library's active downloads, and goes when none is left. */
@RunWith(RobolectricTestRunner.class)
public class DownloadNotifierTest {

    /**
     * Builds a library item with the given issue code, title, state flags and download progress.
     */
    private static MyLibraryItem item(String code, String title, int flags, int progress) {
        MyLibraryItem item = new MyLibraryItem();
        item.issueCode = code;
        item.title = title;
        item.stateFlags.set(flags);
        item.downloadProgress.set(progress);
        return item;
    }

    @Test
    public void progressNotificationCoversActiveDownloadsThenIsCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        LibraryManager library = AppComponent2.current().getMyLibrary();
        MyLibraryItem first = item("i-1", "Morning Post", MyLibraryItem.FLAG_IN_PROGRESS, 40);
        MyLibraryItem second = item("i-2", "Evening Star", MyLibraryItem.FLAG_IN_PROGRESS, 70);
        MyLibraryItem done = item("i-3", "Old Times", MyLibraryItem.FLAG_FULLY_LOADED, 100);
        library.add(first);
        library.add(second);
        library.add(done);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        DownloadNotifier notifier = new DownloadNotifier();

        notifier.updateDownloadProgress(app);

        Notification shown = notifications.getNotification(101);
        assertNotNull(shown);
        // The maximum is 100 per in-progress item: 2 × 100 = 200. The fully loaded item is not
        // counted.
        assertEquals(200, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        // The progress is the sum of the active items' progress: 40 + 70 = 110.
        assertEquals(110, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        // The text lists the active items' titles joined with ", ", in the order they were added.
        assertEquals("Morning Post, Evening Star", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        library.remove(first);
        library.remove(second);
        // Only the fully loaded item remains, so no download is active and this update should
        // cancel the notification.
        notifier.updateDownloadProgress(app);

        assertNull(notifications.getNotification(101));
        assertNull(notifier.getBuilder());
        // Removes the last item this test added, so the shared library does not keep it.
        library.remove(done);
    }
}
