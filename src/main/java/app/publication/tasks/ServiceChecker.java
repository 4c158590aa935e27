package app.publication.tasks;

import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.di.AppConfig;

/**
 * Tells whether a service's server answers. Any HTTP answer within the timeout counts; the time
 * of a successful check is kept on the service, so ServiceReachabilityManager can skip checks for
 * five minutes.
 */
public final class ServiceChecker {
    public final AppConfig config;

    public ServiceChecker(AppConfig config) {
        this.config = config;
    }

    /** timeout is in milliseconds, for connecting and for reading the answer each. */
    public boolean isReachable(Service service, int timeout) {
        String url = ServiceRequest.getServerUrl(service);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("HEAD");
            connection.getResponseCode();
            if (service != null) {
                service.lastCheckTime = System.currentTimeMillis();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
