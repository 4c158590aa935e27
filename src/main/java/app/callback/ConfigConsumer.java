package app.callback;

import com.bumptech.glide.load.data.DataFetcher;

import java.io.InputStream;
import java.util.Map;

import app.config.ConfigLoader;
import app.config.ServiceConfiguration;
import app.di.ConfigInitializer;
import app.feed2.HotspotManager;
import app.mirovik.MiroVikPopupPresenter;
import app.ui.ReaderBaseActivity;
import banner.CatalogRepository;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import host.HostHolder;

/**
 * The constructor used fixes kind, and with it what accept does with the value:
 * 0 a reader activity rebuilds itself on a configuration change event, 1 the hot-spot popup
 * presenter checks the current hot spot again when a service is added, 2 the hotspot manager
 * refreshes when the network comes back, 3 a Glide data callback gets the loaded stream, 4 the
 * remote configuration values of the default service reach the app's configuration, 5 the analytics
 * event settings per service replace those the loader held; run: 6 an outside client's registration,
 * run on that client's executor; then: 8 once fetched remote config values are stored, the fetch
 * response is handed on.
 */
public final class ConfigConsumer<T> implements io.reactivex.functions.Consumer<T>, Runnable,
        com.google.android.gms.tasks.SuccessContinuation<Object, Object> {
    public final int kind;
    public final Object target;

    public ConfigConsumer(ReaderBaseActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public ConfigConsumer(MiroVikPopupPresenter presenter) {
        this.kind = 1;
        this.target = presenter;
    }

    public ConfigConsumer(HotspotManager manager) {
        this.kind = 2;
        this.target = manager;
    }

    public ConfigConsumer(DataFetcher.DataCallback<? super InputStream> callback) {
        this.kind = 3;
        this.target = callback;
    }

    public ConfigConsumer(ConfigInitializer initializer) {
        this.kind = 4;
        this.target = initializer;
    }

    public ConfigConsumer(ConfigLoader loader) {
        this.kind = 5;
        this.target = loader;
    }

    public ConfigConsumer(HostHolder holder) {
        this.kind = 6;
        this.target = holder;
    }

    public ConfigConsumer(CatalogRepository repository) {
        this.kind = 7;
        this.target = repository;
    }

    public ConfigConsumer(com.google.firebase.remoteconfig.internal.c_2.a_2 response) {
        this.kind = 8;
        this.target = response;
    }

    @Override
    public com.google.android.gms.tasks.Task<Object> then(Object stored) {
        return com.google.android.gms.tasks.Tasks.forResult(this.target);
    }

    @Override
    public void run() {
        ((HostHolder) this.target).refresh();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(T value) {
        switch (this.kind) {
            case 0: {
                ReaderBaseActivity activity = (ReaderBaseActivity) this.target;
                if (!activity.isFinishing()) {
                    activity.recreate();
                }
                return;
            }
            case 1:
                ((MiroVikPopupPresenter) this.target).checkCurrentMiroVik();
                return;
            case 2:
                // Only a change to connected starts a new status fetch.
                if (Boolean.TRUE.equals(value)) {
                    ((HotspotManager) this.target).refresh();
                }
                return;
            case 3:
                ((DataFetcher.DataCallback<? super InputStream>) this.target).onDataReady((InputStream) value);
                return;
            case 5: {
                ConfigLoader loader = (ConfigLoader) this.target;
                loader.configs.clear();
                loader.configs.putAll((Map<String, ServiceConfiguration>) value);
                return;
            }
            case 7: {
                // A newspaper was followed or unfollowed: the banner lists cached for the
                // favourites filter are out of date.
                CatalogRepository repository = (CatalogRepository) this.target;
                for (androidx.collection.LruCache<NewspaperFilter, ?> cache : new androidx.collection.LruCache[] {
                        repository.issuesCache, repository.catalogCache, repository.servicesCache}) {
                    synchronized (cache) {
                        for (NewspaperFilter filter : cache.snapshot().keySet()) {
                            if (filter.mode == NewspaperFilter.Mode.Favorites) {
                                cache.remove(filter);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                ConfigInitializer initializer = (ConfigInitializer) this.target;
                initializer.applyRemoteAdFlag(initializer.appConfiguration.adSettings, (Map<String, String>) value);
                // Display flags are derived again, so an ad-free purchase still turns ads off.
                initializer.applyDisplayFlags();
                return;
            }
        }
    }
}
