/*
 * Static connectivity helpers over Android's ConnectivityManager and WifiManager. Every query goes
 * through appContext, which must be set before the first call. Changes in connection state are
 * pushed through connectivityRelay, both by ConnectivityReceiver and by isNetworkConnected itself
 * when it sees the active network's state differ from the last one seen. observeConnectivity
 * delivers those values on the main thread. The download checks combine Wi-Fi state with the books
 * provider's Wi-Fi data setting.
 */
package app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.math.BigInteger;

import app.di3.AppComponent2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.PublishSubject;

public class NetworkUtils {
    public static boolean connectedCached;
    public static Context appContext;
    /**
     * A PublishSubject gives subscribers only the values emitted after they subscribe, not the
     * current state.
     */
    public static PublishSubject<Boolean> connectivityRelay = PublishSubject.create();
    public static NetworkInfo lastNetworkInfo;

    /**
     * Returns null for a null, empty or non-hex input; the parse error is printed, not thrown.
     */
    public static BigInteger parseMacAddress(String mac) {
        if (!TextUtils.isEmpty(mac)) {
            // An address shorter than 17 characters is taken to have single-digit parts, which are
            // zero-padded before joining. For example, "1:23:45:67:89:ab" becomes "0123456789ab",
            // which parses as hex 0x0123456789ab.
            if (mac.length() != 17) {
                String[] split = mac.split(":");
                for (int i = 0; i < split.length; i++) {
                    String part = split[i];
                    if (part.length() == 1) {
                        split[i] = (new StringBuilder()).append("0").append(part).toString();
                    }
                }
                mac = TextUtils.join("", split);
            }

            try {
                BigInteger result = new BigInteger(mac.replace(":", ""), 16);
                return result;
            } catch (Throwable t) {
                t.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static String getWifiSsid() {
        if (isWifiConnected()) {
            Context context = appContext.getApplicationContext();
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // Null is returned when not on Wi-Fi, when no WifiManager is available, or when
                // the SSID is empty.
                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                    return wifiInfo.getSSID();
                }
            }
        }
        return null;
    }

    public static boolean isNetworkConnected() {
        if (!connectedCached) {
            ConnectivityManager cmr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State currentState = NetworkInfo.State.UNKNOWN;
            if (cmr != null) {
                try {
                    NetworkInfo netInfo = cmr.getActiveNetworkInfo();
                    if (netInfo != null) {
                        // A change is reported only when an earlier NetworkInfo exists, so the
                        // first call after start never emits.
                        boolean changed = lastNetworkInfo != null && lastNetworkInfo.getState() != netInfo.getState();
                        // The new info is stored before the nested call below, so that call finds
                        // no change and does not recurse again.
                        lastNetworkInfo = netInfo;
                        if (changed) {
                            connectivityRelay.onNext(isNetworkConnected());
                        }
                        currentState = netInfo.getState();
                    }
                } catch (SecurityException se) {
                    // state stays unknown
                }
            }
            if (NetworkInfo.State.CONNECTED == currentState) {
                return true;
            }
        }
        return false;
    }

    public static boolean isConnected() {
        return isNetworkConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isOffline() {
        return !isNetworkConnected();
    }

    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            try {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI && netInfo.isConnected()) {
                    return true;
                } else {
                    return false;
                }
            } catch (Throwable t) {
                // Any failure while reading the network info counts as not connected to Wi-Fi.
                return false;
            }
        }
    }

    public static boolean isCellularDownloadAllowed() {
        // True only when the provider's Wi-Fi data setting is off, the device is not on Wi-Fi, and
        // some network is connected.
        return !AppComponent2.current().getBooksProvider().isWifiDataAccessAllowed() && !isWifiConnected() && isNetworkConnected();
    }

    /**
     * Downloads may not run on the current network: neither Wi-Fi nor an allowed mobile network.
     */
    public static boolean isDownloadRestricted() {
        // For example, on mobile data with the setting on, cellular download is not allowed and
        // the device is not on Wi-Fi, so this returns true.
        return !isWifiConnected() && !isCellularDownloadAllowed();
    }

    /**
     * Relay errors go to CallbackDispatcher.errorPrinter, which prints them. The caller must
     * dispose the returned Disposable to stop receiving values.
     */
    public static io.reactivex.disposables.Disposable observeConnectivity(io.reactivex.functions.Consumer<? super Boolean> consumer) {
        CallbackDispatcher errorHandler = CallbackDispatcher.errorPrinter;
        return connectivityRelay.observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorHandler, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}
