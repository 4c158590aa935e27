/*
 * Tracks drawer sliding in two fields. sentOpened turns true the first time an increasing slide
 * passes 0.3, and it resets on close, so it turns true at most once per open and close cycle.
 */
package app.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import drawer.DrawerCallback;
import com.evsanor.dravino.android.NewspaperView;

/**
 * Drawer listener that records when the drawer has been slid open past 30%.
 *
 */
public class DrawerSlideListener implements DrawerLayout.DrawerListener
{
    public boolean sentOpened;
    public final DrawerCallback listener;
    public float lastOffset;

    public DrawerSlideListener(final NewspaperView view, final DrawerCallback callback)
    {
        this.listener = callback;
        // -1 lies below any real offset, which runs from 0 to 1, so the first slide event always
        // counts as increasing.
        this.lastOffset = -1f;
    }

    @Override
    public void onDrawerClosed(View drawerView)
    {
        sentOpened = false;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset)
    {
        if (!sentOpened && slideOffset > 0.3 && slideOffset > lastOffset)
        {
            sentOpened = true;
        }

        lastOffset = slideOffset;
    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
    }

    @Override
    public void onDrawerStateChanged(int newState)
    {
    }
}
