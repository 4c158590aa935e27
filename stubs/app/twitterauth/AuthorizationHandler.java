// Stand-in for the Twitter kit's authorization handler (renamed): starts a sign-in from the activity and says whether it began.
package app.twitterauth;

import android.app.Activity;

public abstract class AuthorizationHandler {
    public abstract boolean authorize(Activity activity);
}
