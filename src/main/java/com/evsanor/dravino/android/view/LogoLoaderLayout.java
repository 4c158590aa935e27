/*
 * Builds three children in code: a 64 dp logo centred, an indeterminate wheel centred over it, and
 * a horizontal bar as wide as the logo at the bottom centre. Callers reach the children through
 * the public fields or getters and switch the logo and wheel on or off. The layout never changes
 * them after construction.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evsanor.dravino.android.china.R;

/**
 * The app logo with a progress indicator, shown where a page or cover is still loading: a wheel
 * (progressBar) and a horizontal bar (progressBar2) for a known percentage.
 */
public class LogoLoaderLayout extends FrameLayout {
    public final ImageView logo;
    public final ProgressBar progressBar;
    public final ProgressBar progressBar2;

    public LogoLoaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density turns dp into pixels. At a density of 2, logoSize is 128 px.
        float density = getResources().getDisplayMetrics().density;
        logo = new ImageView(context);
        logo.setImageResource(R.drawable.logotype_stack_transparent);
        int logoSize = (int) (64 * density);
        // The logo is added before the wheel, and FrameLayout draws children in the order they
        // were added, so the wheel appears on top of the logo.
        addView(logo, new LayoutParams(logoSize, logoSize, Gravity.CENTER));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The third argument selects the platform's horizontal style. Without it this would be a
        // second spinning wheel.
        progressBar2 = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LayoutParams barParams = new LayoutParams(logoSize, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        addView(progressBar2, barParams);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ProgressBar getProgressBar2() {
        return progressBar2;
    }

    public void setLogoVisibility(int visibility) {
        logo.setVisibility(visibility);
    }

    /** Shows (VISIBLE) or hides the wheel. */
    public void setLogoProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public int getLogoWidth() {
        int width = logo.getWidth();
        // Before the first layout pass getWidth() returns 0, so this falls back to the
        // layout-params width, the 64 dp logo size in pixels.
        return width > 0 ? width : logo.getLayoutParams().width;
    }
}
