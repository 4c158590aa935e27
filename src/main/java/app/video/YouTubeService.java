/*
 * Handles YouTube urls and also serves as the catch-all service, since matches always returns
 * true. basicInfo builds the thumbnail url from the id that extractVideoId pulls out of the link.
 * fetchInfo queries the YouTube Data API v3 videos endpoint with the API key from resources and
 * the app's package and certificate headers. It returns null on a non-200 status or an empty item
 * list, and rethrows any exception after printing it.
 */
package app.video;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.china.R;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.di3.AppComponent2;
import app.json.JsonUtils;

import files.FileUtils;

public class YouTubeService implements VideoService {

    public final String apiKey;

    public YouTubeService(Context context) {
        // The key is read once, when the service is built; VideoInfoResolver builds it from the
        // app context.
        this.apiKey = context.getString(R.string.gooogle_play_service_api_key);
    }

    @Override
    public VideoInfo fetchInfo(String url) {
        VideoInfo externalVideo = new VideoInfo();
        externalVideo.videoId = extractVideoId(url);
        externalVideo.site = "YouTube";

        String videoUrl = String.format("https://www.googleapis.com/youtube/v3/videos?part=snippet&id=%s&key=%s", externalVideo.videoId, apiKey);
        try {
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(videoUrl).openConnection());
            // The app's package name and certificate fingerprint are sent alongside the key, taken
            // from AppComponent2's current settings on each call.
            connection.setRequestProperty("X-Android-Package", AppComponent2.current().appSettings.packageName);
            connection.setRequestProperty("X-Android-Cert", AppComponent2.current().appSettings.getCertificateFingerprint());
            try {
                int statusCode = connection.getResponseCode();
                JsonElement element = null;
                // On a non-200 status, element stays null and the method falls through to return
                // null.
                if (statusCode == 200) {

                    final InputStreamReader reader = new InputStreamReader(connection.getInputStream());
                    try {
                        element = new JsonParser().parse(reader);
                    } finally {
                        FileUtils.closeQuietly(reader);
                    }
                }

                if (element != null) {
                    JsonArray items = JsonUtils.getArray(element.getAsJsonObject(), "items");
                    // An empty list means the id matched no video, so null is returned instead of
                    // partial info.
                    if (items != null && items.size() > 0) {
                        JsonObject snippet = items.get(0).getAsJsonObject().getAsJsonObject("snippet");
                        externalVideo.title = snippet.get("title").getAsString();
                        externalVideo.videoUrl = url;

                        JsonObject thumbnails = snippet.getAsJsonObject("thumbnails");
                        JsonObject thumbnail = null;
                        // maxres is preferred, then standard. With neither, the thumbnail url
                        // stays null and the size stays 0.
                        if (thumbnails.has("maxres")) {
                            thumbnail = thumbnails.getAsJsonObject("maxres");
                        }
                        else if (thumbnails.has("standard")) {
                            thumbnail = thumbnails.getAsJsonObject("standard");
                        }

                        if (thumbnail != null) {
                            externalVideo.thumbnailUrl = JsonUtils.getString(thumbnail, "url");
                            externalVideo.width = JsonUtils.getInt(thumbnail, "width");
                            externalVideo.height = JsonUtils.getInt(thumbnail, "height");
                        }

                        // The finally block still disconnects before this value leaves the method.
                        return externalVideo;
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // The trace is printed and the exception is then rethrown wrapped, so callers still
            // see the failure.
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return null;
    }

    @Override
    public VideoInfo basicInfo(String url) {
        VideoInfo externalVideo = new VideoInfo() {{
            videoUrl = url;
            site = "YouTube";
            videoId = extractVideoId(url);
            thumbnailUrl = String.format(Locale.US, "http://img.youtube.com/vi/%s/0.jpg", extractVideoId(url));
        }};

        return externalVideo;
    }

    @Override
    public boolean matches(String videoUrl) {
        // Always true, so this service must stay last in the resolver's list or it would hide
        // later services.
        return true;
    }

    public final String extractVideoId(String url) {
        if (url != null && url.trim().length() > 0 && url.startsWith("http")) {
            String expression = "^.*(?:youtu.be\\/|v\\/|\\/u\\/\\w\\/|embed\\/|watch\\?|shared\\?)\\??(?:v)?(?:ci)?=?([^#\\&\\?]*)[^$]*";
            CharSequence input = url;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher m = pattern.matcher(input);
            if (m.matches()) {
                String videoId = m.group(1);
                if (videoId != null && videoId.length() == 11) return videoId;
            }
        }

        return "";
    }

}
