/*
 * Holds a merchant ratings request as strings: id, paging, sort, star filter and the pos and neg
 * values. The constructors set growing subsets of id, count, offset, hsort and stars, while pos
 * and neg can only be set through their setters. getOffsetInt is the one place where a value
 * becomes a number.
 */
package at.ixtevia.pv.model.rest.request.merchant;

import java.io.Serializable;

/**
 * The generic request class for merchant ratings.
 */
public class MerchantRatingRequest implements Serializable {

    String neg;
    String pos;
    String id;
    String count;
    String offset;
    String hsort;
    String stars;

    public void setId(String id) {
        this.id = id;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getNeg() {
        return neg;
    }

    public void setNeg(String neg) {
        this.neg = neg;
    }


    public MerchantRatingRequest(String id) {
        this.id = id;
    }

    public MerchantRatingRequest(String id, String count, String offset) {
        this.id = id;
        this.count = count;
        this.offset = offset;
    }

    public MerchantRatingRequest(String id, String count, String offset, String hsort, String stars) {
        this.id = id;
        this.count = count;
        this.offset = offset;
        this.hsort = hsort;
        this.stars = stars;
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

    /**
     * Returns the offset as int, or -1 if it can't be parsed.
     *
     * @return the parsed offset or -1
     */
    public int getOffsetInt() {
        // Starting at -1 makes that the result whenever parsing fails. "20" gives 20, while "abc",
        // " 20" or a null offset make parseInt throw, so the trace is printed and -1 returned.
        int offsetInt = -1;
        try {
            offsetInt = Integer.parseInt(offset);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return offsetInt;

    }

    public String getHsort() {
        return hsort;
    }

    public void setHsort(String hsort) {
        this.hsort = hsort;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }
}
