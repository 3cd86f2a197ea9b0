/*
 * Codes for which product ratings to show, plus a lookup that turns a code into its localized
 * filter label.
 */
package at.ixtevia.pv.network.retrofit.requestparams;

import android.content.Context;
import android.text.TextUtils;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;

public class ProductRatingShowFilter {

    public static final String ALL = "-1";
    public static final String GHONLY = "1";

    /**
     * "1" (GHONLY) gives the show_ixtevia label. "-1", null, empty and any other value give the
     * show-all label.
     */
    public static String getFilterInfoString(String avl) {
        Context context = IxteviaApplication.getContext();
        return TextUtils.isEmpty(avl) ? context.getString(R.string.filter_info_sort_product_rating_show_all)
                : (avl.equalsIgnoreCase(ALL) ? context.getString(R.string.filter_info_sort_product_rating_show_all)
                : (avl.equalsIgnoreCase(GHONLY) ? context.getString(R.string.filter_info_sort_product_rating_show_ixtevia)
                : context.getString(R.string.filter_info_sort_product_rating_show_all)));
    }
}
