// Stand-in for Firebase Messaging's within-app service connection (renamed): a_2 is a bind request, finished once its message is handled.
package z9;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class d0_2 {
    private d0_2() {
    }

    public static final class a_2 {
        private final TaskCompletionSource<Void> finished = new TaskCompletionSource<>();

        /** finish(): the request's task completes; finishing twice does nothing more. */
        public void a() {
            finished.trySetResult(null);
        }
    }
}
