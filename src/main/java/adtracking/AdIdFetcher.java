/*
 * Looks up the device's advertising ID on a worker thread and, unless the user limited ad
 * tracking, stores it in DeviceUtil.advertisingId for the rest of the package, logging any
 * failure.
 */
package adtracking;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.ui3.AppUtils;

public final class AdIdFetcher implements Runnable {
    public final Context context;

    public AdIdFetcher(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            String logStr;
            // This call blocks, so run() must stay off the main thread; Analytics.start runs it
            // through AsyncTask.execute.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
            if (!adInfo.isLimitAdTrackingEnabled()) {
                DeviceUtil.advertisingId = adInfo.getId();
                logStr = "Retrieved Advertising ID = " + DeviceUtil.advertisingId;
            } else {
                logStr = "User has limited ad tracking";
            }
            AppUtils.logPrintln(3, "Util", this, logStr);
        } catch (Exception e) {
            AnalyticsException.log(e);
        }
    }
}
