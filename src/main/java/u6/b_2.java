package u6;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Play services' OnCompleteListener under the name a renaming tool gave it: h(task) is its onComplete. */
public interface b_2<TResult> extends OnCompleteListener<TResult> {
    void h(Task<TResult> task);

    @Override
    default void onComplete(Task<TResult> task) {
        h(task);
    }
}
