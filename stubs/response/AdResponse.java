// Stand-in for the SpotX SDK's reply (renamed): type 0 is the config and body its JSON; type 1 is the ads and body their list.
package response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import model.AdEntry;

public class AdResponse {
    public final int type;
    public final Object body;

    public AdResponse(JSONObject data, int type) {
        this.type = type;
        if (type == 1) {
            ArrayList<AdEntry> ads = new ArrayList<>();
            JSONArray array = data.optJSONArray("ads");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject ad = array.optJSONObject(i);
                if (ad != null) {
                    ads.add(new AdEntry(ad.optString("id", "")));
                }
            }
            this.body = ads;
        } else {
            this.body = data;
        }
    }
}
