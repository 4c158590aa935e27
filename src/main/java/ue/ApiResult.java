package ue;

/**
 * One value read out of a service response, such as the profile id of a publication's owner
 * (books2 ResultMapper.extractField hands value on).
 */
public final class ApiResult<T> {

    public final T value;

    public ApiResult(T value) {
        this.value = value;
    }
}
