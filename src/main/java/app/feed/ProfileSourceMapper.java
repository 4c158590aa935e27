/*
 * Mode 0 runs inside ProfileFeed.fetchItems and sets the feed's loading flag as it wraps the
 * result. Mode 1 runs from the ProfileFeed constructor: it builds a profile source and a
 * collections source, zips them with PROFILE_COMBINER and maps the pair through socialInfoParser.
 * A feed with cachedProfileId set fetches both from the network and writes collections to a
 * temporary cache keyed by id. Without it, an online load passes the profile and collections on to
 * the local stores, and an offline load reads them from local sources.
 */
package app.feed;

import io.reactivex.Single;
import app.publication.tasks.ProfileRepository;
import app.publication.tasks.SocialApi;
import com.evsanor.dravino.android.core.Service;
import app.common.NetworkUtils;
import app.common.NullableValue;
import common.StaticFunctions;
import io.reactivex.functions.Function;
import handlers.ResultConsumer;
import items.ProfileItem;
import app.books2.ResultMapper;
import offline.OfflineProfile;
import ue.SocialResult;
import social.CacheUpdater;
import app.social.CollectionsCache;
import app.social.DraftPlaceholder;
import utils.CollectionsCacheWriter;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleDoAfterSuccess;

/**
 * One function with two behaviours chosen by mode. Mode 0 wraps a SocialResult into a ProfileItem; any
 * other mode builds the combined profile-and-collections load for a profile id.
 */
public final class ProfileSourceMapper implements Function {
    public final int mode;
    public final ProfileFeed owner;

    @Override
    public final Object apply(Object o) {
        switch (mode) {
            case 0:
                {
                    // marks the profile as loaded and wraps it as a feed item
                    ProfileFeed feed = owner;
                    SocialResult state = (SocialResult) o;
                    // Setting loading switches ProfileFeed.fetchItems from the header item to
                    // article pages.
                    feed.loading = true;
                    boolean isOwn = state.socialInfo.isOwn;
                    return new ProfileItem(state);
                }
            default:
                {
                    // loads the profile and its collections, from the network or from the cache
                    ProfileFeed feed = owner;
                    NullableValue value = (NullableValue) o;
                    Single memberSource;
                    // A feed given an explicit profile id fetches the profile from the network
                    // without handing it to the profile store.
                    if (feed.cachedProfileId != null) {
                        String id = (String) value.value;
                        memberSource = SocialApi.fetchProfileFull(id);
                    } else {
                        DraftPlaceholder profileCache = feed.profileCache;
                        String id = (String) value.value;
                        if (NetworkUtils.isNetworkConnected()) {
                            Single profile = SocialApi.fetchProfileFull(id);
                            // After a successful fetch, a ResultConsumer built on the profile
                            // store receives the profile.
                            ResultConsumer saver = new ResultConsumer(profileCache);
                            memberSource = new SingleDoAfterSuccess(profile, saver);
                        } else {
                            // Offline, the profile comes from OfflineProfile.CALLABLE.
                            memberSource = new SingleFromCallable(OfflineProfile.CALLABLE);
                        }
                    }
                    Single collectionsSource;
                    if (feed.cachedProfileId != null) {
                        CollectionsCache collectionStore = feed.collectionStore;
                        Service service = feed.service;
                        String id = (String) value.value;
                        // Collections for an explicit id are written under a per-id key; for
                        // example, id p1 gives collections_temporary_cache_p1.
                        String cacheKey = "collections_temporary_cache_" + id;
                        Single collections = ProfileRepository.fetchCollections(service, id, false);
                        CollectionsCacheWriter writer = new CollectionsCacheWriter(collectionStore, false, cacheKey);
                        collectionsSource = new SingleDoAfterSuccess(collections, writer);
                    } else {
                        CollectionsCache collectionStore = feed.collectionStore;
                        Service service = feed.service;
                        String id = (String) value.value;
                        if (NetworkUtils.isNetworkConnected()) {
                            Single collections = ProfileRepository.fetchCollections(service, id, false);
                            CacheUpdater updater = new CacheUpdater(collectionStore, 3);
                            collectionsSource = new SingleDoAfterSuccess(collections, updater);
                        } else {
                            // Offline, collections are read from the collections_cache entry.
                            collectionsSource = collectionStore.getCached("collections_cache");
                        }
                    }
                    // zip waits for both sources and fails if either one fails.
                    return Single.zip(memberSource, collectionsSource, StaticFunctions.PROFILE_COMBINER)
                            .map(ResultMapper.socialInfoParser);
                }
        }
    }

    public ProfileSourceMapper(ProfileFeed owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
