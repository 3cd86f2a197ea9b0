/*
 * Holds a product id, an age value and a list of hloc strings for a price history request. The
 * list starts empty and grows through addtoHlocList, or is replaced whole by the constructor or
 * the setter.
 */
package at.ixtevia.pv.model.rest.request.product;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request parameters for a product's price history.
 */
public class ProductPriceHistoryRequest implements Serializable {
    ArrayList<String> hlocList = new ArrayList<String>();
    String id;
    String age;

    public ProductPriceHistoryRequest(String id) {
        this.id = id;
    }

    /**
     * The given list is stored by reference, so later additions through addtoHlocList also appear
     * in the caller's list, and the reverse holds too.
     */
    public ProductPriceHistoryRequest(String id, ArrayList<String> hlocList, String age) {
        this.id = id;
        this.hlocList = hlocList;
        this.age = age;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getHlocList() {
        return hlocList;
    }

    public String getAge() {
        return age;
    }

    public void addtoHlocList(String hloc) {
        hlocList.add(hloc);
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setHlocList(ArrayList<String> hlocList) {
        this.hlocList = hlocList;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
