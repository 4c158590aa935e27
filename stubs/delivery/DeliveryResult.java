// Stand-in for Crashlytics' sent report (renamed): the report file and the session it belongs to.
package delivery;

import java.io.File;

public final class DeliveryResult {
    public final String sessionId;
    public final File reportFile;

    public DeliveryResult(String sessionId, File reportFile) {
        this.sessionId = sessionId;
        this.reportFile = reportFile;
    }
}
