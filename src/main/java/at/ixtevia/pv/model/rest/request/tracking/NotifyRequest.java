/*
 * Request carrying a hid as a string next to a fixed id field, built on BaseRequest.
 */
package at.ixtevia.pv.model.rest.request.tracking;

import at.ixtevia.pv.model.rest.response.BaseRequest;

import java.io.Serializable;

public class NotifyRequest extends BaseRequest implements Serializable {

    private String id = "0"; //always 0
    private String hid;

    /**
     * Stores the int in decimal form, so 42 becomes "42".
     */
    public NotifyRequest(int hid) {
        this.hid = String.valueOf(hid);
    }

    public NotifyRequest(String hid) {
        this.hid = hid;
    }

    public String getHid() {
        return hid;
    }

    public String getId() {
        return id;
    }
}
