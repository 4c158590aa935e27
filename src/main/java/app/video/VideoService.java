package app.video;

public interface VideoService {

    /**
     * Loads the video info over the network.
     *
     * @param url video url
     * @return VideoInfo
     */
    VideoInfo fetchInfo(String url);

    /**
     * Builds info from the URL alone, without a network request.
     */
    VideoInfo basicInfo(String url);

    /**
     * Services are tried in list order, so a matcher that accepts everything must come last.
     */
    boolean matches(String videoUrl);
}
