package u6;

import com.google.android.gms.tasks.Task;

/** Play services' OnCompleteListener under the name a renaming tool gave it: h(task) is onComplete. */
public interface b_2 {

    void h(Task task);
}
