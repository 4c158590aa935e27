package paths;

import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import java.io.File;

import app.common.StorageHelper;

/**
 * Where the app's pages and files live: the service's server and the folder of the downloaded
 * HTML pages (popups, text view, alerts) in the data directory.
 */
public final class AppPaths {

    public static final AppPaths instance = new AppPaths();

    /**
     * The server of the service, or of the default server when the service names none.
     */
    public String getServiceUrl(Service service) {
        return ServiceRequest.getServerUrl(service);
    }

    /**
     * A service URL for the path, signed with the ticket.
     */
    public String buildServiceUrl(Service service, String ticket, String path) {
        String server = getServiceUrl(service);
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        Uri.Builder builder = Uri.parse(server.endsWith("/") ? server + path : server + "/" + path).buildUpon();
        if (!TextUtils.isEmpty(ticket)) {
            builder.appendQueryParameter("ticket", ticket);
        }
        return builder.build().toString();
    }

    public File getHtmlDir() {
        return new File(StorageHelper.getDataDir(false), "html");
    }
}
