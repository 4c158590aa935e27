package spotx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import location.LocationSource;
import app.webview.LogUtil;

/**
 * Represents a global ad context
 */
public class AdContext implements AdEnvironment {

    /** The list of supported media types */
    public final String[] supportedMediaTypes = {"mp4", "tvjs", "vpaid_js"};
    /** A reference to the activity */
    public Activity activity = null;
    /** The application information */
    public AppInfo appInfo = null;
    /** A reference to the settings preferences */
    public SharedPreferences preferences = null;
    /** The executor */
    public ExecutorService executor;
    /** The location source */
    public LocationSource locationProvider = null;
    /** The advertising identifier provider */
    public AdvertisingIdProvider advertisingIdProvider = null;

    /**
     * The global ad context constructor
     *
     * @param activity The activity
     */
    public AdContext(Activity activity) {
        this.activity = activity;
        this.appInfo = new AppInfo(this);
        // Must be set before NetworkInitializer and before the advertising task runs, because both
        // read it. The AppInfo constructor above does not read preferences.
        this.preferences = activity.getSharedPreferences("SPOTX_SETTINGS", Context.MODE_PRIVATE);

        // Initialize networking
        new NetworkInitializer(this);

        // Initialize location provider
        this.locationProvider = new LocationProvider(this);

        // Always use a cached thread pool
        this.executor = Executors.newCachedThreadPool();

        // Preload the advertising identifier provider
        this.advertisingIdProvider = new AdvertisingIdProvider(this);
        // The lookup starts in the background here, and getAdvertisingInfo blocks on it when first
        // called.
        executor.submit(this.advertisingIdProvider.infoTask);
    }

    /**
     * Returns the advertising identifier information.
     *
     * Waits for the lookup task if needed; when no information could be
     * obtained, falls back to the stored GUID without ad tracking limits.
     */
    public AdvertisingIdProvider.AdvertisingInfo getAdvertisingInfo() {
        // The first call blocks the calling thread until the lookup finishes. Later calls return
        // the cached value.
        final AdvertisingIdProvider provider = advertisingIdProvider;
        if (provider.advertisingInfo == null) {
            try {
                provider.advertisingInfo = provider.infoTask.get();
            } catch (InterruptedException exc) {
                LogUtil.logError("a", String.format("AdvertisingInfo.Info.getInfo() Interrupted: %s", exc.getMessage()));
            } catch (ExecutionException exc) {
                LogUtil.logError("a", String.format("AdvertisingInfo.Info.getInfo() Execution Exception: %s", exc.getMessage()));
            } catch (Exception exc) {
                LogUtil.logError("a", String.format("AdvertisingInfo.Info.getInfo() Exception: %s", exc.getMessage()));
            }
            // Reached when get failed, either because it was interrupted or because the task
            // threw. The fallback uses the stored GUID with ad tracking not limited.
            if (provider.advertisingInfo == null) {
                provider.advertisingInfo = provider.new AdvertisingInfo(provider.getGuid(), false);
            }
        }
        return provider.advertisingInfo;
    }
}
