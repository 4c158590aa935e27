/*
 * A bookmark collection record that is filled from the server's JSON, from a Parcel, or by the
 * default factory. The JSON constructor copies the id into key and the name into title and
 * hashtag. The Parcel constructor and writeToParcel must walk the same fields in the same order.
 * Equality and hashing use the server id when either side has one, and otherwise the type and the
 * offline id, so collections made offline can still be matched.
 */
package com.evsanor.dravino.android.reading.seltanix.model;

import android.os.Parcel;
import android.os.Parcelable;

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
public class Collection implements Parcelable {
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_USER = 2;

    public String id;
    public String key;
    public Long collectionId;
    /**
     * Both start at -1, and the JSON constructor overwrites offlineId only when "offline_id" is
     * present and not null. Two collections without ids, both of type 1 and both left at -1, are
     * therefore equal.
     */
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

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };

    /**
     * A collection handed back by the collection picker (its result extra "SELECTED_COLLECTION").
     */
    protected Collection(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; any change to one side must
        // be made to the other. readValue is used for the Long fields so a null written by
        // writeValue comes back as null.
        id = in.readString();
        key = in.readString();
        collectionId = (Long) in.readValue(Long.class.getClassLoader());
        offlineId = (Long) in.readValue(Long.class.getClassLoader());
        localId = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        title = in.readString();
        hashtag = in.readString();
        amount = in.readString();
        type = in.readInt();
        status = in.readInt();
        position = in.readInt();
        // Booleans travel as ints: 1 for true, 0 for false.
        isPublic = in.readInt() != 0;
        selected = in.readInt() != 0;
        enabled = in.readInt() != 0;
        locked = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(key);
        dest.writeValue(collectionId);
        dest.writeValue(offlineId);
        dest.writeValue(localId);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(hashtag);
        dest.writeString(amount);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(position);
        dest.writeInt(isPublic ? 1 : 0);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(locked ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A missing or JSON-null "type" gives TYPE_USER, and a missing or null "isPublic" gives false.
     * A "type" value that Gson can't read as an int makes the constructor throw.
     */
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

    /**
     * Returns null for an absent key or a JSON null. For any other element it calls getAsString,
     * which Gson rejects for objects and arrays.
     */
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

    /**
     * Returns a new instance on each call, but all of them are equal by equals because they share
     * type 1, a null id and offlineId -1.
     */
    public static Collection bookmarks() {
        return createDefault();
    }

    /**
     * The server ids of the collections (those made offline have none yet).
     */
    public static Set<String> toIds(Iterable<Collection> collections) {
        // A HashSet, so duplicate ids are kept once. Collections without an id are skipped, and a
        // null argument yields an empty set.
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

    /**
     * True for every type except 2, including type 0, which the no-argument constructor leaves in
     * place.
     */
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
        // If either side has an id, both ids must match, so a collection with an id never equals
        // one without.
        if (id != null || other.id != null) {
            return id != null && id.equals(other.id);
        }
        return type == other.type && offlineId != null && offlineId.equals(other.offlineId);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals. For a collection without an id, of type 1 with offlineId -1L,
        // Long's hash of -1 is 0, so the result is 1 * 31 + 0 = 31.
        return id != null ? id.hashCode() : (type * 31 + (offlineId != null ? offlineId.hashCode() : 0));
    }
}
