/*
 * Plain unit tests, without screens, for the rules the product and offer screens rely on. They
 * cover how period tags become day counts, how a price history finds its lowest and highest price
 * and their dates, which text each availability value gives, and how the merchant-location limit
 * starts and is stored. Each test builds its input directly and checks the result.
 */
package at.ixtevia.pv.jobs;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import at.ixtevia.pv.AppTestBase;
import at.ixtevia.pv.content.pricehistory.PriceHistoryHelper;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.model.rest.response.product.price_history.PriceHistory;
import at.ixtevia.pv.model.rest.response.product.price_history.PriceHistoryLists;
import at.ixtevia.pv.network.retrofit.requestparams.Availability;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The rules the product and offer jobs rest on: price history periods and min/max, availability texts, offer limits. */
public class ProductRulesTest extends AppTestBase {

    @Test
    public void periodTabsMapToDays() {
        String[] tags = {"1week", "2weeks", "4weeks", "3months", "6months", "1year", "all", "other"};
        // Days come back as strings. "all" and an unknown tag such as "other" both give "9999".
        String[] days = {"7", "14", "28", "90", "180", "365", "9999", "9999"};
        for (int i = 0; i < tags.length; i++) {
            assertEquals(tags[i], days[i], PriceHistoryHelper.getDaysFromTag(tags[i]));
        }
    }

    @Test
    public void priceHistoryMinMaxTreatsGapsAsZeroAndDatesTheLastOccurrence() {
        PriceHistory history = new PriceHistory();
        // Three days with prices 799, 679 and 679, so the lowest price occurs twice.
        history.setData(new PriceHistoryLists(
                new ArrayList<>(Arrays.asList(new DateTime(2026, 1, 1, 0, 0), new DateTime(2026, 1, 2, 0, 0), new DateTime(2026, 1, 3, 0, 0))),
                new ArrayList<>(Arrays.asList(799f, 679f, 679f))));
        assertEquals(799f, history.getMaxPrice(), 0f);
        assertEquals(679f, history.getMinPrice(), 0f);
        // The lowest price is dated by its last occurrence, 03.01.2026, not 02.01.2026. The array
        // holds the lowest price's date first and the highest price's date second, in dd.MM.yyyy.
        assertArrayEquals(new String[]{"03.01.2026", "01.01.2026"}, history.getMinMaxDate());

        // A null price counts as 0, so the minimum is 0 even though 12 is present. The date list
        // is empty here and is not needed for the minimum.
        history.setData(new PriceHistoryLists(new ArrayList<DateTime>(), new ArrayList<>(Arrays.asList(12f, null))));
        assertEquals(0f, history.getMinPrice(), 0f);
        history.setData(new PriceHistoryLists(new ArrayList<DateTime>(), new ArrayList<Float>()));
        // With no prices at all, the maximum is 0.
        assertEquals(0f, history.getMaxPrice(), 0f);
    }

    @Test
    public void availabilityFilterTexts() {
        assertEquals("Alle Angebote", Availability.getFilterInfoString(null));
        // null, ANY and an unknown value such as "x" all give the all-offers text.
        assertEquals("Alle Angebote", Availability.getFilterInfoString(Availability.ANY));
        assertEquals("Nur lagernde Angebote", Availability.getFilterInfoString(Availability.STORING));
        // The literal "K" gives the short-delivery text.
        assertEquals("Nur kurzfristig lieferbare Angebote", Availability.getFilterInfoString("K"));
        assertEquals("Alle Angebote", Availability.getFilterInfoString("x"));
    }

    @Test
    public void offerLimitDefaultsToAustriaAndGermanyAndIsStored() {
        LimitOfferFilter filter = new LimitOfferFilter(true);
        // A new filter starts with at and de in that order.
        assertEquals(Arrays.asList("at", "de"), filter.getMerchantLocations());
        filter.removeMerchantLocation("de", false);
        filter.addMerchantLocation("pl", true);
        // A second filter reads back at and pl. This shows the removal and the addition were
        // stored beyond the first instance, with pl appended after at.
        assertEquals(Arrays.asList("at", "pl"), new LimitOfferFilter(true).getMerchantLocations());
    }
}
