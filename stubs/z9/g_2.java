// Stand-in for Firebase Messaging's bind fallback result (renamed): a message delivered by binding reports 403.
package z9;

import com.google.android.gms.tasks.Continuation;

public final class g_2 {
    public static final Continuation<Void, Integer> a = task -> 403;

    private g_2() {
    }
}
