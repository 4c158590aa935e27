/*
 * Builds ad-request JSON from device, location, app and consent data and exchanges it with the web
 * runtime over an RpcChannel. Each public call wraps an RpcMessage in an RpcFuture, which
 * registers a response observer and sends the message when constructed, then blocks on get with a
 * fixed timeout. getAds and getConfig both send the output of buildRequestJson and turn the
 * reply's "data" object into an AdResponse, while sendControl sends a bare control message and
 * only reports success. buildRequestJson needs env to be an AdContext and channel to be a
 * WebRpcChannel, since it casts both.
 */
package ad.bridge;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.preference.PreferenceManager;

import app.util.StringConcat;
import app.webview.LogUtil;

import com.spotxchange.v4.exceptions.SPXException;
import com.spotxchange.v4.exceptions.SPXNoAdsException;
import com.spotxchange.v4.exceptions.SPXRpcException;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spotx.ads.AdContext;
import ads.AdEnvironment;
import spotx.ads.AdvertisingIdProvider;
import spotx.ads.AppInfo;
import spotx.ads.LocationProvider;
import request.AdRequest;
import response.AdResponse;

public class AdRequester {
    /**
     * Carries every outgoing message; it must be a WebRpcChannel for buildRequestJson, which reads
     * its user agent.
     */
    public final RpcChannel channel;
    public final AdEnvironment env;

    public AdRequester(AdEnvironment env, RpcChannel channel) {
        this.env = env;
        this.channel = channel;
    }

    /**
     * Sends a message with empty params named "control." plus what, so what = "pause" gives
     * "control.pause", and waits at most 5000 ms. Returns true only if a non-null message came
     * back in time and the future recorded no error; a timeout or interruption is logged and
     * yields false.
     */
    public final boolean sendControl(String what) {
        RpcFuture future = new RpcFuture(new RpcMessage(StringConcat.concat("control.", what), null), channel);
        boolean retVal = false;
        try {
            retVal = future.get(5000, TimeUnit.MILLISECONDS) != null;
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            LogUtil.logError("a", "Failed to send control." + what);
        }
        retVal &= future.error == null;
        return retVal;
    }

