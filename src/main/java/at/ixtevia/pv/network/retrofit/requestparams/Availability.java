/*
 * Availability request codes, plus a lookup that turns a code into its localized filter label
 * through the application context.
 */
package at.ixtevia.pv.network.retrofit.requestparams;

import android.content.Context;
import android.text.TextUtils;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;

public class Availability {

    public static final String ANY = "e";
    public static final String STORING = "l";
    public static final String SHORT_TERM = "k";

    /**
     * Matching ignores case, so "L" gives the storing label and "k" gives the short-term label.
     * Null, empty and unknown codes all fall back to the any label, the same label that "e"
     * returns.
     */
    public static String getFilterInfoString(String avl) {
        Context context = IxteviaApplication.getContext();
        return TextUtils.isEmpty(avl) ? context.getString(R.string.filter_info_avl_any_label)
                : (avl.equalsIgnoreCase(ANY) ? context.getString(R.string.filter_info_avl_any_label)
                : (avl.equalsIgnoreCase(STORING) ? context.getString(R.string.filter_info_avl_storing_label)
                : (avl.equalsIgnoreCase(SHORT_TERM) ? context.getString(R.string.filter_info_avl_short_term_label)
                : context.getString(R.string.filter_info_avl_any_label))));
    }
}
