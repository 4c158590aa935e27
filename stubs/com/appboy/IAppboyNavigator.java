// Stand-in for Braze's (Appboy) navigator interface, which routes the links of messages and cards.
package com.appboy;

import android.content.Context;

import com.appboy.ui.actions.NewsfeedAction;
import com.appboy.ui.actions.UriAction;

public interface IAppboyNavigator {
    int getIntentFlags(IntentFlagPurpose purpose);

    void gotoUri(Context context, UriAction uriAction);

    void gotoNewsFeed(Context context, NewsfeedAction newsfeedAction);

    enum IntentFlagPurpose {
        NOTIFICATION_ACTION_WITH_DEEPLINK,
        NOTIFICATION_PUSH_STORY_PAGE_CLICK,
        URI_ACTION_OPEN_WITH_WEBVIEW_ACTIVITY,
        URI_ACTION_OPEN_WITH_ACTION_VIEW,
        URI_UTILS_GET_MAIN_ACTIVITY_INTENT
    }
}
