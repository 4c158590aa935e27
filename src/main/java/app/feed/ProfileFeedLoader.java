/*
 * Takes the resolved profile id and requests one page of 20 items of the feed's type, starting
 * from the feed's pageToken. It resubscribes up to three times on error and hands the response to
 * ProfileFeedMapper on the computation scheduler.
 */
package app.feed;

import io.reactivex.Single;
import app.publication.tasks.SocialApi;
import app.common.NullableValue;
import io.reactivex.functions.Function;
import items.FeedItem;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

public class ProfileFeedLoader implements Function<NullableValue<String>, Single<List<FeedItem>>> {
    public final ProfileFeed profile;

    public ProfileFeedLoader(ProfileFeed profile) {
        this.profile = profile;
    }

    @Override
    public Single<List<FeedItem>> apply(NullableValue<String> profileId) throws Exception {
        // profileId.value may be null and is passed through unchanged.
        return SocialApi.fetchProfileFeed(profileId.value,
                profile.feedType, false,
                profile.pageToken, 20)
                .retry(3L)
                .observeOn(Schedulers.computation())
                .flatMap(new ProfileFeedMapper(this));
    }
}
