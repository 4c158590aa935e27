/*
 * Base for a translucent full-screen tip popup. Subclasses put the keys of due tips into
 * pendingKeys in collectItems and draw them in fillContent. refresh rebuilds that list, updates
 * the content, and shows or dismisses the dialog. When the dialog is dismissed while showable,
 * each key from the latest refresh is saved as true in the tips preferences.
 */
package app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.callback.PreferenceUtils;
import app.di.AppPreferences;
import app.di3.App;
import app.ui.Playable;
import threading.MainThreadHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class PopupDialog {
    public final List<String> pendingKeys = new ArrayList<>();
    public final Activity activity;
    public Dialog dialog;
    public View contentView;

    /**
     * Posted by a delayed refresh; its refresh(0) is the call that can then show the dialog.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh(0);
        }
    };

    public abstract void fillContent(View contentView, List<String> pendingKeys);

    public abstract void collectItems(List<String> pendingKeys);

    /**
     * A finishing activity never shows it; a Playable activity decides through isPlayable.
     */
    public boolean canShow() {
        if (this.activity.isFinishing()) {
            return false;
        }
        if (activity instanceof Playable) {
            return ((Playable) activity).isPlayable();
        } else {
            return true;
        }
    }

    public void cancelRefresh() {
        MainThreadHandler.get().removeCallbacks(refreshTask);
    }

    public void refresh(long delay) {
        // Cancels any queued run first, so at most one delayed refresh is pending.
        MainThreadHandler.get().removeCallbacks(refreshTask);
        if (this.activity.isFinishing()) {
            return;
        }
        // collect popup items
        this.pendingKeys.clear();
        this.collectItems(this.pendingKeys);
        // fill the content if popup is not empty
        if (!this.pendingKeys.isEmpty()) {
            this.fillContent(this.contentView, this.pendingKeys);
            this.contentView.requestLayout();
        }
        // hide dialog if it cannot be shown currently
        if (!canShow()) {
            // The listener is removed first so hiding for this reason does not save the keys as
            // seen.
            this.dialog.setOnDismissListener(null);
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            return;
        }
        // listen to popup closing event and store a flag for each collected item
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppPreferences preferences = App.current().getBooksProvider();
                // The list is read at dismiss time, so it holds the keys from the latest refresh.
                List<String> keys = PopupDialog.this.pendingKeys;
                if (keys != null) {
                    for (String key : keys) {
                        PreferenceUtils.setBooleanPreference(preferences.tipsPrefs, key, true);
                    }
                }
            }
        });
        // start refresh post task if the delay is specified
        if (delay > 0) {
            // With a delay the dialog is not shown now: refresh(500) posts a task that runs
            // refresh(0) 500 ms later, which shows it if keys are still pending and canShow
            // allows.
            MainThreadHandler.get().postDelayed(this.refreshTask, delay);
        }
        // select to show/hide the popup
        if (!this.pendingKeys.isEmpty()) {
            if (!this.dialog.isShowing() && delay == 0) {
                // open the popup
                this.dialog.show();
            }
        } else if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public PopupDialog(Activity activity, View contentView) {
        this.dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.contentView = contentView;

        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOwnerActivity(activity);
        Window window = dialog.getWindow();
        // Clears the fullscreen window flag the theme sets, so the status bar is not hidden.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // dismiss on tap
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
