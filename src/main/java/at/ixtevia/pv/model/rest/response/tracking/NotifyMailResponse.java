/*
 * Response that, like NotifyCallResponse, reads the "notify_call" key into a MailCallNotification.
 */
package at.ixtevia.pv.model.rest.response.tracking;

import at.ixtevia.pv.model.rest.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class NotifyMailResponse extends BaseResponse {

    @SerializedName("notify_call")
    private MailCallNotification mMailCallNotification;

}
