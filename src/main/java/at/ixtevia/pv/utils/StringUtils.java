package at.ixtevia.pv.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import at.ixtevia.pv.R;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * This method will display the text "product offer" or "product offers"
     *
     * @param productOffers The number of offers
     * @param c             - The application context
     * @return "product offer" or "product offers"
     */
    public static String getOfferString(int productOffers, Context c) {
        String offerText;

        // Only exactly 1 is singular; 0 and negative counts use the plural.
        if (productOffers == 1) {
            offerText = c.getString(R.string.product_offer);
        } else {
            offerText = c.getString(R.string.product_offers);
        }

        return offerText;
    }

    /**
     * This method will display the text "photo" or "photo's"
     *
     * @param productImages The number of images
     * @param c             - The application context
     * @return "photo" or "photo's"
     */
    public static String getImageString(int productImages, Context c) {
        String imageText;

        if (productImages == 1) {
            imageText = c.getString(R.string.product_image);
        } else {
            imageText = c.getString(R.string.product_images);
        }

        return imageText;
    }

    /**
     * This method will validate the email address
     */
    public static boolean validEmail(String email) {
        final Pattern EMAIL_ADDRESS = Patterns.EMAIL_ADDRESS;
        // The whole string must match, and a null email throws.
        return EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String getDistanceInKmString(float distance) {
        // Shows at most one decimal, rounded half even and formatted for the default locale. For
        // example, 12.34 gives "12.3" and 3.0 gives "3".
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(distance);
    }


    public static String removeDuplicatesFromCommaSeparatedString(String duplicatedString){
        // Splitting on commas also drops the spaces around them, so "a, b,a" yields a, b, a.
        List<String> items = Arrays.asList(duplicatedString.split("\\s*,\\s*"));
        HashSet<String> set = new HashSet<>();
        for(String singelFilter : items){
            singelFilter = singelFilter.trim();
            set.add(singelFilter);
        }

        // The set loses order, so "a, b,a" may come back as "a, b" or "b, a". An empty input gives
        // an empty string.
        return TextUtils.join(", ", set);
    }
}
