/*
 * When the phone search row leaves the window, removes its layout-change listener from the layout
 * view. Attaching does nothing.
 */
package app.feed.viewholder;

import android.view.View;

public final class LayoutListenerDetacher implements View.OnAttachStateChangeListener {
    public final SearchPhoneArticleViewHolder holder;

    public LayoutListenerDetacher(SearchPhoneArticleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        holder.layoutView.removeOnLayoutChangeListener(holder.layoutListener);
    }

    @Override
    public void onViewAttachedToWindow(View v) {}
}
