/*
 * One RxJava Function type whose behavior is chosen by the integer kind given at construction,
 * with a shared constant for each kind. apply switches on that kind to turn server JSON into
 * models, wrap results in Resource or Pair values, or return a Completable, Single or Observable
 * for a later flattening step. Some branches have side effects: the item-event branches update and
 * save through the app component's auth manager, and others lowercase the keys of the JSON object
 * they are given. Kinds without a case of their own, such as 29, fall to the default branch, which
 * looks for a free product in a list.
 */
package app.bookdetails;

import android.text.TextUtils;
import android.util.Pair;

import api.ApiResponse;
import article.ArticleParser;
import app.di3.AppComponent2;
import app.books.state.BookAggregates;
import app.books.state.BookListState;
import app.books.state.BooksByCategory;
import app.books.state.CategoryBooks;
import app.books.state.BookState;
import app.catalog3.FilterFactory;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;
import com.evsanor.dravino.android.core.catalog.books.model.BookPurchaseProduct;
import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.dravino.android.core.net.SollaViaService;
import app.common.NullableValue;
import app.common.Resource;
import app.config.ServiceConfigTypeToken;
import content.ContentItem;
import content.ContentItemWrapper;
import events.ItemAdded;
import events.ItemRemoved;
import app.sponsorship.DoubleRange;
import io.reactivex.functions.Function;
import app.json.JsonUtils;
import kotlin.text.StringsKt;
import model.Campaign;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.article.model.LabeledDate;
import opinions.OpinionsResult;
import app.opinions.OpinionsState;
import pairs.ResultPair;
import app.publication.tasks.SubscriptionRepository;
import social.SocialInfo;
import tasks.ResponseTask;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.internal.operators.completable.CompletableEmpty;

public final class ResultMapper implements Function {
    public static final ResultMapper BOOKS_BY_CATEGORY = new ResultMapper(0);
    public static final ResultMapper ANALYTICS_EVENTS = new ResultMapper(1);
    public static final ResultMapper JC_MODEL = new ResultMapper(2);
    public static final ResultMapper LOADER_FLOW = new ResultMapper(3);
    public static final ResultMapper CONTENT_ARRAY = new ResultMapper(4);
    public static final ResultMapper STATUS_RESULT = new ResultMapper(5);
    public static final ResultMapper FAVORITES_LIST = new ResultMapper(6);
    public static final ResultMapper ARTICLE_INFO = new ResultMapper(7);
    public static final ResultMapper SERVICE_CONFIG = new ResultMapper(8);
    public static final ResultMapper URL_RESULT = new ResultMapper(9);
    public static final ResultMapper ITEMS_ARRAY = new ResultMapper(10);
    public static final ResultMapper HOT_SPOT_ITEMS = new ResultMapper(11);
    public static final ResultMapper CONFIRM_3DS = new ResultMapper(12);
    public static final ResultMapper EMPTY_MAP = new ResultMapper(13);
    public static final ResultMapper LOCATION_PAIR = new ResultMapper(14);
    public static final ResultMapper SOCIAL_INFO = new ResultMapper(15);
    public static final ResultMapper ID_RESULT = new ResultMapper(16);
    public static final ResultMapper CID_LIST = new ResultMapper(17);
    public static final ResultMapper HOT_SPOT_LIST = new ResultMapper(18);
    public static final ResultMapper LIBRARY_ITEM = new ResultMapper(19);
    public static final ResultMapper PROFILE_INFO = new ResultMapper(20);
    public static final ResultMapper FOLLOW_STATE = new ResultMapper(21);
    public static final ResultMapper NULL_ERROR = new ResultMapper(22);
    public static final ResultMapper OPTIONAL_FIRST = new ResultMapper(23);
    public static final ResultMapper CATEGORY_FILTER = new ResultMapper(24);
    public static final ResultMapper ACTIVE_PRODUCTS = new ResultMapper(25);
    public static final ResultMapper PRODUCT_SELECTOR = new ResultMapper(26);
    public static final ResultMapper ERROR_EMPTY_LIST = new ResultMapper(27);
    public static final ResultMapper PRODUCTS_FLOWABLE = new ResultMapper(28);
    public static final ResultMapper PURCHASE_STATE = new ResultMapper(29);
    public static final ResultMapper licensesToIterable = new ResultMapper(30);
    public static final ResultMapper booksToPagedResult = new ResultMapper(31);
    public static final ResultMapper CAMPAIGN = new ResultMapper(32);
    /**
     * Fixed at construction and read on every apply call to pick the branch; the constant names do
     * not decide anything.
     */
    public final int kind;

