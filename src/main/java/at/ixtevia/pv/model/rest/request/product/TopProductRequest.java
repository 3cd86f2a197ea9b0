/*
 * Carries an optional id plus count and offset paging values as strings. There are constructors
 * for several combinations and setters for all three values.
 */
package at.ixtevia.pv.model.rest.request.product;

import java.io.Serializable;

public class TopProductRequest implements Serializable {

    String id;
    String count;
    String offset;

    public TopProductRequest() {
    }

    /**
     * The overloads differ by arity: two strings mean count and offset, and one string means id,
     * so a count alone can't be passed through a constructor.
     */
    public TopProductRequest(String count, String offset) {
        this.count = count;
        this.offset = offset;
    }

    public TopProductRequest(String id) {
        this.id = id;
    }

    public TopProductRequest(String id, String count, String offset) {
        this.id = id;
        this.count = count;
        this.offset = offset;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
