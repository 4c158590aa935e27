package ui;

import android.content.Context;

/**
 * A form that signs in through a sign-in presenter and is told when it succeeded.
 */
public interface SignInView {

    Context getContext();

    void onSuccess();
}
