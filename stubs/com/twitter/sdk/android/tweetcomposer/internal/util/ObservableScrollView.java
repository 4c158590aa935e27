// Stand-in for the Twitter SDK's scroll view that tells a listener of its scroll position.
package com.twitter.sdk.android.tweetcomposer.internal.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    public a_2 listener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.a(t);
        }
    }

    // Told of the vertical scroll position; a listener that doesn't care keeps the default.
    public interface a_2 {
        default void a(int scrollY) {
        }
    }
}
