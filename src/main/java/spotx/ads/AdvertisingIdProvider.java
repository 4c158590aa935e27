/*
 * Looks up the Google Play Services advertising ID and its limit-ad-tracking flag in a FutureTask
 * that AdContext submits to its executor and later waits on. When Play Services is missing or
 * fails in one of the listed ways, the task returns the locally stored GUID with tracking limits
 * off instead. The GUID is created once and then kept in the context's preferences, so it stays
 * the same across calls.
 */
package spotx.ads;

import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import app.webview.LogUtil;

public final class AdvertisingIdProvider {

    public static final int ERROR_CODE = 0;

    /** The provider's context */
    public AdEnvironment context = null;
    /** The advertising identifier information */
    public AdvertisingInfo advertisingInfo = null;
    /** The info task */
    public FutureTask<AdvertisingInfo> infoTask = new FutureTask<>(new Callable<AdvertisingInfo>() {
        @Override
        public AdvertisingInfo call() throws Exception {
            // The callable reads context when it runs, not when the field is set up, so the task
            // must be run only after the constructor has set context.
            AdvertisingInfo advertisingInfo;
            try {
                final AdvertisingIdClient.Info info =
                    AdvertisingIdClient.getAdvertisingIdInfo(((AdContext) context).activity);
                advertisingInfo = new AdvertisingInfo(info.getId(), info.isLimitAdTrackingEnabled());
            } catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException
                     | GooglePlayServicesRepairableException exc) {
                int code = ERROR_CODE;
                final String message = "Google Play Services Not Found!";
                LogUtil.logWithLevel(4, "a", message, null);
                // Only the listed exceptions fall back; any other exception escapes and reaches
                // callers of infoTask.get() as an ExecutionException.
                advertisingInfo = new AdvertisingInfo(getGuid(), false);
            }
            return advertisingInfo;
        }
    });

    /**
     * Constructor with the {@link AdEnvironment} parameter
     *
     * @param environment The {@link AdEnvironment}
     */
    public AdvertisingIdProvider(AdEnvironment environment) {
        context = environment;
    }

    /** Returns the stored GUID, creating and storing one if needed */
    public final String getGuid() {
        // First call example: no stored value, so a random UUID is made, written with apply() in
        // the background, and returned; later calls read the same UUID back.
        String id = ((AdContext) context).preferences.getString("advertising_info.guid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            final SharedPreferences.Editor editor = ((AdContext) context).preferences.edit();
            editor.putString("advertising_info.guid", id);
            editor.apply();
        }
        return id;
    }

    /**
     * Represents structural identifier information
     */
    public class AdvertisingInfo {
        public String id;
        public boolean limitAdTracking;

        public AdvertisingInfo(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }
    }
}
