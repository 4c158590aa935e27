// Stand-in for the SpotX SDK's ad request (renamed): the key, channel, placement and parameters an ad is asked for with.
package request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest {
    public String apiKey;
    public String channelId;
    public String placementType;
    public String contentUrl;
    public final Map<String, Object> baseParams = new HashMap<>();
    public final Map<String, Object> customParams = new HashMap<>();
    public final Map<String, Object> playbackParams = new HashMap<>();

    public JSONObject toJson(Map<String, Object> params) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        if (params == baseParams && contentUrl != null) {
            json.put("content_page_url", contentUrl);
        }
        return json;
    }
}
