/*
 * Immutable value holding the issue date, issue slug and page number of a rich-media video, with
 * equality, hashing and a readable string built from all three fields.
 */
package app.ui;

import nn.h_2;

public final class RichMediaVideoData {

    public final String issueDate;

    public final String issueSlug;

    public final String pageNumber;

    /**
     * Each argument goes through h_2.e with its own name before it is stored.
     */
    public RichMediaVideoData(String issueDate, String issueSlug, String pageNumber) {
        h_2.e(issueDate, "issueDate");
        h_2.e(issueSlug, "issueSlug");
        h_2.e(pageNumber, "pageNumber");
        this.issueDate = issueDate;
        this.issueSlug = issueSlug;
        this.pageNumber = pageNumber;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Instances of other classes are never equal. The fields are compared in declaration order
        // with h_2.a, and the first mismatch ends the check.
        if (!(other instanceof RichMediaVideoData)) {
            return false;
        }
        RichMediaVideoData record = (RichMediaVideoData) other;
        if (!h_2.a(this.issueDate, record.issueDate)) {
            return false;
        }
        if (!h_2.a(this.issueSlug, record.issueSlug)) {
            return false;
        }
        if (!h_2.a(this.pageNumber, record.pageNumber)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the issue date's hash times 31, combines that with the slug through
        // HashCodes.add, and adds the page number's hash.
        int hashCode = this.issueDate.hashCode();
        return this.pageNumber.hashCode() + app.common.HashCodes.add(this.issueSlug, hashCode * 31, 31);
    }

    @Override
    public String toString() {
        return "RichMediaVideoData(issueDate=" + this.issueDate + ", issueSlug=" + this.issueSlug
                + ", pageNumber=" + this.pageNumber + ')';
    }
}
