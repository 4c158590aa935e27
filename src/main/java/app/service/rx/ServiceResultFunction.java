/*
 * One Rx Function whose behaviour is chosen by the int mode, each mode converting an input value
 * or service reply for a Service. The modes parse catalog JSON, build a config, persist user info
 * or featured flags, post events on the EventBus, or issue follow-up requests. Some modes return
 * plain values for map, and others return Single, Observable or Completable sources for
 * flatMap-style operators. Modes chain: mode 1 flatMaps every list element through a new mode 2
 * instance. Mode 13 and any unlisted value take the default branch of apply.
 */
package app.service.rx;

import io.reactivex.Observable;
import io.reactivex.Single;

import android.database.sqlite.SQLiteDatabase;
import android.content.ContentValues;

import app.article.model.DataMapper;
import app.callbacks.MappingFunction;
import app.catalog.db.CatalogQueryBuilder;
import app.catalog3.CatalogEntry;
import app.di3.AppComponent2;
import app.events.FeaturedContentUpdatedEvent;
import app.events.SubscriptionChangeEvent;
import app.events.SubscriptionEvent;
import app.events.UserInfoUpdatedEvent;
import app.feed.viewholder.PageSetViewHolder;
import app.json.JsonUtils;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import logging.Logger2;
import comments.CommentsTarget;
import services.ServiceConfig;
import app.onboarding2.OnboardingManager;
import app.onboarding2.OnboardingStatus;
import app.interests.model.Category;
import app.publication.tasks.AccountApi;
import app.publication.tasks.ProfileRepository;
import app.publication.tasks.ValueMapper;
import app.rx.EventBus;
import app.db.OfflineActionDbAdapter;
import app.store.TaskDispatcher;
import app.tasks.TaskCallback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.IssueRequestFactory;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.core.net.ServiceRequestFactory;
import com.evsanor.dravino.android.publications.model.FeaturedContent;
import com.evsanor.dravino.android.publications.model.FeaturedContentRecommendedResponse;
import com.evsanor.dravino.android.view.model.UserInfo;

import sollavia.ThreeDsResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.observable.ObservableIgnoreElementsCompletable;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.internal.operators.completable.CompletableToObservable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.schedulers.Schedulers;

final public class ServiceResultFunction implements io.reactivex.functions.Function {

    final public Service service;
    /**
     * Selects the branch of apply; it is read on every call and never changes.
     */
    final public int mode;

    public ServiceResultFunction(Service service, int mode) {
        this.mode = mode;
        // Every branch, the default included, stores the service the same way, so any mode value
        // constructs successfully and the mode matters only in apply.
        switch (mode) {
            case 13:
                this.service = service;
                break;
      case 1: {
                this.service = service;
                break;
            }
      case 11: {
                this.service = service;
                break;
            }
      case 5: {
                this.service = service;
                break;
            }
      case 12: {
                this.service = service;
                break;
            }
      case 7: {
                this.service = service;
                break;
            }
      case 4: {
                this.service = service;
                break;
            }
      case 6: {
                this.service = service;
                break;
            }
      case 3: {
                this.service = service;
                break;
            }
      case 0: {
                this.service = service;
                break;
            }
      case 10: {
                this.service = service;
                break;
            }
      case 8: {
                this.service = service;
                break;
            }
      case 9: {
                this.service = service;
                break;
            }
      case 2: {
                this.service = service;
                break;
            }
      default: {
                this.service = service;
                break;
            }
    }
    }

