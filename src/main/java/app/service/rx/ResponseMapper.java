package app.service.rx;

import io.reactivex.Observable;

import android.util.SparseArray;

import article.ArticleParser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.exception.BookDownloadingLimitException;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.dravino.android.core.net.exception.JsonException;

import app.common.Resource;
import app.common.SubscriptionState;
import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;


import info.InfoParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import json.JsonItemParser;

import kotlin.Unit;
import kotlin.collections.EmptyList;

import app.callbacks.BookLicenseController;

import logging.Logger2;

import model.ServiceResponse;
import app.events.SubscriptionChangeEvent;

import io.reactivex.internal.operators.single.SingleJust;

import opinion.Opinion;

import questions.Question;

import social.SocialAccountProfile;


import app.publication.tasks.AccountApi;
import app.publication.tasks.HomeFeedApi;
import app.payment.PaymentResponse;
import app.publication.tasks.ServiceHolder;

import app.json.JsonUtils;
import io.reactivex.internal.operators.single.SingleError;
import io.reactivex.internal.functions.Functions;

/**
 * Stateless mapping functions; each instance applies the mapping selected by its mode.
 */
public final class ResponseMapper implements io.reactivex.functions.Function {

    /**
     * Maps a 3-D Secure result to the card update's result that the billing info reads
     * (MultiCallback), with status and title "ok" on success.
     */
    public static final ResponseMapper threeDsResultMapper = new ResponseMapper(0);

    /**
     * Builds billing info from SparseArray profile data.
     */
    public static final ResponseMapper registrationResultMapper = new ResponseMapper(1);

    /**
     * Extracts the body of a service response.
     */
    public static final ResponseMapper bodyExtractor = new ResponseMapper(2);

    /**
     * Combines a list of sources into one.
     */
    public static final ResponseMapper flattenList = new ResponseMapper(3);

    /**
     * Ignores the response and returns Unit.
     */
    public static final ResponseMapper emptyResultMapper = new ResponseMapper(4);

    /**
     * Converts a JsonElement to a list of parsed entries; non-array input gives an empty list.
     */
    public static final ResponseMapper jsonArrayToList = new ResponseMapper(5);

    /**
     * Parses a single item with JsonItemParser.Entry.
     */
    public static final ResponseMapper parseSingleItem = new ResponseMapper(6);

    /**
     * Parses the first entry of the "Articles" array.
     */
    public static final ResponseMapper firstArticleParser = new ResponseMapper(7);

    /**
     * Parses a single article object from JSON.
     */
    public static final ResponseMapper articleParser = new ResponseMapper(8);

    /**
     * Returns the element as a JsonArray.
     */
    public static final ResponseMapper jsonArrayExtractor = new ResponseMapper(9);

    /**
     * Deserializes a Question with Gson.
     */
    public static final ResponseMapper gsonQuestionParser = new ResponseMapper(10);

    /**
     * Picks a random string from a list and stores it as the current endpoint.
     */
    public static final ResponseMapper randomStringPicker = new ResponseMapper(11);

    /**
     * Returns an empty JsonArray regardless of error.
     */
    public static final ResponseMapper errorToEmptyJsonArray = new ResponseMapper(12);

    /**
     * Returns an empty JsonArray regardless of error.
     */
    public static final ResponseMapper fallbackJsonArray = new ResponseMapper(13);

    /**
     * Transforms a JSON array into a provider-keyed map of SocialAccountProfiles.
     */
    public static final ResponseMapper providerMapBuilder = new ResponseMapper(14);

    /**
     * Extracts the "token" string, or an empty string.
     */
    public static final ResponseMapper tokenExtractor = new ResponseMapper(15);

    /**
     * Parses HotSpotInfo entries from JSON and sorts them.
     */
    public static final ResponseMapper hotSpotSorter = new ResponseMapper(16);

    /**
     * Extracts "id" field from JsonElement.
     */
    public static final ResponseMapper idFieldExtractor = new ResponseMapper(17);

    /**
     * Parses an opinion from JSON; null input gives null.
     */
    public static final ResponseMapper itemDetailParser = new ResponseMapper(18);

    /**
     * Extracts vote counts [Vote, LikeItVotes, HateItVotes] from JSON.
     */
    public static final ResponseMapper voteCountsParser = new ResponseMapper(19);

    /**
     * Extracts isPending flag from SubscriptionState.
     */
    public static final ResponseMapper bookFieldExtractor = new ResponseMapper(20);

    /**
     * Extracts the ImageId field.
     */
    public static final ResponseMapper imageIdExtractor = new ResponseMapper(21);

    /**
     * Parses the "info" element.
     */
    public static final ResponseMapper infoParser = new ResponseMapper(22);

    /**
     * Fallback: returns empty HashMap on error.
     */
    public static final ResponseMapper emptyMapFallback = new ResponseMapper(28);

    /**
     * Logs the error and emits Unit.
     */
    public static final ResponseMapper bookErrorHandler = new ResponseMapper(23);

