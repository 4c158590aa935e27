/*
 * Starts or stops downloading an issue identified by a long value.
 */
package download;

public interface DownloadController {
    void startDownload(long issueSize);

    void stopDownload(long issueSize);
}
