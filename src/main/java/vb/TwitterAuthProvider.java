package vb;

import android.content.Context;

import com.evsanor.dravino.android.china.R;

/**
 * Sign-in with a Twitter account; registered by AppInitializer under "twitter" when the build has
 * a Twitter app id.
 */
public final class TwitterAuthProvider extends SocialAuthProvider {

    public final String appId;

    public TwitterAuthProvider(Context context) {
        super("twitter", "Twitter", R.drawable.ic_twitter, R.color.twitter_color);
        this.appId = context.getString(R.string.twitter_app_id);
    }
}
