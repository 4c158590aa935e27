package profile;

import android.view.View;

/**
 * A screen of a user's profile: once the user confirms, it opens the menu of the named user at the
 * given view.
 */
public interface ProfileController {

    void showUserMenu(View anchor, String userName);
}
