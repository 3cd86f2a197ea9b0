/*
 * Holds a product ratings request as strings: id, count, offset, sort and the gh_only value. The
 * id and count are set only through constructors, while offset, psort and gh_only also have
 * setters. getOffsetInt turns the offset into a number for callers.
 */
package at.ixtevia.pv.model.rest.request.product;

import java.io.Serializable;

/**
 * Implements a request class for product ratings.
 */
public class ProductRatingRequest implements Serializable {

    String id;
    String count;
    String offset;
    String psort;
    String gh_only;

    public ProductRatingRequest(String id) {
        this.id = id;
    }

    public ProductRatingRequest(String id, String count, String offset, String psort, String gh_only) {
        this.id = id;
        this.count = count;
        this.offset = offset;
        this.psort = psort;
        this.gh_only = gh_only;
    }

    public String getId() {
        return id;
    }

    public String getCount() {
        return count;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getPsort() {
        return psort;
    }

    public void setPsort(String psort) {
        this.psort = psort;
    }

    public String getGh_only() {
        return gh_only;
    }

    public void setGh_only(String gh_only) {
        this.gh_only = gh_only;
    }

    /**
     * Returns the offset as int, or -1 if it can't be parsed.
     *
     * @return the parsed offset or -1
     */
    public int getOffsetInt() {
        // Any NumberFormatException is printed and leaves -1, including the one parseInt throws
        // for a null offset. So "10" returns 10, while "" or "ten" return -1.
        int offsetInt = -1;
        try {
            offsetInt = Integer.parseInt(offset);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return offsetInt;
    }


}
