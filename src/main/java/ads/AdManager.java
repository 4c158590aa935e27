/*
 * Keeps the ad placements in memory as a map from Placement to its AdUnits and answers lookups by
 * placement and position. The map starts empty. When ads are enabled in the config, the
 * constructor runs a TaskCallable on the IO scheduler, and update does the same. Each run hands
 * its result to a CacheConsumer of type 0, which replaces the map, or its error to one of type 1,
 * which logs it. getAd reads whatever map is current when it is called.
 */
package ads;

import android.content.Context;

import app.callback.TaskCallable;
import app.common.ServiceRegistry;
import app.di.AppConfig;

import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;
import nn.h_2;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

public final class AdManager {
    public final Context context;
    public final AppConfig settings;
    /**
     * The simple class name serves both as the key looked up in the remote settings and as the
     * private file name written by update, so changing it moves both.
     */
    public String tag = AdManager.class.getSimpleName();
    public final xm.a_2<Map<Placement, List<AdUnit>>> placements = xm.a_2.u(MapsKt.emptyMap());

    public AdManager(Context context, AppConfig configAppConfig, ServiceRegistry configUserContext) {
        this.context = context;
        this.settings = configAppConfig;
        if (configAppConfig.ads.enabled) {
            io.reactivex.Single s = new SingleFromCallable<>(new TaskCallable(this)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            CacheConsumer onSuccess = new CacheConsumer(this, 0);
            CacheConsumer onError = new CacheConsumer(this, 1);
            s.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError));
        }
    }

    /**
     * The ad configuration comes with the service's remote settings, under this manager's name:
     * it is kept in the file the placements are read from, and they are read again.
     */
    public final void update(Map<String, String> settings) {
        String document = settings.get(this.tag);
        if (document == null) {
            return;
        }
        // MODE_PRIVATE replaces any earlier contents instead of appending. If the write fails, the
        // error is logged and no reload starts, so the placements in memory stay as they were.
        try (java.io.FileOutputStream out = this.context.openFileOutput(this.tag, Context.MODE_PRIVATE)) {
            out.write(document.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            logging.Logger2.error(this.tag, e);
            return;
        }
        new SingleFromCallable<>(new TaskCallable(this)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new io.reactivex.internal.observers
                .ConsumerSingleObserver<>(new CacheConsumer(this, 0), new CacheConsumer(this, 1)));
    }

    /**
     * Returns the first unit in the placement's list whose position matches, or null when the
     * placement is absent or no unit matches. The cast to T is unchecked, so a wrong type only
     * fails where the caller stores the result.
     */
    public final <T extends AdUnit> T getAd(Placement placement, Position position) {
        h_2.e(placement, "placement");
        h_2.e(position, "position");
        Map<Placement, List<AdUnit>> map = this.placements.v();
        if (map != null) {
            List<AdUnit> units = map.get(placement);
            if (units != null) {
                for (AdUnit unit : units) {
                    if (unit.getPosition() == position) {
                        return (T) unit;
                    }
                }
            }
        }
        return null;
    }
}
