package app.article.model;

import java.util.Date;
import java.util.Objects;

/**
 * One issue as the reader names it to its page loads, menus and media tracking: the publication's
 * cid, the issue date and the issue's slug. Two refs to the same cid and date are equal.
 */
public final class IssueRef {
    public final String cid;
    public final Date date;
    public final String slug;

    public IssueRef(String cid, Date date, String slug) {
        this.cid = cid;
        this.date = date;
        this.slug = slug;
    }

    public String getSlug() {
        return slug;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IssueRef)) {
            return false;
        }
        IssueRef ref = (IssueRef) other;
        return Objects.equals(cid, ref.cid) && Objects.equals(date, ref.date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cid, date);
    }
}
