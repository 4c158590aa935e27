package com.evsanor.dravino.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A one-line row of the search list (a past query, a recommendation, a hot spot or an action link).
 */
public class SearchListItem extends LinearLayout {
    public final TextView textView;

    public SearchListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding * 2, padding + padding / 2, padding * 2, padding + padding / 2);
        setClickable(true);
        textView = new TextView(context);
        textView.setSingleLine(true);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
