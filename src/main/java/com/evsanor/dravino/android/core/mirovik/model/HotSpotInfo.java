/*
 * Holds one map location built from Gson JSON, including optional bounding corners and a recursive
 * list of more locations. Only latitude, longitude, title, address, description, locationId and
 * radius cross a Parcel, written and read in the same fixed order. Equality looks only at
 * latitude, longitude and title.
 */
package com.evsanor.dravino.android.core.mirovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.json.JsonUtils;
import app.sponsorship.DoubleRange;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class HotSpotInfo implements Parcelable {
    public String locationId;
    /**
     * Both corners are null unless the JSON has NELat or Lat; with only Lat and Lng they are the
     * same point.
     */
    public DoubleRange northEast;
    public DoubleRange southWest;
    /**
     * Title of location.
     */
    public String title;
    /**
     * Latitude of location.
     */
    public double latitude;
    /**
     * Longitude of location.
     */
    public double longitude;
    /**
     * Address of location.
     */
    public String address;
    /**
     * Description of location.
     */
    public String description;
    /**
     * Read from "Distance" but not written to the Parcel, so a parceled copy loses it.
     */
    public long distance;
    /**
     * Is location enabled.
     */
    public boolean enabled;
    /**
     * Is location restricted.
     */
    public boolean restricted;
    /**
     * Radius of location.
     */
    public long radius = 0;
    /**
     * Taken from the outer object, not LocationInfo, and stays 0 when absent or JSON null.
     */
    public int locationsTotal;
    public String phone;
    public String url;

    /**
     * Null when "MoreLocations" is missing or empty, never an empty list.
     */
    public List<HotSpotInfo> moreLocations;

    public static final Creator<HotSpotInfo> CREATOR =
            new Creator<HotSpotInfo>() {
                @Override
                public HotSpotInfo createFromParcel(Parcel parcel) {
                    HotSpotInfo info = new HotSpotInfo();
                    info.latitude = parcel.readDouble();
                    info.longitude = parcel.readDouble();
                    info.title = parcel.readString();
                    info.address = parcel.readString();
                    info.description = parcel.readString();
                    info.locationId = parcel.readString();
                    info.radius = parcel.readLong();

                    return info;
                }

                @Override
                public HotSpotInfo[] newArray(int i) {
                    return new HotSpotInfo[i];
                }
            };

    public HotSpotInfo() {
    }

    /**
     * Ignores this instance's fields and builds a new one from the object; the constructor uses it
     * for each nested entry.
     */
    public HotSpotInfo fromJson(JsonObject object) {
        return new HotSpotInfo(object);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            HotSpotInfo info = (HotSpotInfo) o;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
            if (Double.compare(info.latitude, this.latitude) != 0) {
                return false;
            } else if (Double.compare(info.longitude, this.longitude) != 0) {
                return false;
            } else {
                // Titles compare null-safely: two null titles match, while null against non-null
                // does not.
                if (this.title != null) {
                    if (!this.title.equals(info.title)) {
                        return false;
                    }
                } else if (info.title != null) {
                    return false;
                }
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Changing this order or adding a field requires the same change in
        // CREATOR.createFromParcel.
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeString(this.title);
        parcel.writeString(this.address);
        parcel.writeString(this.description);
        parcel.writeString(this.locationId);
        parcel.writeLong(this.radius);
    }

    public HotSpotInfo(JsonObject object) {
        JsonPrimitive neLatPrimitive = object.getAsJsonPrimitive("NELat");
        if (neLatPrimitive != null && !neLatPrimitive.isJsonNull()) {
            // Once NELat is present, NELng, SWLat and SWLng are read without checks, so all four
            // corner keys must be present.
            northEast = new DoubleRange(neLatPrimitive.getAsDouble(), object.getAsJsonPrimitive("NELng").getAsDouble());
            southWest = new DoubleRange(object.getAsJsonPrimitive("SWLat").getAsDouble(), object.getAsJsonPrimitive("SWLng").getAsDouble());
        } else {
            JsonPrimitive latPrimitive = object.getAsJsonPrimitive("Lat");
            if (latPrimitive != null && !latPrimitive.isJsonNull()) {
                northEast = new DoubleRange(latPrimitive.getAsDouble(), object.getAsJsonPrimitive("Lng").getAsDouble());
                // Fallback to a zero-size box: Lat 10 and Lng 20 make northEast and southWest both
                // (10, 20).
                southWest = new DoubleRange(object.getAsJsonPrimitive("Lat").getAsDouble(), object.getAsJsonPrimitive("Lng").getAsDouble());
            }
        }

        // Location fields come from "LocationInfo" when present, otherwise from the object itself
        JsonObject locationInfoObject = object.getAsJsonObject("LocationInfo");
        if (locationInfoObject == null) {
            locationInfoObject = object;
        }

        // Missing coordinates become 0.0 rather than failing.
        latitude = JsonUtils.getDoubleOr(locationInfoObject, "Lat", 0.0D);
        longitude = JsonUtils.getDoubleOr(locationInfoObject, "Lng", 0.0D);
        address = JsonUtils.getString(locationInfoObject, "Address");
        description = JsonUtils.getString(locationInfoObject, "description");
        distance = JsonUtils.getLong(locationInfoObject, "Distance");
        enabled = JsonUtils.getBoolean(locationInfoObject, "Enable");
        restricted = JsonUtils.getBoolean(locationInfoObject, "Restricted");
        locationId = JsonUtils.getString(locationInfoObject, "Id");
        title = JsonUtils.getString(locationInfoObject, "Title");
        radius = JsonUtils.getLong(locationInfoObject, "Radius");
        phone = JsonUtils.getString(locationInfoObject, "Phone");
        url = JsonUtils.getString(locationInfoObject, "Url");

        JsonPrimitive totalPrimitive = object.getAsJsonPrimitive("LocationsTotal");
        if (totalPrimitive != null && !totalPrimitive.isJsonNull()) {
            locationsTotal = totalPrimitive.getAsInt();
        }

        // Each array element must be a JSON object; nested entries are parsed recursively and can
        // carry their own MoreLocations.
        JsonArray moreLocationsJson = object.getAsJsonArray("MoreLocations");
        if (moreLocationsJson != null && moreLocationsJson.size() > 0) {
            moreLocations = new ArrayList<>(moreLocationsJson.size());

            for (int i = 0; i < moreLocationsJson.size(); ++i) {
                HotSpotInfo moreLocation = fromJson(moreLocationsJson.get(i).getAsJsonObject());
                moreLocations.add(moreLocation);
            }
        }
    }

}
