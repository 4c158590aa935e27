// Stand-in for the SpotX ad request (renamed): the channel and options an ad is asked for with.
package spotx;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public final String apiKey;
    public String channelId;
    public final Map<String, Option> options = new HashMap<>();

    public AdRequest(String apiKey) {
        this.apiKey = apiKey;
    }

    public class Option {
        public final String value;

        public Option(String value) {
            this.value = value;
        }
    }
}
