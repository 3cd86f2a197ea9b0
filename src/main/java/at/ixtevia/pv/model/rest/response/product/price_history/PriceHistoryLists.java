/*
 * Holds a price history as two parallel lists, where the date at index i belongs to the price at
 * index i, and PriceHistory pairs them by that index. The lists are kept by reference, so a caller
 * that changes a returned list changes this object. Max and min are taken over a copy of the
 * prices in which each null counts as 0.
 */
package at.ixtevia.pv.model.rest.response.product.price_history;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.DateTime;

public class PriceHistoryLists implements Serializable {

    private ArrayList<DateTime> mDateList = new ArrayList<DateTime>();
    private ArrayList<Float> mPriceList = new ArrayList<Float>();

    public PriceHistoryLists() {
    }

    public PriceHistoryLists(ArrayList<DateTime> dateList, ArrayList<Float> priceList) {
        mDateList = dateList;
        mPriceList = priceList;
    }

    public ArrayList<DateTime> getDateList() {
        return mDateList;
    }

    public void setDateList(ArrayList<DateTime> dateList) {
        mDateList = dateList;
    }

    public ArrayList<Float> getPriceList() {
        return mPriceList;
    }

    public void setPriceList(ArrayList<Float> priceList) {
        mPriceList = priceList;
    }

    public float getMaxPrice() {
        // A null or empty list gives 0 here instead of reaching Collections.max, which would throw
        // on an empty list.
        return null != mPriceList && !mPriceList.isEmpty() ? getNullPointerSaveMaxMinPrice(mPriceList, true) : 0f;
    }

    public float getMinPrice() {
        return null != mPriceList && !mPriceList.isEmpty() ? getNullPointerSaveMaxMinPrice(mPriceList, false) : 0f;
    }

    /**
     * Attention: Retrieving max or min of the price list treats null values as 0!
     */
    private float getNullPointerSaveMaxMinPrice(ArrayList<Float> priceList, boolean getMax) {
        // Nulls become 0 in a copy, so the given list stays unchanged. Example: [3.5, null, -1.0]
        // gives max 3.5 and min -1.0, while [null, 2.0] gives min 0.
        ArrayList<Float> priceListCopy = new ArrayList<Float>();
        for (Float value : priceList) {
            priceListCopy.add(value != null ? value : 0f);
        }
        try {
            return getMax ? Collections.max(priceListCopy) : Collections.min(priceListCopy);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return 0f;
        }
    }
}
