/*
 * Holds the collaborators and the one OkHttpClient that each PushRegisterCall uses, and turns
 * requests into RxJava Singles. The constructor stores its arguments, builds the client with fixed
 * timeouts and BASIC logging, and makes sure a TLS provider is available. sendRequest wraps one
 * PushRegisterCall per request and runs it on the io scheduler. Nothing is sent until the Single
 * is subscribed, and each subscription runs the call again.
 */
package app.serverconfig;

import io.reactivex.Single;

import android.content.Context;
import android.util.Log;

import app.di.GeneralInfo;
import app.client.PushService;
import app.request.PushRequest;
import app.support.TaggedHandler;

import okhttp3.OkHttpClient;


import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;


import nn.Intrinsics;

import com.google.android.gms.security.ProviderInstaller;

import okhttp3.logging.HttpLoggingInterceptor;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleFromCallable;
import com.google.android.gms.common.wrappers.InstantApps;

public final class PushServiceClient {

    /**
     * Also the monitor that PushRegisterCall waits on while the service is running.
     */
    public final PushService pushService;
    public final ServerConfig serviceMapper;
    public final GeneralInfo generalInfo;
    public final String pushId;
    public final Locale locale;
    public final String packageName;
    public final HttpLoggingInterceptor.Logger logger;
    /**
     * Its value is cast to ConnectivityManager by PushRegisterCall.
     */
    public final TaggedHandler connectivity;
    public final OkHttpClient httpClient;

    /**
     * service and connectivity are not null-checked here; a null only shows up when a call uses
     * them.
     */
    public PushServiceClient(Context context, PushService service, TaggedHandler connectivity, ServerConfig serviceMapper, GeneralInfo generalInfo, String pushId, Locale locale, String packageName, HttpLoggingInterceptor.Logger logger) {
        Intrinsics.checkNotNullParameter(serviceMapper, "serviceMapper");
        Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
        Intrinsics.checkNotNullParameter(pushId, "pushId");
        Intrinsics.checkNotNullParameter(locale, "locale");
        Intrinsics.checkNotNullParameter(packageName, "packageName");

        this.pushService = service;
        this.connectivity = connectivity;
        this.serviceMapper = serviceMapper;
        this.generalInfo = generalInfo;
        this.pushId = pushId;
        this.locale = locale;
        this.packageName = packageName;
        this.logger = logger;

        // ServiceRequest refuses instant apps and reads this flag on its first construction.
        com.evsanor.dravino.android.core.net.ServiceRequest.isInstantApp = InstantApps.isInstantApp(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // The connect, read and write timeouts are each set to 30000 ms.
        builder.connectTimeout(30000L, unit);
        builder.readTimeout(30000L, unit);
        builder.writeTimeout(30000L, unit);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
        // Request bodies carry credentials, so only the request and response lines are logged.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BASIC;
        Intrinsics.checkNotNullParameter(level, "level");
        loggingInterceptor.setLevel(level);
        builder.addInterceptor(loggingInterceptor);

        // Built once and shared by every call, so all calls share its connection pool.
        this.httpClient = builder.build();

        try {
            // Only probes for TLS support and discards the result. If none exists, Google Play
            // services is asked to install a security provider, and a failure there is only
            // logged.
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            try {
                ProviderInstaller.installIfNeeded(context);
            } catch (Exception e2) {
                Log.w("ProviderInstaller", e2);
            }
        }
    }

    public static Single sendRequest(PushServiceClient pushServiceClient, PushRequest pushRequest, String serverUrl, long timeout, int defaults) {
        // Bit 4 of the defaults mask selects the default timeout.
        if ((defaults & 4) != 0) {
            // With defaults 4 or 6 the given timeout is replaced by 30000; with 0 or 2 it is kept.
            timeout = 30000;
        }
        Objects.requireNonNull(pushServiceClient);

        // Lazy: the call runs on an io thread at subscription, and any exception it throws arrives
        // as onError.
        return new SingleFromCallable<>(new PushRegisterCall(pushServiceClient, pushRequest, serverUrl, timeout)).subscribeOn(Schedulers.io());
    }
}
