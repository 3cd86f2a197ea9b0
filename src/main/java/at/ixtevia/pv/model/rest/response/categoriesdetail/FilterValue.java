/*
 * Wraps one positional string row of a filter value and reads its entries by index, splitting or
 * URL-decoding the third entry on demand.
 */
package at.ixtevia.pv.model.rest.response.categoriesdetail;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class FilterValue {

    /**
     * The caller's list itself, not a copy, so later changes to it show through every getter.
     */
    ArrayList<String> filterValues;

    public FilterValue(ArrayList<String> values) {

        filterValues = values;

    }

    public ArrayList<String> getFilterValues() {
        return filterValues;
    }

    /**
     * index0.
     */
    public String getTitle() {

        return filterValues.get(0);

    }

    /**
     * index1.
     */
    public String getCount() {

        return filterValues.get(1);

    }

    /**
     * index2.
     */
    public String getFilterString() {

        return filterValues.get(2);

    }

    /**
     * index2, the part before the first '_'.
     */
    public String getFilterId() {

        // For "5_red" the parts are "5" and "red", so "5" is returned; a string without an
        // underscore comes back whole.
        String[] values = TextUtils.split(filterValues.get(2), "_");

        return values[0];

    }

    /**
     * For "5_red" this yields "5_".
     */
    public String getFilterIdWithDelimiter() {

        return getFilterId() + "_";

    }

    /**
     * @return the filter string, URL-decoded as ISO-8859-1
     */
    public String getUrlDecodedFilterString() {

        // Plus signs become spaces and %XX escapes are read as ISO-8859-1 bytes, so "a%20b+c"
        // gives "a b c"; a malformed % escape throws IllegalArgumentException, which is not caught
        // here.
        String urlDecodedFilter = getFilterString();
        try {
            urlDecodedFilter = URLDecoder.decode(urlDecodedFilter, "ISO-8859-1");
        } catch (UnsupportedEncodingException exc) {
            exc.printStackTrace();
        }
        return urlDecodedFilter;

    }

}
