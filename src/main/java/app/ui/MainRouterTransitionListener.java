/*
 * Listens to Conductor controller changes for MainActivity. After each completed push or pop it
 * refreshes the navigation bar, unless hasMultipleDialogs reports true. The isPush flag and both
 * controllers are ignored, so the same refresh runs in either direction.
 */
package app.ui;

import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.evsanor.dravino.android.MainActivity;

public final class MainRouterTransitionListener implements ControllerChangeHandler.ControllerChangeListener {

    public final MainActivity activity;

    public MainRouterTransitionListener(MainActivity activity){
        this.activity = activity;

    }

    @Override
    public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
        MainActivity mainActivity = activity;
        // Navigation state updates only when the activity does not report multiple dialogs. A
        // starting change is left unhandled.
        if (!mainActivity.hasMultipleDialogs())
        {
            activity.refreshNavigationBar();
        }
    }

    @Override
    public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
    }
}
