/*
 * A container that inflates its own layout and passes a title string on to the OrderImageTitle
 * child found there. setData depends on that child existing in the inflated layout, because
 * titleView is used directly.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.evsanor.dravino.android.china.R;

public class OrderImageTitleLayout extends RelativeLayout {
    public OrderImageTitle titleView;
    
    public OrderImageTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.order_title_layout, this);
        titleView = (OrderImageTitle) findViewById(R.id.thumbnailTitle);
    }
    
    public void setData(String title) {
        titleView.setTitle(title);
    }
}
