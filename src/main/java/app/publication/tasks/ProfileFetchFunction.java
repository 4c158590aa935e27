package app.publication.tasks;

import com.evsanor.dravino.android.core.Service;

import account.XmlMapper;
import app.common.ErrorResult;
import app.common.SuccessResult;
import app.request.PushRequest;
import app.request.RequestResult;
import cache.UserProfileCache;
import issues.repository.UserProfileRepository;
import xml.XmlNode;

/**
 * Maps a get-user-profile answer with the caller's mapper. A successful answer is kept in the
 * repository's cache under its request until a caller skips the cache; a failed one is thrown.
 */
public final class ProfileFetchFunction<T> implements io.reactivex.functions.Function<RequestResult, T> {
    public final UserProfileRepository repository;
    public final PushRequest request;
    public final Service service;
    public final XmlMapper<T> mapper;

    public ProfileFetchFunction(UserProfileRepository repository, PushRequest request, Service service, XmlMapper<T> mapper) {
        this.repository = repository;
        this.request = request;
        this.service = service;
        this.mapper = mapper;
    }

    @Override
    public T apply(RequestResult response) throws Exception {
        if (!(response.result instanceof SuccessResult)) {
            throw (Exception) ((ErrorResult) response.result).error;
        }
        UserProfileCache cache = repository.cacheDataSource;
        cache.cache.put(cache.key(request), new UserProfileCache.Entry(response, 0L));
        return mapper.map((XmlNode) ((SuccessResult) response.result).data);
    }
}
