// Stand-in for the Twitter SDK's tweet media view (renamed).
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.FrameLayout;

public class a_2 extends FrameLayout {
    public a_2(Context context) {
        super(context);
    }
}
