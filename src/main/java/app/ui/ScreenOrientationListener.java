package app.ui;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.evsanor.dravino.android.NewspaperView;

/**
 * Watches the device's orientation while the reader is started. A turn the activity is not
 * recreated for (a half turn, from one landscape side to the other) changes only the display's
 * rotation: the page view then builds its overlays again and redraws.
 */
public final class ScreenOrientationListener extends OrientationEventListener {
    public final NewspaperView view;

    public ScreenOrientationListener(Context context, NewspaperView view, int rate) {
        super(context, rate);
        this.view = view;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        int rotation = ((WindowManager) view.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        if (rotation == view.systemOrientation) {
            return;
        }
        view.systemOrientation = rotation;
        if (view.renderView != null) {
            view.renderView.getDisplayBox().invalidateOverlays();
            view.renderView.postInvalidate();
        }
    }
}
