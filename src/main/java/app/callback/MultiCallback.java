package app.callback;

import android.util.SparseArray;

import analytics.AnalyticsEvents;

import app.bookdetails.BooksViewModel;
import app.books.state.BookListState;
import app.books.state.BookState;

import bo.app.h4_2;

import bookstate.BookAggregates;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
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

import logging.Logger2;

import tuples.Quadruple;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One shared, stateless instance exists per kind, and every interface method switches on that
 * kind. A kind a method does not list falls into that method's default branch and gets the cast
 * made there.
 */
public final class MultiCallback implements OnFailureListener, SuccessContinuation, Consumer, Predicate, BiFunction, Function3, Function4 {
    public final int kind;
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
        // This branch ignores kind, so every instance handles failures the same way.
        h4_2.a(exc);
    }

    @Override
    public boolean test(Object obj) {
        // Kinds 21 and 22 read a service event. Every other kind expects a contributor list and
        // passes only lists with items.
        switch (this.kind) {
            case 21: {
                ServiceChangedEvent2 event = (ServiceChangedEvent2) obj;
                Intrinsics.checkNotNullParameter(event, "it");
                return event.service.isEnabled();
            }
            case 22: {
                ServiceChangedEvent2 event = (ServiceChangedEvent2) obj;
                Intrinsics.checkNotNullParameter(event, "it");
                return event.changed;
            }
            default: {
                BookListState state = (BookListState.ContributorList) obj;
                Intrinsics.checkNotNullParameter(state, "it");
                return state.getBooks() != null && !state.getBooks().isEmpty();
            }
        }
    }

    @Override
    public void accept(Object obj) {
        // Only kinds 18, 19 and the default branch use the argument as a Throwable.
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
                AnalyticsEvents.helper.sendLinkedServices(AnalyticsEvents.helper);
                return;
            }
            default:
                // Any kind other than 17, 18, 19 and 23 must be passed a Throwable, or the cast
                // throws.
                Logger2.error("checkAccessPermission", (Throwable) obj);
                return;
        }
    }

    @Override
    public Object apply(Object obj, Object obj2) {
        // Kind 20 pairs two maps. Every other kind pairs a book with its state, and both must be
        // non-null.
        int i = this.kind;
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
        // This ignores kind. The result keeps the order series, authors, genres, and all three
        // lists must be non-null.
        List list = (List) obj3;
        Intrinsics.checkNotNullParameter((List) obj, "fromSeries");
        Intrinsics.checkNotNullParameter((List) obj2, "fromAuthors");
        Intrinsics.checkNotNullParameter(list, "byGenres");
        return CollectionsKt.plus((java.util.Collection) CollectionsKt.plus((java.util.Collection) obj, (Iterable) obj2), (Iterable) list);
    }

    @Override
    public Task then(Object obj) {
        com.google.firebase.remoteconfig.internal.c_2.a_2 response = (com.google.firebase.remoteconfig.internal.c_2.a_2) obj;
        // This always resolves at once with a null result, whatever the response holds.
        return Tasks.forResult(null);
    }

    @Override
    public Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
        // Kind 24 only bundles its four inputs. Every other kind merges four book resources, and
        // all four must be non-null.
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
                    // This fails if the localized message resolves to null.
                    Intrinsics.checkNotNullExpressionValue(string, "getInstance().context.getString(R.string.books_catalog_global_error_message)");
                    result = new Resource.Error<>(string, true, null, false, 12);
                } else {
                    // Order is kept: the first three sections come first, each added only if it
                    // succeeded and has items. The fourth section's items are then appended
                    // whenever it succeeded, even if it has none.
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
                    List combined = CollectionsKt.toList(list);
                    // List info comes only from the fourth section's data. It is null when that
                    // section carries no data.
                    BooksViewModel.BooksListItemsWithAggregates previous = (BooksViewModel.BooksListItemsWithAggregates) fourth.getData();
                    BookAggregates info = previous == null ? null : previous.aggregates;
                    BooksViewModel.BooksListItemsWithAggregates merged = new BooksViewModel.BooksListItemsWithAggregates(combined, info);
                    result = new Resource.Success<>(merged, false, 2);
                }
                return result;
            }
        }
    }
}
