package app.net;

import com.google.gson.JsonElement;

import app.json.JsonUtils;
import io.reactivex.functions.Function;
import ue.ApiResult;

/**
 * Reads one value out of a service response into an ApiResult (books2 ResultMapper.extractField
 * hands it on). HOT_SPOT_ITEMS reads the profile id of a publication's owner
 * (catalog/publications/{cid}/owner), under "ProfileId" or "profileId"; null when there is none.
 */
public final class ResponseMapper implements Function<JsonElement, ApiResult<String>> {
    public static final ResponseMapper HOT_SPOT_ITEMS = new ResponseMapper();

    @Override
    public ApiResult<String> apply(JsonElement json) {
        return new ApiResult<>(JsonUtils.getFirstString(json, null, "ProfileId", "profileId"));
    }
}
