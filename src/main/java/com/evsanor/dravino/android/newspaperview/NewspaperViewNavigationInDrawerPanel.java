package com.evsanor.dravino.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The navigation panel as the content of the reader's side drawer (phones): the drawer opens and
 * closes it, so the panel itself never slides.
 */
public class NewspaperViewNavigationInDrawerPanel extends NewspaperViewNavigationPanel {

    public NewspaperViewNavigationInDrawerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOpen(boolean open, int duration) {
        setTranslationX(0);
        if (!open && searchView != null) {
            searchView.clearFocus();
        }
    }

    @Override
    public void scrollBy(float delta) {
        setTranslationX(0);
    }
}
