// Stand-in for the Twitter SDK's swipe-to-dismiss animator (renamed): tells its callback the animated value.
package com.twitter.sdk.android.tweetui.internal;

public class a_2 {
    public a_3 e;

    public interface a_3 {
        void a(float value);
    }
}
