package at.ixtevia.pv.model.rest.response.error;

import at.ixtevia.pv.model.rest.ResponseError;

import com.google.gson.annotations.SerializedName;

/**
 * An error body with its message, only for the log.
 */
public class ApiError extends ResponseError {

    @SerializedName("error_msg")
    private String errorMsg;

    @Override
    public String toString() {
        return "ApiError{errorCode=" + getErrorCode() + ", errorMsg=" + errorMsg + "}";
    }
}
