/*
 * Value object pairing a publication link with its nesting level, with equality, hashing and a
 * readable string all built from both fields.
 */
package app.book;

import io.jalbetix.androidsdk.publication.Link;


import kotlin.jvm.internal.Intrinsics;

public final class BookLink {
    public final Link link;
    public final int nestingLevel;

    public BookLink(Link link, int nestingLevel) {
        // A null link fails here, so hashCode can always call link.hashCode().
        Intrinsics.checkNotNullParameter(link, "link");
        this.link = link;
        this.nestingLevel = nestingLevel;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookLink)) {
            return false;
        }
        BookLink bookLink = (BookLink) obj;
        return Intrinsics.areEqual(this.link, bookLink.link) && this.nestingLevel == bookLink.nestingLevel;
    }

    public int hashCode() {
        // Folds the same two fields that equals compares, using multiplier 31, so equal instances
        // hash alike.
        return (this.link.hashCode() * 31) + this.nestingLevel;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("BookLink(link=");
        builder.append(this.link);
        builder.append(", nestingLevel=");
        return strings.StringBuilders.appendAndBuild(builder, this.nestingLevel, ')');
    }
}
