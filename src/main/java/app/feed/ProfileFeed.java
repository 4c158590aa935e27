/*
 * Loads a social profile's feed: first a header item for the profile, then pages of articles. The
 * constructor resolves the profile id, runs ProfileSourceMapper mode 1 to load the profile and its
 * collections, and hands the SocialResult to a ResultConsumer built on this feed. fetchItems maps
 * the first SocialResult replayed by the cache subject into a ProfileItem, and that mapping sets
 * loading. After that, fetchItems fetches article pages through ProfileFeedLoader when online, or
 * reads the CacheReader file when offline. notifyProgress appends loaded articles to that file
 * only for a feed created without a profile id.
 */
package app.feed;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import android.content.Context;
import android.text.TextUtils;

import app.publication.tasks.SocialApi;
import app.callback.JsonStrings;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.core.Service;
import app.common.NetworkUtils;
import app.common.NullableValue;
import app.di3.AppComponent2;
import app.di3.AppComponentImpl2;
import io.reactivex.functions.Function;
import io.reactivex.exceptions.Exceptions;
import files.FileUtils;
import io.reactivex.internal.functions.Functions;
import handlers.ResultConsumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import items.FeedItem;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import layout.ArticleLayoutManager;
import nm.SingleFlatMap;
import ue.SocialResult;
import app.bookdetails.CatalogStep;
import app.social.CollectionsCache;
import app.social.DraftPlaceholder;
import io.reactivex.schedulers.Schedulers;
import xm.ReplaySubject;
import xm.Subject;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.observable.ObservableElementAtSingle;

public class ProfileFeed extends ItemLoader {
    public ArticleLayoutManager profileStore;
    public CollectionsCache collectionStore;
    public DraftPlaceholder profileCache;
    public String pageToken = "0";
    /**
     * False until the header item has been mapped. While false, fetchItems emits the header; after
     * that it fetches article pages.
     */
    public boolean loading;
    /**
     * Set by ProfileFeedMapper on an empty page, and by an offline fetch, which reads the whole
     * cache file as one page.
     */
    public boolean exhausted;
    /**
     * loadProfile may fill this in from the ProfileId of SocialApi.fetchCurrentProfile.
     */
    public String profileId;
    /**
     * Keeps the id given at construction. Null means the id comes from fetchCurrentProfile, and
     * only that case writes the file cache.
     */
    public String cachedProfileId;
    private static final String TOKEN = "0";
    public final String feedType;

    public Subject<SocialResult> cache;

