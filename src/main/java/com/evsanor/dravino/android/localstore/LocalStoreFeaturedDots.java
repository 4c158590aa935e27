/*
 * Shows a row of eleven dots that the user cannot scroll, with the middle dot highlighted, and
 * slides the row one dot when its handler gets a message. The constructor sizes the row to eleven
 * dot widths and the window to seven, then scrolls the window so the selected dot sits in the
 * centre. slideDots moves an end dot to the other end, moves the highlight to the dot now at
 * selectedIndex, and scrolls so that the shift looks like a glide. ProgressDot crossfades two
 * images and ignores requests that would not change its state.
 */
package com.evsanor.dravino.android.localstore;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.evsanor.dravino.android.china.R;

public class LocalStoreFeaturedDots extends RelativeLayout {
    public final HorizontalScrollView scrollView;
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 1982 and a Boolean obj cause a slide; the Boolean becomes
            // slideDots' left flag.
            if (msg.what == 1982 && msg.obj instanceof Boolean) {
                slideDots(LocalStoreFeaturedDots.this, (Boolean) msg.obj);
            }
            super.handleMessage(msg);
        }
    };
    public ObjectAnimator animator;
    public final ViewGroup dotsContainer;
    public int selectedIndex = 5;
    public int dotWidth;

    public final ProgressDot getDot(int index) {
        return (ProgressDot) dotsContainer.getChildAt(index);
    }

    public LocalStoreFeaturedDots(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.local_store_featured_dots, this);

        findViewById(R.id.topProgressShadow);
        scrollView = (HorizontalScrollView) findViewById(R.id.dotsScroll);
        // Consuming every touch stops the user from scrolling the row, so only this class's own
        // scroll calls move it.
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        dotsContainer = (ViewGroup) findViewById(R.id.dotsItemsView);
        for (int i=0;i<11; i++) {
            ProgressDot dot = new ProgressDot(getContext(), null);
            dotsContainer.addView(dot);
        }
        getDot(selectedIndex).animateSelection(true, true);
        final View spacer = dotsContainer.getChildAt(0);
        // A measure spec of 0 means UNSPECIFIED, so the dot reports its natural width, which
        // becomes the unit for every size below.
        spacer.measure(0,  0);
        dotWidth = spacer.getMeasuredWidth();
        dotsContainer.getLayoutParams().width = dotWidth * 11;
        // With a scroll of two dot widths, this window shows indices 2 to 8, which puts index 5 in
        // the middle and leaves the two dots at each end off-screen.
        scrollView.getLayoutParams().width = dotWidth * 7;
        // Posted because HorizontalScrollView clamps scrollTo to its child's laid-out width, and
        // the child has no width yet during construction.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(dotWidth * 2, 0);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        handler.removeMessages(1982);
        if (animator != null)
            animator.cancel();
        animator = null;
        super.onDetachedFromWindow();
    }

    // Moves the dot from one end to the other, offsets the scroll to keep the view in place, then animates back.
    public static void slideDots(final LocalStoreFeaturedDots pager, boolean left) {
        // The end dot is off-screen both where it starts and where it lands, so it is deselected
        // without animation.
        final int index = left ? 0 : pager.dotsContainer.getChildCount() - 1;
        ProgressDot dot = pager.getDot(index);
        dot.animateSelection(false, false);
        pager.dotsContainer.removeViewAt(index);
        if (left)
            pager.dotsContainer.addView(dot);
        else
            pager.dotsContainer.addView(dot, 0);
        // The row shifted by one dot, so the old selection sits next to the centre; move it back.
        pager.getDot(pager.selectedIndex + (left ? -1 : 1)).animateSelection(false, true);
        pager.getDot(pager.selectedIndex).animateSelection(true, true);
        // When left is true, every dot drops one index and the content jumps one dot left, so the
        // scroll goes from 2 to 1 dot width to show the same pixels, then animates back to 2; the
        // right case goes 2, 3, 2.
        pager.scrollView.scrollBy((left ? -1 : 1) * pager.dotWidth, 0);
        pager.scrollView.smoothScrollBy((left ? 1 : -1) * pager.dotWidth, 0);
    }

    public class ProgressDot extends RelativeLayout {
        public final ViewPropertyAnimator[] animators = new ViewPropertyAnimator[2];
        public View selectedView;
        public View unselectedView;
        public boolean selected;

        public ProgressDot(Context context, AttributeSet attrs) {
            super(context, attrs);

            LayoutInflater.from(context).inflate(R.layout.progress_dot, this);

            selectedView= findViewById(R.id.dotSelected);
            unselectedView = findViewById(R.id.dotUnSelected);
            selectedView.setAlpha(0);
        }

        public void animateSelection(boolean selected, boolean animate) {
            if (this.selected == selected)
                return;
            this.selected = selected;
            // Cancels any running fade first, so an older fade cannot finish later and undo the
            // new state.
            for (int i=0; i < animators.length; i++) {
                if (animators[i] != null)
                    animators[i].cancel();
            }

            if (animate) {
                animators[0] = selectedView.animate().alpha(this.selected ? 1 : 0);
                animators[1] = unselectedView.animate().alpha(this.selected ? 0 : 1);
            } else {
                selectedView.setAlpha(this.selected ? 1 : 0);
                unselectedView.setAlpha(this.selected ? 0 : 1);
            }
        }

    }
}
