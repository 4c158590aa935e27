package vb;

import com.evsanor.dravino.android.china.R;

/**
 * Sign-in with a Facebook account; registered by AppInitializer under "facebook".
 */
public final class FacebookAuthProvider extends SocialAuthProvider {

    public FacebookAuthProvider() {
        super("facebook", "Facebook", R.drawable.ic_facebook, R.color.facebook_color);
    }
}
