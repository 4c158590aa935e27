/*
 * Immutable search hit within a publication: an entity id, the BookLink it falls under, two
 * integer positions and the matched text. Equality, hashing and the string form all cover the same
 * five fields, in the same order.
 */
package app.book;


import hashing.HashCombiner;

import kotlin.jvm.internal.Intrinsics;

public final class BookSearchEntity {
    public final BookLink bookLink;
    public final int bookLinkStartPosition;
    public final String entityId;
    public final int searchQueryRelativePosition;
    public final String text;

    /**
     * There are no null checks here, but hashCode dereferences entityId and bookLink, so both must
     * be non-null for the object to be hashed.
     */
    public BookSearchEntity(String entityId, BookLink bookLink, int bookLinkStartPosition, String text, int searchQueryRelativePosition) {
        this.entityId = entityId;
        this.bookLink = bookLink;
        this.bookLinkStartPosition = bookLinkStartPosition;
        this.text = text;
        this.searchQueryRelativePosition = searchQueryRelativePosition;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookSearchEntity)) {
            return false;
        }
        BookSearchEntity bookSearchEntity = (BookSearchEntity) obj;
        return Intrinsics.areEqual(this.entityId, bookSearchEntity.entityId) && Intrinsics.areEqual(this.bookLink, bookSearchEntity.bookLink) && this.bookLinkStartPosition == bookSearchEntity.bookLinkStartPosition && Intrinsics.areEqual(this.text, bookSearchEntity.text) && this.searchQueryRelativePosition == bookSearchEntity.searchQueryRelativePosition;
    }

    public int hashCode() {
        // Folds entityId, bookLink and bookLinkStartPosition with multiplier 31, hands that value
        // to HashCombiner with text, then adds searchQueryRelativePosition, so every field used by
        // equals is included.
        return HashCombiner.combine(this.text, ((((this.bookLink.hashCode() + (this.entityId.hashCode() * 31)) * 31) + this.bookLinkStartPosition) * 31), 31) + this.searchQueryRelativePosition;
    }

    public String toString() {
        // The string form labels entityId as id.
        StringBuilder builder = new StringBuilder("BookSearchEntity(id=");
        builder.append(this.entityId);
        builder.append(", bookLink=");
        builder.append(this.bookLink);
        builder.append(", bookLinkStartPosition=");
        builder.append(this.bookLinkStartPosition);
        builder.append(", text=");
        builder.append(this.text);
        builder.append(", searchQueryRelativePosition=");
        return strings.StringBuilders.appendAndBuild(builder, this.searchQueryRelativePosition, ')');
    }
}
