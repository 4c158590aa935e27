/*
 * Builds a vertical row holding one bold, all-caps TextView that fills the row's width.
 */
package com.evsanor.dravino.android.search;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title row above a group of the search list; it takes no clicks.
 */
public class SearchHeaderListItem extends LinearLayout {
    public final TextView textView;

    public SearchHeaderListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Eight density units in pixels. At density 2 that is 16, which gives 32 on the left, top
        // and right and 8 below.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding * 2, padding * 2, padding * 2, padding / 2);
        textView = new TextView(context);
        textView.setAllCaps(true);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
