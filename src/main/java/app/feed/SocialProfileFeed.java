/*
 * Pages through the feed of a given SocialProfile with the PagedFeed token, 20 items per request,
 * passing the includeHidden flag. Each response goes to MappingFunction on the computation
 * scheduler after up to three retries. SocialProfileParams supplies the profile id as
 * socialProfileId, and the source name is the same "profile" that ProfileFeed uses.
 */
package app.feed;

import io.reactivex.Observable;
import com.evsanor.dravino.android.core.Service;

import app.publication.tasks.SocialApi;
import items.FeedItem;
import java.util.HashMap;
import java.util.List;
import profile.SocialProfile;
import app.ui.MappingFunction;
import io.reactivex.schedulers.Schedulers;

public class SocialProfileFeed extends PagedFeed {
    public final boolean includeHidden;
    public SocialProfile profile;

    public SocialProfileFeed(Service service, SocialProfile profile, boolean includeHidden) {
        super(service);
        this.profile = profile;
        this.includeHidden = includeHidden;
    }

    @Override
    public Observable<List<FeedItem>> fetchItems() {
        // The feed type is null here, whereas ProfileFeedLoader passes ProfileFeed's feedType.
        return SocialApi.fetchProfileFeed(
                profile.id, null, includeHidden,
                pageToken, 20)
                .retry(3L)
                .observeOn(Schedulers.computation())
                .flatMap((io.reactivex.functions.Function) new MappingFunction(this))
                .toObservable();
    }

    @Override
    public HashMap<String, String> extraParams() {
        return new SocialProfileParams(this);
    }

    @Override
    public String getSourceName() {
        return "profile";
    }

    public static class SocialProfileParams extends HashMap<String, String> {
        public SocialProfileParams(SocialProfileFeed feed) {
            put("socialProfileId", feed.profile.id);
        }
    }
}
