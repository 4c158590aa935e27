/*
 * Fixed request parameters holding the single entry comment=LatestByAll.
 */
package app.feed;

import java.util.HashMap;

public class LatestByAllParams extends HashMap<String, String> {

    public LatestByAllParams(HomeFeedProvider provider) {
        put("comment", "LatestByAll");
    }
}
