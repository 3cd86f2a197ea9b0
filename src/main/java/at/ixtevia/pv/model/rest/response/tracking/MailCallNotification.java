/*
 * Holds the integer values read from the "hid" and "id" keys.
 */
package at.ixtevia.pv.model.rest.response.tracking;

import com.google.gson.annotations.SerializedName;

public class MailCallNotification {
    @SerializedName("hid")
    private int mHid;

    @SerializedName("id")
    private int mId;

}
