package downloads;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.ServiceRegistry;
import app.di.GeneralInfo;

/**
 * What a download of the app's resource packs works with: the app context, the build's general
 * info, the services (requests go to the current one) and the preferences where the downloaded
 * resource versions are kept.
 */
public class ResourceDownloadContext {
    public final Context context;
    public final GeneralInfo generalInfo;
    public final ServiceRegistry serviceProvider;
    public final SharedPreferences preferences;

    public ResourceDownloadContext(Context context, GeneralInfo generalInfo, ServiceRegistry serviceProvider) {
        this.context = context;
        this.generalInfo = generalInfo;
        this.serviceProvider = serviceProvider;
        this.preferences = context.getSharedPreferences("resources", 0);
    }

    /**
     * The services whose catalogs the downloads come from.
     */
    public ServiceRegistry getCatalog() {
        return serviceProvider;
    }

    /**
     * Forgets every downloaded resource version, so the next download fetches all packs again.
     */
    public void reset() {
        preferences.edit().clear().apply();
    }
}
