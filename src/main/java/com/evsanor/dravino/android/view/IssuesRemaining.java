package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;

/**
 * Banner of the issue screen that tells how many issues a subscription still lets the user take;
 * the presenter fills its texts and colours its background.
 */
public class IssuesRemaining extends FrameLayout {
    public final View backgroundView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailsView;

    public IssuesRemaining(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.issues_remaining, this, true);
        backgroundView = findViewById(R.id.issues_remaining_background);
        titleView = findViewById(R.id.issues_remaining_title);
        subtitleView = findViewById(R.id.issues_remaining_subtitle);
        detailsView = findViewById(R.id.issues_remaining_details);
    }
}
