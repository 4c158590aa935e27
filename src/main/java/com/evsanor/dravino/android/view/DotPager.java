package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of page dots. The owner fills dots (one view a page, drawn with a selector); the dot of
 * the current page is the selected one.
 */
public class DotPager extends LinearLayout {
    public List<View> dots = new ArrayList<>();
    public int currentItem;

    public DotPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setSelected(i == item);
        }
    }
}
