// Stand-in for the Twitter SDK's video view: a plain VideoView.
package com.twitter.sdk.android.tweetui.internal;

import android.content.Context;

public class VideoView extends android.widget.VideoView {
    public VideoView(Context context) {
        super(context);
    }

    public boolean c() {
        return isPlaying();
    }

    public void e() {
        pause();
    }

    public void h() {
        start();
    }
}
