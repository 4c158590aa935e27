/*
 * Feeds DeviceAuthorization.onDeviceAuthError a server refusal and a network failure, then checks
 * the dialog it shows, or the listener call it makes instead. A refused device gets the sign-in
 * text followed by the code and the server's message. A network error gets the plain connection
 * text, and with finishOnError set the failure ends at the listener.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import app.di3.AppComponent2;
import app.navigation.MainNavigator;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.net.exception.ResponseException;

import factory.PlatformProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceAuthorizationTest {

    private static DeviceAuthorization authorization() {
        Context context = RuntimeEnvironment.getApplication();
        AppComponent2 graph = AppComponent2.getOrCreate(context);
        // The shared graph gets a MainNavigator as its profile before each authorization is
        // created.
        graph.appModuleComponent.profile = new MainNavigator(context, graph.getServiceManager(),
                graph.getAppConfiguration(), graph.getServiceReachability(), new PlatformProvider());
        // The themed wrapper lets the dialog inflate with the app's theme; both flags start false.
        return new DeviceAuthorization(new ContextThemeWrapper(context, R.style.Theme_Dravino), false, false);
    }

    private static String shownMessage() {
        // Runs the pending main-looper work first, so that a dialog shown from it exists before it
        // is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void refusedDeviceOffersSignInWithTheServerMessage() {
        DeviceAuthorization authorization = authorization();
        authorization.loading = true;
        // A 403 response with the text Denied; loading is set beforehand to show that the error
        // handler resets it.
        DeviceAuthorization.onDeviceAuthError(authorization, new ResponseException(403, "Denied"));
        assertFalse(authorization.loading);
        String message = shownMessage();
        assertTrue(message, message.startsWith(authorization.context.getString(R.string.error_device_authorization_signin)));
        // The message ends with the status code and the server text, joined as 403: Denied.
        assertTrue(message, message.endsWith("403: Denied"));
    }

    @Test
    public void networkFailureOffersRetryWithoutSignIn() {
        DeviceAuthorization authorization = authorization();
        DeviceAuthorization.onDeviceAuthError(authorization, new IOException("offline"));
        assertEquals(authorization.context.getString(R.string.error_connection), shownMessage());
    }

    @Test
    public void failureEndsAtTheListenerWhenFinishingOnError() {
        DeviceAuthorization authorization = authorization();
        authorization.finishOnError = true;
        List<Boolean> results = new ArrayList<>();
        authorization.listener = (success, service) -> results.add(success);
        DeviceAuthorization.onDeviceAuthError(authorization, new IOException("offline"));
        // Exactly one call, with false: a single failure reaches the listener once.
        assertEquals(List.of(false), results);
    }
}
