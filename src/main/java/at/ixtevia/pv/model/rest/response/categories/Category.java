/*
 * Category tree node filled by Gson from JSON and stored through Rush as a RushObject. Each node
 * holds its id, texts, an icon URL, ppu unit and type strings and its own child nodes under the
 * childs key, so a whole tree arrives nested in one object. hasChilds guards any walk down the
 * tree, and equals ties identity to the id alone.
 */
package at.ixtevia.pv.model.rest.response.categories;

import co.uk.rushorm.core.RushObject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Rush-stored category node. Equality goes by categoryId only; two distinct categories with null
 * ids are never equal, though an instance always equals itself.
 */
public class Category extends RushObject implements Serializable {

    /**
     * Filled from the JSON key id; equals relies on this field and nothing else.
     */
    @SerializedName("id")
    private String categoryId;

    private String title;

    private String subtitle;

    @SerializedName("iphone_icon")
    private String iphoneIconUrl;

    /**
     * Has no initializer, so it stays null when the JSON lacks childs; check hasChilds before
     * iterating.
     */
    @SerializedName("childs")
    private ArrayList<Category> childCategoriesList;

    /**
     * Kept as raw strings, with no parsing or validation here.
     */
    @SerializedName("ppu_unit")
    private String ppuUnit;

    @SerializedName("ppu_type")
    private String ppuType;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String id) {
        this.categoryId = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIphoneIconUrl() {
        return iphoneIconUrl;
    }

    public void setIphoneIconUrl(String iphoneIconUrl) {
        this.iphoneIconUrl = iphoneIconUrl;
    }

    public ArrayList<Category> getChildCategoriesList() {
        return childCategoriesList;
    }

    public void setChildCategoriesList(ArrayList<Category> childCategoriesList) {
        this.childCategoriesList = childCategoriesList;
    }

    public String getPpuUnit() {
        return ppuUnit;
    }

    public void setPpuUnit(String ppuUnit) {
        this.ppuUnit = ppuUnit;
    }

    public String getPpuType() {
        return ppuType;
    }

    public void setPpuType(String ppuType) {
        this.ppuType = ppuType;
    }

    /**
     * Treats null and empty alike: a node with no childs key and one with childs [] both return
     * false.
     */
    public boolean hasChilds() {
        return (childCategoriesList != null && !childCategoriesList.isEmpty());
    }

    /**
     * Compare using unique category id
     * @param o Object to be compared
     * @return true for equal categoryId compare
     */
    @Override
    public boolean equals(Object o) {
        //check class
        if (o instanceof Category) {
            //check null for id
            return o == this || ((((Category) o).getCategoryId() !=  null) && (getCategoryId() != null) && ((Category)o).getCategoryId().equals(getCategoryId()));
        } else {
            // Non-Category arguments, null included, fall through to the inherited equals. For
            // example, a Category with id "12" equals any other Category with id "12", whatever
            // their titles or children.
            return super.equals(o);
        }
    }
}
