package vb;

import android.content.Context;

import com.evsanor.dravino.android.china.R;

/**
 * Sign-in with a library card; always registered by AppInitializer under "library".
 */
public final class LibraryAuthProvider extends SocialAuthProvider {

    public LibraryAuthProvider(Context context) {
        super("library", context.getString(R.string.library_card), R.drawable.ic_library, R.color.library_color);
    }
}
