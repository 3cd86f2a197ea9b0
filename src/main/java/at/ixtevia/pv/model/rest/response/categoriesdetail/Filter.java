/*
 * Filter description from JSON whose raw value rows in mValues are wrapped into FilterValue
 * objects on first request and then cached. The no-arg constructor, which Gson can use, sets
 * defaults that stay in place for any key missing from the JSON.
 */
package at.ixtevia.pv.model.rest.response.categoriesdetail;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Filter {

    /**
     * Public string constants for callers to compare against; changing one affects only code that
     * reads it.
     */
    public static final String TYPE_ENUM = "enum";
    public static final String RANGE_TO = "range_to";
    public static final String RANGE_FROM = "range_from";
    public static final String SUBSTRING = "substring";

    /**
     * Each inner list is one value row that FilterValue reads by position.
     */
    @SerializedName("values")
    private ArrayList<ArrayList<String>> mValues;

    /**
     * Cache built from mValues by getFilterValues; null until that first call.
     */
    private ArrayList<FilterValue> mFilterValues;

    private int id;

    private String title;

    @SerializedName("selected_title")
    private String selectedTitle;

    private String type;


    /**
     * Defaults are id -1, empty title, type and selected title, and an empty value list, so
     * getFilterValues then returns an empty list.
     */
    public Filter() {
        this(-1, "", "", "", new ArrayList<ArrayList<String>>());
    }

    public Filter(int id, String title, String type, String selectedTitle,
                  ArrayList<ArrayList<String>> mValues) {
        super();
        this.id = id;
        this.title = title;
        this.type = type;
        this.selectedTitle = selectedTitle;
        this.mValues = mValues;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Builds the list once; rows added to mValues after the first call do not appear in the cached
     * result.
     */
    public ArrayList<FilterValue> getFilterValues() {
        if (mFilterValues == null) {
            mFilterValues = new ArrayList<>();
            for (ArrayList<String> filterValue : mValues) {
                mFilterValues.add(new FilterValue(filterValue));
            }
        }
        return mFilterValues;
    }

    public ArrayList<ArrayList<String>> getValues() {
        return mValues;
    }
    public String getSelectedTitle() {
        return selectedTitle;
    }
    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

}
