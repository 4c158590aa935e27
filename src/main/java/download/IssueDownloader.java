package download;

/**
 * State shared by the issue downloads: how many downloads failed in a row since an issue was last
 * opened after downloading.
 */
public final class IssueDownloader {
    public static volatile int failedAttempts;

    private IssueDownloader() {
    }
}
