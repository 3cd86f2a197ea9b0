/*
 * Star-count filter codes for merchant ratings, plus a lookup that turns a code into its localized
 * filter label through the application context.
 */
package at.ixtevia.pv.network.retrofit.requestparams;

import android.content.Context;
import android.text.TextUtils;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;

public class MerchantRatingStarFilter {

    /**
     * "-1" lies outside the 1 to 5 star codes. It selects the all label, as empty input does.
     */
    public static final String ALL = "-1";
    public static final String STARS_5 = "5";
    public static final String STARS_4 = "4";
    public static final String STARS_3 = "3";
    public static final String STARS_2 = "2";
    public static final String STARS_1 = "1";

    /**
     * Each code is checked in turn against the whole string. "3" gives the three-star label. "0",
     * "6" and " 5" (with a leading space) match nothing and fall back to the all label. A null or
     * empty code also gives the all label, so every call returns some label.
     */
    public static String getFilterInfoString(String avl) {
        Context context = IxteviaApplication.getContext();
        return TextUtils.isEmpty(avl) ? context.getString(R.string.filter_info_sort_merchant_rating_stars_all)
                : (avl.equalsIgnoreCase(ALL) ? context.getString(R.string.filter_info_sort_merchant_rating_stars_all)
                : (avl.equalsIgnoreCase(STARS_5) ? context.getString(R.string.filter_info_sort_merchant_rating_stars_5)
                : (avl.equalsIgnoreCase(STARS_4) ? context.getString(R.string.filter_info_sort_merchant_rating_stars_4)
                : (avl.equalsIgnoreCase(STARS_3) ? context.getString(R.string.filter_info_sort_merchant_rating_stars_3)
                : (avl.equalsIgnoreCase(STARS_2) ? context.getString(R.string.filter_info_sort_merchant_rating_stars_2)
                : (avl.equalsIgnoreCase(STARS_1) ? context.getString(R.string.filter_info_sort_merchant_rating_stars_1)
                : context.getString(R.string.filter_info_sort_merchant_rating_stars_all)))))));
    }
}
