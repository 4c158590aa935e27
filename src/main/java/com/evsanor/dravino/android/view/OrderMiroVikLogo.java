/*
 * A layout that inflates its own content and keeps references to two text children, a caption and
 * a name, which callers fill in. Beyond finding them once after inflation, it has no behaviour of
 * its own.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;

public class OrderMiroVikLogo extends RelativeLayout {
    public TextView captionView;
    public TextView nameView;

    public OrderMiroVikLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.order_hot_zone_logo, this);
        captionView = (TextView) findViewById(R.id.brought_to_you_by);
        nameView = (TextView) findViewById(R.id.sponsor_name);
    }
}
