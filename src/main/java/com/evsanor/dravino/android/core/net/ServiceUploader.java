/*
 * Sends a file to a service path as one signed POST and yields the parsed JSON reply. upload
 * defers all work to subscription on the io scheduler, where send runs the steps in a fixed order.
 * It checks the network and the URL, reads the whole stream into memory, then sets the headers and
 * writes the body in chunks, telling the listener after each chunk. Any reply code outside 2xx
 * becomes an IOException that carries the error body.
 */
package com.evsanor.dravino.android.core.net;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.core.Service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import app.common.NetworkUtils;
import app.di3.AppComponent2;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads a file to a service path as the raw request body (signed like the REST requests), and
 * reports the bytes sent.
 */
public final class ServiceUploader {

    public interface ProgressListener {
        /**
         * sent is the running total after each chunk. For a 20000-byte body the calls are (8192,
         * 20000), (16384, 20000) and (20000, 20000). The listener is called on the io thread. An
         * empty body gives no calls.
         */
        void updateProgress(int sent, int total);
    }

    private ServiceUploader() {
    }

    /**
     * POSTs the whole stream to path on the service's server when subscribed, on the io scheduler.
     * The reply's JSON is the result (JsonNull for an empty 2xx reply); any other code fails.
     */
    public static Single<JsonElement> upload(Service service, String path, String contentType, InputStream stream,
                                             ProgressListener listener) {
        // The request is used only for buildUrl, path and sign, so its method, cache and preview
        // fields play no part here.
        return Single.fromCallable(() -> send(new ServiceRequest2(service, path), contentType, stream, listener))
                .subscribeOn(Schedulers.io());
    }

    private static JsonElement send(ServiceRequest2 request, String contentType, InputStream stream,
                                    ProgressListener listener) throws IOException {
        // Failing here comes before the stream is read, so it is left untouched.
        if (!NetworkUtils.isConnected()) {
            throw new IOException("No network connection");
        }
        String url = request.buildUrl();
        if (TextUtils.isEmpty(url)) {
            throw new IOException("No server for " + request.path);
        }
        // Read first, so the total is known for the progress and the fixed-length body.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // This buffer size also sets how often progress is reported while writing.
        byte[] chunk = new byte[8192];
        int n;
        while ((n = stream.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        byte[] body = buffer.toByteArray();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("User-Agent", AppComponent2.current().appSettings.userAgent);
            connection.setRequestProperty("Accept-Language", ServiceRequest2.acceptLanguage(Locale.getDefault()));
            connection.setRequestProperty("Content-Type", contentType);
            request.sign(connection);
            // With a fixed length, Content-Length is body.length and the body is not sent chunked.
            // Writing any other number of bytes makes the request fail.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                for (int sent = 0; sent < body.length; ) {
                    int size = Math.min(chunk.length, body.length - sent);
                    out.write(body, sent, size);
                    sent += size;
                    if (listener != null) {
                        listener.updateProgress(sent, body.length);
                    }
                }
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("Upload to " + request.path + " failed: " + code + " " + ServiceRequest2.readBody(connection));
            }
            // A 204 reply has no body, so the stream is not read.
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                return JsonNull.INSTANCE;
            }
            InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            try {
                return JsonParser.parseReader(reader);
            } finally {
                reader.close();
            }
        } finally {
            // Runs on success and on every exception, including failures while writing or reading.
            connection.disconnect();
        }
    }
}
