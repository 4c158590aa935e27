package com.evsanor.dravino.android.reading.seltanix.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * A bookmark collection of the user's profile, as the server and the collections cache file
 * hold it ("id", "offline_id", "type", "name", "isPublic"). Type 1 is the default collection
 * (all bookmarks), type 2 a collection the user made. A collection made offline has no id yet,
 * only its offline id.
 */
public class Collection {
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_USER = 2;

    public String id;
    public String key;
    public Long collectionId;
    public Long offlineId = -1L;
    public Long localId = -1L;
    public String name;
    public String title;
    public String hashtag;
    public String amount;
    public int type;
    public int status;
    public int position;
    public boolean isPublic;
    public boolean selected;
    public boolean enabled = true;
    public boolean locked;

    public Collection() {
    }

    public Collection(JsonObject json) {
        id = string(json, "id");
        key = id;
        name = string(json, "name");
        title = name;
        hashtag = name;
        type = json.has("type") && !json.get("type").isJsonNull() ? json.get("type").getAsInt() : TYPE_USER;
        isPublic = json.has("isPublic") && !json.get("isPublic").isJsonNull() && json.get("isPublic").getAsBoolean();
        if (json.has("offline_id") && !json.get("offline_id").isJsonNull()) {
            offlineId = json.get("offline_id").getAsLong();
        }
    }

    public static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /**
     * The default collection: every bookmark of the profile.
     */
    public static Collection createDefault() {
        Collection collection = new Collection();
        collection.type = TYPE_DEFAULT;
        return collection;
    }

    public static Collection bookmarks() {
        return createDefault();
    }

    /**
     * The server ids of the collections (those made offline have none yet).
     */
    public static Set<String> toIds(Iterable<Collection> collections) {
        Set<String> ids = new HashSet<>();
        if (collections != null) {
            for (Collection collection : collections) {
                if (collection.id != null) {
                    ids.add(collection.id);
                }
            }
        }
        return ids;
    }

    public boolean isDefault() {
        return type == TYPE_DEFAULT;
    }

    public boolean isSystem() {
        return type != TYPE_USER;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Collection)) {
            return false;
        }
        Collection other = (Collection) o;
        if (id != null || other.id != null) {
            return id != null && id.equals(other.id);
        }
        return type == other.type && offlineId != null && offlineId.equals(other.offlineId);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : (type * 31 + (offlineId != null ? offlineId.hashCode() : 0));
    }
}
