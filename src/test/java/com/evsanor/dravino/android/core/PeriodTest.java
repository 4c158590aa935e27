/*
 * Checks Period under Robolectric with a plain Application: its constants are shown as text
 * through the app's string resources, and the companion's fromIndex turns an index into a constant
 * or gives null.
 */
package com.evsanor.dravino.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PeriodTest {

    @Test
    public void publicationPeriodIsShownFromTheAppStrings() {
        // The application context supplies the string resources that toString reads.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("every six months", Period.HalfYearly.toString(context));
        assertEquals("once", Period.Months.toString(context));
    }

    @Test
    public void indexOutsideTheConstantsGivesNoPeriod() {
        // Index 7 gives Yearly, while 12 and -1 give null.
        assertEquals(Period.Yearly, Period.Companion.fromIndex(7));
        assertNull(Period.Companion.fromIndex(12));
        assertNull(Period.Companion.fromIndex(-1));
    }
}
