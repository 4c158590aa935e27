// Stand-in for Crashlytics' report file store (renamed): CHARSET is the charset report files are written in.
package reportfiles;

import java.nio.charset.Charset;

public final class ReportPersistence {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    private ReportPersistence() {
    }
}
