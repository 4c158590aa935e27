package common;

import com.google.gson.JsonElement;

import app.json.JsonUtils;
import app.publication.tasks.OAuthUploader;

/**
 * Mappers shared by the upload flows.
 */
public final class CommonMappers {

    /**
     * An OAuth 2 token reply (token_type, access_token, expires_in in seconds) becomes the value of
     * the Authorization header. It is kept in OAuthUploader with its expiry, so later uploads reuse
     * it while it is valid.
     */
    public static final io.reactivex.functions.Function<JsonElement, String> TOKEN_RESPONSE =
            new io.reactivex.functions.Function<JsonElement, String>() {
                @Override
                public String apply(JsonElement reply) {
                    String token = JsonUtils.getStringOr(reply, "access_token", "");
                    String type = JsonUtils.getStringOr(reply, "token_type", "Bearer");
                    long expiresIn = Long.parseLong(JsonUtils.getStringOr(reply, "expires_in", "0"));
                    OAuthUploader.accessToken = token.isEmpty() ? "" : type + " " + token;
                    OAuthUploader.tokenExpiry = System.currentTimeMillis() / 1000 + expiresIn;
                    return OAuthUploader.accessToken;
                }
            };

    private CommonMappers() {
    }
}
