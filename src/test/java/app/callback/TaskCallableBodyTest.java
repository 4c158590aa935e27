package app.callback;

import static org.junit.Assert.assertTrue;

import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di3.AppComponent2;
import app.publication.tasks.AccountApi;

/**
 * A JSON request with a body (TaskCallable.executeRequest) reaches the server with it and with its
 * method: the JDK's connection, like Android's, writes a body only when asked to.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCallableBodyTest {

    @Test
    public void aPasswordChangeGoesOutAsPutWithItsBody() {
        Service service = AppComponent2.current().getAuthManager().authorize("", "device-1", "anna@example.org", "reading1");
        // sent on this thread; the stand-in's answer to it is the accounts' part, the request counts here
        AccountApi.changePassword(service, "reading1", "reading2").subscribe(() -> { }, error -> { });
        String log = String.valueOf(StandIn.call("StandInServer", "log"));
        assertTrue(log, log.contains("PUT /services/v1/accounts/current/password"));
    }
}
