/*
 * Checks which service IssueOrderHelper.selectService picks for a title. Each call to service()
 * registers a Service in the service manager's servicesByKey map and inserts a newspapers row
 * linking cid "c1" to its id, so both services become candidates. The service with remaining
 * credits is expected to win over the one with none, and every candidate is expected to be added
 * to the passed list. A stored "Order-PreferService-<issueId>" preference is then expected to
 * override the credit rule.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.di3.AppComponent2;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the issue order picks its service from the catalog rows of the title, under the app's own graph. */
@RunWith(RobolectricTestRunner.class)
public class IssueOrderHelperTest {

    /**
     * The map entry and the database row are added to the shared graph and never removed, so later
     * tests in the same process still see them.
     */
    private static Service service(long id, int credits) {
        Service service = new Service();
        service.serviceId = id;
        service.name = "svc" + id;
        service.subscription = new SubscriptionState();
        service.subscription.remainingCredits = credits;
        // Entries are keyed by "svc" plus the id, so two calls with the same id would leave one
        // map entry but two rows.
        AppComponent2.current().serviceManager().servicesByKey.put(service.name, service);
        SQLiteDatabase db = AppComponent2.current().database.getDatabase();
        ContentValues row = new ContentValues();
        row.put("cid", "c1");
        row.put("service_id", id);
        db.insert("newspapers", null, row);
        return service;
    }

    @Test
    public void serviceWithCreditsWinsOverLowCreditOneAndPreferenceWinsOverBoth() {
        Service low = service(1, 0);
        Service rich = service(2, 5);
        CatalogItem title = new CatalogItem();
        title.cid = "c1";

        IssueOrderHelper.OrderState state = new IssueOrderHelper.OrderState();
        state.issueId = "i1";
        List<Service> services = new ArrayList<>();
        IssueOrderHelper.selectService(title, null, services, state);
        assertSame(rich, state.service);
        // The chosen service's own subscription state becomes the order's issueInfo.
        assertSame(rich.subscription, state.issueInfo);
        assertEquals(2, services.size());

        // The key joins the issue id "i1". The value 1 names the service with 0 credits, which
        // should still be chosen.
        AppComponent2.current().preferences().prefs.edit().putLong("Order-PreferService-i1", 1L).commit();
        // A fresh OrderState, so the service chosen in the first round cannot carry over.
        state = new IssueOrderHelper.OrderState();
        state.issueId = "i1";
        IssueOrderHelper.selectService(title, null, new ArrayList<>(), state);
        assertSame(low, state.service);
    }
}
