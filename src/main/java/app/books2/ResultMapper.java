/*
 * Bundles seventeen small mapping steps for RxJava streams into one Function class, where the kind
 * number fixed at construction picks which conversion apply runs. The steps fall into a few
 * groups: turning JSON or API results into app values (onboarding status, a parsed post draft, an
 * unwrapped ApiResult value, a settings JSON), reshaping library and catalog data (license pairs,
 * SKU maps, issue-date lists, a sorted collection copy), replacing a failure with an empty or
 * default value so a stream can carry on, and assembling a SocialResult from a profile JSON paired
 * with an items array. The public static fields hold one shared instance per kind, and callers
 * pick a step by field.
 */
package app.books2;

import android.util.Pair;

import app.onboarding2.OnboardingStatus;

import kotlin.Unit;

import app.library.Filter2;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;


import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;

import io.reactivex.functions.Function;

import opinion.Opinion;
import opinion.OpinionTextParser;

import app.common.NullableValue;
import app.common.Resource;

import app.events.UserInfoUpdatedEvent;

import app.reading.load.CollectionSource;

import nn.Intrinsics;

import app.callbacks.BookLicenseController;

import posts.PostDraft;

import qi.ItemParser;
import qi.PagedList;
import qi.Range;

import ue.ApiResult;
import social.SocialInfo;
import ue.SocialResult;
import ue.UserFollowers;

