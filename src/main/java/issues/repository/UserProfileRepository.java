package issues.repository;

import io.reactivex.Single;

import android.util.SparseArray;

import com.evsanor.dravino.android.core.Service;

import app.publication.tasks.ProfileFetchFunction;

import app.publication.tasks.ServiceUserInfoHandler;

import app.common.ShareInfo;

import app.purchase.RequestBundle;

import cache.UserProfileCache;

import account.AccountInfoParser;

import account.RegistrationConfigParser;

import account.UpdateCCDataMapper;

import account.XmlMapper;

import app.serverconfig.PushServiceClient;

import app.tasks.BackgroundTask;


import forms.ProductInfo;

import app.request.PushRequest;

import app.request.RequestResult;

import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import io.reactivex.internal.operators.single.SingleFromCallable;

/**
 * User Profile Repository
 */
public final class UserProfileRepository {
    public final RequestBundle dqDataSource;
    public final UserProfileCache cacheDataSource;
    public final AccountInfoParser mapperToProfile;
    public final RegistrationConfigParser mapperToSparseArray;
    public final UpdateCCDataMapper mapperUpdateCCData;

    /**
     * @param dqDataSource data queue source
     * @param cacheDataSource cache data source
     * @param mapperToProfile maps xml to {@link ShareInfo}
     * @param mapperToSparseArray maps xml to SparseArray&lt;ProductInfo&gt;
     */
    public UserProfileRepository(RequestBundle dqDataSource, UserProfileCache cacheDataSource,
            AccountInfoParser mapperToProfile, RegistrationConfigParser mapperToSparseArray,
            UpdateCCDataMapper mapperUpdateCCData) {
        this.dqDataSource = dqDataSource;
        this.cacheDataSource = cacheDataSource;
        this.mapperToProfile = mapperToProfile;
        this.mapperToSparseArray = mapperToSparseArray;
        this.mapperUpdateCCData = mapperUpdateCCData;
    }

    /**
     * Requests the user profile and maps it with mapperToProfile
     *
     * @param service service
     * @param skipCache skip cache storage
     * @param forceUpdate request additional info
     */
    public final Single<ShareInfo> getUserProfile(Service service, boolean skipCache, boolean forceUpdate) {
        // forceUpdate becomes the get-additional-info flag; only skipCache bypasses the cache.
        return fetchProfile(service, forceUpdate, skipCache, mapperToProfile)
                .doOnSuccess(new ServiceUserInfoHandler(service, 2));
    }

    /**
     * Requests the user profile and maps it with mapperToSparseArray
     *
     * @param service service
     * @param skipCache skip cache storage
     * @param forceUpdate request additional info
     */
    public final Single<SparseArray<ProductInfo>> getProfileSparseArray(Service service, boolean skipCache,
            boolean forceUpdate) {
        return fetchProfile(service, forceUpdate, skipCache, mapperToSparseArray);
    }

    /**
     * Maps the cached profile response unless it is skipped or expired, else requests it
     *
     * @param service service
     */
    public final <T> Single<T> fetchProfile(Service service, boolean getAdditionalInfo, boolean skipCache,
            XmlMapper<T> mapper) {
        // The cache key is derived from this request, which carries the additional-info flag.
        PushRequest requestSummary = new PushRequest(service.toSummary(), "get-user-profile",
                getAdditionalInfo ? "<get-additional-info>1</get-additional-info>" : "", false, false, 24);
        // skipCache bypasses the lookup only; the network path below gets the same request and
        // mapper.
        if (!skipCache) {
            UserProfileCache.Entry entry = cacheDataSource.cache.get(cacheDataSource.key(requestSummary));
            RequestResult cached = null;
            if (entry != null) {
                long expiresAt = entry.expiresAt;
                // An expiresAt of zero or less means the entry never expires; a past time evicts
                // it and falls through to the network.
                if (expiresAt > 0L && expiresAt < new Date().getTime()) {
                    cacheDataSource.cache.remove(cacheDataSource.key(requestSummary));
                } else {
                    cached = entry.response;
                }
            }
            if (cached != null) {
                // A cached response is mapped without any network request.
                BackgroundTask task = new BackgroundTask(mapper, cached);
                return new SingleFromCallable<>(task);
            }
        }
        // Reached on a cache miss, on an expired entry, or when skipCache is set.
        return PushServiceClient.sendRequest(dqDataSource.requestHelper, requestSummary, null, 0L, 6)
                .map(new ProfileFetchFunction(this, requestSummary, service, mapper))
                .observeOn(Schedulers.io());
    }

    /**
     * Sends both e-mail consent flags for the service's account; the Single gives TRUE once the
     * server took them. The account screen passes false for the last flag, which nothing reads.
     */
    public final io.reactivex.Single<Boolean> setEmailConsent(Service service, boolean newsDigest,
            boolean offersPromotions, boolean unused) {
        return app.publication.tasks.AccountApi.updateNotificationSettings(service, newsDigest, offersPromotions)
                .toSingleDefault(Boolean.TRUE);
    }
}
