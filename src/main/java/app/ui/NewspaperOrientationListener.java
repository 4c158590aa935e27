/*
 * Listens for device orientation changes and relays out the newspaper view when the display
 * rotation actually changes. This happens only while the article view is showing.
 */
package app.ui;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.evsanor.dravino.android.NewspaperView;

import articleview.ArticleView;

public class NewspaperOrientationListener extends OrientationEventListener {
    public final NewspaperView newspaperView;

    public NewspaperOrientationListener(NewspaperView newspaperView, Context context, int rate) {
        super(context, rate);
        this.newspaperView = newspaperView;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The sensor angle passed in is ignored; only the display's current rotation is compared.
        int rotation = ((WindowManager) this.newspaperView.getSystemService("window")).getDefaultDisplay().getOrientation();
        ArticleView articleView = this.newspaperView.pelriDorView;
        if (articleView != null && articleView.getVisibility() == View.VISIBLE) {
            NewspaperView newspaperView = this.newspaperView;
            // Compared against the last stored value, so repeated events with the same rotation
            // cause no relayout.
            if (rotation != newspaperView.systemOrientation) {
                newspaperView.systemOrientation = rotation;
                NewspaperView.refreshLayout(newspaperView, true);
            }
        }
    }
}
