// Stand-in for the Twitter SDK's video controls: the player they control.
package com.twitter.sdk.android.tweetui.internal;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.MediaController;

public class VideoControlView extends FrameLayout {
    public MediaController.MediaPlayerControl a;

    public VideoControlView(Context context) {
        super(context);
    }

    /** Shows the play/pause state of the player: selected while it plays. */
    public void c() {
        setSelected(a != null && a.isPlaying());
    }
}
