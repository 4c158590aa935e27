/*
 * Slides a filter panel sideways by setting its translationX, from -settings.width (fully hidden)
 * to 0 (fully shown). Immediate moves go through MyAnimation.setScrollX, which also reports the
 * position to scrollListener. Delayed snaps post MSG_SCROLL to the handler, which animates the
 * same setScrollX with an ObjectAnimator. cancelScrollAnimation drops both the pending message and
 * any running animator, and is called before every snap, width change and reset so that two moves
 * never compete. On tablets the panel width, and the side padding of the item adapter, follow
 * settings.width.
 */
package com.evsanor.dravino.android.localstore;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.localstore.ItemAdapter;
import com.evsanor.dravino.android.localstore.PanelSettings;
import app.ui.UiUtils;

import com.evsanor.dravino.android.view.ListLayoutRecyclerView;

public class FilterPanelController {

    private final static int DURATION = 400;
    private final static int MSG_SCROLL = 10000;

    /**
     * Work is done before super.dispatchMessage, so MSG_SCROLL is handled here, not in
     * handleMessage.
     */
    public final Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL:
                    if (scrollAnimator != null) {
                        scrollAnimator.cancel();
                        scrollAnimator = null;
                    }
                    float fromTranslationX = panelView.getTranslationX();
                    int toTranslationX = (Integer) msg.obj;

