// Stand-in for Firebase's internal task-completion listener type (renamed): a_3 hears when a task completes.
package s9;

import com.google.android.gms.tasks.Task;

public final class a_2 {
    private a_2() {
    }

    public interface a_3 {
        void h(Task task);
    }
}
