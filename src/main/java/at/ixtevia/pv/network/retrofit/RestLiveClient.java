package at.ixtevia.pv.network.retrofit;

/**
 * RestClient for the live host. The system property pv.api.url overrides the host.
 */
public class RestLiveClient extends RestClient {

    public RestLiveClient() {
        super(System.getProperty("pv.api.url", BASE_URL_LIVE));
    }

    /**
     * Sent as api_version with every call, whichever client serves it.
     */
    public static String getApiVersion() {
        return "1";
    }
}
