package download;

/**
 * State shared by the downloads: the progress last reported for the running download, reset when
 * a download is given up.
 */
public final class DownloadState {
    public static volatile int progress;

    private DownloadState() {
    }
}
