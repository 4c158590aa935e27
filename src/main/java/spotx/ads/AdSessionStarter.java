package spotx.ads;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import ad.bridge.AdRequester;
import ad.bridge.WebRpcChannel;
import app.webview.LogUtil;
import androidx.core.content.ContextCompat;

/**
 * Represents the start details for an ad session.
 */
public class AdSessionStarter implements Runnable
{
    public final AdSession session;
    public final Activity activity;

    /**
     * The AdSession starter constructor
     *
     * @param session The session to start
     * @param activity The activity used to create the session
     */
    public AdSessionStarter(AdSession session, Activity activity)
    {
        this.session = session;
        this.activity = activity;
    }

    /**
     * Creates the environment, starts location updates, creates the channel and
     * the requester, attaches the channel's web view to the activity and finally
     * requests an ad on the session scheduler.
     */
    @Override
    public void run()
    {
        // Create the environment
        session.environment = new AdContext(activity);

        // Start monitoring location updates
        final LocationProvider locationProvider =
            (LocationProvider) ((AdContext) session.environment).locationProvider;
        final AdContext locationContext = (AdContext) locationProvider.context;
        // When the settings are unset, the defaults allow at most one update per 35000 ms (35 s)
        // and per 100 m of movement.
        long minUpdateTime = locationContext.preferences.getLong("dlm.min_update_time", 35000L);
        float minUpdateDistance = locationContext.preferences.getFloat("dlm.min_update_distance", 100.0F);
        String provider = null;
        // 0 is PERMISSION_GRANTED. Coarse permission selects the network provider, and fine
        // permission alone selects passive.
        if (locationContext.activity.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0) {
            provider = "network";
        } else if (locationContext.activity.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0) {
            provider = "passive";
        }
        if (provider != null) {
            Context context = locationContext.activity;
            if ((locationProvider.locationManager = (LocationManager) context.getSystemService("location")) != null) {
                // Updates are requested only when at least one of these checks returns 0.
                // Otherwise only a warning is logged.
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0
                        && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    LogUtil.logWarning(locationProvider.logTag, "Location not enabled.");
                } else {
                    // Seeds lastLocation so country lookups work before the first update arrives.
                    locationProvider.lastLocation = locationProvider.locationManager.getLastKnownLocation(provider);
                    locationProvider.locationManager.requestLocationUpdates(
                        provider, minUpdateTime, minUpdateDistance, locationProvider);
                }
            }
        } else {
            LogUtil.logWarning(locationProvider.logTag, "Location permission not granted.");
        }

        // Create the request channel
        session.channel = new WebRpcChannel(session.environment);

        // Create the requester
        session.requester = new AdRequester(session.environment, session.channel);

        // Append the web view from the channel to the
        // main root view of the integrator activity.
        View contentView = activity.findViewById(android.R.id.content);
        // Adding views to the activity has to happen on the main thread, so run must be called
        // there.
        if (contentView != null && contentView instanceof ViewGroup) {
            WebView view = session.channel.webView;
            RelativeLayout layout = new RelativeLayout(activity);
            layout.addView(view);
            // The 1x1 size keeps the web view effectively invisible. Adding the layout at index 0
            // places it beneath the activity's existing content.
            view.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
            ((ViewGroup)contentView).addView(layout, 0);
        }

        // Register the observer
        session.channel.registerObserver(session);

        // Start the ad session
        session.scheduler.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the session's single-thread scheduler after the observer is registered,
                // so channel responses already reach the session.
                session.requestAd();
            }
        });
    }

}
