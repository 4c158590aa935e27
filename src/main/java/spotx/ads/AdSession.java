/*
 * Runs one ad session over an RPC channel: requestAd builds a request from the first observer that
 * supplies one, fetches configuration and ads through the requester, starts a heartbeat watchdog
 * and reports onLoad to every observer. Control calls and every incoming channel message are
 * queued onto one single-threaded scheduler, so paused and heartbeatFuture are normally changed
 * from that one thread. Messages named .ping, .event and .window reset the watchdog, become
 * observer callbacks, or fire beacons and open URLs. release undoes the setup on the main thread
 * and then shuts the scheduler down, so no task can be queued after it.
 */
package spotx.ads;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.spotxchange.v4.exceptions.SPXException;
import com.spotxchange.v4.exceptions.SPXHeartbeatException;
import com.spotxchange.v4.exceptions.SPXMissingParamException;
import com.spotxchange.v4.exceptions.SPXNoAdsException;
import com.spotxchange.v4.exceptions.SPXPlaybackException;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ad.bridge.RpcChannel;
import ad.bridge.RpcMessage;
import ad.bridge.WebRpcChannel;
import request.AdRequest;
import core.AdSessionBase;
import model.AdEntry;
import response.AdResponse;
import app.webview.AnalyticsBootstrap;
import app.webview.LogUtil;

/**
 * Represents a single ad session
 *
 */
public abstract class AdSession extends AdSessionBase implements RpcChannel.ResponseObserver {

    /**
     * Tag for this class's log lines; it is also used inside the heartbeat, event and window
     * tasks.
     */
    public final static String logTag = AdSession.class.getSimpleName();
    /** The configuration response from the server */
    public AdResponse response = null;
    /** The ad response from the server */
    public AdResponse ads = null;
    /** The heartbeat future */
    public ScheduledFuture<?> heartbeatFuture = null;
    /** The paused state */
    public boolean paused = false;
    /** The scheduler */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Returns the observers of the given session
     *
     * @param session The session
     * @return The observer list
     */
    public static ArrayList getObservers(AdSession session) {
        // Returns the live observer list itself, not a copy, so callers that iterate it must lock
        // on it as the onLoad task does.
        return session.mObservers;
    }