    /**
     * Assembles the request from four parts, each built in its own try block, so a failure in one
     * part leaves that part incomplete while the others are still filled in. Returns null only if
     * the final assembly throws.
     */
    public final JSONObject buildRequestJson(AdRequest reqBean) {
        JSONObject deviceJson = new JSONObject();
        try {
            AdvertisingIdProvider.AdvertisingInfo advInfo = ((AdContext) env).getAdvertisingInfo();
            deviceJson.put("ifa", advInfo.id);
            deviceJson.put("ua", ((WebRpcChannel) channel).userAgent);

            Locale locale = Locale.getDefault();
            deviceJson.put("lang", locale.getLanguage());
            deviceJson.put("make", Build.MANUFACTURER);
            deviceJson.put("model", Build.MODEL);
            deviceJson.put("os", "Android");
            deviceJson.put("osv", Build.VERSION.RELEASE);

            // Both keys carry the same limit-ad-tracking flag.
            deviceJson.put("dnt", advInfo.limitAdTracking);
            deviceJson.put("lmt", advInfo.limitAdTracking);

            JSONObject geoJson = new JSONObject();
            LocationProvider locProvider = (LocationProvider) ((AdContext)env).locationProvider;
            Location lastLoc = locProvider.lastLocation;
            // Without a last known location, country, lat, lon and type are all written as JSON
            // null rather than left out; type is 1 whenever a location exists.
            geoJson.put("country", (lastLoc != null && locProvider.getCountryCode2() != null ?
                    locProvider.getCountryCode2() : JSONObject.NULL));

            geoJson.put("lat", (lastLoc != null ? lastLoc.getLatitude() : JSONObject.NULL));
            geoJson.put("lon", (lastLoc != null ? lastLoc.getLongitude() : JSONObject.NULL));
            geoJson.put("type", (lastLoc != null ? 1 : JSONObject.NULL));
            deviceJson.put("geo", geoJson);
        } catch (JSONException e) {
            LogUtil.logError("a", "Failed to create device JSON");
        }

        JSONObject appJson = new JSONObject();
        try{
            AppInfo si = ((AdContext)env).appInfo;
            JSONObject sdkInfoJson = new JSONObject();
            JSONObject spxSdkInfo = new JSONObject();
            spxSdkInfo.put("ver", "4.0.1");
            spxSdkInfo.put("name", "Ad SDK");
            sdkInfoJson.put("spotxsdk", spxSdkInfo);
            appJson.put("ext", sdkInfoJson);
            appJson.put("bundle", si.packageName);
            appJson.put("uid", si.getUid());
            appJson.put("ver", si.packageInfo.versionName);
            appJson.put("name", si.getAppName());
            appJson.put("id", si.getUid());
        } catch (JSONException|NumberFormatException e) {
            LogUtil.logError("a", "Failed to create app JSON");
        }

        JSONObject imprJson = new JSONObject();

        // On failure this falls back to an empty object, so the request never holds a null params
        // entry from this step.
        JSONObject paramsJson = null;
        try {
            paramsJson = reqBean.toJson(reqBean.baseParams);
            paramsJson.put("channel_id", reqBean.channelId);
            paramsJson.put("placement_type", reqBean.placementType);
            paramsJson.put("platform_type", "android");
            paramsJson.put("vpi", new JSONArray(Arrays.asList(((AdContext)env).supportedMediaTypes)));

            // Consent values are read from the app's default shared preferences under the IAB keys
            // and added only when present.
            SharedPreferences prefsManager = PreferenceManager.getDefaultSharedPreferences(((AdContext)env).activity.getApplicationContext());
            String subjToGdpr = prefsManager.getString("IABConsent_SubjectToGDPR", null);
            if (subjToGdpr != null) {
                paramsJson.put("regs[gdpr]", subjToGdpr);
            }

            String consentString = prefsManager.getString("IABConsent_ConsentString", null);
            if (consentString != null) {
                paramsJson.put("user[consent]", consentString);
            }
        } catch (JSONException|NumberFormatException e) {
            LogUtil.logError("a", "Failed to create param JSON");
            paramsJson = new JSONObject();
        }

        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("apikey", reqBean.apiKey);
            requestJson.put("params", paramsJson);
            JSONObject customParamJson = reqBean.toJson(reqBean.customParams);
            requestJson.put("custom", customParamJson);
            requestJson.put("playback", reqBean.toJson(reqBean.playbackParams));
            requestJson.put("app", appJson);
            // The impression object is always sent empty.
            requestJson.put("imp", imprJson);
            requestJson.put("device", deviceJson);
            return requestJson;
        } catch (JSONException e) {
            LogUtil.logError("a", "Failed to create request JSON");
        }
        return null;
    }

    /**
     * Waits up to 15000 ms for the reply. An error recorded by the future is rethrown unchanged. A
     * null reply, or one whose result lacks a "data" object, becomes SPXNoAdsException.
     * Interruption, execution failure or timeout becomes SPXRpcException.
     */
    public AdResponse getAds(AdRequest reqBean) throws SPXException {
        AdResponse adResponse = null;
        // buildRequestJson may return null; RpcMessage then substitutes an empty params object.
        RpcFuture future = new RpcFuture(new RpcMessage("get.ads", this.buildRequestJson(reqBean)), channel);
        SPXException thrown;
        try {
            RpcMessage message = future.get(15000, TimeUnit.MILLISECONDS);
            if (future.error != null) {
                thrown = future.error;
                throw thrown;
            }
            try {
                JSONObject bidJson = message.result;
                adResponse = new AdResponse(bidJson.getJSONObject("data"), 1);
            } catch (NullPointerException|JSONException e) {
                LogUtil.logError("a", "Unable to get.ads");
                throw new SPXNoAdsException(e);
            }

        } catch (InterruptedException|ExecutionException|TimeoutException e) {
            LogUtil.logError("a", "Failed to send get.ads");
            throw new SPXRpcException(e);
        }
        return adResponse;
    }

    /**
     * Same flow as getAds under the method name "get.config", except that an unparsable reply
     * raises SPXRpcException instead of SPXNoAdsException, and AdResponse gets 0 rather than 1 as
     * its second argument.
     */
    public AdResponse getConfig(AdRequest reqBean) throws SPXException {
        AdResponse adResponse = null;
        RpcFuture future = new RpcFuture(new RpcMessage("get.config", buildRequestJson(reqBean)), channel);
        try {
            final RpcMessage configMessage = future.get(15000, TimeUnit.MILLISECONDS);
            if (future.error != null) {
                throw future.error;
            }

            try {
                JSONObject cfgJson = configMessage.result;
                adResponse = new AdResponse(cfgJson.getJSONObject("data"), 0);
            } catch (NullPointerException|JSONException e) {
                LogUtil.logError("a", "Unable to get.config");
                throw new SPXRpcException(e);
            }

        } catch (InterruptedException|ExecutionException|TimeoutException e) {
            LogUtil.logError("a", "Failed to send get.config");
            throw new SPXRpcException(e);
        }
        return adResponse;
    }
}
