/*
 * Runnable posted to the UI thread that either shows the start-screen prompt popup over a news
 * feed root view or evaluates a JavaScript string in an ArticleHtmlController's web view. The
 * constructor that is used fixes the action and the types held in target and arg, and run casts
 * them back to match. The popup path reads and writes the "user_start_activity_ask" preference and
 * wires the yes and no buttons and the tint to PopupClickListener and PopupTouchListener. It then
 * slides the popup up into view.
 */
package app.articles;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import app.ui.UiUtils;
import app.di3.AppComponent2;

/**
 * Runnable for two small UI tasks, chosen by 'action': showing the start screen
 * prompt popup of a news feed controller, or running JavaScript in a web view.
 */
public final class DeferredUiAction implements Runnable {
    /**
     * 0 means the popup and 1 means JavaScript; run treats every value other than 0 as JavaScript.
     */
    public final int action;
    /**
     * Untyped so that one class can hold either pair, and the casts in run depend on the action
     * set by the matching constructor.
     */
    public final Object target;
    public final Object arg;

    public DeferredUiAction(NewsFeedController controller, View rootView) {
        this.action = 0;
        this.target = controller;
        this.arg = rootView;
    }

    public DeferredUiAction(ArticleHtmlController relay, String javascript) {
        this.action = 1;
        this.target = relay;
        this.arg = javascript;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                NewsFeedController controller = (NewsFeedController) target;
                View view = (View) arg;
                Activity activity = controller.getActivity();
                // Every condition must hold: a live, unfinished activity, the first load still
                // pending, a large screen, the web view in TopNews mode, and a stored start
                // activity other than "Newsfeed".
                if ((activity != null && !activity.isFinishing())
                        && controller.initialLoad
                        && UiUtils.isLargeScreen()
                        && controller.pelriDorView != null
                        && controller.pelriDorView.getMode() == ArticleHtmlController.ViewMode.TopNews
                        && !TextUtils.equals(AppComponent2.current().getBooksProvider().getUserStartActivity(), "Newsfeed")) {
                    // -1: nothing stored yet, so only record 1; the popup is shown on a later call
                    final int value = AppComponent2.current().getBooksProvider().prefs.getInt("user_start_activity_ask", -1);
                    // A stored value other than -1 or 1 shows nothing. A value of 1 shows the
                    // popup and clears initialLoad, so later runs for this controller skip it.
                    if (value != -1) {
                        if (value == 1) {
                            controller.initialLoad = false;
                            final View popup = view.findViewById(R.id.popup);
                            final View tint = view.findViewById(R.id.tint);
                            // measure(0, 0) passes unspecified specs, which gives the popup's
                            // natural height even while it is hidden; that height is both the
                            // slide distance and the value the listeners receive.
                            popup.measure(0, 0);
                            final int height = popup.getMeasuredHeight();
                            View yes = popup.findViewById(R.id.btn_yes);
                            if (yes != null) {
                                yes.setOnClickListener(new PopupClickListener(popup, controller, height, tint, 0));
                            }
                            View no = popup.findViewById(R.id.btn_no);
                            if (no != null) {
                                no.setOnClickListener(new PopupClickListener(popup, controller, height, tint, 1));
                            }
                            tint.setOnTouchListener(new PopupTouchListener(popup, controller, height, tint));

                            // The popup starts one full popup height below its final place and
                            // moves up to offset 0 over 1000 ms, slowing toward the end.
                            TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
                            animation.setDuration(1000);
                            animation.setInterpolator(new DecelerateInterpolator());
                            animation.setAnimationListener(new VisibilityAnimationListener(tint));
                            popup.startAnimation(animation);
                            popup.setVisibility(View.VISIBLE);
                        }
                    } else {
                        AppComponent2.current().getBooksProvider().prefs.edit().putInt("user_start_activity_ask", 1).apply();
                    }
                }
                break;
            }
            default: {
                ArticleHtmlController controller = (ArticleHtmlController) target;
                String javascript = (String) arg;
                // The null callback discards whatever value the script returns.
                controller.webView.evaluateJavascript(javascript, null);
                break;
            }
        }
    }
}
