/*
 * Opens CollectionsDialog with no network and checks that it fills its adapter from the
 * collections cache instead. The default entry of type 1 is left out, and the rest are sorted by
 * name ignoring case. The cache is written through the component's provider before the network is
 * removed, and the dialog is shown only after both.
 */
package bookmarks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import app.di3.AppComponent2;
import app.di3.AppComponentImpl2;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.core.Service;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The collections picker offline: it lists the cached collections, the user's own only, in order. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsDialogTest {

    @Test
    public void offlinePickerListsTheCachedUserCollectionsSorted() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the activity's start-up work settle for ten simulated seconds before the cache is
        // written.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // A reply cached while online (type 1 is the default "all bookmarks" collection).
        ((AppComponentImpl2) AppComponent2.current().component).collectionsCacheProvider.get().update(
                JsonParser.parseString("[{\"id\":\"c1\",\"name\":\"Zeta\",\"type\":2},"
                        + "{\"id\":\"c0\",\"name\":\"All\",\"type\":1},{\"id\":\"c2\",\"name\":\"alpha\"}]"),
                "collections_cache");
        // A null active network makes the device look offline to any code that asks the
        // ConnectivityManager.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Service service = new Service();
        service.setName("t7");

        CollectionsDialog dialog = new CollectionsDialog(activity, service, "reader", null);
        dialog.show();
        // One simulated second for the dialog to read the cache and fill its adapter.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        List<String> names = new ArrayList<>();
        for (com.evsanor.dravino.android.reading.seltanix.model.Collection c : dialog.adapter.collections) {
            names.add(c.name);
        }
        // "alpha" before "Zeta" shows a case-insensitive order, and the type 1 "All" entry is
        // absent, while "alpha" with no type stays.
        assertEquals(List.of("alpha", "Zeta"), names);
    }
}
