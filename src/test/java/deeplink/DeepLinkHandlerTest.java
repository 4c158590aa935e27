/*
 * Checks which parts of an install referrer string DeepLinkHandler.handleInstallReferrer stores in
 * the shared preferences it writes to. The string keys read below are the preference names that
 * handleInstallReferrer is expected to write.
 */
package deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeepLinkHandlerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DeepLinkHandler handler = new DeepLinkHandler(context);

    private SharedPreferences prefs() {
        // Reads the same preferences object the handler writes to, so each assertion sees exactly
        // what was stored.
        return handler.prefs.sharedPreferences;
    }

    @Test
    public void installReferrerTokenIsKeptForSignIn() {
        // The jwt value is percent-decoded, so "a%2Eb%2Ec" becomes "a.b.c". Because a token
        // arrived, the activation device id is not stored.
        DeepLinkHandler.handleInstallReferrer(handler, "utm_source=web&jwt=a%2Eb%2Ec&activation_device_id=d1", context);
        assertEquals("a.b.c", prefs().getString("radiantAccessToken", null));
        assertFalse(prefs().contains("activationDeviceId"));
    }

    @Test
    public void activationDeviceIdIsKeptWhenNoTokenCame() {
        // Without a token, the device id is stored decoded: "dev%201" becomes "dev 1".
        DeepLinkHandler.handleInstallReferrer(handler, "activation_device_id=dev%201", context);
        assertEquals("dev 1", prefs().getString("activationDeviceId", null));
    }

    @Test
    public void onlyReferrersOfTheAppHostAreKeptAsDeepLinks() {
        DeepLinkHandler.handleInstallReferrer(handler, "utm_campaign=x&link=https://other.example/a", context);
        assertNull(prefs().getString("installDeepLink", null));
        DeepLinkHandler.handleInstallReferrer(handler, "link=https://dravino.example/order?cid=12", context);
        // For a link on the accepted host, the whole referrer string is stored, not just the link.
        assertEquals("link=https://dravino.example/order?cid=12", prefs().getString("installDeepLink", null));
    }
}
