package analytics;

import java.io.IOException;

import logging.Logger2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Counts an article view with the OJD audit: the tracking URL the article page hands over is
 * requested in the background, and the answer is not read.
 */
public final class OjdTracker {
    static final OkHttpClient client = new OkHttpClient();

    private OjdTracker() {
    }

    public static void track(String url) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger2.warn("OjdTracker", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
