/*
 * Exercises PublicationsHubViewModel against state written through the app's own paths. These are
 * a parsed get-titles reply stored by CatalogUpdater, an onboarding flag in the books provider and
 * an event on the shared EventBus. Each hub is built through the view-model factory from
 * AppComponent4, and its disposables are cleared at the end. A third test runs IssueDatesCallable
 * over two titles with an end date.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.catalog3.CatalogLoadCallback;
import app.catalog3.CatalogLoadMapper;
import app.di3.AppComponent2;
import app.di3.AppComponent4;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import io.reactivex.Single;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import onboarding2.OnboardingEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 10: the catalog hub's filters list the stored catalog's countries and categories. */
@RunWith(RobolectricTestRunner.class)
public class PublicationsHubViewModelTest {

    /**
     * One category, one country and one title, so each filter list should hold exactly one entry;
     * the attributes use single quotes so they fit inside the Java string.
     */
    private static final String TITLES = "<envelope><response>"
            + "<categories><category id='1' name='news' order='2'/></categories>"
            + "<countries><country name='Norway' iso-code='no'/></countries>"
            + "<titles><title cid='ab12' name='Daily' type='newspaper' categories='news' country='no' date='2026-12-01' "
            + "activated='2026-12-01 05:00:00'/></titles></response></envelope>";

    @Test
    public void hubFiltersComeFromTheStoredCatalog() throws Exception {
        // a get-titles reply stored as CatalogUpdater stores it
        Service service = new Service();
        service.serviceId = 42;
        ServiceRequest.isInstantApp = false;
        ServiceRequest request = new ServiceRequest("get-titles", false, true);
        // The reply is fed straight to the legacy parser instead of coming over the network;
        // parseLegacyResponse then fills responseNode, which the mapper takes.
        request.legacyParser.parse(new ByteArrayInputStream(TITLES.getBytes(StandardCharsets.UTF_8)));
        request.parseLegacyResponse();
        ((Single<?>) new CatalogLoadMapper(new CatalogLoadCallback(new CatalogUpdater(service)), new HashMap(), new HashMap(),
                new ArrayList(), new HashMap(), new HashMap(), new ArrayList()).apply(request.responseNode)).blockingGet();

        // blockingGet has already returned at this point, so the catalog is stored before the hub
        // exists and reads it.
        PublicationsHubViewModel hub = new ViewModelProvider(new ViewModelStore(),
                AppComponent4.component.viewModelFactoryProvider.get()).get(PublicationsHubViewModel.class);
        hub.loadCategories(false);
        ShadowLooper.idleMainLooper(); // the filters are posted to the main thread

        // hubContent holds the FilterData once the posted update has run; both lists mirror the
        // single entries in TITLES.
        HubFilterSource.FilterData filters = hub.hubContent.getValue();
        assertEquals(1, filters.categories.size());
        assertEquals("news", filters.categories.get(0).name);
        assertEquals(1, filters.countries.size());
        assertEquals("no", filters.countries.get(0).isoCode);
        // Clearing the hub's disposables ends its subscriptions so they do not run past the test.
        hub.disposables.clear();
    }

    @Test
    public void onboardingFinishedFromTheStoreLetsTheHubShowItsBanner() {
        // what OnboardingViewModel.finishOnboarding stores for the local store
        AppComponent2.current().getBooksProvider().setOnboardingCompleted(true, "DESTINATION_SCREEN_LOCAL_STORE");
        PublicationsHubViewModel hub = new ViewModelProvider(new ViewModelStore(),
                AppComponent4.component.viewModelFactoryProvider.get()).get(PublicationsHubViewModel.class);
        // The event goes straight onto the bus's subject; together with the flag stored above, it
        // should turn bannersShown on.
        app.rx.EventBus.instance.bus.onNext(OnboardingEvent.OnboardingLoadedEvent.INSTANCE);
        // Runs the main-thread work the event set off before the flag is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(hub.bannersShown);
        hub.disposables.clear();
    }

    @Test
    public void theIssueDatesOfSeveralTitlesStopAtTheEndDate() throws Exception {
        // IssueDatesCallable takes its end date inside a Kotlin ObjectRef, so the Date is wrapped
        // here the way a Kotlin caller would pass it.
        kotlin.jvm.internal.Ref.ObjectRef endDate = new kotlin.jvm.internal.Ref.ObjectRef();
        endDate.element = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse("2026-12-14");
        Service service = new Service();
        service.setName("Dravino");
        // dr01 has 15, 14 and 13 December, dr03 15 and 14 December; a load that is no refresh
        java.util.List<?> dates = (java.util.List<?>) new app.catalog2.IssueDatesCallable(java.util.List.of("dr01", "dr03"),
                endDate, false, null, 0, new kotlin.Pair<>(service, "dr01,dr03")).call();

        // The returned dates are printed on failure, showing which ones came back.
        assertEquals(dates.toString(), 3, dates.size());
    }
}