    /**
     * Starts the loaded ads, if any
     */
    @Override
    public void start() {
        // Without a loaded ad list there is nothing to play, so start does nothing; ads is set
        // only by a successful requestAd.
        if (ads == null) {
            return;
        }
        // Queued on the scheduler so the start control is ordered after the load task and any
        // earlier pause or resume.
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                start2();
            }
        });
    }

    /**
     * Implementation for the start method
     */
    public void start2() {
        requester.sendControl("start");
    }

    /**
     * Public method to force the channel to go into resume
     */
    @Override
    public void resumeAd() {
        // Queued like pauseAd so that a pause and a resume always reach the channel in the order
        // they were requested.
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                resume();
            }
        });
    }

    /**
     * Public method to force the channel to pause
     */
    @Override
    public void pauseAd() {
        // Pausing stops the watchdog: while the creative is paused no ping is expected, and a
        // running timer would report a false heartbeat timeout after 5 seconds.
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                requester.sendControl("pause");
                paused = true;
                cancelHeartbeat();
            }
        });
    }

    /**
     * Implementation for the resume method
     */
    public void resume() {
        // Clears paused before rescheduling, because scheduleHeartbeat returns early while paused
        // is true.
        requester.sendControl("resume");
        paused = false;
        // Cancelling first ensures at most one timeout is pending, since scheduleHeartbeat
        // overwrites heartbeatFuture without cancelling the old one.
        cancelHeartbeat();
        scheduleHeartbeat();
    }

    /**
     * Method to release the session and cleanup associates tasks
     */
    public final void release() {
        // Runs on the calling thread, so the pending timeout is cancelled before the teardown
        // below is even posted.
        cancelHeartbeat();

        // Location updates and the web view are torn down on the main looper, because WebView
        // methods must be called on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stops the location listener that AdSessionStarter registered, so the provider
                // gets no more fixes after the session ends.
                if (environment != null) {
                    final LocationProvider locProvider =
                        (LocationProvider) ((AdContext) environment).locationProvider;
                    final LocationManager locationManager = locProvider.locationManager;
                    if (locationManager != null) {
                        locationManager.removeUpdates(locProvider);
                    }
                }
                // Each step is guarded by a null check and nulls its field, so a second release,
                // for example after AD_GROUP_END and then an error, skips work already done.
                if (channel != null) {
                    channel.unregisterObserver(AdSession.this);
                    channel = null;
                }
                // Loading about:blank after clearing the client stops the creative's scripts, and
                // removing the view detaches the 1x1 view that the starter added to the activity.
                if (requester != null) {
                    final WebRpcChannel deliveryChannel = (WebRpcChannel) requester.channel;
                    deliveryChannel.webView.setWebViewClient(null);
                    deliveryChannel.webView.stopLoading();
                    deliveryChannel.webView.loadUrl("about:blank");
                    ((ViewGroup) deliveryChannel.webView.getParent()).removeView(deliveryChannel.webView);
                    requester = null;
                }
                // Shut down last, from the main thread; later execute calls, such as start or
                // pauseAd after release, are rejected by the executor.
                scheduler.shutdown();
            }
        });
    }

    /**
     * Method that should be used for dispatching all events to observers
     *
     * @param event The event
     */
    public final void dispatchEvent(SessionEvent event) {
        // Copies the observers under the list's lock so listeners can be added or removed while
        // callbacks run without breaking the loop.
        final ArrayList<SessionObserver> observers;
        synchronized (mObservers) {
            observers = new ArrayList<SessionObserver>(mObservers);
        }

        for (SessionObserver listener : observers) {
            if (listener == null) {
                continue;
            }
            // One event object is reused for all observers: its listener field is set before each
            // run, so run must read listener and not keep it past the call.
            event.listener = listener;
            event.run();
        }
    }

    /**
     * Cancel heartbeat
     */
    public final void cancelHeartbeat() {
        LogUtil.logVerbose(logTag, "Monitor Heartbeat Cancel");
        if (heartbeatFuture != null) {
            // false lets a timeout task that has already begun finish; only a pending one is
            // dropped.
            heartbeatFuture.cancel(false);
            heartbeatFuture = null;
        }
    }

    /**
     * Schedules the heartbeat
     */
    public final void scheduleHeartbeat() {
        // No watchdog is armed while paused; resume arms it again once paused is cleared.
        if (paused) {
            return;
        }
        LogUtil.logVerbose(logTag, "Monitor Heartbeat");

        // Report a timeout after 5 seconds if no heartbeat is received
        heartbeatFuture = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Fires 5000 ms after the last schedule unless a ping or a pause cancelled it, and
                // reports SPXHeartbeatException through onError with a null session argument.
                LogUtil.logError(logTag, "Heartbeat Timeout");
                final SPXHeartbeatException exc = new SPXHeartbeatException();
                dispatchEvent(new SessionEvent(null) {
                    @Override
                    public void run() {
                        listener.onError(null, exc);
                    }
                });
            }
        }, 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * ResponseObserver.onResponse implementation.
     *
     * Handles the .ping, .event and .window messages received on the channel and
     * dispatches the matching callbacks to the session observers on the scheduler.
     *
     * @param message The message object
     * @param error   The error
     * @return true if the message was handled
     */
    @Override
    public boolean onResponse(final RpcMessage message, SPXException error) {

        // Each branch only queues its work on the scheduler and returns true at once, so the
        // result means "recognised", not "processed".
        if (message.method.equals(".ping")) {

            scheduler.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject params = message.params;

                    LogUtil.logVerbose(logTag, "Heartbeat Received");
                    // Every ping resets the 5-second window: the old timeout is dropped here and,
                    // unless shutdown is requested, a fresh one is armed below.
                    cancelHeartbeat();

                    Boolean shutdown = false;
                    String errorMessage = null;
                    try {
                        // A missing "shutdown" leaves it false. If "shutdown" is read but
                        // "message" is missing, shutdown stays true with no message.
                        shutdown = params.getBoolean("shutdown");
                        errorMessage = params.getString("message");
                    } catch (JSONException exc) { /* IGNORED */ }

                    // Example: params {"shutdown":true} without "message" keeps shutdown true and
                    // gives the default text "Heartbeat shutdown".
                    if (shutdown) {
                        LogUtil.logError(logTag, "Heartbeat Shutdown");
                        if (errorMessage == null) {
                            errorMessage = "Heartbeat shutdown";
                        }
                        final SPXPlaybackException finalExc = new SPXPlaybackException(errorMessage);
                        // Observers hear about the shutdown before release tears down the channel
                        // and the web view.
                        dispatchEvent(new HeartbeatShutdown(AdSession.this, finalExc));

                        // Shutdown the channel
                        release();

                    } else {
                        // Arms a new timeout; if the session is paused, scheduleHeartbeat does
                        // nothing.
                        scheduleHeartbeat();
                    }
                }
            });
            return true;

        } else if (message.method.equals(".event")) {

            scheduler.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject params = message.params;

                    // Fields are read in order id, event, data; one missing key stops the rest,
                    // e.g. a missing "event" leaves eventString and data as "".
                    String impressionId = "", eventString = "", data = "";
                    try {
                        impressionId = params.getString("id");
                        eventString = params.getString("event");
                        data = params.getString("data");
                    } catch (JSONException exc) { /* IGNORED */ }

                    EventType event = EventType.fromString(eventString);
                    AdEntry entry = null;

                    // Attempt to locate the current impression ad entry
                    if (ads != null && ads.body != null) {
                        // Matches the message's "id" against the loaded ad entries; entry stays
                        // null when nothing matches or no ads are loaded.
                        for (AdEntry item : (ArrayList<AdEntry>) ads.body) {
                            if (item.id.equals(impressionId)) {
                                entry = item;
                                break;
                            }
                        }
                    }

                    // Read before the switch so the analytics task gets the view as it is when the
                    // event arrives.
                    View adView = getAdView();

                    // Analytics
                    if (analytics != null) {
                        // Analytics is set only by requestAd when the config enables it, and its
                        // task is run on the main thread.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new AnalyticsEventTask(AdSession.this, event, params, entry, adView));
                    }

                    switch (event) {
                        case ADGROUPSTART: {
                            dispatchEvent(new AdGroupStart(AdSession.this));
                            break;
                        }
                        case ADGROUPEND: {
                            dispatchEvent(new AdGroupEnd(AdSession.this));
                            // The end of the ad group ends the session, so the channel and the web
                            // view are released right after observers are told.
                            release();
                            break;
                        }
                        case ADSTARTED: {
                            final AdEntry finalEntry = entry;
                            dispatchEvent(new AdStart(AdSession.this, finalEntry));
                            break;
                        }
                        case ADPLAYING: {
                            final AdEntry finalEntry = entry;
                            dispatchEvent(new AdPlaying(AdSession.this, finalEntry));
                            break;
                        }
                        case ADPAUSED: {
                            final AdEntry finalEntry = entry;
                            dispatchEvent(new AdPaused(AdSession.this, finalEntry));
                            break;
                        }
                        case ADTIMECHANGE: {
                            // Time updates, completes, skips, closes and errors reach observers
                            // only for a known entry; start, playing, paused and click-through are
                            // sent even with a null entry.
                            if (entry != null) {
                                try {
                                    // Reads "data" again, this time as a number; a value that
                                    // cannot be read as a double drops this update silently.
                                    double timeInterval = params.getDouble("data");
                                    final AdEntry finalEntry = entry;
                                    final double finalInterval = timeInterval;
                                    dispatchEvent(new AdTimeupdate(AdSession.this, finalEntry, finalInterval));
                                } catch (JSONException exc) { /* IGNORED */ }
                            }
                            break;
                        }
                        case ADCLICKTHRU: {
                            final AdEntry finalEntry = entry;
                            dispatchEvent(new AdClickthru(AdSession.this, finalEntry));
                            break;
                        }
                        case ADVIDEOCOMPLETE: {
                            if (entry != null) {
                                final AdEntry finalEntry = entry;
                                dispatchEvent(new AdComplete(AdSession.this, finalEntry));
                            }
                            break;
                        }
                        case ADSKIPPED: {
                            if (entry != null) {
                                final AdEntry finalEntry = entry;
                                dispatchEvent(new AdSkip(AdSession.this, finalEntry));
                            }
                            break;
                        }
                        case ADUSERCLOSE: {
                            if (entry != null) {
                                final AdEntry finalEntry = entry;
                                dispatchEvent(new AdClose(AdSession.this, finalEntry));
                            }
                            break;
                        }
                        case ADERROR: {

                            if (data == null) {
                                data = "";
                            }

                            final SPXPlaybackException finalExc = new SPXPlaybackException(data);
                            // Observers hear of the error only when the entry is known, but the
                            // session is released in either case.
                            if (entry != null) {
                                final AdEntry finalEntry = entry;
                                dispatchEvent(new AdError(AdSession.this, finalEntry, finalExc));
                            }
                            release();
                            break;
                        }
                        default: {
                            // ignored
                        }
                    }
                }
            });
            return true;

        } else if (message.method.equals(".window")) {

            scheduler.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject params = message.params;

                    String action = "", url = "";
                    try {
                        action = params.getString("event");
                        url = params.getString("url");
                    } catch (JSONException exc) { /* IGNORED */ }

                    // Only URLs starting with "http", which includes "https", are acted on; a
                    // missing "url" leaves "" and the message is ignored.
                    if (url != null && url.startsWith("http")) {

                        switch (action) {
                            case "beacon": {
                                // Each beacon runs on its own new thread, so a slow request does
                                // not hold up the scheduler.
                                Thread beacon = new Thread(new RequestBeacon(AdSession.this, url));
                                beacon.start();
                                break;
                            }
                            case "open": {
                                // Opening a URL pauses the ad and the watchdog the same way
                                // pauseAd does, so leaving for the URL does not raise a heartbeat
                                // timeout.
                                requester.sendControl("pause");
                                paused = true;
                                cancelHeartbeat();

                                // OpenUrlTask is posted to the main looper, as it is given the URL
                                // to open from UI code.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new OpenUrlTask(AdSession.this, url));
                                break;
                            }
                            default: {
                                break;
                            }
                        }

                    }
                }
            });

            return true;
        }

        // Any other method is reported as not handled.
        return false;
    }

    /**
     * Request an ad for the session
     */
    public void requestAd() {
        Exception callbackError = null;

        // Build the request from the first observer that provides one
        AdRequest adRequest = null;
        // Observers are asked in list order and the first non-null request wins; e.g. with A
        // returning null and B a request, B's is used and later observers are not asked.
        for (SessionObserver observer : mObservers) {
            adRequest = observer.buildRequest(this);
            if (adRequest != null) {
                break;
            }
        }

        // With no request, no network call is made and every observer gets
        // SPXMissingParamException.
        if (adRequest == null) {
            ads = null;
            callbackError = new SPXMissingParamException();

        } else {
            // The content URL comes from the subclass through getContentUrl before either request
            // is sent.
            adRequest.contentUrl = getContentUrl();

            try {
                response = requester.getConfig(adRequest);

                // Analytics is enabled only when features.moat is true and moat_partner_code is
                // present; otherwise it is cleared so an earlier session's value is not reused.
                final JSONObject features = ((JSONObject) response.body).optJSONObject("features");
                final boolean featureMoat = (features != null && features.optBoolean("moat", false));
                if (featureMoat && ((JSONObject) response.body).optString("moat_partner_code", null) != null) {
                    final AnalyticsBootstrap bootstrap = new AnalyticsBootstrap(environment);
                    analytics = bootstrap;
                    bootstrap.request = adRequest;
                    bootstrap.partnerCode = ((JSONObject) response.body).optString("moat_partner_code", null);
                } else {
                    analytics = null;
                }

                ads = requester.getAds(adRequest);
                // An empty ad list counts as a failure: ads becomes null and observers get
                // SPXNoAdsException.
                if (((ArrayList) ads.body).size() < 1) {
                    ads = null;
                    callbackError = new SPXNoAdsException();
                }

            } catch (SPXException exc) {
                callbackError = exc;
                ads = null;
            }
        }

        // A valid response was received
        // so start the heartbeat
        if (ads != null) {
            // The watchdog starts only after ads were loaded, so a failed load never reports a
            // heartbeat timeout.
            scheduleHeartbeat();
        }

        final Exception finalError = callbackError;
        // onLoad is queued on the scheduler, so it runs after this method returns and reads the
        // ads field when the task runs.
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<SessionObserver> observers;
                synchronized (mObservers) {
                    observers = new ArrayList<SessionObserver>((ArrayList<SessionObserver>) getObservers(AdSession.this));
                }
                for (SessionObserver listener : observers) {
                    listener.onLoad(AdSession.this, ads, finalError);
                }
            }
        });
    }

    /**
     * Define the session content url
     *
     * @return The session content url
     */
    public abstract String getContentUrl();

    /**
     * Returns the current ad view
     *
     * @return The ad view
     */
    public abstract View getAdView();

    /**
     * Represents a session event runnable that handles the base dispatchEvent
     */
    public abstract class SessionEvent implements Runnable {
        /** The event listener */
        public SessionObserver listener;

        /**
         * The starter argument is not stored; the anonymous events above pass null.
         */
        public SessionEvent(AdSessionStarter starter) {
        }
    }
}
