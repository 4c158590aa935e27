// Stand-in for the YouTube Android Player API's playback event relay (renamed): passes player events on to the app's listener.
package com.google.android.youtube.player.internal;

import com.google.android.youtube.player.c_2;

public class j_2 {
    public final c_2 player;
    public final Object listener;

    public j_2(c_2 player, Object listener) {
        this.player = player;
        this.listener = listener;
    }
}
