/*
 * Carries the count and filter parameters for a top-categories call as strings, set through the
 * two-argument constructor or through setters after the empty one.
 */
package at.ixtevia.pv.model.rest.request.categories;

import java.io.Serializable;

/**
 * Implement request class for topcategories calls
 */
public class TopCategoriesRequest implements Serializable {
    String count;
    String xxx_filter;

    /**
     * Leaves both values null.
     */
    public TopCategoriesRequest() {
    }

    public TopCategoriesRequest(String count, String xxx_filter) {
        this.count = count;
        this.xxx_filter = xxx_filter;
    }


    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getXxx_filter() {
        return xxx_filter;
    }

    public void setXxx_filter(String xxx_filter) {
        this.xxx_filter = xxx_filter;
    }

}