                    // If the item at adapter position 0 is on screen with its left edge between 0
                    // and settings.width + 20dp, the target becomes 0 and the panel opens; for
                    // example, width 300 and left 250 give 0.
                    if (listLayout != null) {
                        RecyclerView.ViewHolder mostLeftVisibleHolder = listLayout.getCurrentList().findViewHolderForAdapterPosition(0);
                        if (mostLeftVisibleHolder != null && mostLeftVisibleHolder.itemView.getLeft() >= 0) {
                            if (mostLeftVisibleHolder.itemView.getLeft() <= settings.width + UiUtils.dpToPx(20)) {
                                toTranslationX = 0;
                            }
                        }
                    }
                    // The float position is compared with the int target, so no animator starts
                    // when the panel is already there.
                    if (toTranslationX != fromTranslationX) {
                        // ObjectAnimator finds setScrollX on MyAnimation by reflection from the
                        // name "scrollX", so every frame also reaches scrollListener.
                        scrollAnimator = ObjectAnimator.ofFloat(animation, "scrollX", fromTranslationX, toTranslationX);
                        scrollAnimator.setDuration(DURATION).setInterpolator(new DecelerateInterpolator());
                        scrollAnimator.start();
                    }
                    break;
            }

            super.dispatchMessage(msg);
        }
    };

    public FilterPanelView panelView;
    public final PanelSettings settings;
    public final MyAnimation animation = new MyAnimation();
    public ObjectAnimator scrollAnimator;
    public ScrollListener scrollListener;
    public boolean headerVisible;

    public ListLayoutRecyclerView listLayout;

    public FilterPanelController(FilterPanelView panelView, PanelSettings settings, ListLayoutRecyclerView listLayout) {
        this.panelView = panelView;
        this.settings = settings;
        this.listLayout = listLayout;
        // On tablets the panel and its first list take settings.width, padding is removed, and
        // both lists start visible.
        if (UiUtils.isTablet()) {
            panelView.getLayoutParams().width = settings.width;
            panelView.setPadding(0, 0, 0, 0);
            panelView.getListLayout().getCurrentList().getLayoutParams().width = settings.width;
            panelView.getListLayout().setVisibility(View.VISIBLE);
            panelView.getListLayout2().setVisibility(View.VISIBLE);
        }
    }

    public void showHeader() {
        headerVisible = true;
        panelView.setHeaderVisibility(View.VISIBLE);
    }

    public void cancelScrollAnimation() {
        handler.removeMessages(MSG_SCROLL);
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    public ListLayoutRecyclerView getListLayout() {
        return panelView.getListLayout();
    }

    /**
     * Counts as open whenever any part is showing; with width 300, a translation of -299 is open.
     */
    public boolean isPanelOpen() {
        return panelView.getTranslationX() > -settings.width;
    }

    public void applyWidth() {
        // Cancelling first keeps a running slide from finishing at a position based on the old
        // width.
        cancelScrollAnimation();
        if (UiUtils.isTablet()) {
            int width = settings.width;
            if (width != panelView.getLayoutParams().width) {
                panelView.getLayoutParams().width = width;
                panelView.getListLayout().getCurrentList().getLayoutParams().width = width;
                panelView.requestLayout();
            }
        }
    }

    public void updateVisibility() {
        ListLayoutRecyclerView currentListLayout = panelView.getListLayout();
        RecyclerView.Adapter adapter = currentListLayout.getAdapter();
        if (adapter == null) {
            return;
        }
        // The first list is hidden only when the header is not shown and its adapter is empty.
        panelView.getListLayout().setVisibility(headerVisible || adapter.getItemCount() != 0 ? View.VISIBLE : View.GONE);

        if (listLayout != null) {
            RecyclerView.Adapter listAdapter = listLayout.getAdapter();
            if (listAdapter != null) {
                ItemAdapter itemAdapter = (ItemAdapter) listAdapter;
                // On tablets the item adapter is padded by the panel width, 0 otherwise; it is
                // rebound only when that value changes.
                int sidePadding = UiUtils.isTablet() ? settings.width : 0;
                if (itemAdapter.sidePadding != sidePadding) {
                    itemAdapter.sidePadding = sidePadding;
                    itemAdapter.notifyDataSetChanged();
                }
            }
        }

        // On phones the whole panel hides when the first list has no items.
        if (!UiUtils.isTablet()) {
            panelView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void scrollBy(float amount) {
        // Clamps to [-width, 0]; with width 300 and translation -50, +80 gives 0 and -400 gives
        // -300.
        float scrollXBound = Math.max(Math.min(0, panelView.getTranslationX() + amount), -settings.width);
        animation.setScrollX(scrollXBound);
    }

    public void snapTo(int delay, boolean showPanel, boolean delayed) {
        // Only tablets snap; on phones the position is left as is.
        if (!UiUtils.isTablet()) {
            return;
        }
        cancelScrollAnimation();

        float currentTranslation = panelView.getTranslationX();

        if (showPanel) {
            // Returns early when there is no move to make: showing an already fully shown panel,
            // or hiding when the translation is at or beyond -width or is 0 or more.
            if (currentTranslation == 0f) {
                return;
            }
        } else {
            if (currentTranslation < 0f) {
                if (currentTranslation + settings.width <= 0) {
                    return;
                }
            } else {
                return;
            }
        }

        int toTranslation = 0;

        if (!showPanel) {
            // When hiding, the panel settles at the nearer end. With width 300, a panel at -100
            // shows 200 > 150 and returns to 0, while one at -200 shows 100 and goes to -300.
            if (currentTranslation + settings.width > settings.width / 2f) {
                toTranslation = 0;
            } else {
                toTranslation = -settings.width;
            }
        }

        if (delayed) {
            // The target travels boxed as Integer in msg.obj, and the handler may still override
            // it to 0. Without the delay, the panel jumps at once with no animation.
            handler.sendMessageDelayed(Message.obtain(handler, MSG_SCROLL, toTranslation), delay);
            return;
        }
        animation.setScrollX(toTranslation);
    }

    /** Stops any slide and shows the panel in full, as after a new layout. */
    public void reset() {
        cancelScrollAnimation();
        animation.setScrollX(0);
    }

    public void release() {
    }

    /**
     * Receives the current translation together with the panel width as its lower bound's
     * magnitude.
     */
    public interface ScrollListener {
        void onScroll(float x, int bound);
    }

    // Property target of the "scrollX" animation
    @Keep
    public class MyAnimation {
        /**
         * Called directly for instant moves and by the animator for each frame.
         */
        public void setScrollX(float scrollX) {
            panelView.setTranslationX(scrollX);
            if (scrollListener != null) {
                scrollListener.onScroll(scrollX, settings.width);
            }
        }
    }
}
