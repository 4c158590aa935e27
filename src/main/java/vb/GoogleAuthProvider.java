package vb;

import com.evsanor.dravino.android.china.R;

/**
 * Sign-in with a Google account; registered by AppInitializer under "google".
 */
public final class GoogleAuthProvider extends SocialAuthProvider {

    public GoogleAuthProvider() {
        super("google", "Google", R.drawable.ic_google, R.color.google_color);
    }
}
