package app.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.search.SearchView;

import b9.PanelHolder;

/**
 * Drawer listener for the navigation panel that a tablet {@link NewspaperView} shows in its
 * drawer: closing the drawer drops focus from the panel's search field, as closing the panel
 * itself does.
 */
public final class NavigationDrawerListener extends DrawerLayout.SimpleDrawerListener {
    public final NewspaperView view;
    public final PanelHolder panel;

    public NavigationDrawerListener(NewspaperView view, PanelHolder panel) {
        this.view = view;
        this.panel = panel;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        SearchView searchView = panel.view.getSearchView();
        if (searchView != null) {
            searchView.clearFocus();
        }
    }
}
