// Stand-in for the Twitter SDK's tweet view: holds the app's link listener.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.LinearLayout;

import app.tweetlinks.LinkClickListener;

public class BaseTweetView extends LinearLayout {
    public LinkClickListener c;

    public BaseTweetView(Context context) {
        super(context);
    }
}
