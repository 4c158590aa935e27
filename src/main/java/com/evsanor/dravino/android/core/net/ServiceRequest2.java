package com.evsanor.dravino.android.core.net;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;

import app.callback.TaskCallable;
import app.di3.AppComponent2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Locale;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * One REST call against a service's server: path, query (uriBuilder), method and body. The call
 * itself runs in TaskCallable when the Single from execute() is subscribed, and yields the reply
 * as JSON (JsonNull for an empty reply).
 */
public class ServiceRequest2 {
    public final Service service;
    /**
     * An explicit server; when empty the service's server is used, as for ServiceRequest.
     */
    public final String baseUrl;
    public final String path;
    /**
     * Holds the query parameters. Only its query part is used by buildUrl.
     */
    public final Uri.Builder uriBuilder = new Uri.Builder();
    public final Uri.Builder queryBuilder = uriBuilder;
    public String method = "GET";
    public String body;
    public String contentType = "application/json; charset=UTF-8";
    /**
     * Signed requests carry the service's credentials in their headers.
     */
    public boolean signRequest = true;
    public boolean allowNotFoundContent;
    public boolean headersSent;
    public Exception error;
    public String tag;
    /**
     * Whether the reply may come from the HTTP cache.
     */
    public boolean useCache;
    /**
     * The entity tag of the copy the caller holds; the server answers 304 when it is still current.
     */
    public String ifNoneMatch;
    /**
     * Cache-Control value sent with the request, if any.
     */
    public String networkCacheHeader;
    /**
     * Asks the server for the preview form of the content.
     */
    public boolean preview;
    /**
     * Told of each reply and failure of this request; may be null.
     */
    public Listener listener;

    public interface Listener {
        void onResult(JsonElement result, Exception error);
    }

    public ServiceRequest2(Service service, String path) {
        this.baseUrl = null;
        this.service = service;
        this.path = path == null ? "" : path;
        this.tag = this.path;
    }

    public ServiceRequest2(Service service, String baseUrl, String path) {
        this.baseUrl = baseUrl;
        this.service = service;
        this.path = path == null ? "" : path;
        this.tag = this.path;
    }

    public ServiceRequest2(String baseUrl, Service service, String path) {
        this.baseUrl = baseUrl;
        this.service = service;
        this.path = path == null ? "" : path;
        this.tag = this.path;
    }

    /**
     * Server, path and query joined with exactly one slash between server and path. Empty when no
     * server is known, in which case no request is made.
     */
    public String buildUrl() {
        String server = !TextUtils.isEmpty(baseUrl) ? baseUrl : ServiceRequest.getServerUrl(service);
        if (TextUtils.isEmpty(server)) {
            return "";
        }
        StringBuilder url = new StringBuilder(server);
        if (!path.isEmpty()) {
            boolean slashEnd = server.endsWith("/");
            boolean slashStart = path.startsWith("/");
            if (slashEnd && slashStart) {
                url.append(path.substring(1));
            } else if (!slashEnd && !slashStart) {
                url.append('/').append(path);
            } else {
                url.append(path);
            }
        }
        Uri.Builder queryUri = uriBuilder.build().buildUpon();
        if (preview) {
            queryUri.appendQueryParameter("preview", "true");
        }
        String query = queryUri.build().getEncodedQuery();
        if (!TextUtils.isEmpty(query)) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(query);
        }
        return url.toString();
    }

    /**
     * Adds the same credentials the XML requests send in their authentication block. Without a
     * service the request goes out unsigned.
     */
    public void sign(HttpURLConnection connection) {
        if (service == null) {
            return;
        }
        connection.setRequestProperty("X-Service-Name", service.getName());
        if (service.getTitle() != null) {
            connection.setRequestProperty("X-User-Name", service.getTitle());
        }
        if (service.getDetails() != null) {
            connection.setRequestProperty("X-Activation-Number", service.getDetails());
        }
        connection.setRequestProperty("X-Client-Number",
                String.valueOf(AppComponent2.current().appSettings.getClientNumber()));
    }

    /**
     * The cache headers; set with the other headers before anything is sent.
     */
    public void applyCacheHeaders(HttpURLConnection connection) {
        connection.setUseCaches(useCache);
        if (!TextUtils.isEmpty(ifNoneMatch)) {
            connection.setRequestProperty("If-None-Match", ifNoneMatch);
        }
        if (!TextUtils.isEmpty(networkCacheHeader)) {
            connection.setRequestProperty("Cache-Control", networkCacheHeader);
        }
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBody(JsonElement body) {
        this.body = body == null ? null : body.toString();
    }

    public void setJsonBody(JsonObject body) {
        setBody(body);
    }

    /**
     * Runs the request on subscription, each subscription anew.
     */
    public Single<JsonElement> execute() {
        Single<JsonElement> reply = Single.fromCallable(new TaskCallable(this));
        return reply
                .doOnSuccess(result -> {
                    if (listener != null) {
                        listener.onResult(result, null);
                    }
                })
                .doOnError(error -> {
                    if (listener != null) {
                        listener.onResult(null, error instanceof Exception ? (Exception) error : new Exception(error));
                    }
                });
    }

    public Single<JsonElement> executeJson() {
        return execute();
    }

    /**
     * The account updates (AccountApi: password, e-mail, notification settings) send their body
     * with PUT.
     */
    public Single<JsonElement> executeSingle() {
        return put();
    }

    public Single<JsonElement> request() {
        return execute();
    }

    public Single<JsonElement> toSingle() {
        return execute();
    }

    public Flowable<JsonElement> toFlowable() {
        return execute().toFlowable();
    }

    public Single<JsonElement> get() {
        method = "GET";
        return execute();
    }

    public Single<JsonElement> post() {
        method = "POST";
        return execute();
    }

    public Single<JsonElement> put() {
        method = "PUT";
        return execute();
    }

    public Single<JsonElement> delete() {
        method = "DELETE";
        return execute();
    }

    public Single<JsonElement> getJson() {
        return get();
    }

    public Single<JsonElement> postJson() {
        return post();
    }

    public Completable toCompletable() {
        return execute().ignoreElement();
    }

    /**
     * "de-DE,de;q=0.9" style: the full tag first, then the bare language.
     */
    public static String acceptLanguage(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            return language;
        }
        return language + "-" + country + "," + language + ";q=0.9";
    }

    /**
     * The error body, or the normal body when there is none; "" when neither can be read.
     */
    public static String readBody(HttpURLConnection connection) {
        InputStream stream = connection.getErrorStream();
        StringBuilder content = new StringBuilder();
        try {
            if (stream == null) {
                stream = connection.getInputStream();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    content.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // nothing to read
        }
        return content.toString();
    }
}
