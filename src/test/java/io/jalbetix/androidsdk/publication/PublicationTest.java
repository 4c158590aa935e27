/*
 * Tests position lookups on a Publication read from JSON. locatorAt maps a position across the
 * whole book to a resource and an offset inside it. locatorAtPositionInLink goes the other way,
 * from a link and a position inside that resource to a book-wide position. A last test round-trips
 * a Link through Moshi.
 */
package io.jalbetix.androidsdk.publication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.squareup.moshi.Moshi;

import org.junit.Test;

/** Book reader positions: a publication parsed as makePublicationContinuation parses it. */
public class PublicationTest {

    // Resources A (10 positions) then B (5); the TOC lists A at 0 and B at 10.
    private static final String JSON = "{\"metadata\":{},\"links\":[],\"toc\":[],"
            + "\"readingOrder\":[{\"href\":\"A\"},{\"href\":\"B\"}],"
            + "\"fp:processedResources\":[{\"href\":\"A\",\"positionCount\":10},{\"href\":\"B\",\"positionCount\":5}],"
            + "\"fp:tocPositionList\":[{\"href\":\"A\",\"locations\":{\"position\":0}},"
            + "{\"href\":\"B\",\"locations\":{\"position\":10}}]}";

    /**
     * Registers LocalizedStringAdapter on the Moshi instance so the publication is read with the
     * same adapter the round-trip test uses.
     */
    private static Publication parse() throws Exception {
        Moshi moshi = new Moshi.Builder().add(new LocalizedStringAdapter()).build();
        return moshi.adapter(Publication.class).fromJson(JSON);
    }

    @Test
    public void globalPositionMapsToItsResourceOffset() throws Exception {
        // Position 12 falls past B's TOC start of 10, so the expected result is B at relative
        // position 12 - 10 = 2.
        Locator locator = parse().locatorAt(12);

        assertEquals("B", locator.getHref());
        assertEquals(Integer.valueOf(2), locator.getLocations().getRelativePosition());
    }

    @Test
    public void anEmptyTocPositionListGivesNoLocator() throws Exception {
        Moshi moshi = new Moshi.Builder().add(new LocalizedStringAdapter()).build();
        Publication publication = moshi.adapter(Publication.class)
                .fromJson("{\"metadata\":{},\"links\":[],\"toc\":[],\"readingOrder\":[],\"fp:tocPositionList\":[]}");

        // With no TOC position entries there is no resource start to place position 3 against, so
        // null is expected.
        assertNull(publication.locatorAt(3));
    }

    @Test
    public void positionInLinkDropsFragmentAndCountsEarlierResources() throws Exception {
        Publication publication = parse();

        // "#x" is cut off to give href "B", and the position is A's 10 positions plus 3, which is
        // 13.
        Locator locator = publication.locatorAtPositionInLink(3, new Link("B#x", null, null, null, null, null, null, null, null, null, null, null));
        assertEquals("B", locator.getHref());
        assertEquals(Integer.valueOf(13), locator.getLocations().getPosition());
        // B has 5 positions: starting at its sixth is refused.
        assertNull(publication.locatorAtPositionInLink(5, new Link("B", null, null, null, null, null, null, null, null, null, null, null)));
    }

    @Test
    public void aLinksLanguagesAreWrittenAsTheyAreRead() throws Exception {
        com.squareup.moshi.JsonAdapter<Link> adapter = new Moshi.Builder().add(new LocalizedStringAdapter()).build().adapter(Link.class);
        Link link = new Link("A", null, null, null, null, null, null, null, null,
                java.util.List.of(new NonLocalized("The \"Ledger\""), new Localized(java.util.Map.of("en", "Title"))), null, null);

        // Writing the link to JSON and reading it back must give an equal Link. The quotes inside
        // the NonLocalized text and the Localized map both have to survive the trip.
        assertEquals(link, adapter.fromJson(adapter.toJson(link)));
    }
}
