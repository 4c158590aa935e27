/*
 * Describes a span of pages from startPage to endPage with a selection flag; equality and hashing
 * use all three fields.
 */
package app.article.model;

import nn.Intrinsics;

public final class PageSection {
    public boolean isSelected;
    public final ArticleMeta startPage;
    public ArticleMeta endPage;

    /**
     * The last argument is a mask for defaults: bit 2 makes endPage equal startPage, bit 4 makes
     * isSelected false. Example: mask 6 with pages P and Q gives P to P, unselected; mask 0 keeps
     * P, Q and z.
     */
    public PageSection(ArticleMeta articleMeta, ArticleMeta articleMeta2, boolean z, int i) {
        articleMeta2 = (i & 2) != 0 ? articleMeta : articleMeta2;
        z = (i & 4) != 0 ? false : z;
        Intrinsics.e(articleMeta2, "endPage");
        this.startPage = articleMeta;
        this.endPage = articleMeta2;
        this.isSelected = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageSection)) {
            return false;
        }
        PageSection pageSection = (PageSection) obj;
        if (!Intrinsics.a(this.startPage, pageSection.startPage)) {
            return false;
        }
        if (!Intrinsics.a(this.endPage, pageSection.endPage)) {
            return false;
        }
        if (this.isSelected == pageSection.isSelected) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hash is (endPage hash + startPage hash * 31) * 31, plus 1 when selected; hashes 2 and 3
        // give (2 + 93) * 31 = 2945, or 2946 selected.
        int hashCode = (this.endPage.hashCode() + (this.startPage.hashCode() * 31)) * 31;
        boolean z = this.isSelected;
        if (z) {
            z = true;
        }
        return hashCode + (z ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder a = new StringBuilder("Section(startPage=");
        a.append(this.startPage);
        a.append(", endPage=");
        a.append(this.endPage);
        a.append(", isSelected=");
        return strings.StringBuilders.appendAndBuild(a, this.isSelected, ')');
    }
}
