package app.ui;

import java.util.Date;

/**
 * Where a video or audio block was played from: the issue's date and slug and the page it is on.
 */
public final class MediaTrackingInfo {
    public final Date issueDate;
    public final String issueSlug;
    public final String pageNumber;

    public MediaTrackingInfo(Date issueDate, String issueSlug, String pageNumber) {
        this.issueDate = issueDate;
        this.issueSlug = issueSlug;
        this.pageNumber = pageNumber;
    }
}
