/*
 * Holds a user's profile fields and three consent flags, built from the service's profile,
 * notification and social-profile JSON, from explicit values, or from stored JSON. serialize() and
 * read() use the same eleven keys, so stored JSON reads back to the same fields. The copy
 * constructor and the Parcelable support both go through that JSON text. Missing or JSON-null keys
 * become null strings and false flags.
 */
package com.evsanor.dravino.android.view.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The signed-in user of a service: account profile, e-mail consents and social profile. Stored
 * with the service as the JSON of serialize() and read back by UserInfo(String).
 */
public class UserInfo implements Parcelable {
    public String userName;
    public String firstName;
    public String lastName;
    public String email;
    public String password;
    public String nickname;
    public String displayName;
    public String userKey;
    public boolean emailSubscribed;
    public boolean newsDigestConsent;
    public boolean offersPromotionsConsent;

    public UserInfo() {
    }

    public UserInfo(UserInfo other) {
        // The copy goes through serialize and a re-parse, so every field is copied, including
        // password.
        this(other.serialize().toString());
    }

    /** From the stored JSON (serialize()); an empty or broken text gives an empty user. */
    public UserInfo(String json) {
        // TextUtils.isEmpty covers null as well as "".
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // A malformed text, a non-object root or an unreadable value throws a
            // RuntimeException. Because read assigns in order, fields read before the failure keep
            // their values.
            read(new JsonParser().parse(json).getAsJsonObject());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * From the service's answers: the account profile, its notification settings and the social
     * profile; any of them may be null.
     */
    public UserInfo(JsonObject profile, JsonObject notifications, JsonObject socialProfile) {
        if (profile != null) {
            // The service's keys differ from the stored ones: userKey comes from "profileId", and
            // the consents come from "newsDigest" and "offersPromotions".
            userName = string(profile, "userName");
            firstName = string(profile, "firstName");
            lastName = string(profile, "lastName");
            email = string(profile, "email");
            displayName = string(profile, "displayName");
        }
        if (notifications != null) {
            newsDigestConsent = bool(notifications, "newsDigest");
            offersPromotionsConsent = bool(notifications, "offersPromotions");
            // Either consent counts as subscribed. For example, newsDigest true and
            // offersPromotions false gives true.
            emailSubscribed = newsDigestConsent || offersPromotionsConsent;
        }
        if (socialProfile != null) {
            nickname = string(socialProfile, "nickname");
            userKey = string(socialProfile, "profileId");
            // Falls back to the nickname only when the profile gave no displayName, which includes
            // a null profile.
            if (TextUtils.isEmpty(displayName)) {
                displayName = nickname;
            }
        }
    }

    public UserInfo(String firstName, String lastName, String email, String nickname,
                    Boolean newsDigestConsent, Boolean offersPromotionsConsent) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.nickname = nickname;
        // A null Boolean counts as false, and the null check avoids unboxing null.
        this.newsDigestConsent = newsDigestConsent != null && newsDigestConsent;
        this.offersPromotionsConsent = offersPromotionsConsent != null && offersPromotionsConsent;
        this.emailSubscribed = this.newsDigestConsent || this.offersPromotionsConsent;
    }

    /** "First Last", or whichever of the two is set; "" when neither is. */
    public String getFullName() {
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(firstName)) {
            name.append(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            // A space is added only between two parts: "Ann" with no last name stays "Ann", while
            // both names give "Ann Lee".
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastName);
        }
        return name.toString();
    }

    /** The body of a notification settings update. */
    public JsonObject toSettingsJson() {
        JsonObject json = new JsonObject();
        // These keys match those the service constructor reads from the notifications JSON.
        json.addProperty("newsDigest", newsDigestConsent);
        json.addProperty("offersPromotions", offersPromotionsConsent);
        return json;
    }

    public JsonObject serialize() {
        JsonObject json = new JsonObject();
        // addProperty stores a null string as JSON null, which string() reads back as null, so
        // null fields keep their value when read back.
        json.addProperty("userName", userName);
        json.addProperty("firstName", firstName);
        json.addProperty("lastName", lastName);
        json.addProperty("email", email);
        json.addProperty("password", password);
        json.addProperty("nickname", nickname);
        json.addProperty("displayName", displayName);
        json.addProperty("userKey", userKey);
        json.addProperty("emailSubscribed", emailSubscribed);
        json.addProperty("newsDigestConsent", newsDigestConsent);
        json.addProperty("offersPromotionsConsent", offersPromotionsConsent);
        return json;
    }

    public JsonObject toJson() {
        return serialize();
    }

    /**
     * Being final, this call from the constructor cannot reach a subclass override.
     * emailSubscribed is taken as stored, not derived from the consents.
     */
    public final void read(JsonObject json) {
        userName = string(json, "userName");
        firstName = string(json, "firstName");
        lastName = string(json, "lastName");
        email = string(json, "email");
        password = string(json, "password");
        nickname = string(json, "nickname");
        displayName = string(json, "displayName");
        userKey = string(json, "userKey");
        emailSubscribed = bool(json, "emailSubscribed");
        newsDigestConsent = bool(json, "newsDigestConsent");
        offersPromotionsConsent = bool(json, "offersPromotionsConsent");
    }

    public static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        // getAsString gives a number's text (42 becomes "42") and throws for an object or array.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static boolean bool(JsonObject json, String key) {
        JsonElement value = json.get(key);
        // A non-boolean primitive is parsed from its text: "true" gives true, but 1 gives false.
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole user is written as a single JSON string, and CREATOR reads it back through the
        // string constructor.
        dest.writeString(serialize().toString());
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source.readString());
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
