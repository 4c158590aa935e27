// Stand-in for the Twitter SDK's tweet URL helper (renamed): the web address of a user's profile.
package app.tweetlinks;

import android.text.TextUtils;

public final class ProfileUrls {
    private static final String TWITTER_URL = "https://twitter.com";

    private ProfileUrls() {
    }

    /** The profile page of screenName; the site's home when there is no name. */
    public static String forScreenName(String screenName) {
        if (TextUtils.isEmpty(screenName)) {
            return TWITTER_URL;
        }
        return TWITTER_URL + "/" + screenName;
    }
}
