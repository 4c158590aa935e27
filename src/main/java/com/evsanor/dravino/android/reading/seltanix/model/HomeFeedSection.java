/*
 * A feed section read from the feed's JSON, built from a tag or a bare name, or restored from a
 * Parcel. Only the JSON path fills userName, number, locale and the per-orientation layout lists.
 * The other two constructors set only id and title, so type stays 0. Equality compares id, title
 * and type and ignores everything else.
 */
package com.evsanor.dravino.android.reading.seltanix.model;

import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.article.model.WeightedTag;

/**
 * A section of the home feed (a category, topic or tag) as the feed names it: its id and title,
 * its kind, the language and number of the category, and the block layouts its first page uses
 * per screen orientation.
 */
public class HomeFeedSection implements Parcelable {
    public String id;
    public String title;
    public int type;
    public String userName;
    public Integer number;
    public String locale;
    /**
     * Keys are Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE. An orientation the
     * JSON gives no array for has no entry at all.
     */
    public final Map<Integer, List<Integer>> layoutsByOrientation = new HashMap<>();

    public HomeFeedSection(JsonObject json) {
        id = string(json, "id");
        title = string(json, "title");
        // Falls back to "name" when "title" is absent or not a primitive.
        if (title == null) {
            title = string(json, "name");
        }
        // A missing or non-primitive "type" gives 0.
        type = json.has("type") && json.get("type").isJsonPrimitive() ? json.get("type").getAsInt() : 0;
        userName = string(json, "userName");
        locale = string(json, "locale");
        // Stays null when "number" is absent, so callers must handle a null Integer.
        if (json.has("number") && json.get("number").isJsonPrimitive()) {
            number = json.get("number").getAsInt();
        }
        // Expects an object such as {"portrait":[3,1],"landscape":[2]}. Each side goes through
        // putLayouts, which ignores a side that is missing or not an array.
        JsonElement layouts = json.get("layouts");
        if (layouts != null && layouts.isJsonObject()) {
            putLayouts(Configuration.ORIENTATION_PORTRAIT, layouts.getAsJsonObject().get("portrait"));
            putLayouts(Configuration.ORIENTATION_LANDSCAPE, layouts.getAsJsonObject().get("landscape"));
        }
    }

    /**
     * The numeric tag id becomes the string id, so tag 42 gets id "42".
     */
    public HomeFeedSection(WeightedTag tag) {
        id = String.valueOf(tag.id);
        title = tag.name;
    }

    /**
     * A section known only by its name (an issue page's section).
     */
    public HomeFeedSection(String name) {
        // Id and title are the same string here, and type stays 0.
        id = name;
        title = name;
    }

    protected HomeFeedSection(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readInt();
        userName = in.readString();
        number = (Integer) in.readValue(Integer.class.getClassLoader());
        locale = in.readString();
        // The entry count comes first, then one orientation and its list per entry, mirroring
        // writeToParcel.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            int orientation = in.readInt();
            List<Integer> layouts = new ArrayList<>();
            in.readList(layouts, Integer.class.getClassLoader());
            layoutsByOrientation.put(orientation, layouts);
        }
    }

    /**
     * Replaces any list already stored for the orientation. The map is written only after the
     * whole array is read, so an item getAsInt can't read throws and leaves the map unchanged. An
     * array [3,1,2] stores the list [3,1,2].
     */
    public final void putLayouts(int orientation, JsonElement element) {
        if (element == null || !element.isJsonArray()) {
            return;
        }
        List<Integer> layouts = new ArrayList<>();
        JsonArray array = element.getAsJsonArray();
        for (JsonElement item : array) {
            layouts.add(item.getAsInt());
        }
        layoutsByOrientation.put(orientation, layouts);
    }

    /**
     * Unlike Collection.string, this returns null for objects and arrays instead of calling
     * getAsString on them.
     */
    public static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    /**
     * A section header needs a title to show.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(title);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HomeFeedSection)) {
            return false;
        }
        HomeFeedSection other = (HomeFeedSection) o;
        // TextUtils.equals treats two null strings as equal, so two sections with null ids and
        // titles and the same type are equal.
        return TextUtils.equals(id, other.id) && TextUtils.equals(title, other.title) && type == other.type;
    }

    @Override
    public int hashCode() {
        // For id "a" (hash 97), a null title and type 2, the result is 97 * 31 + 0 + 2 = 3009.
        return (id != null ? id.hashCode() : 0) * 31 + (title != null ? title.hashCode() : 0) + type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(userName);
        dest.writeValue(number);
        dest.writeString(locale);
        // HashMap iteration order is arbitrary, but the reader stores each list under its own key,
        // so order does not matter.
        dest.writeInt(layoutsByOrientation.size());
        for (Map.Entry<Integer, List<Integer>> entry : layoutsByOrientation.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeList(entry.getValue());
        }
    }

    public static final Creator<HomeFeedSection> CREATOR = new Creator<HomeFeedSection>() {
        @Override
        public HomeFeedSection createFromParcel(Parcel in) {
            return new HomeFeedSection(in);
        }

        @Override
        public HomeFeedSection[] newArray(int size) {
            return new HomeFeedSection[size];
        }
    };
}
