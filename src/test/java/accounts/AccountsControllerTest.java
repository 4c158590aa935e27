package accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.di3.AppComponent2;

import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.core.Service;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The accounts screen on the started program's router: the list, then a service's details. */
@RunWith(RobolectricTestRunner.class)
public class AccountsControllerTest {

    @Test
    public void accountsScreenShowsTheListAndOpensAServicesDetails() {
        Service service = new Service();
        service.serviceId = 7L;
        service.setName("t7");
        service.accountType = Service.AccountType.RegisteredUser;
        service.nickname = "reader";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // a signed-in account, as the services table gives it
        AppComponent2.current().getDbManager().servicesByKey.put("t7", service);
        AccountsController accounts = new AccountsController(new Bundle());
        activity.getRootRouter().pushController(RouterTransaction.with(accounts));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertNotNull(accounts.getMenuController());
        assertTrue(accounts.getMenuController().isAttached());
        accounts.setCurrentService(service);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(accounts.getTopController() instanceof AccountDetailsController);
    }
}
