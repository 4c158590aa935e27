/*
 * Toggles one of two display preferences from the reader's options menu. The option index fixed at
 * construction picks the branch: 0 flips smart zoom, and any other value flips full-screen
 * highlighting. Each branch closes the popup first and saves the new value with an asynchronous
 * apply(). It then redraws the current page view so the change shows at once.
 */
package app.ui;

import android.view.View;

import com.evsanor.dravino.android.NewspaperView;

import app.di.AppPreferences;
import app.popup.PopupMenu;
import app.reading.view.ListPopup;

public final class DisplayOptionClickListener implements PopupMenu.OnItemSelectedListener {
    public final int optionIndex;
    public final NewspaperView view;
    public final ListPopup issue;

    @Override
    public final void onItemSelected(final View view, final PopupMenu popupMenu, final int position) {
        switch (this.optionIndex) {
            case 0: {
                NewspaperView newspaperView = this.view;
                newspaperView.dismissPopup(this.issue);
                AppPreferences preferences = newspaperView.settings;
                // The new value is the negation of the getter's current result, so a second
                // selection restores the first state.
                boolean enabled = !preferences.isSmartZoomEnabled();
                preferences.sharedPreferences.edit().putBoolean("smart_zoom", enabled).apply();
                View pageView = newspaperView.getCurrentRenderView();
                // When no page view is rendered yet, the redraw is skipped.
                if (pageView != null) {
                    pageView.invalidate();
                }
                return;
            }
            default: {
                NewspaperView newspaperView = this.view;
                newspaperView.dismissPopup(this.issue);
                AppPreferences preferences = newspaperView.settings;
                // Flips the cached field in place and saves that same value, so memory and storage
                // agree.
                boolean enabled = preferences.showHighlightFullScreen ^= true;
                preferences.sharedPreferences.edit().putBoolean("show_highlight_full_screen", enabled).apply();
                View pageView = newspaperView.getCurrentRenderView();
                if (pageView != null) {
                    pageView.invalidate();
                }
                return;
            }
        }
    }

    public DisplayOptionClickListener(NewspaperView view, ListPopup issue, int optionIndex) {
        this.optionIndex = optionIndex;
        this.view = view;
        this.issue = issue;
    }
}
