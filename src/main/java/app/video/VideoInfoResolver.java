/*
 * Keeps the ordered list of video services and resolves a url to basic info, built without a
 * network call, from the first service that matches.
 */
package app.video;

import java.util.ArrayList;
import java.util.List;

import app.di3.AppComponent2;

public class VideoInfoResolver {

    /**
     * Vimeo comes first because YouTube's matches accepts every url. AppComponent2.current() must
     * be ready when this class loads.
     */
    public static List<VideoService> services = new ArrayList<VideoService>(2) {{

        add(new VimeoService());

        add(new YouTubeService(AppComponent2.current().appContext));
    }};

    public static VideoInfo resolve(String url) {
        for (VideoService s : services) if (s.matches(url)) return s.basicInfo(url);
        throw new RuntimeException("Service not matched");
    }
}
