/*
 * Builds the article layout manager sized to the display's full width and its height less the
 * status bar.
 */
package app.di3;

import android.content.Context;
import android.graphics.Point;

import layout.ArticleLayoutManager;
import app.ui.UiUtils;

public class ViewportFactory {
    public final ArticleLayoutManager createViewport(Context context) {
        AppComponent2 instance = AppComponent2.current();
        // The display size comes from the app context held by AppComponent2.current(), so the
        // instance must exist, while the status bar height comes from the context passed in. For
        // example, 1080x1920 with a 63-pixel status bar gives 1080x1857.
        Point displaySize = UiUtils.getDisplaySize(instance.appContext);
        // Height available below the status bar.
        displaySize.y -= UiUtils.getStatusBarHeight(context);
        return new ArticleLayoutManager(context, displaySize.x, displaySize.y);
    }
}
