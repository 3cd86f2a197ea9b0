/*
 * Category list response mapped by Gson, with a save timestamp that save() stamps from the clock.
 */
package at.ixtevia.pv.model.rest.response.categories;

import at.ixtevia.pv.model.rest.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoriesResponse extends BaseResponse {

    /**
     * Starts empty, so a response without a categories key yields an empty list rather than null.
     */
    @SerializedName("categories")
    private ArrayList<Category> mCategoriesList = new ArrayList<>();

    @SerializedName("savetime")
    private long mTimestampSaved;

    public ArrayList<Category> getCategoriesList() {
        return mCategoriesList;
    }

    public void setCategoriesList(ArrayList<Category> mCategoriesList) {
        this.mCategoriesList = mCategoriesList;
    }

    public long getTimestampSaved() {
        return mTimestampSaved;
    }

    public void setTimestampSaved(long timestampSaved) {
        this.mTimestampSaved = timestampSaved;
    }

    /**
     * Records the current time in milliseconds; the value is written under the savetime key when
     * serialized.
     */
    public void save() {
        this.mTimestampSaved = System.currentTimeMillis();
    }
}
