/*
 * Holds the parameters of a product request as strings: availability, location and distance,
 * paging, shipping type and country, hLoc, type and all-branches, plus a boolean for showing a map
 * after reload. An instance starts from an id alone, from nine values, or as a copy of another
 * request, and setters then change single values. Unlike the flag in CategoriesDetailRequest, this
 * boolean is not transient, so Java serialization keeps it.
 */
package at.ixtevia.pv.model.rest.request.product;

import java.io.Serializable;

/**
 * The generic request class for products.
 */
public class ProductRequest implements Serializable {

    /**
     * The fields are package-private, which lets the copy constructor read the other instance
     * directly.
     */
    String id;
    String availability;
    String allBranches;
    String location;
    String distance;
    String count;
    String offset;
    String shippingType;
    String shippingCountry;
    String hLoc;
    String type;

    boolean showMapAfterReload=false;

    /**
     * Copy constructor; allBranches and showMapAfterReload are not copied.
     *
     * @param another
     */
    public ProductRequest(ProductRequest another) {
        // A copy therefore starts with allBranches null and the map flag false, so callers that
        // need those values must set them again.
        this.id = another.id;
        this.availability = another.availability;
        this.location = another.location;
        this.distance = another.distance;
        this.count = another.count;
        this.offset = another.offset;
        this.shippingType = another.shippingType;
        this.shippingCountry = another.shippingCountry;
        this.hLoc = another.hLoc;
        this.type = another.type;
    }

    /**
     * Only the id is set; every other string stays null and the map flag stays false.
     */
    public ProductRequest(String id) {
        this.id = id;
    }

    /**
     * The parameters follow field order but skip allBranches, and type is not a parameter either,
     * so both stay null until setAllBranches or setType is called.
     */
    public ProductRequest(String id, String availability, String location, String distance, String count, String offset, String shippingType, String shippingCountry, String hLoc) {
        this.id = id;
        this.availability = availability;
        this.location = location;
        this.distance = distance;
        this.count = count;
        this.offset = offset;
        this.shippingType = shippingType;
        this.shippingCountry = shippingCountry;
        this.hLoc = hLoc;
    }

    public String getId() {
        return id;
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

    public String getShippingType() {
        return shippingType;
    }

    public String getShippingCountry() {
        return shippingCountry;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }


    public void setCount(String count) {
        this.count = count;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    public void setShippingCountry(String shippingCountry) {
        this.shippingCountry = shippingCountry;
    }

    public String gethLoc() {
        return hLoc;
    }

    public void sethLoc(String hLoc) {
        this.hLoc = hLoc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAllBranches() {
        return allBranches;
    }

    public void setAllBranches(String allBranches) {
        this.allBranches = allBranches;
    }

    public boolean isShowMapAfterReload() {
        return showMapAfterReload;
    }

    public void setShowMapAfterReload(boolean showMapAfterReload) {
        this.showMapAfterReload = showMapAfterReload;
    }
}
