package app.catalog2;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.publications.model.Document;
import com.evsanor.dravino.android.publications.model.FeaturedContent;
import com.evsanor.dravino.android.publications.model.FeaturedContentHotSpotResponse;

import app.publication.tasks.MoshiProvider;
import app.common.Resource;
import app.sponsorship.SponsorshipInfo;
import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import kotlin.collections.CollectionsKt;
import io.reactivex.disposables.CompositeDisposable;
import com.squareup.moshi.JsonAdapter;

import java.util.List;

/**
 * Status updates are subscribed only when mirovik is enabled. Otherwise currentStatus stays null
 * and selectedTitle stays "".
 */
public final class CatalogViewModel {

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * This is static, so every instance shares one cache.
     */
    public static List<Document> documentCache;

    public final androidx.collection.LruCache cache = new androidx.collection.LruCache(8);

    public Resource<List<FeaturedContent.FeaturedContentPublication>> publicationsResource =
            new Resource.Idle<>();

    public Resource<List<FeaturedContent>> contentResource = new Resource.Idle<>();

    public SponsorshipInfo currentStatus;

    public final JsonAdapter<FeaturedContentHotSpotResponse> hotSpotAdapter =
            MoshiProvider.Companion.adapter(FeaturedContentHotSpotResponse.class);

    public String selectedTitle = "";

    public CatalogViewModel() {
        CatalogStatusConsumer consumer = new CatalogStatusConsumer(this, 0);

        if (AppComponent2.current().getAppConfiguration().mirovik.enabled) {
            disposables.add(AppComponent2.current().getAnalyticsManager().subscribe(consumer));
        }
    }

    /**
     * Authorized users get a service picked from the stored services. Everyone else gets the
     * default service.
     */
    public final Service resolveService() {
        return AppComponent2.current().getStorageManager().isAuthorized()
                ? CollectionsKt.firstOrNull(AppComponent2.current().getDbManager().getServices())
                : ServiceProvider.getDefault();
    }

    /**
     * Both go back to Idle so neither keeps results loaded under the previous sponsorship status.
     */
    public final void resetResources() {
        publicationsResource = new Resource.Idle<>();
        contentResource      = new Resource.Idle<>();
    }

    /**
     * The featured content of the current hot spot as the server sends it (JSON text, read with
     * hotSpotAdapter). Blocks: the hub runs it inside a Single on a background thread.
     */
    public final String loadHotSpotContent(Service service) {
        ServiceRequest2 request = new ServiceRequest2(service, "catalog/v1/featured");
        if (currentStatus != null && currentStatus.mirovikId != null) {
            request.uriBuilder.appendQueryParameter("hotspot", currentStatus.mirovikId);
        }
        return request.execute().blockingGet().toString();
    }

    /**
     * Empties the cached results and puts both resources back to Idle, so the hub's next build
     * loads them again.
     */
    public final void clear() {
        cache.evictAll();
        resetResources();
    }
}
