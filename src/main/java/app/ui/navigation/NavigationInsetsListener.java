/*
 * Global layout listener that adjusts a NavigationView's inset foregrounds to where the view sits
 * on screen. On each layout pass it checks whether the view starts at the very top of the screen
 * and passes that flag to both the menu presenter and the view. It then looks up the hosting
 * Activity. The bottom inset is drawn only when the view is as tall as the activity content and
 * the navigation bar colour is not fully transparent.
 */
package app.ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.ViewTreeObserver;

import com.google.android.material.navigation.NavigationView;

import com.google.android.material.internal.NavigationMenuPresenter;

public class NavigationInsetsListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final NavigationView navigationView;

    public NavigationInsetsListener(NavigationView navigation) {
        navigationView = navigation;
    }

    @Override
    public void onGlobalLayout() {
        final NavigationView navigation = navigationView;
        navigation.getLocationOnScreen(navigation.j);

        final int[] location = navigation.j;
        // getLocationOnScreen writes x then y, so index 1 is the y coordinate, and zero means the
        // view begins at the top edge of the screen.
        final boolean top = location[1] == 0;

        final NavigationMenuPresenter presenter = navigation.g;
        // The presenter updates its top padding only on a change of the flag, so repeated layouts
        // at the same position trigger nothing.
        presenter.setBehindStatusBar(top);

        navigationView.setDrawTopInsetForeground(top);

        // unwrap the context until the hosting activity is found
        Context context = navigationView.getContext();
        Activity activity = null;
        // Walks base contexts until an Activity turns up; if a non-wrapper context ends the chain
        // first, activity stays null and the bottom inset setting is left as it was.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (activity != null) {
            boolean heightMatches = activity.findViewById(android.R.id.content).getHeight() == navigationView.getHeight();
            // An alpha of 0 means a fully transparent bar, and in that case no bottom foreground
            // is drawn.
            boolean navBarColored = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
            navigationView.setDrawBottomInsetForeground(heightMatches && navBarColored);
        }

    }

}
