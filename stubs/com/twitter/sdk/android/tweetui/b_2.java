// Stand-in for the Twitter SDK's tweet text holder (renamed): the view whose links it opens.
package com.twitter.sdk.android.tweetui;

import android.view.View;

public class b_2 {
    public final View d;

    public b_2(View view) {
        this.d = view;
    }
}
