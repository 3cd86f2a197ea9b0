/*
 * Pins down how MerchantListAdapter orders, groups and merges offers, and how MerchantHelper lists
 * shipping per country. offer() builds the inputs, and rows() reads the adapter's private list
 * back as strings. The adapter is built with three different third arguments, a string, the int 0
 * and true, and each one yields a different layout of rows. The shipping test parses JSON with
 * Gson and checks both which countries appear and in what order.
 */
package at.ixtevia.pv.content.merchant;

import com.google.gson.Gson;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import at.ixtevia.pv.AppTestBase;
import at.ixtevia.pv.model.rest.response.merchant.Shipping;

import static org.junit.Assert.assertEquals;

/** The rules the offer and merchant screens rest on: grouping and sorting of offers, shipping per country. */
public class MerchantRulesTest extends AppTestBase {

    /**
     * The merchant string serves as both id and name. The availability text "avl"+n lets merged
     * pickup texts be checked.
     */
    static OfferDisplayData offer(String merchant, String branch, float price, int availability, float distance) {
        OfferDisplayData data = new OfferDisplayData();
        data.setMerchantId(merchant);
        data.setMerchantName(merchant);
        data.setBranchTitle(branch);
        data.setAvailabilityText("avl" + availability);
        data.setPrice(price);
        data.setAvailability(availability);
        data.setDistance(distance);
        return data;
    }

    /** The rows an adapter shows: separator titles and "merchant price". */
    @SuppressWarnings("unchecked")
    static List<String> rows(MerchantListAdapter adapter) throws Exception {
        // Reads the private field by name, so renaming mOfferList breaks every adapter test.
        Field field = MerchantListAdapter.class.getDeclaredField("mOfferList");
        field.setAccessible(true);
        List<String> rows = new ArrayList<>();
        for (OfferDisplayData data : (List<OfferDisplayData>) field.get(adapter)) {
            // A separator row becomes "-" plus its title, or just "-" when the title is null. An
            // offer row becomes the name plus the float price, for example 25f → "Punkt 25.0".
            rows.add(data.getType() == OfferDisplayData.TYPE_SEPARATOR ? "-" + (data.getSeparatorTitle() == null ? "" : data.getSeparatorTitle())
                    : data.getMerchantName() + " " + data.getPrice());
        }
        return rows;
    }

    @Test
    public void offersCompareByPrice() {
        // Sorting by price puts b (9.9) before a (20), even though b's availability is 0 and a's
        // is 2.
        List<OfferDisplayData> offers = new ArrayList<>(Arrays.asList(offer("a", "a", 20f, 2, 0), offer("b", "b", 9.9f, 0, 0)));
        Collections.sort(offers);
        assertEquals("b", offers.get(0).getMerchantId());
    }

    @Test
    public void nearOffersAreGroupedByDistanceThenSortedByAvailabilityPriceAndDistance() throws Exception {
        List<OfferDisplayData> offers = Arrays.asList(
                offer("Far", "Far", 10f, 2, 300f),
                offer("Huber", "Wien", 30f, 1, 3f),
                offer("Huber", "Graz", 30f, 2, 8f),
                offer("Punkt", "Punkt", 25f, 2, 5f),
                offer("Punkt", "Linz", 25f, 2, 2f),
                offer("Mid", "Mid", 15f, 2, 40f),
                offer("Here", "Here", 12f, 2, 0f));
        // Trace: distances 2, 3, 5 and 8 fall under "Bis 10 km", 40 under "Bis 50 km" and 300
        // under "Über 200 km". Here, at distance 0, comes last with no separator of its own.
        // Inside the 10 km group, availability comes first, so Huber Wien (1) is last. Price comes
        // next, so Punkt (25) precedes Huber Graz (30). Distance breaks the remaining tie, so Linz
        // (2) precedes Punkt (5). A branch title that differs from the merchant shows as "Merchant
        // - Branch".
        assertEquals(Arrays.asList("-Bis 10 km", "Punkt - Linz 25.0", "Punkt 25.0", "Huber - Graz 30.0", "Huber - Wien 30.0",
                "-Bis 50 km", "Mid 15.0", "-Über 200 km", "Far 10.0", "Here 12.0"),
                rows(new MerchantListAdapter(offers, null, "1060")));
    }

    @Test
    public void pickupOffersAreMergedPerMerchant() throws Exception {
        List<OfferDisplayData> offers = Arrays.asList(offer("Huber", "Wien", 30f, 1, 0), offer("Punkt", "Linz", 25f, 1, 0),
                offer("Huber", "Graz", 30f, 2, 0), offer("Nord", "Nord", 25f, 2, 0));
        // With 0 as third argument, Huber's two branches collapse into one row. The rows are
        // ordered by price, and at the equal price of 25 Nord comes before Punkt.
        MerchantListAdapter adapter = new MerchantListAdapter(offers, null, 0);
        assertEquals(Arrays.asList("Nord 25.0", "Punkt 25.0", "Huber 30.0"), rows(adapter));
        // The merged text is written into the first input offer, Huber Wien. It joins "branch:
        // text" lines in input order with a newline.
        assertEquals("Wien: avl1\nGraz: avl2", offers.get(0).getAvailabilityPickupText());
    }

    @Test
    public void shippingOffersAreSplitAtTheFirstWithoutTheShippingOption() throws Exception {
        List<OfferDisplayData> offers = new ArrayList<>(Arrays.asList(offer("a", "a", 10f, 2, 0), offer("b", "b", 5f, 2, 0), offer("c", "c", 7f, 2, 0)));
        // Only a carries a shipping option. So a stays above the untitled separator even though it
        // is the most expensive, and b and c follow below it.
        offers.get(0).setShippingOption("cod");
        assertEquals(Arrays.asList("a 10.0", "-", "b 5.0", "c 7.0"), rows(new MerchantListAdapter(offers, null, true)));
    }

    @Test
    public void shippingIsListedPerDeliveredCountryInFixedOrder() {
        // Countries marked 0 (PL) are left out. The output comes in the fixed order AT, DE, UK
        // whatever the JSON order, with each code shown as its German country name.
        Shipping shipping = new Gson().fromJson("{\"liefert\": {\"UK\": 1, \"PL\": 0, \"DE\": 1, \"AT\": 1},"
                + " \"text\": {\"AT\": \"Versand ab 4,99 €\", \"DE\": \"GRATISVERSAND\", \"UK\": \"Versand ab 12,00 €\"}}", Shipping.class);
        List<String> rows = new ArrayList<>();
        for (ShippingDisplayInformation info : MerchantHelper.getShippingDisplayInformation(shipping)) {
            rows.add(info.getCountry() + ": " + info.getText());
        }
        assertEquals(Arrays.asList("Österreich: Versand ab 4,99 €", "Deutschland: GRATISVERSAND", "Großbritannien: Versand ab 12,00 €"), rows);
    }
}
