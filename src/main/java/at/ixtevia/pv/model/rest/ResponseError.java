package at.ixtevia.pv.model.rest;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of the login calls. Codes: 103 wrong mail or password, 105 invalid mail, 106
 * account exists.
 */
public class ResponseError {

    @SerializedName("error_code")
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
