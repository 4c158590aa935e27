// Stand-in for Remote Config's activation step (renamed): once the fetched values are stored as active, activation reports whether that worked.
package pa;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class a_2 implements Continuation<com.google.firebase.remoteconfig.internal.b_2, Boolean> {
    public final com.google.firebase.remoteconfig.a_2 remoteConfig;
    public final int kind;

    public a_2(com.google.firebase.remoteconfig.a_2 remoteConfig, int kind) {
        this.remoteConfig = remoteConfig;
        this.kind = kind;
    }

    @Override
    public Boolean then(Task<com.google.firebase.remoteconfig.internal.b_2> task) {
        return task.isSuccessful();
    }
}
