/*
 * Reacts to focus changes for either the authorization screen or a SearchView, chosen by the
 * constructor. The screen toggles its keyboard for a field only when that field gains focus. The
 * search view redraws its icons and background on every change and calls its listener's back
 * action when it loses focus.
 */
package app.authorization;

import android.view.View;

import com.evsanor.dravino.android.view.SearchView;

import kotlin.jvm.internal.Intrinsics;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int type;
    public final Object target;

    public FocusChangeListener(final SearchView searchView) {
        type = 1;
        target = searchView;
    }

    public FocusChangeListener(final AuthorizationController controller) {
        type = 0;
        target = controller;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        switch (type) {
            case 0: {
                final AuthorizationController screen = (AuthorizationController) target;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                // Losing focus does nothing here, so moving between fields never hides the
                // keyboard through this listener.
                if (hasFocus) {
                    screen.toggleKeyboard(hasFocus, view);
                }
                break;
            }
            default:
                final SearchView searchView = (SearchView) target;
                int i = SearchView.DEFAULT_STYLE_FLAG;
                Intrinsics.checkNotNullParameter(searchView, "this$0");
                searchView.refreshIconsAndBackground();
                // The back callback runs only on focus loss and only if a listener is set. A null
                // listener is skipped.
                if (!hasFocus) {
                    final SearchView.SearchListener listener = searchView.getListener();
                    if (listener != null) {
                        listener.onBackClicked();
                    }
                }
                break;
        }
    }
}
