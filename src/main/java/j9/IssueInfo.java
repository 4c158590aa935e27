package j9;

import java.util.List;

/**
 * An issue that a user shared in the feed: the issue, the user who shared it and the pages that
 * are shown of it.
 */
public class IssueInfo {

    public String cid;
    public String issueId;
    public String ownerName;
    public String avatarUrl;
    public List<?> pages;
    public int pageCount;

    public IssueInfo(String cid, String issueId, String ownerName, String avatarUrl, List<?> pages, int pageCount) {
        this.cid = cid;
        this.issueId = issueId;
        this.ownerName = ownerName;
        this.avatarUrl = avatarUrl;
        this.pages = pages;
        this.pageCount = pageCount;
    }
}
