package ui;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Sets the titles shown in the activity's action bar.
     */
    public static class ActionBarController {
        public final ActionBar actionBar;

        public ActionBarController(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void setTitleRes(int titleId) {
            actionBar.setTitle(titleId);
        }

        public void setTitleText(CharSequence title) {
            actionBar.setTitle(title);
        }
    }

    /**
     * @return true when the activity's own toolbar shows the titles, so no action bar controller
     * mirrors them
     */
    public boolean hasOwnToolbar() {
        return false;
    }

    /**
     * @return null while the activity has no action bar, or shows titles in its own toolbar
     */
    @Nullable
    public ActionBarController getActionBarController() {
        if (hasOwnToolbar()) {
            return null;
        }
        ActionBar actionBar = getSupportActionBar();
        return actionBar != null ? new ActionBarController(actionBar) : null;
    }
}
