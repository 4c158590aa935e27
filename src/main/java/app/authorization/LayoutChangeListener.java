/*
 * Reacts to layout passes for either the authorization screen or a SizedDialog, chosen by the
 * constructor. The screen refreshes its skip and navigation buttons on every pass. The dialog
 * resizes itself to the window only when the orientation or the view's width or height has
 * changed. It keeps the last orientation in its factor field between passes.
 */
package app.authorization;

import android.app.Activity;
import android.view.View;

import bookmarks.SizedDialog;
import app.navigation.Navigator2;

import kotlin.jvm.internal.Intrinsics;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int type;
    public final Object target;

    public LayoutChangeListener(final AuthorizationController controller) {
        type = 0;
        target = controller;
    }

    public LayoutChangeListener(final SizedDialog dialog) {
        type = 1;
        target = dialog;
    }

    @Override
    public final void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        switch (type) {
            case 0: {
                final AuthorizationController screen = (AuthorizationController) target;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                Intrinsics.checkNotNullParameter(view, "$noName_0");
                screen.updateSkipAndNavButtons();
                break;
            }
            default:
                final SizedDialog dialog = (SizedDialog) target;
                final int minSize = SizedDialog.MIN_SIZE;
                final Activity activity = Navigator2.getActivity(dialog.getContext());
                final int orientation;
                // With no activity, orientation is 0. That value is then compared with the stored
                // factor like any real orientation.
                if (activity != null) {
                    orientation = activity.getResources().getConfiguration().orientation;
                } else {
                    orientation = 0;
                }

                // Resize only when the orientation or the view size changed
                if (dialog.factor != orientation || top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight) {
                    dialog.sizeToWindow();
                    // The orientation is stored after resizing, so the next pass with the same
                    // orientation and size skips the resize.
                    dialog.factor = orientation;
                }
                break;
        }
    }
}
