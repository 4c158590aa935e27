package mainscreen;

import app.di3.AppComponent2;

import io.reactivex.functions.Action;

/**
 * Runs after a token sign-in: reloads the library, so the signed-in account's issues show.
 */
public final class PostLoginAction implements Action {
    public static final PostLoginAction INSTANCE = new PostLoginAction();

    private PostLoginAction() {
    }

    @Override
    public void run() {
        AppComponent2.current().getMyLibrary().refresh(true);
    }
}
