/*
 * A centred, clickable row of icon, spinner and label. The spinner shares the icon's slot and gap,
 * and iconShown remembers whether an icon is set, so hiding the spinner brings back only a real
 * icon. setState and setContent set the same things, and the selected flag is the view's own
 * selected state.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A button with an icon before its label (Follow, Support now…). Selected marks the on state.
 */
public class ButtonEx extends LinearLayout {
    public final ImageView icon;
    public final TextView label;
    public final ProgressBar progress;
    public boolean iconShown;

    public ButtonEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // Sizes are dp times density, truncated: at density 1.5 the 6dp gap is 9 px and the 16dp
        // spinner 24 px.
        int gap = (int) (6 * getResources().getDisplayMetrics().density);
        icon = new ImageView(context);
        label = new TextView(context);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = gap;
        addView(icon, iconParams);
        int progressSize = (int) (16 * getResources().getDisplayMetrics().density);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(progressSize, progressSize);
        progressParams.rightMargin = gap;
        addView(progress, progressParams);
        // The label is added last, so it follows whichever of icon or spinner shows.
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets the label and icon (0 for none) and the on state. */
    public void setContent(int textRes, int iconRes, boolean selected) {
        label.setText(textRes);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            iconShown = true;
        } else {
            icon.setImageDrawable(null);
            iconShown = false;
        }
        // While the spinner shows, a new icon stays hidden until showProgress(false).
        icon.setVisibility(iconShown && progress.getVisibility() != VISIBLE ? VISIBLE : GONE);
        setSelected(selected);
    }

    /** While a request runs, a spinner stands in place of the icon. */
    public void showProgress(boolean show) {
        progress.setVisibility(show ? VISIBLE : GONE);
        // After setContent with iconRes 0, showProgress(true) then showProgress(false) leaves the
        // icon hidden, as iconShown is false.
        icon.setVisibility(!show && iconShown ? VISIBLE : GONE);
    }

    public void setState(int textRes, int iconRes, boolean selected) {
        setContent(textRes, iconRes, selected);
    }

    public void setTextAllCaps(boolean allCaps) {
        label.setAllCaps(allCaps);
    }
}
