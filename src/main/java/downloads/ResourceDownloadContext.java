package downloads;

import android.content.Context;
import android.content.SharedPreferences;

import app.callbacks4.MultiTypeCallback;
import app.common.ServiceRegistry;
import app.di.GeneralInfo;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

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
        // The packs of the HTML pages, unpacked into the html folder: the text view's pages and the
        // dialogs (popups, alerts); each from the app's server, or offline from assets/resources/.
        for (String key : new String[]{"online-view-files", "dialogs"}) {
            resources.AppPaths pack = new resources.AppPaths(key, paths.AppPaths.instance.getHtmlDir(), preferences.getString(key, "0"));
            pack.latestVersion = generalInfo.version;
            pack.urls.add(new publication.OpenBookHelper().resolve("resources") + key + ".zip");
            resources.AppPaths.resourceMap.put(key, pack);
        }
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

    /**
     * A download of the resource packs that are out of date. With the cache the current service's
     * catalog is used as it is; without it the service is synced first.
     */
    public Download withCache(boolean cached) {
        return new Download(this, cached);
    }

    /**
     * One run of the resource pack download (MultiTypeCallback kind 1), on an IO thread.
     */
    public static final class Download {
        public final ResourceDownloadContext context;
        public final boolean cached;
        public Observable<Object> observable;

        public Download(ResourceDownloadContext context, boolean cached) {
            this.context = context;
            this.cached = cached;
        }

        public Download build() {
            observable = Observable.create(new MultiTypeCallback(context, cached)).subscribeOn(Schedulers.io());
            return this;
        }

        public Disposable execute() {
            if (observable == null) {
                build();
            }
            return observable.subscribe();
        }
    }
}