    @Override
    public final Object apply(Object o) throws Exception {
        switch (kind) {
            case 0:
                {
                    // Drops categories with no books, then turns each remaining one, in order,
                    // into a CategoryList row. Each row gets a filter of kind ALL scoped to that
                    // category's id. For example, categories A (3 books), B (0) and C (1) give two
                    // rows, A then C, plus the response's aggregates.
                    BooksByCategory booksByCategoryWithAggregates = (BooksByCategory) o;
                    Iterable<CategoryBooks> categories = booksByCategoryWithAggregates.categories;
                    ArrayList<CategoryBooks> nonEmpty = new ArrayList<>();
                    for (CategoryBooks categoryBooks : categories) {
                        if (!categoryBooks.books.isEmpty()) {
                            nonEmpty.add(categoryBooks);
                        }
                    }
                    // The list's size is known, so collectionSizeOrDefault sizes the list for
                    // exactly the surviving categories; 10 would apply only to a non-collection
                    // iterable.
                    ArrayList<BookListState> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nonEmpty, 10));
                    for (CategoryBooks categoryBooks : nonEmpty) {
                        NewspaperFilter.BookParams.BookKind filterType = NewspaperFilter.BookParams.BookKind.ALL;
                        Integer categoryId = categoryBooks.category.id;
                        NewspaperFilter filter = FilterFactory.create(null,
                                new NewspaperFilter.BookParams(filterType, categoryId, null, null, null, 28), 1);
                        BookCategory category = categoryBooks.category;
                        List<Book> books = categoryBooks.books;
                        String title = categoryBooks.title;
                        list.add(new BookListState.CategoryList(category, books, title, filter));
                    }
                    BookAggregates aggregates = booksByCategoryWithAggregates.aggregates;
                    BooksViewModel.BooksListItemsWithAggregates items =
                            new BooksViewModel.BooksListItemsWithAggregates(list, aggregates);
                    return new Resource.Success<>(items, false, 2);
                }
            case 1:
                {
                    // Reads only the analyticsEvents member and deserializes it with Gson into the
                    // map type from ServiceConfigTypeToken. If the member is absent, Gson receives
                    // null and returns null.
                    JsonElement element = (JsonElement) o;
                    Type type = new ServiceConfigTypeToken().getType();
                    return (HashMap) new Gson().fromJson(element.getAsJsonObject().get("analyticsEvents"), type);
                }
            case 2:
                return new ContentItemWrapper((ContentItem) o);
            case 3:
                {
                    // The ResponseTask runs when the returned Single is subscribed, not while this
                    // mapper runs, because SingleFromCallable defers the callable.
                    ResponseTask task = new ResponseTask((ApiResponse) o);
                    return new SingleFromCallable<>(task);
                }
            case 4:
                {
                    // Item-added and item-removed events are handled alike: the item is updated
                    // with false, saved after the update, and passed on unchanged.
                    ItemAdded event = (ItemAdded) o;
                    AppComponent2.current().getAuthManager().update(event.item, false);
                    AppComponent2.current().getAuthManager().save();
                    return event.item;
                }
            case 5:
                {
                    ItemRemoved event = (ItemRemoved) o;
                    AppComponent2.current().getAuthManager().update(event.item, false);
                    AppComponent2.current().getAuthManager().save();
                    return event.item;
                }
            case 6:
                {
                    // A missing value becomes an empty status and so an error with an empty
                    // message. Otherwise the status field is lowercased and must start with "ok":
                    // "OK" or "okay" complete empty, while "failed" becomes an error
                    // RuntimeException("failed").
                    Object value = ((NullableValue) o).value;
                    String status;
                    if (value == null) {
                        status = "";
                    } else {
                        status = ((ApiResponse) value).getField("status").value;
                    }
                    io.reactivex.Completable result;
                    if (!TextUtils.isEmpty(status) && status.toLowerCase().startsWith("ok")) {
                        result = CompletableEmpty.INSTANCE;
                    } else {
                        result = io.reactivex.Completable.error(new RuntimeException(status));
                    }
                    return result;
                }
            case 7:
                {
                    JsonElement json = (JsonElement) o;
                    // Parses each element of a JSON array into a ContentItem; any non-array input
                    // yields an empty list rather than an error.
                    ArrayList<ContentItem> list = new ArrayList<>();
                    if (json.isJsonArray()) {
                        for (JsonElement jsonElement : json.getAsJsonArray()) {
                            list.add(ContentItem.Parser.parse(jsonElement));
                        }
                    }
                    return list;
                }
            case 8:
                return ArticleParser.parseArticle(((JsonElement) o).getAsJsonObject());
            case 9:
                {
                    // CID becomes the label. IssueDate is parsed only when non-empty, with a
                    // pattern that has no zone, so SimpleDateFormat reads it in the device's
                    // default time zone.
                    JsonObject asJsonObject = ((JsonElement) o).getAsJsonObject();
                    LabeledDate labeledDate = new LabeledDate();
                    JsonUtils.getInt(asJsonObject, "ArticleNumber");
                    labeledDate.label = JsonUtils.getString(asJsonObject, "CID");
                    String issueDate = JsonUtils.getString(asJsonObject, "IssueDate");
                    if (!TextUtils.isEmpty(issueDate)) {
                        try {
                            labeledDate.date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(issueDate);
                        } catch (Throwable e) {
                            // an unparsable date is left unset
                        }
                    }
                    return labeledDate;
                }
            case 10:
                // Returns the url member as a string; a response without url throws a
                // NullPointerException inside apply, which fails the stream.
                return ((JsonElement) o).getAsJsonObject().get("url").getAsString();
            case 11:
                return new SocialInfo((JsonElement) o);
            case 12:
                // Kinds 12 and 13 both return the raw items member, or null when it is absent.
                return ((JsonElement) o).getAsJsonObject().get("items");
            case 13:
                return ((JsonElement) o).getAsJsonObject().get("items");
            case 14:
                {
                    // The status is matched ignoring case. "pending" throws Pending3DSException,
                    // "approved" gives Success(TRUE) and "declined" gives Success(FALSE). Any
                    // other value, such as "unknown", throws IOException.
                    String status = ((JsonElement) o).getAsJsonObject().get("status").getAsString();
                    boolean isPending = StringsKt.equals(status, "pending", true);
                    boolean isApproved = StringsKt.equals(status, "approved", true);
                    boolean isDeclined = StringsKt.equals(status, "declined", true);
                    if (isPending) {
                        throw new SollaViaService.Pending3DSException();
                    }
                    Resource.Success<Boolean> result;
                    if (isApproved) {
                        result = new Resource.Success<>(Boolean.TRUE, false, 2);
                    } else {
                        if (!isDeclined) {
                            throw new IOException();
                        }
                        result = new Resource.Success<>(Boolean.FALSE, false, 2);
                    }
                    return result;
                }
            case 15:
                {
                    // The incoming error is ignored and replaced by a new empty map, so a failure
                    // continues as an empty result.
                    Throwable error = (Throwable) o;
                    return new HashMap<>();
                }
            case 16:
                {
                    // Same extraction as kind 10: the url member as a string.
                    String url = ((JsonElement) o).getAsJsonObject().get("url").getAsString();
                    return url;
                }
            case 17:
                {
                    // Lowercases keys in place on the received object before OpinionsResult reads
                    // it, so the caller's JSON is changed too.
                    JsonObject result = ((JsonElement) o).getAsJsonObject();
                    JsonUtils.lowercaseKeys(result);
                    return new OpinionsResult(result);
                }
            case 18:
                {
                    // Bounds count only if all four corners are nonzero. If any is 0.0, for
                    // example SWLat, the result is (null, null) even when Locations has entries.
                    // Otherwise the first element is a ResultPair of south-west and north-east
                    // points, each built as latitude then longitude.
                    JsonObject module = ((JsonElement) o).getAsJsonObject();
                    Pair pair;
                    if (module.getAsJsonPrimitive("NELat").getAsDouble() != 0.0
                            && module.getAsJsonPrimitive("NELng").getAsDouble() != 0.0
                            && module.getAsJsonPrimitive("SWLat").getAsDouble() != 0.0
                            && module.getAsJsonPrimitive("SWLng").getAsDouble() != 0.0) {
                        JsonArray locations = module.getAsJsonArray("Locations");
                        HotSpotInfo frontHotSpot = null;
                        if (locations != null && locations.size() > 0) {
                            for (int i = 0; i < locations.size(); i++) {
                                HotSpotInfo hotSpot = new HotSpotInfo(locations.get(i).getAsJsonObject());
                                // The front spot is the nearest one; the strict less-than keeps the
                                // first of several spots at the same distance. A missing or empty
                                // Locations array leaves the second element of the pair null.
                                if (frontHotSpot == null || hotSpot.distance < frontHotSpot.distance) {
                                    frontHotSpot = hotSpot;
                                }
                            }
                        }
                        DoubleRange southWest = new DoubleRange(
                                module.getAsJsonPrimitive("SWLat").getAsDouble(),
                                module.getAsJsonPrimitive("SWLng").getAsDouble());
                        DoubleRange northEast = new DoubleRange(
                                module.getAsJsonPrimitive("NELat").getAsDouble(),
                                module.getAsJsonPrimitive("NELng").getAsDouble());
                        pair = new Pair<>(new ResultPair(southWest, northEast), frontHotSpot);
                    } else {
                        pair = new Pair<>(null, null);
                    }
                    return pair;
                }
            case 19:
                return ((JsonElement) o).getAsJsonObject().get("id").getAsString();
            case 20:
                return new OpinionsState(((JsonElement) o).getAsJsonObject());
            case 21:
                {
                    // A JSON array of objects becomes the list of their CID strings in order;
                    // non-array input gives Kotlin's shared empty list.
                    JsonElement result = (JsonElement) o;
                    Object cids;
                    if (result.isJsonArray()) {
                        JsonArray array = result.getAsJsonArray();
                        ArrayList<String> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(array, 10));
                        for (JsonElement item : array) {
                            list.add(item.getAsJsonObject().get("CID").getAsString());
                        }
                        cids = list;
                    } else {
                        cids = EmptyList.INSTANCE;
                    }
                    return cids;
                }
            case 22:
                {
                    // Null or non-array input returns null, not an empty list, so downstream steps
                    // must accept null; an array yields one HotSpotInfo per element.
                    JsonElement list = (JsonElement) o;
                    ArrayList<HotSpotInfo> result = null;
                    if (list != null && list.isJsonArray()) {
                        JsonArray array = list.getAsJsonArray();
                        result = new ArrayList<>(array.size());
                        for (JsonElement jsonElement : array) {
                            result.add(new HotSpotInfo(jsonElement.getAsJsonObject()));
                        }
                    }
                    return result;
                }
            case 23:
                {
                    // A JSON null becomes a default ExternalProvider; anything else is
                    // deserialized by Gson into that class.
                    JsonElement element = (JsonElement) o;
                    return element.isJsonNull() ? new SubscriptionRepository.ExternalProvider()
                            : new Gson().fromJson(element, SubscriptionRepository.ExternalProvider.class);
                }
            case 24:
                {
                    // SocialInfo is built from the SocialInfo member, and isFollowed is then set
                    // from JsonUtils.getBoolean on the UserFollowers.IsFollowing key of the outer
                    // element.
                    JsonElement element = (JsonElement) o;
                    JsonElement socialObj = element.getAsJsonObject().get("SocialInfo");
                    SocialInfo social = new SocialInfo(socialObj);
                    social.isFollowed = JsonUtils.getBoolean(element, "UserFollowers.IsFollowing");
                    return social;
                }
            case 25:
                // Kinds 25, 26 and 27 ignore their input: the first gives NullableValue.EMPTY, the
                // second Kotlin's Unit, and the third a Single of an empty list.
                return NullableValue.EMPTY;
            case 26:
                return Unit.INSTANCE;
            case 27:
                return new SingleJust<>(EmptyList.INSTANCE);
            case 28:
                // Emits the list's elements one by one as an Observable, in list order.
                return new ObservableFromIterable<>((List) o);
            // Kinds 30 and 31 only cast their input, so the same collection object passes through
            // without copying.
            case 30:
                // The active licenses, one by one.
                return (Iterable) o;
            case 31:
                // The licensed books pass on as a list: the next step (FeaturedBooksFunction) takes
                // a list and starts the page's load.
                return (List<Book>) o;
            case 32:
                {
                    // A gift campaign's promo block; Campaign reads its keys lowercased, as the
                    // sample campaign is.
                    JsonObject campaign = ((JsonElement) o).getAsJsonObject();
                    // Lowercasing changes the received JSON object in place, so any other holder
                    // of it sees the new keys.
                    JsonUtils.lowercaseKeys(campaign);
                    return new Campaign(campaign);
                }
            default:
                {
                    // Reached by kind 29 and by any kind without a case; the input must be a list
                    // of BookPurchaseProduct, or a cast fails. The first product whose
                    // regularPrice is exactly 0 becomes a PurchaseState; if there is none, or the
                    // list is empty, the result is IdleState. For example, prices 4.99, 0, 0 pick
                    // the second product.
                    List<?> products = (List) o;
                    BookPurchaseProduct freeProduct = null;
                    for (Object item : products) {
                        if (((BookPurchaseProduct) item).regularPrice == 0.0F) {
                            freeProduct = (BookPurchaseProduct) item;
                            break;
                        }
                    }
                    SingleJust state;
                    if (freeProduct != null) {
                        state = new SingleJust<>(new BookState.PurchaseState(freeProduct));
                    } else {
                        state = new SingleJust<>(BookState.IdleState.INSTANCE);
                    }
                    return state;
                }
        }
    }

    /**
     * Accepts any integer without checking it; values with no matching case run the default
     * branch.
     */
    public ResultMapper(int kind) {
        this.kind = kind;
    }
}
