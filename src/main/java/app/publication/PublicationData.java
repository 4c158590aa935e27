/*
 * A mutable holder for a publication view's data: a single-title flag, a thumbnail URL, a catalog
 * filter, newspaper and issue lists, and latest issues grouped under string keys. The masked
 * constructor lets callers leave out any field and get a default instead. equals, hashCode and
 * toString all cover the six fields in declaration order.
 */
package app.publication;


import app.catalog3.FilterFactory;
import app.catalog3.HashUtils;

import kotlin.collections.EmptyList;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.model.HubItem;

import java.util.HashMap;
import java.util.List;

import nn.Intrinsics;

public final class PublicationData {

    public boolean isSingleTitle;
    public String thumbnailUrl;
    public NewspaperFilter filter;
    public List<HubItem.Newspaper> newspapers;
    public List<HubItem.Newspaper> issues;
    public HashMap<String, List<HubItem.Newspaper>> latestIssues;

    public PublicationData() {
        this(false, null, null, null, null, null, 63);
    }

    /**
     * Each bit of n replaces one argument with its default, in field order: 1 gives false, 2 gives
     * null, 4 a new filter from FilterFactory, 8 and 16 an empty list, and 32 a new HashMap. The
     * no-argument constructor passes 63, which is all six bits, so every field starts at its
     * default; n = 8 would default only newspapers.
     */
    public PublicationData(boolean isSingleTitle, String thumbnailUrl, NewspaperFilter filter, List newspapers, List issues, HashMap latestIssues, int n) {
        if ((n & 1) != 0) {
            isSingleTitle = false;
        }

        if ((n & 2) != 0) {
            thumbnailUrl = null;
        }

        if ((n & 4) != 0) {
            filter = FilterFactory.createFilter();
        }

        if ((n & 8) != 0) {
            newspapers = EmptyList.INSTANCE;
        }

        if ((n & 16) != 0) {
            issues = EmptyList.INSTANCE;
        }

        if ((n & 32) != 0) {
            latestIssues = new HashMap();
        }

        // These calls come after the defaults, so they see the defaulted values rather than the
        // nulls passed for masked slots.
        Intrinsics.e(filter, "filter");
        Intrinsics.e(newspapers, "newspapers");
        Intrinsics.e(issues, "issues");
        Intrinsics.e(latestIssues, "latestIssues");
        this.isSingleTitle = isSingleTitle;
        this.thumbnailUrl = thumbnailUrl;
        this.filter = filter;
        this.newspapers = newspapers;
        this.issues = issues;
        this.latestIssues = latestIssues;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal and a different type is not; otherwise the first of the six
        // fields to differ returns false.
        if (this != other) {
            if (other instanceof PublicationData) {
                PublicationData otherData = (PublicationData) other;
                if (this.isSingleTitle != otherData.isSingleTitle) {
                    return false;
                }

                if (!Intrinsics.a(this.thumbnailUrl, otherData.thumbnailUrl)) {
                    return false;
                }

                if (!Intrinsics.a(this.filter, otherData.filter)) {
                    return false;
                }

                if (!Intrinsics.a(this.newspapers, otherData.newspapers)) {
                    return false;
                }

                if (!Intrinsics.a(this.issues, otherData.issues)) {
                    return false;
                }

                if (!Intrinsics.a(this.latestIssues, otherData.latestIssues)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The flag, thumbnail and filter hashes are each added in turn and multiplied by 31. The
        // two lists go through HashUtils.combine with the same 31, and latestIssues is added last
        // without a multiply. With isSingleTitle true and no thumbnail, the first two steps give
        // 31, then 961.
        int singleTitleHash = this.isSingleTitle ? 1 : 0;
        int result = singleTitleHash * 31;
        String thumbnail = this.thumbnailUrl;
        result = (result + (thumbnail == null ? 0 : thumbnail.hashCode())) * 31;
        result = (this.filter.hashCode() + result) * 31;
        result = HashUtils.combine(this.newspapers, result, 31);
        result = HashUtils.combine(this.issues, result, 31);
        return this.latestIssues.hashCode() + result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("PublicationData(");
        return builder.append("isSingleTitle=").append(this.isSingleTitle).append(", ").append("thumbnailUrl=").append((Object) this.thumbnailUrl).append(", ").append("filter=").append(this.filter).append(", ").append("newspapers=").append(this.newspapers).append(", ").append("issues=").append(this.issues).append(", ").append("latestIssues=").append(this.latestIssues).append(')').toString();
    }


    static {
        new PublicationData(false, null, null, null, null, null, 63);
    }
}
