package app.di3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.common.ErrorResult;
import app.common.NetworkUtils;
import app.common.ServiceRegistry;
import app.di.AppConfig;
import app.di.GeneralInfo;
import app.request.PushRequest;
import app.request.RequestResult;
import app.request.XmlWriter;
import app.serverconfig.PushRegisterCall;
import app.serverconfig.PushServiceClient;

import com.evsanor.dravino.android.core.Service;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Tells the active service about this device: the app's and the system's versions and whether the
 * app is in use. A report that could not go out is kept and sent again by flush.
 */
public final class DeviceReporter {
    static final String PENDING_KEY = "device_report.pending";
    static final String ACTIVE_KEY = "device_report.active";

    public final Context context;
    public final GeneralInfo generalInfo;
    public final dagger.Lazy<PushServiceClient> client;
    public final dagger.Lazy<ServiceRegistry> services;

    public DeviceReporter(Context context, GeneralInfo generalInfo, dagger.Lazy<PushServiceClient> client,
                          dagger.Lazy<ServiceRegistry> services) {
        this.context = context;
        this.generalInfo = generalInfo;
        this.client = client;
        this.services = services;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(AppConfig.productName, 0);
    }

    /**
     * Keeps the report as pending, then sends it on the io scheduler; the pending mark is dropped
     * only once the service has taken it.
     */
    public Completable report(boolean active) {
        return Completable.fromAction(() -> {
            preferences().edit().putBoolean(PENDING_KEY, true).putBoolean(ACTIVE_KEY, active).apply();
            send(active);
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the last report that did not go out, when there is one and a connection.
     */
    public void flush() {
        SharedPreferences preferences = preferences();
        if (preferences.getBoolean(PENDING_KEY, false) && NetworkUtils.isNetworkConnected()) {
            report(preferences.getBoolean(ACTIVE_KEY, true)).onErrorComplete().subscribe();
        }
    }

    private void send(boolean active) throws Exception {
        Service service = services.get().getActiveService();
        if (service == null) {
            throw new IllegalStateException("No active service");
        }
        StringBuilder body = new StringBuilder("<device><platform>");
        XmlWriter.append(generalInfo.platform, body, "</platform><os-version>");
        XmlWriter.append(Build.VERSION.RELEASE, body, "</os-version><manufacturer>");
        XmlWriter.append(generalInfo.manufacturer, body, "</manufacturer><model>");
        XmlWriter.append(generalInfo.model, body, "</model><device-id>");
        XmlWriter.append(generalInfo.deviceId, body, "</device-id><app-version>");
        XmlWriter.append(generalInfo.clientVersion, body, "</app-version><active>");
        XmlWriter.append(String.valueOf(active), body, "</active></device>");
        PushRequest request = new PushRequest(service.toSummary(), "set-device-info", body.toString(), false, false, 24);
        RequestResult result = (RequestResult) new PushRegisterCall(client.get(), request, null, 30000L).call();
        if (result.result instanceof ErrorResult) {
            Object error = ((ErrorResult<?>) result.result).error;
            throw error instanceof Exception ? (Exception) error : new Exception(String.valueOf(error));
        }
        preferences().edit().remove(PENDING_KEY).apply();
    }
}
