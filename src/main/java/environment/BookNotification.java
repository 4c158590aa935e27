package environment;

import publication.OpenBookHelper;

/**
 * The server resolver that ServiceRequest takes while StateFlags.busy is set; kind names the caller's
 * use of it. There is one server host, so it resolves as OpenBookHelper does.
 */
public class BookNotification extends OpenBookHelper {
    public final int kind;

    public BookNotification(int kind) {
        this.kind = kind;
    }
}
