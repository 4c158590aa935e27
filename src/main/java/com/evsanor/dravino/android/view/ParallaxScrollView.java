package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that reports each scroll change to its listener, which moves the views that
 * scroll at their own pace (a header image, the toolbar tint).
 */
public class ParallaxScrollView extends NestedScrollView {

    public interface Listener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public Listener listener;

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
