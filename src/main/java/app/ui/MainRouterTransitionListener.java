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
    public void D(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
        MainActivity mainActivity = activity;
        int placeholderIndex = MainActivity.placeholderIndex;
        // Navigation state updates only when the activity does not report multiple dialogs. M
        // leaves every change unhandled.
        if (!mainActivity.hasMultipleDialogs())
        {
            activity.updateNavigationState();
        }
    }

    @Override
    public void M(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
    }
}
