package app.feed;

import am.v_2;
import app.publication.tasks.SocialApi;
import app.common.NullableValue;
import io.reactivex.functions.Function;
import items.FeedItem;
import java.util.List;
import wm.Schedulers;

public class ProfileFeedLoader implements Function<NullableValue<String>, v_2<List<FeedItem>>> {
    public final ProfileFeed profile;

    public ProfileFeedLoader(ProfileFeed profile) {
        this.profile = profile;
    }

    @Override
    public v_2<List<FeedItem>> apply(NullableValue<String> profileId) throws Exception {
        return SocialApi.fetchProfileFeed(profileId.value,
                profile.feedType, false,
                profile.pageToken, 20)
                .w(3L)
                .s(Schedulers.b)
                .n(new ProfileFeedMapper(this));
    }
}
