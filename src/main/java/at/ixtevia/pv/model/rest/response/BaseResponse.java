package at.ixtevia.pv.model.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * Base class for responses carrying the server's api version.
 */
public abstract class BaseResponse {

    /**
     * Read from api_version; if the key is missing Gson leaves it at 0.0.
     */
    @SerializedName("api_version")
    private float apiVersion;

    public BaseResponse() {
    }

    public float getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(float apiVersion) {
        this.apiVersion = apiVersion;
    }
}
