// Stand-in for the data transport runtime's transport context (renamed): the backend, its extras and the priority events are sent with.
package q4;

import com.google.android.datatransport.Priority;

public final class r_2 {
    private final String backendName;
    private final byte[] extras;
    private final Priority priority;

    public r_2(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public String b() {
        return backendName;
    }

    public byte[] c() {
        return extras;
    }

    public Priority d() {
        return priority;
    }
}
