/*
 * Product sort codes sent as request parameters, plus a lookup that turns a sort code into its
 * localized filter label through the application context.
 */
package at.ixtevia.pv.network.retrofit.requestparams;

import android.content.Context;
import android.text.TextUtils;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;

public class Sort {

    /**
     * Several codes are single letters. RATING shares the value "bew" with the product-rating best
     * sort.
     */
    public static final String POPULARITY = "t";
    public static final String BEST_PRICE = "p";
    public static final String ARTICLE = "artikel";
    public static final String RATING = "bew";
    public static final String BEST_DELIVERY_PERIOD = "lz";
    public static final String OFFER_COUNT = "eintr";
    public static final String PPUNIT = "r";
    public static final String RELEASE_DATE = "n";
    public static final String UNTIL = "seit";

    /**
     * Each branch compares the whole code, ignoring case, so "LZ" gives the best-delivery label.
     * Null or empty input gives the popularity label. So does any code without a branch, such as
     * UNTIL ("seit"). The price-per-unit label comes from a sort_filter resource, not a
     * filter_info one.
     */
    public static String getFilterInfoString(String sort) {
        Context context = IxteviaApplication.getContext();
        return TextUtils.isEmpty(sort) ? context.getString(R.string.filter_info_sort_pop_label)
                : (sort.equalsIgnoreCase(ARTICLE) ? context.getString(R.string.filter_info_sort_article_label)
                : (sort.equalsIgnoreCase(BEST_PRICE) ? context.getString(R.string.filter_info_sort_best_price_label)
                : (sort.equalsIgnoreCase(POPULARITY) ? context.getString(R.string.filter_info_sort_pop_label)
                : (sort.equalsIgnoreCase(RATING) ? context.getString(R.string.filter_info_sort_rating_label)
                : (sort.equalsIgnoreCase(BEST_DELIVERY_PERIOD) ? context.getString(R.string.filter_info_sort_best_del_label)
                : (sort.equalsIgnoreCase(OFFER_COUNT) ? context.getString(R.string.filter_info_sort_count_label)
                : (sort.equalsIgnoreCase(PPUNIT) ? context.getString(R.string.sort_filter_price_per_unit_label)
                : (sort.equalsIgnoreCase(RELEASE_DATE) ? context.getString(R.string.filter_info_sort_release_date_label)
                : context.getString(R.string.filter_info_sort_pop_label)))))))));
    }
}
