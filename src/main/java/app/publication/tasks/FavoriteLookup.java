package app.publication.tasks;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import java.net.URLEncoder;

/**
 * One publication of the service's catalog (catalog/publications/{cid}), as the publication
 * details read its masthead from it.
 */
public final class FavoriteLookup {

    private FavoriteLookup() {
    }

    public static io.reactivex.Single<JsonElement> load(Service service, String cid) {
        return Singles.of(new ServiceRequest2(service, "catalog/publications/" + URLEncoder.encode(cid)).get());
    }
}
