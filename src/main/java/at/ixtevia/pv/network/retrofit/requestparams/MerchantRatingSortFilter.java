/*
 * Sort codes for merchant ratings, plus a lookup that turns a code into its localized filter label
 * through the application context.
 */
package at.ixtevia.pv.network.retrofit.requestparams;

import android.content.Context;
import android.text.TextUtils;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;

public class MerchantRatingSortFilter {

    public static final String NEW = "new";
    public static final String BEST_RATING = "stars";
    public static final String WORST_RATING = "stars-";

    /**
     * Compares whole strings, ignoring case. "stars" and "stars-" therefore never match each
     * other: "STARS-" gives the worst label and "stars" gives the best label. Null, empty or
     * unknown input falls back to the newest label.
     */
    public static String getFilterInfoString(String avl) {
        Context context = IxteviaApplication.getContext();
        return TextUtils.isEmpty(avl) ? context.getString(R.string.filter_info_sort_merchant_rating_sort_new)
                : (avl.equalsIgnoreCase(NEW) ? context.getString(R.string.filter_info_sort_merchant_rating_sort_new)
                : (avl.equalsIgnoreCase(BEST_RATING) ? context.getString(R.string.filter_info_sort_merchant_rating_sort_best)
                : (avl.equalsIgnoreCase(WORST_RATING) ? context.getString(R.string.filter_info_sort_merchant_rating_sort_worse)
                : context.getString(R.string.filter_info_sort_merchant_rating_sort_new))));
    }
}
