/*
 * Turns a profile feed page into feed items for ProfileFeed. An empty FeedItems array marks the
 * feed exhausted and yields a single FeedEndItem. A non-empty array stores the response Token as
 * the next pageToken and resolves the items with ProfileParams. A missing FeedItems field, or one
 * that is not an array, gives an IOException error.
 */
package app.feed;

import io.reactivex.Single;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;
import items.FeedEndItem;
import items.FeedItem;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProfileFeedMapper implements Function<JsonElement, Single<List<FeedItem>>> {
    public final ProfileFeedLoader owner;

    public ProfileFeedMapper(ProfileFeedLoader owner) {
        this.owner = owner;
    }

    @Override
    public Single<List<FeedItem>> apply(JsonElement response) throws Exception {

        JsonObject mainObject = response.getAsJsonObject();
        if (mainObject.has("FeedItems")) {
            JsonElement articles = mainObject.get("FeedItems");
            if (articles.isJsonArray()) {
                JsonArray arts = articles.getAsJsonArray();
                if (arts.size() == 0) {
                    owner.profile.exhausted = true;
                    List<FeedItem> items = new ArrayList<>();
                    items.add(new FeedEndItem());
                    return Single.just(items);
                } else {
                    // A non-empty page needs a Token; when it is absent, get returns null and this
                    // line throws out of apply.
                    owner.profile.pageToken = mainObject.get("Token").getAsString();
                    return owner.profile.resolveArticles(arts, new ProfileFeed.ProfileParams(owner.profile));
                }
            }
        }
        return Single.error(new IOException("Something went wrong"));
    }
}
