package config;

import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import app.dravino.dispatch.ServiceProvider;

/**
 * The addresses the app builds on the service's server: the API root and the web pages
 * (help, hotspot pages) that are opened in a web view.
 */
public final class AppPaths {

    public static final AppPaths instance = new AppPaths();
    public static final AppPaths urls = instance;

    /** Help pages: the help root, or the page of a topic. */
    public static final WebPages webUrls = new WebPages("help");
    /** The page of a hotspot, by its name. */
    public static final WebPages hotSpotUrls = new WebPages("hotspots");

    /**
     * The server of the current service, with no trailing slash.
     */
    public String getBaseUrl() {
        return trimSlash(ServiceRequest.getServerUrl(ServiceProvider.current()));
    }

    /**
     * The server of the service, ending with a slash so that a path can follow.
     */
    public String getApiUrl(Service service) {
        String server = ServiceRequest.getServerUrl(service);
        if (TextUtils.isEmpty(server)) {
            return "";
        }
        return server.endsWith("/") ? server : server + "/";
    }

    private static String trimSlash(String url) {
        if (url == null) {
            return "";
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static final class WebPages {

        private final String folder;

        WebPages(String folder) {
            this.folder = folder;
        }

        /**
         * The folder's page on the current service's server; a non-empty name is appended
         * (encoded) as the page.
         */
        public String resolve(String name) {
            Uri.Builder builder = Uri.parse(instance.getApiUrl(ServiceProvider.current())).buildUpon().appendEncodedPath(folder);
            if (!TextUtils.isEmpty(name)) {
                builder.appendPath(name);
            }
            return builder.build().toString();
        }
    }
}
