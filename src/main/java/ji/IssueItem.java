package ji;

import items.FeedItem;

import j9.IssueInfo;

/**
 * An issue shown in a feed as a set of its pages, with its owner (row type 8, the page set).
 */
public class IssueItem extends FeedItem {

    public final IssueInfo issue;

    public IssueItem(IssueInfo issue) {
        this.issue = issue;
    }

    @Override
    public int getType() {
        return TYPE_PAGE_SET;
    }
}