    @Override
    public Object apply(Object it) throws Exception {
    // The input type depends on the mode; a value of the wrong type fails with ClassCastException
    // at the cast in that branch.
    switch (mode) {
      case 1: {
                final Service service = this.service;
                Intrinsics(service, it);
                Iterable iterable = (List) it;
                // Mode 2 turns each list element, which it casts to String, into an Observable,
                // and the results are merged. ObservableIgnoreElementsCompletable drops their
                // items, so the result is a Completable that finishes once all inner sources
                // finish, or errors on the first failure.
                final Observable flatMap = new ObservableFromIterable<>(iterable).flatMap(new ServiceResultFunction(service, 2));
                return new ObservableIgnoreElementsCompletable<>(flatMap);
            }
      case 11: {
                final Service service = this.service;
                final String profileId = (String) it;
                nn.h_2.e(service, "$service");
                nn.h_2.e(profileId, "profileId");
                // Loads the profile for profileId with true as the third argument, converts the
                // JSON array reply to a list, then maps it with a ValueMapper that carries the
                // same profileId.
                return ProfileRepository.loadProfile(service, profileId, true)
                        .map(MappingFunction.JSON_ARRAY_TO_LIST)
                        .map(new ValueMapper(profileId, 1));
            }
      case 5: {
                final Service service = this.service;
                nn.h_2.e(service, "$service");
                final JsonElement jsonElement = (JsonElement) it;
                List list = new ArrayList();
                // Null, non-array, null array and empty array inputs all yield an empty mutable
                // list rather than an error.
                if (jsonElement == null || !jsonElement.isJsonArray()) {
                    return list;
                }

                // One formatter per call is reused for all entries; SimpleDateFormat is not
                // thread-safe, and keeping it local keeps it unshared.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                JsonArray asJsonArray = jsonElement.getAsJsonArray();
                if (asJsonArray == null) {
                    return list;
                }
                final int size = asJsonArray.size();
                if (size <= 0) {
                    return list;
                }
                int index = 0;
                // next is computed before parsing, so the loop advances even when an entry throws;
                // with size 3, indexes 0, 1 and 2 are visited and the loop breaks once next
                // reaches 3.
                while (true) {
                    int next = index + 1;
                    // This lookup sits outside the try, so an element that is not a JSON object
                    // aborts the whole call instead of being skipped.
                    final JsonObject asJsonObject = asJsonArray.get(index).getAsJsonObject();
                    final CatalogEntry catalogEntry = new CatalogEntry();
                    // A failure in one entry is logged under CatalogService and that entry is
                    // dropped while the rest are still parsed. Such failures include a missing
                    // cid, w, h or d key (JsonObject.get returns null for it) and an unparsable
                    // date.
                    try {
                        catalogEntry.cid = asJsonObject.getAsJsonPrimitive("cid").getAsString();
                        if (!asJsonObject.get("w").isJsonNull()) {
                            catalogEntry.width = asJsonObject.getAsJsonPrimitive("w").getAsInt();
                        }
                        if (!asJsonObject.get("h").isJsonNull()) {
                            catalogEntry.height = asJsonObject.getAsJsonPrimitive("h").getAsInt();
                        }
                        if (!asJsonObject.get("d").isJsonNull()) {
                            final String asString = asJsonObject.getAsJsonPrimitive("d").getAsString();
                            nn.h_2.d(asString, "jsonItem.getAsJsonPrimitive(\"d\").asString");
                            // Hyphens are stripped first, so both a hyphenated form and a compact
                            // eight-digit form parse with the yyyyMMdd pattern.
                            catalogEntry.date = simpleDateFormat.parse(StringsKt.replace(asString, "-", "", false));
                        }
                        // Each entry is tagged with the owning service id before it is added.
                        catalogEntry.serviceId = service.serviceId;
                        list.add(catalogEntry);
                    } catch (Throwable t) {
                        Logger2.error("CatalogService", t);
                    }
                    if (next >= size) {
                        break;
                    }
                    index = next;
                }
                return list;
            }
      case 12: {
                final Service service = this.service;
                final JsonElement jsonElement = (JsonElement) it;
                final ServiceConfig serviceConfig = new ServiceConfig();
                serviceConfig.imageServerUrl = JsonUtils.getStringOr(jsonElement, "config.imageServer.download.url", "");
                // Missing paths default to an empty string and the provider id is lowercased, so
                // base B with provider XY gives Bxy/, and both missing give just a slash.
                serviceConfig.radioUrl = JsonUtils.getStringOr(jsonElement, "config.radio.baseUrl", "") + JsonUtils.getStringOr(jsonElement, "config.radio.providerId", "").toLowerCase() + "/";
                serviceConfig.serviceName = service.getName();
                return serviceConfig;
            }
      case 7: {
                final Service service = this.service;
                final JsonElement jsonElement = (JsonElement) it;
                // The parsed response is cached on the service, and the same object is returned as
                // the value of the assignment.
                final TrialEligibilityResponse eligibility = new Gson().fromJson(jsonElement, TrialEligibilityResponse.class);
                return service.trialEligibility = eligibility;
            }
      case 4: {
                final Service service = this.service;
                final JsonElement jsonElement = (JsonElement) it;
                final UserInfo userInfo = new UserInfo(null, null, jsonElement.getAsJsonObject());
                // The user info is persisted by service id first, then set on the service, and
                // only then announced, so subscribers to UserInfoUpdatedEvent read the new
                // userInfo from the service.
                OfflineActionDbAdapter.updateUserInfo(service.serviceId, userInfo.serialize());
                service.userInfo = userInfo;
                final EventBus eventBus = EventBus.instance;
                final UserInfoUpdatedEvent userInfoUpdatedEvent = new UserInfoUpdatedEvent(service);
                eventBus.subject.onNext(userInfoUpdatedEvent);
                return userInfo;
            }
      case 6: {
                final Service service = this.service;
                // A failed change throws, which the surrounding stream delivers as an error; only
                // success posts a SubscriptionEvent and yields OK.
                if (!((SubscriptionChangeEvent) it).success) {
                    throw new Exception("Unable to change subscription");
                }

                final EventBus eventBus = EventBus.instance;
                final SubscriptionEvent subscriptionEvent = new SubscriptionEvent(service);
                eventBus.subject.onNext(subscriptionEvent);
                return "OK";
            }
      case 3: {
                final Service service = this.service;
                final List list2 = (List) it;
                // The set removes duplicate target ids so each is requested once, while the full
                // original list, duplicates included, is passed to DataMapper along with the
                // loaded result.
                final HashSet<String> set = new HashSet<>();
                final Iterator iterator = list2.iterator();
                while (iterator.hasNext()) {
                    set.add(((CommentsTarget) iterator.next()).id);
                }
                return ServiceRequestFactory.loadByIds(service, set).map(new DataMapper(list2, 0));
            }
      case 0: {
                Service service = this.service;
                AccountApi.AccountUpdateData result = (AccountApi.AccountUpdateData) it;
                nn.h_2.e(service, "$service");
                nn.h_2.e(result, "result");
                // The second argument is derived from result.status and the string pending; the
                // service name and the confirmation url and data travel with the result.
                return new ThreeDsResponse<>(result, nn.h_2.a(result.status, "pending"), service.getName(), result.confirmationUrl, result.confirmationData, false);
            }
      case 10: {
                final Service service = this.service;
                final FeaturedContentRecommendedResponse featuredContentRecommendedResponse = (FeaturedContentRecommendedResponse)it;
                nn.h_2.e(service, "$service");
                nn.h_2.e(featuredContentRecommendedResponse, "response");
                final CatalogQueryBuilder newspaperProvider = AppComponent2.current().getNewspaperProvider();
                final Iterable items = featuredContentRecommendedResponse.getItems();
                final ArrayList cids;
                // A null items list leaves cids null, which later means the featured flags are
                // only reset, not reassigned.
                if (items != null) {
                    cids = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                    final Iterator iterator2 = items.iterator();
                    while (iterator2.hasNext()) {
                        cids.add(((FeaturedContent.FeaturedContentPublication)iterator2.next()).getData().getCid());
                    }
                }
                else {
                    cids = null;
                }
                // Throws a NullPointerException if the provider is null, before any database work.
                Objects.requireNonNull(newspaperProvider);
                final SQLiteDatabase database = AppComponent2.current().draviNoApp.getDatabase();
                boolean updated = false;
                // Without a database nothing is written and no event is posted, but the response
                // is still returned.
                if (database != null) {
                    try {
                        final ContentValues contentValues = new ContentValues();
                        // The first step clears the featured flag and order for every newspaper of
                        // this service, so titles missing from the response lose their featured
                        // state.
                        contentValues.put("title_is_featured", 0);
                        contentValues.put("featured_order_num", 0);
                        database.beginTransaction();
                        database.update("newspapers", contentValues, "service_id=?", new String[] { String.valueOf(service.serviceId) });
                        if (cids != null) {
                            // The same ContentValues is reused, so the flag stays 1 while only the
                            // order changes: cids [a, b] give a order 1 and b order 2, and a cid
                            // that appears twice keeps the later number.
                            contentValues.put("title_is_featured", 1);
                            int n = 1;
                            final Iterator iterator3 = cids.iterator();
                            while (iterator3.hasNext()) {
                                final String s = (String)iterator3.next();
                                contentValues.put("featured_order_num", n);
                                database.update("newspapers", contentValues, "cid=? AND service_id=?", new String[] { s, String.valueOf(service.serviceId) });
                                ++n;
                            }
                        }
                        // This is reached only if every update succeeded. An exception skips it,
                        // so endTransaction in finally rolls back all updates, including the
                        // reset, and updated stays false.
                        database.setTransactionSuccessful();
                        updated = true;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        updated = false;
                    }
                    finally {
                        database.endTransaction();
                    }
                }
                // The event fires only after a committed transaction, including one where cids is
                // empty or null.
                if (updated) {
                    final EventBus eventBus = EventBus.instance;
                    final FeaturedContentUpdatedEvent featuredContentUpdatedEvent = new FeaturedContentUpdatedEvent();
                    eventBus.subject.onNext(featuredContentUpdatedEvent);
                }
                // Returns the unchanged response wrapped in a Single whether or not the database
                // was updated.
                return new SingleJust<>(featuredContentRecommendedResponse);
            }
      case 8: {
                final Service service = this.service;
                nn.h_2.e(service, "$to");
                nn.h_2.e(it, "it");
                Iterable iterable = (List) it;
                // Only the category ids are sent, in list order, as the tags array of the request
                // body.
                List<Object> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator<Category> iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    list.add(iterator.next().id);
                }
                JsonObject payload = new JsonObject();
                payload.add("tags", JsonUtils.toJsonArray(list));
                ServiceRequest2 request = new ServiceRequest2(service, "personalization/v1/user/tags");
                request.setBody(payload);
                // The reply body is discarded; the caller gets a Completable that only reports
                // success or error.
                return request.execute().ignoreElement();
            }
      case 9: {
                final Service service = this.service;
                nn.h_2.e(service, "$to");
                nn.h_2.e(it, "it");
                final OnboardingStatus onboardingStatus = (OnboardingStatus)it;
                final OnboardingManager empty = OnboardingManager.EMPTY;
                final OnboardingManager manager = OnboardingManager.instance;
                nn.h_2.c(manager);
                // The local manager learns the new status before the request is sent, so local
                // state changes even if the request later fails.
                manager.onStatusChanged(onboardingStatus);
                final JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("status", onboardingStatus.getValue());
                final ServiceRequest2 request = new ServiceRequest2(service, "onboarding");
                request.setBody(jsonObject);
                // retry(3) resubscribes up to three times on error, so the request may be
                // attempted four times before the Completable errors.
                return request.execute().retry(3L).ignoreElement();
            }
      case 2: {
                final Service service = this.service;
                final String value = (String) it;
                nn.h_2.e(service, "$to");
                nn.h_2.e(value, "it");
                final TaskDispatcher taskDispatcher = new TaskDispatcher(18);
                final com.appboy.e_2 callable = new com.appboy.e_2(taskDispatcher, value);
                // The callable runs when the Single is subscribed, and its result is delivered on
                // the computation scheduler, where TaskCallback then handles it with the same
                // dispatcher and this service.
                final Single single = new SingleFromCallable<>(callable).observeOn(Schedulers.computation());
                final TaskCallback callback = new TaskCallback(taskDispatcher, service, true);
                final SingleDoOnSuccess withCallback = new SingleDoOnSuccess<>(single, callback);
                final CompletableFromSingle completable = new CompletableFromSingle<>(withCallback);
                // The Completable is converted back to an Observable because mode 1's flatMap
                // needs an Observable for each element. fuseToObservable is used when the
                // Completable supports it, and a CompletableToObservable wrapper otherwise.
                return (Object) completable instanceof io.reactivex.internal.fuseable.FuseToObservable ? ((io.reactivex.internal.fuseable.FuseToObservable) (Object) completable).fuseToObservable() : new CompletableToObservable<>(completable);
            }
      default: { // 13
                final JsonElement element = (JsonElement)it;
                final int defaultIndex = PageSetViewHolder.DEFAULT_INDEX;
                nn.h_2.e(this.service, "$service");
                nn.h_2.e(element, "jsonElement");
                // The input must be a JSON object with an issue string, whose value is passed to
                // IssueRequestFactory.create for this service; a missing issue key fails with a
                // NullPointerException.
                return IssueRequestFactory.create(this.service, element.getAsJsonObject().get("issue").getAsString());
            }
    }
    }

    /**
     * Runs the same pair of calls that the other branches make inline, labelling the service and
     * the input as $to and it.
     */
    private static void Intrinsics(Service service, Object it) {
        nn.h_2.e(service, "$to");
        nn.h_2.e(it, "it");
    }

}
