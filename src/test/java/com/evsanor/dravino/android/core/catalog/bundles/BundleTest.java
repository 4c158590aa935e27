/*
 * Tests that a Bundle offer survives being written to a Parcel and read back through its CREATOR,
 * and that its price text is parsed into a number only once. The roundTrip helper writes, rewinds
 * and reads each parcel, and recycles it in a finally block.
 */
package com.evsanor.dravino.android.core.catalog.bundles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A bundle offer is handed to the purchase screens as a Parcel; its price is parsed once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BundleTest {

    private static Bundle roundTrip(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            bundle.writeToParcel(parcel, 0);
            // Rewinding is needed because reading starts at the current position, which is the end
            // of what was just written.
            parcel.setDataPosition(0);
            return Bundle.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void parcelKeepsTheOfferAndTellsNoSubscriptionFromNone() {
        Bundle bundle = new Bundle();
        bundle.setCode("B1");
        bundle.setType(Bundle.BundleType.PrepaidIssueDateList);
        bundle.setCount(5);
        bundle.setCountText(" issues");
        bundle.setPurchased(true);
        bundle.setExpiryDate(new Date(1_700_000_000_000L));
        bundle.setPriceText("4.5");

        Bundle copy = roundTrip(bundle);

        assertEquals("B1", copy.getCode());
        assertTrue(copy.isPrepaidIssueDateList());
        assertTrue(copy.getPurchased());
        // The summary joins the count 5 and the count text " issues" into "5 issues".
        assertEquals("5 issues", copy.getSummary());
        assertEquals(new Date(1_700_000_000_000L), copy.getExpiryDate());
        // If subscribed was never set, it comes back null; set to false, it comes back FALSE. So
        // the parcel keeps unset apart from false.
        assertNull(copy.getSubscribed());

        bundle.setSubscribed(false);
        bundle.setExpiryDate(null);
        copy = roundTrip(bundle);
        assertEquals(Boolean.FALSE, copy.getSubscribed());
        assertNull(copy.getExpiryDate());
    }

    @Test
    public void priceIsParsedOnceAndBadTextCostsNothing() {
        Locale saved = Locale.getDefault();
        // The US locale makes formatPrice use a dot, giving "4.50". The old default is restored in
        // finally so other tests keep their locale.
        Locale.setDefault(Locale.US);
        try {
            Bundle bundle = new Bundle();
            bundle.setPriceText("4.5");
            assertEquals("4.50", bundle.formatPrice());
            bundle.setPriceText("9.99");
            // The price is still 4.5 after the text changes to "9.99", because the first parse is
            // kept.
            assertEquals(4.5f, bundle.getPrice(), 0f);

            Bundle bad = new Bundle();
            bad.setPriceText("free");
            // Text that is not a number gives a price of 0.
            assertEquals(0f, bad.getPrice(), 0f);
        } finally {
            Locale.setDefault(saved);
        }
    }
}