    /**
     * Logs the error and emits an empty BookPagedResult.
     */
    public static final ResponseMapper pagedResultErrorHandler = new ResponseMapper(24);

    /**
     * Emits an empty Book on error.
     */
    public static final ResponseMapper bookErrorFallback = new ResponseMapper(25);

    /**
     * Converts JsonException with statusCode 429 to BookDownloadingLimitException.
     */
    public static final ResponseMapper downloadLimitErrorMapper = new ResponseMapper(26);

    /**
     * Returns an empty list on error.
     */
    public static final ResponseMapper emptyListFallback = new ResponseMapper(27);

    /**
     * Wraps a License without a message.
     */
    public static final ResponseMapper licenseMapper = new ResponseMapper(29);

    /**
     * Maps a subscription refresh to the active service's loaded subscription state.
     */
    public static final ResponseMapper INSTANCE = new ResponseMapper(30);

    /**
     * Selects the branch in apply(). Values 0 to 28 and 30 each have their own case, and every
     * other value, including 29, falls to the License branch. The static fields are not declared in mode
     * order (28 sits before 23).
     */
    public final int mode;

    public ResponseMapper(int mode) {
        this.mode = mode;
    }

    /**
     * The argument is cast to the type the mode expects, so any other type throws
     * ClassCastException. No instance holds state, so the shared static instances can be reused by
     * any number of streams.
     */
    @Override
    public final Object apply(Object data) {
        switch (mode) {
            case 0: {
                SubscriptionChangeEvent result3ds = (SubscriptionChangeEvent) data;
                AccountApi.AccountUpdateData verification = new AccountApi.AccountUpdateData();
                // A failed result leaves status null; no failure string is ever set.
                String status = null;
                if (result3ds.success) {
                    status = "ok";
                }
                verification.status = status;
                verification.title = status;
                return verification;
            }
            case 1: {
                SparseArray profileData = (SparseArray) data;
                return com.evsanor.dravino.android.registration.RegistrationFormHelper.buildBillingInfo(profileData);
            }
            case 2: {
                ServiceResponse response = (ServiceResponse) data;
                return response.body;
            }
            case 3: {
                return Observable.fromIterable((List) data);
            }
            case 4: {
                JsonElement response = (JsonElement) data;
                return Unit.INSTANCE;
            }
            case 5: {
                // Non-array input yields an empty list
                JsonElement json = (JsonElement) data;
                // Children are parsed in array order, so the list keeps the source order. An empty
                // array also gives an empty list.
                ArrayList result = new ArrayList<>();
                if (json.isJsonArray()) {
                    for (JsonElement child : json.getAsJsonArray()) {
                        result.add(JsonItemParser.Entry.parse(child));
                    }
                }
                return result;
            }
            case 6: {
                return JsonItemParser.Entry.parse((JsonElement) data);
            }
            case 7: {
                JsonElement result = (JsonElement) data;
                // Throws if "Articles" is absent (the array is null) or empty (get(0) is out of
                // range). Entries after the first are ignored.
                return ArticleParser.parseArticle(result.getAsJsonObject().getAsJsonArray("Articles").get(0).getAsJsonObject());
            }
            case 8: {
                JsonElement result = (JsonElement) data;
                return ArticleParser.parseArticle(result.getAsJsonObject());
            }
            case 9:
                // response.getAsJsonArray()
                return ((JsonElement) data).getAsJsonArray();
            case 10: {
                JsonElement element = (JsonElement) data;
                // A new Gson instance is built on every call.
                return (Question) new Gson().fromJson(element, Question.class);
            }
            case 11: {
                List services = (List) data;
                ServiceHolder holder = ServiceHolder.INSTANCE;
                // nextInt(size) gives every index an equal chance. An empty list makes nextInt(0)
                // throw IllegalArgumentException, and a non-String entry throws
                // ClassCastException. The pick is stored before it is returned, so the endpoint
                // changes even if the caller ignores the value.
                String picked = (String) services.get(new Random().nextInt(services.size()));
                ServiceHolder.currentEndpoint.set(picked);
                return picked;
            }
            // Modes 12 and 13 behave the same. The error is discarded and each call returns a new,
            // empty JsonArray.
            case 12: {
                Throwable error = (Throwable) data;
                return new JsonArray();
            }
            case 13: {
                Throwable error = (Throwable) data;
                return new JsonArray();
            }
            case 14: {
                // Parse JsonArray into HashMap<String, SocialAccountProfile> keyed by provider
                JsonElement body = (JsonElement) data;
                HashMap< String, SocialAccountProfile> map = new HashMap<>();
                // Throws IllegalStateException when the body is not an array. When two entries
                // share a provider, the later one replaces the earlier, and a null provider
                // becomes the map's null key.
                for(JsonElement element : body.getAsJsonArray()) {
                    SocialAccountProfile socialAccount = new Gson().fromJson(element.toString(), SocialAccountProfile.class);
                    map.put(socialAccount.provider, socialAccount);
                }
                return map;
            }
            case 15: {
                JsonElement data2 = (JsonElement) data;
                Object cacheLock = HomeFeedApi.cacheLock;
                return JsonUtils.getStringOr(data2, "token", "");
            }
            case 16: {
                // Parse JsonArray into List<HotSpotInfo> and sort it
                JsonElement data2 = (JsonElement) data;
                ArrayList< HotSpotInfo> locations = new ArrayList<>();
                // A null body gives an empty list. A non-array body throws from getAsJsonArray,
                // and every element must be a JSON object.
                if (data2 != null) {
                    final JsonArray array = data2.getAsJsonArray();
                    if (array != null) {
                        final int size = array.size();
                        for (int i = 0; i < size; i++) {
                            locations.add(new HotSpotInfo(array.get(i).getAsJsonObject()));
                        }
                        Collections.sort(locations, com.appboy.ui.c_2.g);
                    }
                }
                return locations;
            }
            case 17: {
                // extract "id" field from JsonElement
                JsonElement data2 = (JsonElement) data;
                // Throws when "id" is absent or holds JSON null.
                return data2.getAsJsonObject().get("id").getAsString();
            }
            case 18: {
                // null -> null; else new Opinion(data.getAsJsonObject())
                JsonElement data2 = (JsonElement) data;
                // Only a Java null yields null. A JsonNull element still reaches getAsJsonObject
                // and throws.
                return data2 != null ? new Opinion(data2.getAsJsonObject()) : null;
            }
            case 19: {
                // extract [Vote, LikeItVotes, HateItVotes] from JsonObject
                JsonObject data2 = ((JsonElement) data).getAsJsonObject();
                // If any of the three keys is missing, get() returns null and the call throws. The
                // array always has length 3.
                return new int[]{
                        data2.get("Vote").getAsInt(),
                        data2.get("LikeItVotes").getAsInt(),
                        data2.get("HateItVotes").getAsInt()
                };
            }
            case 20: {
                // The boolean is autoboxed, and a null state throws NullPointerException.
                return ((SubscriptionState) data).isPending;
            }
            case 21: {
                JsonElement data2 = (JsonElement) data;
                // Fails the same way as mode 17 when "ImageId" is absent or JSON null.
                return data2.getAsJsonObject().get("ImageId").getAsString();
            }
            case 22: {
                JsonElement data2 = (JsonElement) data;
                return InfoParser.parse(data2.getAsJsonObject().get("info"));
            }
            case 23: {
                // log error, emit Unit
                Throwable throwable2 = (Throwable) data;
                // A null message is logged as an empty string, so the log call always receives
                // text.
                String message = throwable2.getMessage();
                Logger2.log("BookReaderRepository", message != null ? message : "");
                return new SingleJust<>(Unit.INSTANCE);
            }
            case 24: {
                // log error, return empty BookPagedResult
                Throwable throwable2 = (Throwable) data;
                // Logs the whole throwable, not only its message as mode 23 does.
                Logger2.logError("DefaultBooksRepository", throwable2);
                return new SingleJust<>(new BookPagedResult(null, null, null, 7, null));
            }
            case 25: {
                // return empty Book
                return new SingleJust<>(new Book(null, null, null, null, null, null,
                        null, null, null, null, null, null,
                        null, null, null, null,  null, null, 0x3ffff, null));
            }
            case 26: {
                // convert JsonException 429 to BookDownloadingLimitException
                Throwable throwable2 = (Throwable) data;
                Throwable overlayerror = throwable2;
                // Only a JsonException with statusCode exactly 429 is replaced. Every other error,
                // including JsonException with other codes, is passed on unchanged.
                if (throwable2 instanceof JsonException) {
                    JsonException e = (JsonException) throwable2;
                    if (e.statusCode == 429) {
                        overlayerror = new BookDownloadingLimitException();
                    }
                }

                return new SingleError<>(Functions.justCallable(overlayerror));
            }
            case 27: {
                Throwable throwable = (Throwable) data;
                // Returns Kotlin's shared, read-only EmptyList, so callers cannot add to the
                // result. The error is ignored.
                return EmptyList.INSTANCE;
            }
            case 28: {
                Throwable throwable = (Throwable) data;
                // Unlike mode 27, every error yields a new mutable HashMap.
                return new HashMap<>();
            }
            case 30: {
                // The cached value is a Success here: CallbackDispatcher.SERVICE_STATUS_OPERATOR
                // lets only those through.
                Resource<SubscriptionState> state = AppComponent2.current().serviceStateCache.getCurrentValue(ServiceProvider.activeService());
                return state.data;
            }
            default: {
                // Reached by mode 29 and by any mode value without its own case. The message is
                // always null.
                License license = (License) data;
                return new BookLicenseController.LicenseWithMessage(license, null);
            }
        }
    }
}
