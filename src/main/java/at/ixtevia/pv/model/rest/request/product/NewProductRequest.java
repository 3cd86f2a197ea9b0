/*
 * Carries the count, ncats and zensur_de parameters for a new-products request as strings. They
 * are given all at once through the three-argument constructor, or set one by one after the empty
 * constructor, which leaves each null.
 */
package at.ixtevia.pv.model.rest.request.product;

import java.io.Serializable;

/**
 * Implements request params for new products.
 */
public class NewProductRequest implements Serializable {

    String count;
    String ncats;
    String zensur_de;

    public NewProductRequest() {
    }

    public NewProductRequest(String count, String ncats, String zensur_de) {
        this.count = count;
        this.ncats = ncats;
        this.zensur_de = zensur_de;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getNcats() {
        return ncats;
    }

    public void setNcats(String ncats) {
        this.ncats = ncats;
    }

    public String getZensur_de() {
        return zensur_de;
    }

    public void setZensur_de(String zensur_de) {
        this.zensur_de = zensur_de;
    }
}
