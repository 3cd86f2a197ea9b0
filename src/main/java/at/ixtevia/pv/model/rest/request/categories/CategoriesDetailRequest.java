/*
 * Holds the string parameters of a request for one category's details, such as paging, sort, price
 * range and search query, plus a flag that is not serialized. An instance is built from an id
 * alone, from all eleven values, or as a copy of another request, and setters then adjust it.
 * Every value stays a String, and nothing is parsed or checked here.
 */
package at.ixtevia.pv.model.rest.request.categories;

import java.io.Serializable;

/**
 * The generic request class for ONE categories item request.
 * It also provides the functionality of cloneing the instance.
 */
public class CategoriesDetailRequest implements Serializable {
    /**
     * Because this flag is transient, Java serialization skips it, so a deserialized request reads
     * false here whatever was set before it was written.
     */
    private transient boolean initFilterRequest = false;
    /**
     * The fields are package-private, which lets the copy constructor read them straight from the
     * other instance.
     */
    String id;
    String filter;
    String availability;
    String location;
    String count;
    String offset;
    String sort;
    String hLoc;
    String searchQuery;
    String minPrice;
    String maxPrice;

    /**
     * Copy constructor; the transient init-filter flag is not copied.
     *
     * @param another
     */
    public CategoriesDetailRequest(CategoriesDetailRequest another) {
        // Strings are immutable, so sharing the references is enough, and a later setter call on
        // either instance leaves the other unchanged.
        this.id = another.id;
        this.filter = another.filter;
        this.availability = another.availability;
        this.location = another.location;
        this.count = another.count;
        this.offset = another.offset;
        this.sort = another.sort;
        this.hLoc = another.hLoc;
        this.searchQuery = another.searchQuery;
        this.minPrice = another.minPrice;
        this.maxPrice = another.maxPrice;
    }

    /**
     * Only the id is set, and every other parameter stays null until a setter fills it.
     */
    public CategoriesDetailRequest(String id) {
        this.id = id;
    }

    /**
     * The parameters map one to one onto the fields in declaration order, with hloc in eighth
     * place going to hLoc; passing null leaves that value unset.
     */
    public CategoriesDetailRequest(String id, String filter, String availability, String location, String count, String offset, String sort, String hloc, String searchQuery, String minPrice, String maxPrice) {
        this.id = id;
        this.filter = filter;
        this.availability = availability;
        this.location = location;
        this.count = count;
        this.offset = offset;
        this.sort = sort;
        this.hLoc = hloc;
        this.searchQuery = searchQuery;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    public String getId() {
        return id;
    }

    public String getFilter() {
        return filter;
    }

    public String getAvailability() {
        return availability;
    }

    public String getLocation() {
        return location;
    }

    public String getCount() {
        return count;
    }

    public String getOffset() {
        return offset;
    }

    public String getSort() {
        return sort;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public boolean isInitFilterRequest() {
        return initFilterRequest;
    }

    public void setInitFilterRequest(boolean initFilterRequest) {
        this.initFilterRequest = initFilterRequest;
    }

    public String gethLoc() {
        return hLoc;
    }

    public void sethLoc(String hLoc) {
        this.hLoc = hLoc;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }
}
