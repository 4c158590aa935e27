package authapi;

import com.google.gson.JsonObject;

/**
 * A sign-in request made with a token from another identity provider rather than a password.
 */
public final class LoginRequest {
    public final String type;
    public final String token;

    LoginRequest(String type, String token) {
        this.type = type;
        this.token = token;
    }

    /** The request body: {"type": type, "token": token}. */
    public JsonObject toJson() {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("token", token);
        return body;
    }

    public static final class Builder {
        private String type;
        private String token;

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public LoginRequest build() {
            if (type == null || token == null) {
                throw new IllegalStateException("type and token are required");
            }
            return new LoginRequest(type, token);
        }
    }
}
