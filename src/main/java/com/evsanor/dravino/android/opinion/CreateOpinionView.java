package com.evsanor.dravino.android.opinion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The panel that picks or writes an opinion for a comment. Its container takes it away when it is
 * closed or an opinion is chosen (opinion.RemoveViewClickListener, opinion.RemoveViewHandler).
 */
public class CreateOpinionView extends LinearLayout {

    public CreateOpinionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
