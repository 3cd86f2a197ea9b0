package at.ixtevia.pv.network.retrofit.event.response;

import at.ixtevia.pv.model.rest.response.BaseResponse;

/**
 * This POJO Event is the bus event posted on a successful REST call
 *
 */
public abstract class BaseResponseEvent<T extends BaseResponse> {

    /**
     * used to identify where the request came from
     */
    private int identifier;


    private T response;
    private String mRegion;

    /**
     * The identifier stays 0 unless the two-argument constructor or setIdentifier sets it. The
     * region stays null until setRegion is called.
     */
    public BaseResponseEvent(T response) {
        this.response = response;
    }

    public BaseResponseEvent(T response, int identifier) {
        this.response = response;
        this.identifier = identifier;
    }

    public T getResponse() {
        return response;
    }

    /**
     * Prints only the response, not the identifier or the region.
     */
    @Override
    public String toString() {
        return "BaseResponseEvent {" +
                "response=" + response +
                "}";
    }

    public String getRegion() {
        return mRegion;
    }

    public void setRegion(String mRegion) {
        this.mRegion = mRegion;
    }


    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }
}
