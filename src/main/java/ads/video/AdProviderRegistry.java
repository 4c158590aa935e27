package ads.video;

import java.util.HashMap;

public class AdProviderRegistry {
    /**
     * Maps a string key to a factory that builds a fresh provider on every create call.
     */
    public static HashMap<String, VideoAdProvider.AdProviderFactory> factories = new HashMap<>();
}
