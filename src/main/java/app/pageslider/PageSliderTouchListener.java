package app.pageslider;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.dravino.android.pageslider.PageSliderView;

public final class PageSliderTouchListener implements View.OnTouchListener {
    public final int mode;
    public final PageSliderView slider;

    public PageSliderTouchListener(PageSliderView slider, int mode) {
        this.mode = mode;
        this.slider = slider;
    }

    // Every mode records the touched view and lets the event pass on.
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
            slider.touchedView = view;
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