import app.json.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ResultMapper implements Function {
    public static final ResultMapper jsonToUnit;
    public static final ResultMapper notEmptyCheck;
    public static final ResultMapper skuKeys;
    public static final ResultMapper licensePairLookup;
    public static final ResultMapper licenseWrap;
    public static final ResultMapper statusFromJson;
    public static final ResultMapper throwableToError;
    public static final ResultMapper issueDateInfos;
    public static final ResultMapper failureToEmpty;
    public static final ResultMapper extractField;
    public static final ResultMapper errorToEmptyItems;
    public static final ResultMapper errorToEmptyCollection;
    public static final ResultMapper socialInfoParser;
    public static final ResultMapper qgFromJson;
    public static final ResultMapper sortedCopy;
    public static final ResultMapper errorToEmptyMap;
    public static final ResultMapper extractSettings;
    /**
     * Chooses the branch in apply; 0 to 15 have their own case, while 16 (extractSettings) and any
     * other value fall to the default branch that reads settings from a UserInfoUpdatedEvent.
     */
    public final int kind;

    static {
        jsonToUnit = new ResultMapper(0);
        notEmptyCheck = new ResultMapper(1);
        skuKeys = new ResultMapper(2);
        licensePairLookup = new ResultMapper(3);
        licenseWrap = new ResultMapper(4);
        statusFromJson = new ResultMapper(5);
        throwableToError = new ResultMapper(6);
        issueDateInfos = new ResultMapper(7);
        failureToEmpty = new ResultMapper(8);
        extractField = new ResultMapper(9);
        errorToEmptyItems = new ResultMapper(10);
        errorToEmptyCollection = new ResultMapper(11);
        socialInfoParser = new ResultMapper(12);
        qgFromJson = new ResultMapper(13);
        sortedCopy = new ResultMapper(14);
        errorToEmptyMap = new ResultMapper(15);
        extractSettings = new ResultMapper(16);
    }

    public ResultMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Each case casts obj to the type that step expects; passing the wrong type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                // The JSON is only null-checked and then dropped, so downstream learns only that a
                // result arrived.
                Intrinsics.checkNotNullParameter((JsonElement) obj, "it");
                return Unit.INSTANCE;
            case 1:
                Map map = (Map) obj;
                Intrinsics.checkNotNullParameter(map, "skuInfo");
                // Yields a boxed Boolean: an empty SKU map gives false, any entry gives true.
                return !map.isEmpty();
            case 2:
                Map map2 = (Map) obj;
                Intrinsics.checkNotNullParameter(map2, "skuInfo");
                // Key order follows the map's own keySet iteration order.
                return CollectionsKt.toList(map2.keySet());
            case 3:
                kotlin.Pair pair = (kotlin.Pair) obj;
                // The pair carries the library book item first and its license with message
                // second; a null in either slot fails the checks below.
                Intrinsics.checkNotNullParameter(pair, "$dstr$myLibraryBookItem$licenseWithMessage");
                Filter2 filter2 = (Filter2) pair.getFirst();
                BookLicenseController.LicenseWithMessage licenseWithMessage = (BookLicenseController.LicenseWithMessage) pair.getSecond();
                Intrinsics.checkNotNullExpressionValue(filter2, "myLibraryBookItem");
                Intrinsics.checkNotNullExpressionValue(licenseWithMessage, "licenseWithMessage");
                return new BookLicenseController.OpenBookDetails(filter2, licenseWithMessage);
            case 4:
                BookLicenseController.OpenBookDetails bookItemWithLicense = (BookLicenseController.OpenBookDetails) obj;
                Intrinsics.checkNotNullParameter(bookItemWithLicense, "it");
                License license = bookItemWithLicense.getLicenseWithMessage().getLicense();
                // Keeps the license from the combined details and drops the message by passing
                // null.
                return new BookLicenseController.LicenseWithMessage(license, null);
            case 5:
                JsonElement jsonElement = (JsonElement) obj;
                Intrinsics.checkNotNullParameter(jsonElement, "result");
                // Stays UNKNOWN unless the result is a JSON object with a status field; for
                // example a status of 2 is handed to fromValue(2) instead.
                OnboardingStatus onboardingStatus = OnboardingStatus.UNKNOWN;
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject.has("status")) {
                        int parseInt = jsonObject.get("status").getAsInt();
                        return OnboardingStatus.Companion.fromValue(parseInt);
                    }
                }
                return onboardingStatus;
            case 6:
                Throwable th = (Throwable) obj;
                // The error is ignored and every failure becomes a fresh PostDraft.
                return new PostDraft();
            case 7:
                Resource resource = (Resource) obj;
                Intrinsics.checkNotNullParameter(resource, "it");
                // Data may be null; then list2 stays null and is replaced by EmptyList below, so
                // withData always receives a list. Three catalog items give three IssueDateInfo
                // entries in the same order.
                List list = (List) resource.getData();
                List list2 = null;
                if (list != null) {
                    // Presizes the ArrayList to the list's size when it is a Collection, or 10
                    // otherwise.
                    int z = CollectionsKt.collectionSizeOrDefault(list, 10);
                    list2 = new ArrayList(z);
                    for (CatalogItem catalogItem : (Iterable<CatalogItem>) list) {
                        list2.add(new IssueDateInfo(catalogItem));
                    }
                }
                if (list2 == null) {
                    list2 = EmptyList.INSTANCE;
                }
                return resource.withData(list2);
            case 8:
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");
                // Any error becomes NullableValue.EMPTY, so the stream emits an empty value
                // instead of failing.
                return NullableValue.EMPTY;
            case 9:
                ApiResult apiResult = (ApiResult) obj;
                Intrinsics.checkNotNullParameter(apiResult, "it");
                // Returns only the value field, discarding the rest of the ApiResult.
                return apiResult.value;
            case 10:
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");
                // Kinds 10 and 11 behave the same: the error is swallowed and an empty list is
                // emitted.
                return EmptyList.INSTANCE;
            case 11:
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");
                return EmptyList.INSTANCE;
            case 12:
                // The input is an Android Pair: first the profile JSON, second a JSON array of
                // items. The hidden flag decides whether followers, opinions and trends are read
                // from the JSON or filled with empty placeholders.
                SocialResult socialResult = new SocialResult();
                Pair pair2 = (Pair) obj;
                JsonElement jsonElement2 = (JsonElement) pair2.first;
                // Both capitalisations of the key are handed to getFirstObject to find the
                // SocialInfo object.
                socialResult.socialInfo = new SocialInfo(JsonUtils.getFirstObject(jsonElement2, "SocialInfo", "socialInfo"));
                if (true == socialResult.socialInfo.hidden) {
                    // Hidden profile: empty followers and empty opinion/trend lists
                    UserFollowers userFollowers = new UserFollowers();
                    userFollowers.isFollowed = false;
                    userFollowers.followers = new Range<>(0, 0);
                    userFollowers.following = new Range<>(0, 0);
                    socialResult.userFollowers = userFollowers;
                    socialResult.socialInfo.isFollowed = userFollowers.isFollowed;
                    // The third PagedList argument is 0 for opinions and 1 for trends, matching
                    // the lists built in the visible branch.
                    PagedList pagedList = new PagedList(0, 0, 0);
                    PagedList pagedList2 = new PagedList(0, 0, 1);
                    socialResult.opinions = pagedList;
                    socialResult.trends = pagedList2;
                } else {
                    UserFollowers followers = UserFollowers.parse(JsonUtils.getObject(jsonElement2, "UserFollowers"));
                    socialResult.userFollowers = followers;
                    // Copies the follow state into socialInfo so both objects agree.
                    socialResult.socialInfo.isFollowed = followers.isFollowed;
                    JsonArray array = JsonUtils.getArray(jsonElement2, "Opinions.Items");
                    int i = JsonUtils.getInt(jsonElement2, "OpinionsTotal");
                    // First argument is the array size, or 0 when Opinions.Items is missing;
                    // second is OpinionsTotal. With 20 items and a total of 57 this builds
                    // PagedList(20, 57, 0).
                    PagedList pagedList3 = new PagedList(array != null ? array.size() : 0, i, 0);
                    if (array != null) {
                        Iterator<JsonElement> it2 = array.iterator();
                        while (it2.hasNext()) {
                            // Every element must be a JSON object; getAsJsonObject throws for
                            // anything else.
                            pagedList3.add(new Opinion(it2.next().getAsJsonObject()));
                        }
                    }
                    JsonArray array2 = JsonUtils.getArray(jsonElement2, "TrendsWhereUserIsLeader.Items");
                    int i2 = JsonUtils.getInt(jsonElement2, "TrendsWhereUserIsLeaderTotal");
                    PagedList pagedList4 = new PagedList(array2 != null ? array2.size() : 0, i2, 1);
                    if (array2 != null) {
                        Iterator<JsonElement> it3 = array2.iterator();
                        while (it3.hasNext()) {
                            // Trend entries are parsed by OpinionTextParser rather than Opinion,
                            // but fill their PagedList the same way.
                            pagedList4.add(new OpinionTextParser(it3.next().getAsJsonObject()));
                        }
                    }
                    socialResult.opinions = pagedList3;
                    socialResult.trends = pagedList4;
                }
                // Read for hidden and visible profiles alike. A null result gives an empty list.
                JsonArray array3 = JsonUtils.getArray(jsonElement2, "ownedPublications");
                ArrayList arrayList = array3 == null || array3.isJsonNull() || array3.size() == 0 ? new ArrayList(0) : new ArrayList(array3.size());
                if (array3 != null && !array3.isJsonNull() && array3.size() != 0) {
                    // Each entry is read with getAsString, so a JSON object entry throws.
                    for (int i3 = 0; i3 < array3.size(); i3++) {
                        arrayList.add(array3.get(i3).getAsString());
                    }
                }
                socialResult.ownedPublications = arrayList;
                // The pair's second half must be a JSON array, or getAsJsonArray throws; its
                // entries go through ItemParser with the flag set to true.
                socialResult.items = ItemParser.parse(((JsonElement) pair2.second).getAsJsonArray(), true);
                return socialResult;
            case 13:
                // A new Gson is created per call to parse the JSON string into a PostDraft.
                PostDraft responseModel = (PostDraft) new Gson().fromJson((String) obj, PostDraft.class);
                return responseModel;
            case 14:
                List list3 = (List) obj;
                // Sorts a copy, so the list handed in keeps its order; Collections.sort is stable,
                // so entries the comparator ranks equal keep their relative order.
                ArrayList arrayList2 = new ArrayList(list3);
                Collections.sort(arrayList2, new CollectionSource.CollectionOrderComparator());
                return arrayList2;
            case 15:
                Throwable th2 = (Throwable) obj;
                // The error is ignored and replaced by an empty HashMap.
                return new HashMap(0);
            default:
                UserInfoUpdatedEvent userInfoUpdatedEvent = (UserInfoUpdatedEvent) obj;
                Intrinsics.checkNotNullParameter(userInfoUpdatedEvent, "it");
                // Reaches through the event's service to its user info and returns that as
                // settings JSON.
                return userInfoUpdatedEvent.service.userInfo.toSettingsJson();
        }
    }
}
