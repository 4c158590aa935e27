/*
 * Handles Vimeo urls. basicInfo derives the id and thumbnail url from the link alone, while
 * fetchInfo asks Vimeo's public JSON API for the title, size, thumbnail and canonical url. Network
 * and parsing failures are rethrown as RuntimeException, and the connection is closed in every
 * case.
 */
package app.video;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import files.FileUtils;

public class VimeoService implements VideoService {

    @Override
    public VideoInfo fetchInfo(String url) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.videoId = videoInfo.videoId = url.substring(url.lastIndexOf("/") + 1);
        videoInfo.site = "Vimeo";

        String videoUrl = String.format("https://vimeo.com/api/v2/video/%s.json?format=json", videoInfo.videoId);
        try {
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(videoUrl).openConnection());
            try {
                int statusCode = connection.getResponseCode();
                // On any other status, the returned info carries only the id and site, with the
                // remaining fields null or 0.
                if (statusCode == 200) {
                    final InputStreamReader reader = new InputStreamReader(connection.getInputStream());
                    JsonElement element = new JsonParser().parse(reader);
                    FileUtils.closeQuietly(reader);

                    if (element.isJsonArray()) {
                        // Only the first array entry is read. A missing field makes get return
                        // null and throw, which is wrapped below.
                        JsonObject video = element.getAsJsonArray().get(0).getAsJsonObject();
                        videoInfo.title = video.get("title").getAsString();
                        videoInfo.thumbnailUrl = video.get("thumbnail_large") .getAsString();
                        videoInfo.width = video.get("width").getAsInt();
                        videoInfo.height = video.get("height").getAsInt();
                        videoInfo.videoUrl = video.get("url").getAsString();
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return videoInfo;
    }

    @Override
    public VideoInfo basicInfo(String url) {
        VideoInfo videoInfo = new VideoInfo() {{
            videoUrl = url;
            site = "Vimeo";
            videoId = url.substring(url.lastIndexOf("/") + 1);
            // The thumbnail url is built from the id with no request.
            thumbnailUrl = String.format(Locale.US, "https://i.vimeocdn.com/video/%s_640.jpg", url.substring(url.lastIndexOf("/") + 1));
        }};

        return videoInfo;
    }

    @Override
    public boolean matches(String videoUrl) {
        // Matches any url containing the text, wherever it appears.
        return videoUrl.contains("vimeo.com");
    }
}
