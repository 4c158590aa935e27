package app.di;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.view.ViewConfiguration;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import app.di3.AppComponent2;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * What the app tells its servers about itself and the device: versions, device names and this
 * installation's ids. The installation ids are made on the first launch and kept in the
 * preferences file "general_info".
 */
public class GeneralInfo {
    public final Context context;
    public final String packageName;
    /**
     * The version name, "5.2.1".
     */
    public final String version;
    /**
     * The version code, as text.
     */
    public final String appVersion;
    public final String clientVersion;
    public final String platform = "Android";
    public final String manufacturer = Build.MANUFACTURER;
    public final String model = Build.MODEL;
    public final String systemManufacturer = Build.MANUFACTURER;
    public final String systemModel = Build.MODEL;
    public final String deviceId;
    public final String vendorId;
    public String advertisingId;
    /**
     * A random id made on the first launch of this installation.
     */
    public final String installKey;
    public final int clientNumber;
    public final String clientId;
    /**
     * True only during the first launch of this installation.
     */
    public final boolean firstLaunch;
    public final String userAgent;
    public final String defaultServiceName;
    public final String defaultServiceKey;
    public final String loginUrl;
    public final String feedbackUrl;
    public final String realm;
    public final String appKey;
    public final String portal;
    public final String termsOfUse;
    public final String privacyPolicyUrl;
    public final String loginPageRealm;
    /** The name the user gave the device (its settings' device name), else the model. */
    public final String deviceUserName;
    /** The mobile carrier's name, or null without a telephony service. */
    public final String networkOperatorName;

    @SuppressLint("HardwareIds")
    public GeneralInfo(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
        String versionName = "";
        long versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // the package always knows itself
        }
        this.version = versionName;
        this.appVersion = String.valueOf(versionCode);
        this.clientVersion = versionName + " (" + versionCode + ")";
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.deviceId = androidId == null ? "" : androidId;
        this.vendorId = deviceId;

        SharedPreferences preferences = context.getSharedPreferences("general_info", 0);
        String key = preferences.getString("install_key", null);
        this.firstLaunch = key == null;
        if (key == null) {
            key = UUID.randomUUID().toString();
            // A positive number, so that it prints without a sign.
            int number = new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
            preferences.edit().putString("install_key", key).putInt("client_number", number).apply();
        }
        this.installKey = key;
        this.clientNumber = preferences.getInt("client_number", Math.abs(key.hashCode()));
        this.clientId = key;
        this.userAgent = String.format(Locale.US, "%s/%s (Android %s; %s %s)", packageName, versionName,
                Build.VERSION.RELEASE, manufacturer, model);

        String serviceName = context.getString(R.string.account_service_name);
        this.defaultServiceName = serviceName;
        this.defaultServiceKey = serviceName;
        this.termsOfUse = context.getString(R.string.terms_of_use_url);
        this.privacyPolicyUrl = context.getString(R.string.privacy_policy_url);
        this.loginUrl = "";
        this.feedbackUrl = "";
        this.realm = packageName;
        this.appKey = packageName;
        this.portal = serviceName;
        this.loginPageRealm = packageName;
        String deviceName = android.provider.Settings.Global.getString(context.getContentResolver(), "device_name");
        this.deviceUserName = deviceName != null ? deviceName : model;
        android.telephony.TelephonyManager telephony =
                (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.networkOperatorName = telephony != null ? telephony.getNetworkOperatorName() : null;
    }

    public int getClientNumber() {
        return clientNumber;
    }

    /**
     * The client name stored with the default service (its "client_name" column), else the
     * device's name (what the sign-in screen offers to name this device).
     */
    public String getClientName() {
        Service service = AppComponent2.current().getServiceRegistry().getDefault();
        String stored = service != null ? service.getSubtitle() : null;
        return stored == null || stored.isEmpty() ? deviceUserName : stored;
    }

    /**
     * The installation's id as a UUID.
     */
    public UUID guid() {
        return UUID.fromString(installKey);
    }

    /**
     * The smallest move, in pixels, that counts as a motion rather than a tap.
     */
    public int getEventMinMotionLimit() {
        return ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * SHA-1 of the app's signing certificate, as upper-case hex without separators; "" when it
     * cannot be read.
     */
    @SuppressWarnings("deprecation")
    public String getCertificateFingerprint() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