    public ProfileFeed(Service service, String profileId, String feedType) {
        super(service);
        // Replays every SocialResult to later subscribers, so the header item is still available
        // when fetchItems subscribes.
        this.cache = new ReplaySubject<>(new ReplaySubject.UnboundedReplayBuffer<>(16));
        this.profileId = profileId;
        this.cachedProfileId = profileId;
        this.feedType = feedType;
        AppComponentImpl2 appComponent = (AppComponentImpl2) AppComponent2.current().component;
        profileStore = appComponent.preferencesProvider.get();
        collectionStore = appComponent.collectionsCacheProvider.get();
        profileCache = appComponent.libraryStoreProvider.get();

        // Starting online without an id deletes the old cache file, so notifyProgress rebuilds it
        // from the pages loaded now.
        if (NetworkUtils.isNetworkConnected() && profileId == null) {
            AppComponent2.current().appContext.deleteFile("profile_feed_cache");
        }
        // subscribes to the loaded profile, mapped by ProfileSourceMapper, with a result consumer
        SingleSource<NullableValue<String>> source = loadProfile();
        ProfileSourceMapper mapper = new ProfileSourceMapper(this, 1);
        ResultConsumer consumer = new ResultConsumer(this);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(consumer, Functions.ON_ERROR_MISSING);
        Objects.requireNonNull(observer, "observer is null");
        // Follows RxJava's subscribe handling: a NullPointerException passes through as is, fatal
        // errors are rethrown, and any other error is wrapped in a NullPointerException with the
        // original as its cause.
        try {
            source.subscribe(new SingleFlatMap.SingleFlatMapCallback(observer, mapper));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }

    public boolean matchesProfile(String id) {
        // With cachedProfileId null, a null id matches even after loadProfile has set profileId.
        // For example, with cachedProfileId null and profileId "p1", both matchesProfile(null) and
        // matchesProfile("p1") return true.
        return cachedProfileId == null && id == null || profileId != null && profileId.equals(id);
    }

    @Override
    public Observable<List<FeedItem>> fetchItems() {
        if (loading) {
            Single data;
            if (!NetworkUtils.isNetworkConnected()) {
                // Offline, the whole cache file is a single page, so the feed is marked finished
                // before the file is read.
                exhausted = true;
                CacheReader reader = new CacheReader(this);
                data = toResultList(new SingleFromCallable(reader));
            } else {
                data = loadProfile()
                        .observeOn(Schedulers.computation())
                        .flatMap(new ProfileFeedLoader(this));
            }
            return data.toObservable();
        } else {
            // Until loading is set, the feed emits the header item mapped from the replayed
            // SocialResult.
            Observable firstItem = cache.map(new ProfileSourceMapper(this, 0));
            // Takes only the first replayed SocialResult, mapped to a ProfileItem, and emits it as
            // a one-element list; it waits until the subject has emitted.
            return new ObservableElementAtSingle(firstItem, 0L, null).toObservable().toList().toObservable();
        }
    }

    public final Single<NullableValue<String>> loadProfile() {
        // Only an empty id while online asks the server for the current profile. The answer is
        // stored in profileId, so later calls skip the request.
        if (TextUtils.isEmpty(profileId) && NetworkUtils.isNetworkConnected()) {
            return SocialApi.fetchCurrentProfile().map((Function<JsonElement, NullableValue<String>>) response -> {
                profileId = JsonStrings.getString(response, "ProfileId");
                return NullableValue.ofNullable(profileId);
            });
        }
        return Single.just(NullableValue.ofNullable(profileId));
    }

    @Override
    public HashMap<String, String> extraParams() {
        return new ProfileParams(this);
    }

    @Override
    public void reset() {
        // Returns to the first page and to emitting the header item.
        pageToken = TOKEN;
        loading = false;
        exhausted = false;
        if (NetworkUtils.isNetworkConnected() && cachedProfileId == null) {
            AppComponent2.current().appContext.deleteFile("profile_feed_cache");
        }
    }

    @Override
    public boolean isFinished() {
        return exhausted;
    }

    @Override
    public Observable<List<FeedItem>> resolveRegions(List<FeedItem> list) {
        return super.resolveRegions(list).flatMap(new CatalogStep(this, list));
    }

    @Override
    public void notifyProgress(JsonArray articlesCache, int curIndex, int size) {
        // Only a feed built without a profile id writes the file cache.
        if (cachedProfileId != null) return;

        FileInputStream oldFis = null;
        try {
            // A missing file leaves oldFis null, and the batch is then written as a new file.
            oldFis = AppComponent2.current().appContext.openFileInput("profile_feed_cache");
        } catch (Exception ignored) {
        }

        try {
            if (oldFis != null) {
                StringBuilder cacheBuilder = FileUtils.readToBuilder(oldFis);
                JsonArray cache = new JsonParser().parse(cacheBuilder.toString()).getAsJsonArray();
                // Appends the new batch after the stored articles; for example, 20 stored plus 20
                // new writes 40.
                cache.addAll(articlesCache);
                articlesCache = cache;
            }

            // With MODE_PRIVATE the file is replaced by the merged array rather than appended to.
            FileOutputStream fos = AppComponent2.current().appContext.openFileOutput("profile_feed_cache", Context.MODE_PRIVATE);
            try {
                fos.write(articlesCache.toString().getBytes());
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSourceName() {
        return "profile";
    }

    /**
     * Parameter map holding profileId under socialProfileId; it is read when the map is built.
     */
    public static class ProfileParams extends HashMap<String, String> {
        public ProfileParams(ProfileFeed feed) {
            put("socialProfileId", feed.profileId);
        }
    }
}
