/*
 * Builds the fixed option lists for the sort and filter choices. Each list holds FilterValue
 * entries, and each entry is made from a three-item string list: a display label, "0", and a short
 * option code. Every call builds new lists, with labels taken from string resources through the
 * given context, or from literals for the shipping list. The callers decide how codes map to
 * filter strings, so the codes and the order of entries must be kept as they are.
 */
package at.ixtevia.pv.utils.filter;

import android.content.Context;

import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;

import java.util.ArrayList;

public class ListOptionsInitValues {

    /**
     * Option codes of the acquisition list; getAcquisitionTypeilterList uses the same values "0"
     * to "4" as the third item of its entries.
     */
    public static final String TYPE_ACQISITION_ALL = "0";
    public static final String TYPE_ACQISITION_ONLY_PICKUP = "1";
    public static final String TYPE_ACQISITION_PICKUP_NEAR = "2";
    public static final String TYPE_ACQISITION_PICKUP_MY_NEAR = "3";
    public static final String TYPE_ACQISITION_SHIPPING = "4";

    /**
     * Returns three availability options in fixed order, with codes "e", "l" and "k". Label
     * strings are resolved when the method is called, in the context's current locale.
     */
    public static ArrayList<FilterValue> getAvailabilityFilterList(final Context context) {
        ArrayList<FilterValue> availabilityFilterList = new ArrayList<>();
        availabilityFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.availability_filter_any));
            add("0");
            add("e");
        }}));
        availabilityFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.availability_filter_storing_merchant));
            add("0");
            add("l");
        }}));
        availabilityFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.availability_filter_short_term));
            add("0");
            add("k");
        }}));
        return availabilityFilterList;
    }

    /**
     * Returns five acquisition options; their codes line up with TYPE_ACQISITION_ALL through
     * TYPE_ACQISITION_SHIPPING, in that order, so index 0 is the "all" option.
     */
    public static ArrayList<FilterValue> getAcquisitionTypeilterList(final Context context) {
        ArrayList<FilterValue> acquisitionTypeilterList = new ArrayList<>();
        acquisitionTypeilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.merchant_overview_filter_acquisiton_all));
            add("0");
            add("0");
        }}));
        acquisitionTypeilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.merchant_overview_filter_acquisiton_pickup));
            add("0");
            add("1");
        }}));
        acquisitionTypeilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.merchant_overview_filter_acquisiton_pickup_near));
            add("0");
            add("2");
        }}));
        acquisitionTypeilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.merchant_overview_filter_acquisiton_pickup_my_near));
            add("0");
            add("3");
        }}));
        acquisitionTypeilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.merchant_overview_filter_acquisiton_shipping));
            add("0");
            add("4");
        }}));
        return acquisitionTypeilterList;
    }


    /**
     * The labels here are literal strings rather than resources, so context is not read and the
     * labels do not change with the locale. Five options, codes "b", "cod", "cc", "pa" and "pp".
     */
    public static ArrayList<FilterValue> getShippingTypeAndCountryFilterList(final Context context) {
        ArrayList<FilterValue> shippingTypeAndCountryFilterList = new ArrayList<>();
        shippingTypeAndCountryFilterList.add(new FilterValue(new ArrayList<String>() {{
            add("Günstigste Variante");
            add("0");
            add("b");
        }}));
        shippingTypeAndCountryFilterList.add(new FilterValue(new ArrayList<String>() {{
            add("Nachnahme");
            add("0");
            add("cod");
        }}));
        shippingTypeAndCountryFilterList.add(new FilterValue(new ArrayList<String>() {{
            add("Kreditkarte");
            add("0");
            add("cc");
        }}));
        shippingTypeAndCountryFilterList.add(new FilterValue(new ArrayList<String>() {{
            add("Vorkasse");
            add("0");
            add("pa");
        }}));
        shippingTypeAndCountryFilterList.add(new FilterValue(new ArrayList<String>() {{
            add("PayPal");
            add("0");
            add("pp");
        }}));
        return shippingTypeAndCountryFilterList;
    }



    /**
     * Returns seven sort options, or eight when isPPUAvailable is true. Codes in order: "artikel",
     * "p", "bew", "t", "eintr", "lz", optional "r", then "n".
     */
    public static ArrayList<FilterValue> getSortFilterList(final Context context, final boolean isPPUAvailable, final String productunit) {
        ArrayList<FilterValue> sortFilterList = new ArrayList<>();
        sortFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.sort_filter_alphabetical));
            add("0");
            add("artikel");
        }}));
        sortFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.sort_filter_best_price));
            add("0");
            add("p");
        }}));
        sortFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.sort_filter_rating));
            add("0");
            add("bew");
        }}));
        sortFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.sort_filter_popularity));
            add("0");
            add("t");
        }}));
        sortFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.sort_filter_offer_count));
            add("0");
            add("eintr");
        }}));
        sortFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.sort_filter_best_delivery_period));
            add("0");
            add("lz");
        }}));

        // The price-per-unit entry is inserted before the last entry, so "n" always stays last.
        // Its label formats productunit into the resource string; productunit is only read when
        // this branch runs.
        if (isPPUAvailable) {
            sortFilterList.add(new FilterValue(new ArrayList<String>() {{
                add(context.getString(R.string.sort_filter_price_per_unit, productunit));
                add("0");
                add("r");
            }}));
        }
        // The release-date entry's position is 6 without price-per-unit and 7 with it, so callers
        // must not rely on a fixed index for it.
        sortFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.sort_filter_release_date_price_comparison));
            add("0");
            add("n");
        }}));

        return sortFilterList;
    }

    /**
     * Passing false means the null productunit is never formatted, giving the seven-entry list.
     */
    public static ArrayList<FilterValue> getSortFilterList(final Context context) {
        return getSortFilterList(context, false, null);
    }

    /**
     * Three merchant review sort options with codes "new", "stars" and "stars-"; the third
     * reverses the order of the second.
     */
    public static ArrayList<FilterValue> getMerchantRatingSortFilter(final Context context) {
        ArrayList<FilterValue> merchantRatingSortFilterList = new ArrayList<>();
        merchantRatingSortFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.filter_info_sort_merchant_rating_sort_new));
            add("0");
            add("new");
        }}));
        merchantRatingSortFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.filter_info_sort_merchant_rating_sort_best));
            add("0");
            add("stars");
        }}));
        merchantRatingSortFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.filter_info_sort_merchant_rating_sort_worse));
            add("0");
            add("stars-");
        }}));
        return merchantRatingSortFilterList;
    }

    /**
     * Three product review sort options. Here the reversed code puts the minus in front, as
     * "-bew", unlike the merchant list's "stars-".
     */
    public static ArrayList<FilterValue> getProductRatingSortFilter(final Context context) {
        ArrayList<FilterValue> productRatingSortFilterList = new ArrayList<>();
        productRatingSortFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.filter_info_sort_product_rating_sort_new));
            add("0");
            add("new");
        }}));
        productRatingSortFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.filter_info_sort_product_rating_sort_best));
            add("0");
            add("bew");
        }}));
        productRatingSortFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.filter_info_sort_product_rating_sort_worse));
            add("0");
            add("-bew");
        }}));
        return productRatingSortFilterList;
    }


    /**
     * Two options; "-1" is the show-all entry and comes first, followed by "1".
     */
    public static ArrayList<FilterValue> getProductRatingShowFilter(final Context context) {
        ArrayList<FilterValue> productRatingShowFilterList = new ArrayList<>();
        productRatingShowFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.filter_info_sort_product_rating_show_all));
            add("0");
            add("-1");
        }}));
        productRatingShowFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.filter_info_sort_product_rating_show_ixtevia));
            add("0");
            add("1");
        }}));
        return productRatingShowFilterList;
    }

    /**
     * Six options: "-1" for all stars first, then star values from 5 down to 1.
     */
    public static ArrayList<FilterValue> getMerchantRatingStarFilter(final Context context) {
        ArrayList<FilterValue> merchantRatingStarFilterList = new ArrayList<>();
        merchantRatingStarFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.filter_info_sort_merchant_rating_stars_all));
            add("0");
            add("-1");
        }}));
        merchantRatingStarFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.filter_info_sort_merchant_rating_stars_5));
            add("0");
            add("5");
        }}));
        merchantRatingStarFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.filter_info_sort_merchant_rating_stars_4));
            add("0");
            add("4");
        }}));
        merchantRatingStarFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.filter_info_sort_merchant_rating_stars_3));
            add("0");
            add("3");
        }}));
        merchantRatingStarFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.filter_info_sort_merchant_rating_stars_2));
            add("0");
            add("2");
        }}));
        merchantRatingStarFilterList.add(new FilterValue(new ArrayList<String>() {{
            add(context.getString(R.string.filter_info_sort_merchant_rating_stars_1));
            add("0");
            add("1");
        }}));
        return merchantRatingStarFilterList;
    }
}
