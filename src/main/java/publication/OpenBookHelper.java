package publication;

import com.evsanor.dravino.android.china.R;

import app.client.PushService;
import app.di3.AppComponent2;

/**
 * Resolves a server path ("services", "test/qa/services") under the app's server host
 * (R.string.server_host). There is one host, so no lookup runs and there is no next server.
 */
public class OpenBookHelper implements PushService {

    @Override
    public boolean isRunning() {
        return false;
    }

    /**
     * A full URL is kept as it is; a path is put under the host, ending with "/".
     */
    @Override
    public String resolve(String server) {
        String path = server == null ? "" : server;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path.endsWith("/") ? path : path + "/";
        }
        String host = AppComponent2.current().appContext.getString(R.string.server_host);
        StringBuilder url = new StringBuilder(host);
        if (!host.endsWith("/")) {
            url.append('/');
        }
        url.append(path);
        if (!path.isEmpty() && !path.endsWith("/")) {
            url.append('/');
        }
        return url.toString();
    }

    @Override
    public boolean tryNextServer() {
        return false;
    }
}
