package ads.video;

import java.util.HashMap;

public class AdProviderRegistry {
    /**
     * Maps a string key to a factory that builds a fresh provider on every create call.
     */
    public static HashMap<String, VideoAdProvider.AdProviderFactory> factories = new HashMap<>();

    // The same map under the name the campaign screen reads it by.
    public static final HashMap<String, VideoAdProvider.AdProviderFactory> providers = factories;
}
