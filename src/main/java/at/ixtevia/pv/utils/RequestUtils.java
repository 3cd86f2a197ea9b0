package at.ixtevia.pv.utils;

public class RequestUtils {
    /**
     * This method will get the saved hloc filter region
     * if the region doesn't exist we will return the standard
     * hloc filter
     *
     * @return - if there is an filter saved we return the string representation
     * of the saved hloc filter if not we return the standard hloc filter "at,de"
     */
    public static String getSavedOrDefaultHloc() {
        String limtofferRegionHloc;
        // Uses the saved hloc only when a non-empty limit offer filter is stored. A stored filter
        // that doesn't limit offers gives "eu", otherwise its merchant locations are used.
        if (SPManager.rememberLimitOffer()) {
            limtofferRegionHloc = SPManager.getHlocString();
        } else {
            // if there is no saved merchant location we set are the
            // hloc string to standard
            limtofferRegionHloc = "at,de";
        }

        return limtofferRegionHloc;
    }
}
