package downloads;

/**
 * A run of pages (first to last, both included) that downloads on its own, with its progress in
 * percent. Odyssey keeps one file a range; the reader shows the progress of the range a page is in.
 */
public class DownloadRange {
    public final int firstPage;
    public final int lastPage;
    public int progress;

    public DownloadRange(int firstPage, int lastPage) {
        this.firstPage = firstPage;
        this.lastPage = lastPage;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DownloadRange)) {
            return false;
        }
        DownloadRange other = (DownloadRange) o;
        return firstPage == other.firstPage && lastPage == other.lastPage;
    }

    @Override
    public int hashCode() {
        return firstPage * 31 + lastPage;
    }
}
