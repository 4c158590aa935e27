/*
 * Checks that Gson, given CidFilter as the declared type, writes the singleton filters as bare
 * JSON strings, reads them back as the same instances, and round-trips a Cid by value.
 */
package com.evsanor.dravino.android.publications.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;

import org.junit.Test;

public class CidFilterCodecTest {

    private final Gson gson = new Gson();

    @Test
    public void filtersRoundTripThroughTheirJsonNames() {
        assertEquals("\"all\"", gson.toJson(CidFilter.All.INSTANCE, CidFilter.class));
        assertSame(CidFilter.Main.INSTANCE, gson.fromJson("\"main\"", CidFilter.class));
        assertEquals(new CidFilter.Cid("4711"), gson.fromJson(gson.toJson(new CidFilter.Cid("4711"), CidFilter.class), CidFilter.class));
    }
}
