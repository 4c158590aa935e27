/*
 * Checks DeepLinkHandler.handleDeepLink, which turns a web or app-scheme link into an Intent whose
 * extras tell the main screen what to open. handler() builds the graph with getOrCreate, sets a
 * MainNavigator as appModuleComponent.profile, and only then takes the handler from
 * getSharingManager. open() blocks on the result and unwraps its value. Links that match no screen
 * give null.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.di3.AppComponent2;
import app.navigation.MainNavigator;

import factory.PlatformProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeepLinkHandlerTest {

    /** The graph as the app's start builds it, with the navigator the start hands it. */
    private static DeepLinkHandler handler() {
        Context context = RuntimeEnvironment.getApplication();
        AppComponent2 graph = AppComponent2.getOrCreate(context);
        graph.appModuleComponent.profile = new MainNavigator(context, graph.getServiceManager(),
                graph.getAppConfiguration(), graph.getServiceReachability(), new PlatformProvider());
        return graph.getSharingManager();
    }

    private static Intent open(DeepLinkHandler handler, String link) {
        // blockingGet waits for the reactive result. value is the Intent inside, which may be
        // null.
        return handler.handleDeepLink(Uri.parse(link)).blockingGet().value;
    }

    @Test
    public void webOrderLinkOpensTheOrderOfAnIssueNotInTheLibrary() {
        DeepLinkHandler handler = handler();
        // cid, date and forceDownload=1 are expected as the new_order_cid and new_order_date
        // extras and a true boolean. The screen id is taken from the controller's view factory
        // rather than written out in the test.
        Intent intent = open(handler, "https://dravino.example/order?cid=12&date=2026-01-05&forceDownload=1");
        assertEquals(handler.navigationController.viewControllerFactory.newOrderViewController(),
                intent.getStringExtra("forceOpenViewController"));
        assertEquals("12", intent.getStringExtra("new_order_cid"));
        assertEquals("2026-01-05", intent.getStringExtra("new_order_date"));
        assertEquals(true, intent.getBooleanExtra("forceDownload", false));
    }

    @Test
    public void appLinkKeepsCatalogFiltersAndUnknownScreensOpenNothing() {
        DeepLinkHandler handler = handler();
        // The google_index segment leads to the local store view. language=de is passed on as an
        // extra, while the empty region parameter is dropped.
        Intent intent = open(handler, "dravino://open/google_index/catalog?language=de&region=");
        assertEquals(handler.navigationController.viewControllerFactory.getLocalStoreViewController(),
                intent.getStringExtra("forceOpenViewController"));
        assertEquals("de", intent.getStringExtra("language"));
        assertEquals(false, intent.hasExtra("region"));
        // A path the handler does not know opens nothing.
        assertNull(open(handler, "dravino://open/nowhere"));
    }
}
