/*
 * Maps a JSON element from a Single chain into a book licensing model, with the type fixed at
 * construction choosing the target. 0 gives a renew-license object, 1 the item list of a licenses
 * object, 2 an access status, and any other value a list of purchase products.
 */
package app.books2;

import app.article2.MoshiAdapters;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.catalog.books.model.BookAccessStatus;
import com.evsanor.dravino.android.core.catalog.books.model.BookPurchaseProduct;
import com.evsanor.dravino.android.core.catalog.books.model.BookRenewLicense;
import com.evsanor.dravino.android.core.catalog.books.model.BooksLicenses;
import com.squareup.moshi.Types;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.List;

public final class BookLicenseMapper implements Function {
    public final int type;
    public final ServiceHolder service;

    public BookLicenseMapper(ServiceHolder serviceHolder, int type) {
        this.type = type;
        this.service = serviceHolder;
    }

    @Override
    public final Object apply(Object o) throws IOException {
        JsonElement element = (JsonElement) o;
        // Every branch turns the element back into text with toString and parses it with the
        // shared Moshi adapter. An IOException from parsing propagates to the caller.
        switch (this.type) {
            case 0:
                return (BookRenewLicense) MoshiAdapters.moshi.adapter(BookRenewLicense.class).fromJson(element.toString());
            case 1: {
                BooksLicenses licenses = (BooksLicenses) MoshiAdapters.moshi.adapter(BooksLicenses.class).fromJson(element.toString());
                // If the parse yields null, the result is null rather than an empty list.
                return licenses != null ? licenses.items : null;
            }
            case 2: {
                BookAccessStatus status = (BookAccessStatus) MoshiAdapters.moshi.adapter(BookAccessStatus.class).fromJson(element.toString());
                // A parsed status is marked as matching. When Moshi returns null, as for JSON
                // null, a new status built with FALSE is returned instead, so this branch never
                // returns null.
                if (status != null) {
                    status.accessMatches = Boolean.TRUE;
                    return status;
                }
                return new BookAccessStatus(Boolean.FALSE, null, null, null, null, 30, null);
            }
            default: {
                // Any type outside 0 to 2 reads a JSON array through a parameterized List type.
                ParameterizedType listType = Types.newParameterizedType(List.class, BookPurchaseProduct.class);
                return (List) MoshiAdapters.moshi.adapter(listType).fromJson(element.toString());
            }
        }
    }
}
