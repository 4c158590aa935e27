/*
 * Places a My Library widget through Robolectric's widget manager while the library is empty, then
 * checks the view it gets. The splash must be visible, the item and the next arrow gone, and the
 * title set to the app's label.
 */
package com.evsanor.dravino.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** A widget placed while My Library is empty shows the splash with the app's name and no arrows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyLibraryWidgetProviderTest {

    @Test
    public void emptyLibraryShowsTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

        // createWidget has the provider build the views for a new widget id; getViewFor returns
        // them as inflated views to inspect.
        int id = widgets.createWidget(MyLibraryWidgetProvider.class, R.layout.mylibrary_widget);
        View view = widgets.getViewFor(id);

        assertEquals(View.VISIBLE, view.findViewById(R.id.widget_item_splash).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.widget_item).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.widget_next).getVisibility());
        assertEquals(app.getString(R.string.app_label), ((TextView) view.findViewById(R.id.widget_title)).getText().toString());
    }
}
