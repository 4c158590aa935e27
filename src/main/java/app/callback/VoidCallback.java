/*
 * Passes a task's success or failure, together with the stored p1_2 target, to the matching h4_2.a
 * overload.
 */
package app.callback;

import bo.app.h4_2;
import bo.app.p1_2;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class VoidCallback implements OnSuccessListener, OnFailureListener {
    public final p1_2 target;

    public VoidCallback(p1_2 target, int kind) {
        this.target = target;
    }

    @Override
    public void onFailure(Exception exception) {
        h4_2.a(this.target, exception);
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to Void, so any non-null result throws ClassCastException.
        h4_2.a(this.target, (Void) result);
    }
}
