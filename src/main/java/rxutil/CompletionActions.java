package rxutil;

import externalauth.ExternalAuthState;

import io.reactivex.functions.Action;

/**
 * Actions run when a chain completes.
 */
public final class CompletionActions implements Action {
    /** Ends the pending external sign-in, so screens waiting for it go on. */
    public static final CompletionActions LOGIN_FINISHED = new CompletionActions(0);

    public final int kind;

    private CompletionActions(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        ExternalAuthState.pending = false;
    }
}
