/*
 * Gson request body that asks for the next page of a book search, carrying the continuation token
 * from a previous response and the page size. Its equality, hash and text form use both fields.
 */
package book.search;

import android.support.v4.media.StringBuilderHelper;

import com.google.gson.annotations.SerializedName;

import nn.Intrinsics;


public final class BookSearchContinuationRequestBody {
    /**
     * The JSON keys come from these annotations, so the fields can be renamed without changing the
     * wire format.
     */
    @SerializedName("continuationToken")
    private final String continuationToken;
    @SerializedName("size")
    private final int size;

    public BookSearchContinuationRequestBody(String continuationToken, int size) {
        this.continuationToken = continuationToken;
        this.size = size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookSearchContinuationRequestBody)) {
            return false;
        }
        BookSearchContinuationRequestBody bookSearchContinuationRequestBody = (BookSearchContinuationRequestBody) obj;
        // The token is compared null-safely, then the size is compared as an int.
        return Intrinsics.areEqual(this.continuationToken, bookSearchContinuationRequestBody.continuationToken) && this.size == bookSearchContinuationRequestBody.size;
    }

    @Override
    public int hashCode() {
        // The hash is the token hash times 31 plus the size, for example a token hash of 10 with
        // size 20 gives 330.
        return (this.continuationToken.hashCode() * 31) + this.size;
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilderHelper.newBuilder("BookSearchContinuationRequestBody(continuationToken=");
        sb.append(this.continuationToken);
        sb.append(", size=");
        return strings.StringBuilders.appendAndBuild(sb, this.size, ')');
    }
}
