/*
 * Builds HotSpotInfo objects from Gson JSON objects and checks which keys fill which fields, and
 * what a Parcel round trip keeps. The json helper parses a string into a JsonObject for each case.
 */
package com.evsanor.dravino.android.core.mirovik.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HotSpotInfoTest {

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void locationComesFromLocationInfoAndBoundsFromTheCorners() {
        // The title, id and radius come from the nested LocationInfo object. The bounds come from
        // the corner keys: northEast.end is NELng 3.5, and southWest.start is SWLat 1.5.
        HotSpotInfo info = new HotSpotInfo(json("{\"NELat\":2.5,\"NELng\":3.5,\"SWLat\":1.5,\"SWLng\":0.5,"
                + "\"LocationsTotal\":2,\"LocationInfo\":{\"Lat\":2,\"Lng\":3,\"Title\":\"Cafe\",\"Id\":\"L1\",\"Radius\":40},"
                + "\"MoreLocations\":[{\"Lat\":7,\"Lng\":8,\"Title\":\"Library\"}]}"));
        assertEquals("Cafe", info.title);
        assertEquals("L1", info.locationId);
        assertEquals(40L, info.radius);
        assertEquals(2, info.locationsTotal);
        assertEquals(3.5, info.northEast.end, 0);
        assertEquals(1.5, info.southWest.start, 0);
        assertEquals(1, info.moreLocations.size());
        assertEquals("Library", info.moreLocations.get(0).title);
        // An entry in MoreLocations has no corner keys, so its corner takes its own Lat of 7.
        assertEquals(7.0, info.moreLocations.get(0).northEast.start, 0);
    }

    @Test
    public void aPointWithoutCornersOrMoreLocations() {
        // Without corner keys, both corners come from Lat 4 and Lng 5. An empty MoreLocations
        // array gives null, not an empty list.
        HotSpotInfo info = new HotSpotInfo(json("{\"Lat\":4,\"Lng\":5,\"MoreLocations\":[]}"));
        assertEquals(4.0, info.southWest.start, 0);
        assertEquals(5.0, info.northEast.end, 0);
        assertNull(info.moreLocations);
        // An object with no keys at all leaves northEast null.
        assertNull(new HotSpotInfo(json("{}")).northEast);
    }

    @Test
    public void parcelKeepsThePlaceAndRadiusOnly() {
        HotSpotInfo info = new HotSpotInfo(json("{\"Lat\":4,\"Lng\":5,\"Title\":\"Cafe\",\"Address\":\"Main St\",\"Radius\":40,\"Phone\":\"123\"}"));
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        HotSpotInfo copy = HotSpotInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The copy is expected to equal the original even though the phone is not carried across.
        assertEquals(info, copy);
        assertEquals("Main St", copy.address);
        assertEquals(40L, copy.radius);
        assertNull(copy.phone);
    }
}
