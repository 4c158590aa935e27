/*
 * Runnable that ArticleWebCallbacks posts to the UI thread to do one of two jobs on a
 * NewsFeedController, chosen at construction. Action 0 hides the progress bar and clears the
 * field, and is skipped when the activity is gone or finishing. Any other value copies the web
 * view's mode to the controller when the two differ.
 */
package app.articles;

import android.app.Activity;
import android.view.View;

import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

public final class ModeOrPopupAction implements Runnable {
    public final int action;
    public final NewsFeedController controller;

    public ModeOrPopupAction(NewsFeedController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                Activity activity = controller.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    if (controller.progressBar != null) {
                        controller.progressBar.setVisibility(View.GONE);
                        // Clearing the field makes repeat runs do nothing.
                        controller.progressBar = null;
                    }
                }
                break;
            }
            default: {
                if (controller.pelriDorView != null
                        && controller.getMode() != controller.pelriDorView.getMode()) {
                    ArticleHtmlController.ViewMode mode = controller.pelriDorView.getMode();
                    controller.setMode(mode);
                }
                break;
            }
        }
    }
}
