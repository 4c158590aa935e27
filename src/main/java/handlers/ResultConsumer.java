package handlers;

import android.content.Context;

import com.google.gson.JsonElement;

import java.io.FileOutputStream;

import app.di3.AppComponent2;
import app.feed.ProfileFeed;
import app.social.DraftPlaceholder;
import io.reactivex.functions.Consumer;
import offline.OfflineProfile;
import ue.SocialResult;

/**
 * For a ProfileFeed: hands the loaded profile to the feed, whose header replays it. For the
 * profile cache: saves the current member's profile JSON for offline reading.
 */
public final class ResultConsumer implements Consumer<Object> {

    public final ProfileFeed feed;
    public final DraftPlaceholder profileCache;

    public ResultConsumer(ProfileFeed feed) {
        this.feed = feed;
        this.profileCache = null;
    }

    public ResultConsumer(DraftPlaceholder profileCache) {
        this.feed = null;
        this.profileCache = profileCache;
    }

    @Override
    public void accept(Object value) throws Exception {
        if (feed != null) {
            feed.cache.onNext((SocialResult) value);
            return;
        }
        FileOutputStream out = AppComponent2.current().appContext.openFileOutput(OfflineProfile.FILE_NAME, Context.MODE_PRIVATE);
        try {
            out.write(((JsonElement) value).toString().getBytes());
        } finally {
            out.close();
        }
    }
}
