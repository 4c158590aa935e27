// Stand-in for the YouTube Android Player API's player fragment: with no YouTube service on the device it reports SERVICE_MISSING to its listener.
package com.google.android.youtube.player;

import android.app.Fragment;

public class YouTubePlayerFragment extends Fragment implements c_2.d_2 {
    // The developer key and the listener told of the outcome.
    public String d;
    public Object e;

    @Override
    public void a() {
        if (d == null || d.isEmpty()) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        if (e instanceof c_2.b_2) {
            ((c_2.b_2) e).c(this, b_2.SERVICE_MISSING);
        }
    }
}
