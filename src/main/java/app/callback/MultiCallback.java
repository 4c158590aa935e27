/*
 * Bundles many unrelated callbacks into one class, where each implemented interface method
 * switches on the instance's kind, so a caller must pair the method it invokes with a kind that
 * method handles. Database kinds 2 to 6 work together: kind 2 runs a query and hands its cursor on
 * with KIND_4 as the row converter. Other kinds decode report JSON, filter and log reactive stream
 * items, detect device traits and combine sections of a book catalog. onFailure, then, handle and
 * the three-argument apply ignore kind.
 */
package app.callback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;
import android.util.SparseArray;

import analytics.AnalyticsEvents;

import app.bookdetails.BooksViewModel;
import app.books.state.BookListState;
import app.books.state.BookState;

import bo.app.h4_2;

import app.books.state.BookAggregates;

import app.callbacks3.n_2;
import app.util.StringConcat;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.inject.Deferred;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.books.model.Book;

import app.common.Resource;
import app.di3.AppComponent2;
import app.events.ServiceChangedEvent2;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Predicate;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import handlers.DeferredHandlers;

import logging.Logger2;

import report.BinaryImage;
import report.ListItem;
import report.ReportFile;

import reportjson.ReportJson;

import tuples.Quadruple;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class MultiCallback implements OnFailureListener, n_2.b_2, LibraryVersionComponent.VersionExtractor, Deferred.DeferredHandler, ReportJson.ObjectParser, Transformer, SuccessContinuation, Consumer, Predicate, BiFunction, Function3, Function4 {
    /**
     * Fixed per instance. In each method, a kind without its own case lands in that method's
     * default branch, and that branch's cast then decides whether the call works.
     */
    public final int kind;
    /**
     * No shared instance exists for kind 1, though other kinds can still be built through the
     * public constructor.
     */
    public static final MultiCallback KIND_0 = new MultiCallback(0);
    public static final MultiCallback KIND_2 = new MultiCallback(2);
    public static final MultiCallback KIND_3 = new MultiCallback(3);
    public static final MultiCallback KIND_4 = new MultiCallback(4);
    public static final MultiCallback KIND_5 = new MultiCallback(5);
    public static final MultiCallback KIND_6 = new MultiCallback(6);
    public static final MultiCallback KIND_7 = new MultiCallback(7);
    public static final MultiCallback KIND_8 = new MultiCallback(8);
    public static final MultiCallback KIND_9 = new MultiCallback(9);
    public static final MultiCallback KIND_10 = new MultiCallback(10);
    public static final MultiCallback KIND_11 = new MultiCallback(11);
    public static final MultiCallback KIND_12 = new MultiCallback(12);
    public static final MultiCallback KIND_13 = new MultiCallback(13);
    public static final MultiCallback KIND_14 = new MultiCallback(14);
    public static final MultiCallback KIND_15 = new MultiCallback(15);
    public static final MultiCallback KIND_16 = new MultiCallback(16);
    public static final MultiCallback KIND_17 = new MultiCallback(17);
    public static final MultiCallback KIND_18 = new MultiCallback(18);
    public static final MultiCallback KIND_19 = new MultiCallback(19);
    public static final MultiCallback KIND_20 = new MultiCallback(20);
    public static final MultiCallback KIND_21 = new MultiCallback(21);
    public static final MultiCallback KIND_22 = new MultiCallback(22);
    public static final MultiCallback KIND_23 = new MultiCallback(23);
    public static final MultiCallback KIND_24 = new MultiCallback(24);
    public static final MultiCallback KIND_25 = new MultiCallback(25);
    public static final MultiCallback KIND_26 = new MultiCallback(26);
    public static final MultiCallback KIND_27 = new MultiCallback(27);
    public static final MultiCallback KIND_28 = new MultiCallback(28);
    public static final MultiCallback KIND_29 = new MultiCallback(29);

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception exc) {
        // Every instance hands the exception to h4_2.a, whatever its kind.
        h4_2.a(exc);
    }

    @Override
    public Object apply(Object obj) {
        // Kinds 2 to 6 take database objects, kind 14 takes a ListItem, and every other kind is
        // treated as a protobuf message.
        switch (this.kind) {
            case 2: {
                SQLiteDatabase database = (SQLiteDatabase) obj;
                n4.b_2 encoding = n_2.f;
                // Finds each distinct transport context that has at least one event, then passes
                // the cursor with KIND_4, whose case 4 below turns rows into TransportContext
                // objects. The empty array is the bind-argument list for a query with no
                // placeholders.
                return (List) n_2.E(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), KIND_4);
            }
            case 3: {
                Cursor cursor = (Cursor) obj;
                n4.b_2 encoding = n_2.f;
                // Returns the first column of the next row as a long; an empty cursor yields 0.
                return Long.valueOf(cursor.moveToNext() ? cursor.getLong(0) : 0);
            }
            case 4: {
                Cursor cursor = (Cursor) obj;
                n4.b_2 encoding = n_2.f;
                // Column indexes follow the kind 2 SELECT: 1 is backend_name, 2 is priority and 3
                // is extras, while _id in column 0 is not read.
                ArrayList arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    TransportContext.Builder builder = TransportContext.builder();
                    builder.setBackendName(cursor.getString(1));
                    builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                    String string = cursor.getString(3);
                    // Extras are stored Base64-encoded, and a NULL column becomes null extras
                    // without any decode call.
                    byte[] extras = string == null ? null : Base64.decode(string, 0);
                    builder.setExtras(extras);
                    arrayList.add(builder.build());
                }
                return arrayList;
            }
            case 5: {
                Cursor cursor = (Cursor) obj;
                n4.b_2 encoding = n_2.f;
                // True when the cursor holds any row; the cursor position is not moved.
                return Boolean.valueOf(cursor.getCount() > 0);
            }
            case 6: {
                Cursor cursor = (Cursor) obj;
                n4.b_2 encoding = n_2.f;
                // Works in two passes: it collects every blob while summing their lengths, then
                // copies them in row order into one exact-size array. For blobs of 3 and 5 bytes,
                // joined has 8 bytes and the second blob starts at offset 3. An empty cursor gives
                // a zero-length array, and every row needs a non-NULL blob in column 0.
                ArrayList blobs = new ArrayList();
                int total = 0;
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    blobs.add(blob);
                    total += blob.length;
                }
                byte[] joined = new byte[total];
                int offset = 0;
                for (int index = 0; index < blobs.size(); index++) {
                    byte[] part = (byte[]) blobs.get(index);
                    System.arraycopy(part, 0, joined, offset, part.length);
                    offset += part.length;
                }
                return joined;
            }
            case 14: {
                ListItem listItem = (ListItem) obj;
                // Encodes the item to JSON with the shared report encoder and returns its UTF-8
                // bytes.
                return ReportJson.ENCODER.encode(listItem).getBytes(Charset.forName("UTF-8"));
            }
            default: {
                // Any kind not listed above serializes a protobuf message, so obj must be a
                // MessageLite or the cast throws.
                MessageLite message = (MessageLite) obj;
                Objects.requireNonNull(message);
                try {
                    int size = message.getSerializedSize();
                    byte[] bytes = new byte[size];
                    // The stream writes straight into the exact-size array, and writing past its
                    // end would throw.
                    CodedOutputStream encoder = CodedOutputStream.newInstance(bytes, 0, size);
                    message.writeTo(encoder);
                    // Zero space left proves that exactly size bytes were written. For size 10
                    // with 8 bytes written, spaceLeft is 2 and the call throws instead of
                    // returning trailing zeros.
                    if (encoder.spaceLeft() == 0) {
                        return bytes;
                    }
                    throw new IllegalStateException("Did not write as much data as expected.");
                } catch (IOException e) {
                    // apply declares no checked exceptions, so the IOException is rethrown
                    // unchecked.
                    throw new RuntimeException("Serializing " + message.getClass().getName() + " to a byte array threw an IOException (should never happen).", e);
                }
            }
        }
    }

    @Override
    public boolean test(Object obj) {
        // Kind 21 passes events whose service is enabled, kind 22 passes events marked changed,
        // and any other kind passes contributor lists with at least one book; a null item makes
        // checkNotNullParameter throw.
        switch (this.kind) {
            case 21: {
                ServiceChangedEvent2 event = (ServiceChangedEvent2) obj;
                Intrinsics.checkNotNullParameter(event, "it");
                return event.service.enabled;
            }
            case 22: {
                ServiceChangedEvent2 event = (ServiceChangedEvent2) obj;
                Intrinsics.checkNotNullParameter(event, "it");
                return event.changed;
            }
            default: {
                // Any other BookListState subtype makes this cast throw.
                BookListState state = (BookListState.ContributorList) obj;
                Intrinsics.checkNotNullParameter(state, "it");
                return state.getBooks() != null && !state.getBooks().isEmpty();
            }
        }
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        // Kind 10 parses a list item, kinds 11 and 12 build a report file and a binary image, and
        // every other kind parses a generic element.
        switch (this.kind) {
            case 10:
                return ReportJson.parseItem(jsonReader);
            case 11: {
                DataEncoder encoder = ReportJson.ENCODER;
                jsonReader.beginObject();
                String filename = null;
                byte[] contents = null;
                // Keys may come in any order, and unknown keys are skipped so the reader stays
                // positioned for endObject.
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    Objects.requireNonNull(nextName);
                    if (!nextName.equals("filename")) {
                        if (!nextName.equals("contents")) {
                            jsonReader.skipValue();
                        } else {
                            // Flag 2 is Base64.NO_WRAP; invalid Base64 makes decode throw
                            // IllegalArgumentException.
                            contents = Base64.decode(jsonReader.nextString(), 2);
                            Objects.requireNonNull(contents, "Null contents");
                        }
                    } else {
                        filename = jsonReader.nextString();
                        Objects.requireNonNull(filename, "Null filename");
                    }
                }
                jsonReader.endObject();
                // Names of absent fields are collected with a leading space, so with both absent
                // the message reads "Missing required properties: filename contents".
                String missing = filename == null ? " filename" : "";
                if (contents == null) {
                    missing = StringConcat.concat(missing, " contents");
                }
                if (missing.isEmpty()) {
                    return new ReportFile(filename, contents, null);
                }
                throw new IllegalStateException(StringConcat.concat("Missing required properties:", missing));
            }
            case 12: {
                DataEncoder encoder = ReportJson.ENCODER;
                jsonReader.beginObject();
                Long baseAddress = null;
                Long size = null;
                String name = null;
                String uuid = null;
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    Objects.requireNonNull(nextName);
                    // baseAddress, size and name are required; uuid is optional and, when present,
                    // is Base64-decoded into a string using ListItem.CHARSET.
                    switch (nextName) {
                        case "name":
                            name = jsonReader.nextString();
                            Objects.requireNonNull(name, "Null name");
                            break;
                        case "size":
                            size = Long.valueOf(jsonReader.nextLong());
                            break;
                        case "uuid":
                            uuid = new String(Base64.decode(jsonReader.nextString(), 2), ListItem.CHARSET);
                            break;
                        case "baseAddress":
                            baseAddress = Long.valueOf(jsonReader.nextLong());
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                // With only name present, missing becomes " baseAddress size", and the exception
                // message ends in those two names.
                String missing = baseAddress == null ? " baseAddress" : "";
                if (size == null) {
                    missing = StringConcat.concat(missing, " size");
                }
                if (name == null) {
                    missing = StringConcat.concat(missing, " name");
                }
                if (missing.isEmpty()) {
                    // uuid is null here when its key was absent.
                    return new BinaryImage(baseAddress, size, name, uuid, null);
                }
                throw new IllegalStateException(StringConcat.concat("Missing required properties:", missing));
            }
            default:
                return ReportJson.parseElement(jsonReader);
        }
    }

    @Override
    public void accept(Object obj) {
        // Kinds 18, 19 and the default treat the item as a Throwable and print or log it under
        // different tags; kind 23 sends the linked-services analytics event.
        switch (this.kind) {
            case 17: {
                Service service = (Service) obj;
                int index = MainActivity.placeholderIndex;
                return;
            }
            case 18:
                ((Throwable) obj).printStackTrace();
                return;
            case 19:
                Logger2.error("AccountDetails", (Throwable) obj);
                return;
            case 23: {
                ServiceChangedEvent2 event = (ServiceChangedEvent2) obj;
                // The event's fields are not read; its arrival alone triggers the report.
                AnalyticsEvents.helper.sendLinkedServices(AnalyticsEvents.helper);
                return;
            }
            default:
                // Reached by every kind other than 17, 18, 19 and 23, so obj must be a Throwable.
                Logger2.error("checkAccessPermission", (Throwable) obj);
                return;
        }
    }

    @Override
    public String extract(Object obj) {
        // Kind 7 yields the target SDK version as text, or an empty string when there is no
        // ApplicationInfo; any other kind reports a device type.
        switch (this.kind) {
            case 7: {
                ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
                return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
            }
            default: {
                int i = Build.VERSION.SDK_INT;
                // The checks run in order and the first match wins: television, then watch, then
                // automotive only from API 23, then embedded only from API 26, and otherwise an
                // empty string. A device reporting both television and watch features yields "tv".
                return ((Context) obj).getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : ((Context) obj).getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : (i < 23 || !((Context) obj).getPackageManager().hasSystemFeature("android.hardware.type.automotive")) ? (i < 26 || !((Context) obj).getPackageManager().hasSystemFeature("android.hardware.type.embedded")) ? "" : "embedded" : "auto";
            }
        }
    }

    @Override
    public Object apply(Object obj, Object obj2) {
        int i = this.kind;
        // Kind 20 pairs two maps; any other kind pairs a book with its content availability, and
        // both are required to be non-null.
        if (i == 20) {
            return new Pair<>((Map) obj, (Map) obj2);
        } else {
            Book book = (Book) obj;
            BookState bookState = (BookState) obj2;
            Intrinsics.checkNotNullParameter(book, "bookDetails");
            Intrinsics.checkNotNullParameter(bookState, "bookContentAvailability");
            return new Pair<>(book, bookState);
        }
    }

    @Override
    public Object apply(Object obj, Object obj2, Object obj3) {
        // Ignores kind and concatenates the series, authors and genres results in that order into
        // a new list, keeping duplicates: [a], [b, a] and [] give [a, b, a].
        List list = (List) obj3;
        Intrinsics.checkNotNullParameter((List) obj, "fromSeries");
        Intrinsics.checkNotNullParameter((List) obj2, "fromAuthors");
        Intrinsics.checkNotNullParameter(list, "byGenres");
        return CollectionsKt.plus((java.util.Collection) CollectionsKt.plus((java.util.Collection) obj, (Iterable) obj2), (Iterable) list);
    }

    @Override
    public Task then(Object obj) {
        com.google.firebase.remoteconfig.internal.c_2.a_2 response = (com.google.firebase.remoteconfig.internal.c_2.a_2) obj;
        // The fetched response is not inspected, and the continuation always completes with a null
        // result.
        return Tasks.forResult(null);
    }

    @Override
    public void handle(com.google.firebase.inject.Provider provider) {
        Deferred.DeferredHandler<Object> handler = DeferredHandlers.NO_OP;
    }

    @Override
    public Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
        // Kind 24 bundles its four inputs into a Quadruple; every other kind merges four catalog
        // sections.
        switch (this.kind) {
            case 24:
                return new Quadruple<>((SparseArray) obj, (TrialEligibilityResponse) obj2, (List) obj3, (Boolean) obj4);
            default: {
                Resource first = (Resource) obj;
                Resource second = (Resource) obj2;
                Resource third = (Resource) obj3;
                Resource fourth = (Resource) obj4;
                Intrinsics.checkNotNullParameter(first, "t1");
                Intrinsics.checkNotNullParameter(second, "t2");
                Intrinsics.checkNotNullParameter(third, "t3");
                Intrinsics.checkNotNullParameter(fourth, "t4");
                Resource result;
                // An error is reported only when all four sections failed; otherwise the non-empty ones are combined.
                if (first instanceof Resource.Error && second instanceof Resource.Error && third instanceof Resource.Error && fourth instanceof Resource.Error) {
                    String string = AppComponent2.current().context
                            .getString(com.evsanor.dravino.android.china.R.string.books_catalog_global_error_message);
                    Intrinsics.checkNotNullExpressionValue(string, "getInstance().context.getString(R.string.books_catalog_global_error_message)");
                    result = new Resource.Error<>(string, true, null, false, 12);
                } else {
                    // Sections one to three each add their whole state as one entry, but only when
                    // it is a Success with a non-null, non-empty book list; errors and other
                    // states add nothing. Section four then adds all of its items after them. For
                    // example, a Success with two books, an Error, a Success with no books and a
                    // Success with three items give four entries.
                    ArrayList list = new ArrayList<>();
                    if (first instanceof Resource.Success) {
                        Resource.Success success = (Resource.Success) first;
                        if (((BookListState) success.data).getBooks() != null && !((BookListState) success.data).getBooks().isEmpty()) {
                            list.add(success.data);
                        }
                    }
                    if (second instanceof Resource.Success) {
                        Resource.Success success = (Resource.Success) second;
                        if (((BookListState) success.data).getBooks() != null && !((BookListState) success.data).getBooks().isEmpty()) {
                            list.add(success.data);
                        }
                    }
                    if (third instanceof Resource.Success) {
                        Resource.Success success = (Resource.Success) third;
                        if (((BookListState) success.data).getBooks() != null && !((BookListState) success.data).getBooks().isEmpty()) {
                            list.add(success.data);
                        }
                    }
                    if (fourth instanceof Resource.Success) {
                        list.addAll(((BooksViewModel.BooksListItemsWithAggregates) ((Resource.Success) fourth).data).list);
                    }
                    // The entries are copied to a read-only list before wrapping.
                    List combined = CollectionsKt.toList(list);
                    // Aggregates are read through getData whatever the fourth section's state, and
                    // when it yields null the aggregates are null.
                    BooksViewModel.BooksListItemsWithAggregates previous = (BooksViewModel.BooksListItemsWithAggregates) fourth.getData();
                    BookAggregates info = previous == null ? null : previous.aggregates;
                    BooksViewModel.BooksListItemsWithAggregates merged = new BooksViewModel.BooksListItemsWithAggregates(combined, info);
                    // Success is returned whenever any section is not an Error, even if the
                    // combined list ends up empty, for example with three errors and an empty
                    // fourth section.
                    result = new Resource.Success<>(merged, false, 2);
                }
                return result;
            }
        }
    }
}
