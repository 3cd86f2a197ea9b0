/*
 * Builds product image addresses from a numeric product id and a size letter, "s" for small or "n"
 * for high-res. The String overloads parse the id first and return "" when it is empty or not
 * numeric.
 */
package at.ixtevia.pv.utils;

import android.text.TextUtils;

public class ImageUtils {

    /**
     * A non-numeric id such as "12a" is logged and gives "".
     */
    public static String getSmallImageUrlForProduct(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return "";
        }
        String imgUrl = "";
        try {
            long prodId = Long.parseLong(productId);
            imgUrl = getSmallImageUrlForProduct(prodId);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return imgUrl;
    }

    public static String getSmallImageUrlForProduct(long productId) {
        return getImageUrlForProduct(productId, "s");
    }

    public static String getHighResImageUrlForProduct(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return "";
        }
        String imgUrl = "";
        try {
            long prodId = Long.parseLong(productId);
            imgUrl = getHighResImageUrlForProduct(prodId);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return imgUrl;
    }

    public static String getHighResImageUrlForProduct(long productId) {
        return getImageUrlForProduct(productId, "n");
    }

    /**
     * The id's last four digits choose two directory levels. Shorter ids are zero-padded first.
     */
    private static String getImageUrlForProduct(long productId, String type) {
        String productIDString = String.valueOf(productId);

        // ids below 10000 are zero-padded to four digits
        if (productId < 10000) {
            productIDString = "0000" + productId;
            productIDString = productIDString.substring(productIDString.length() - 4, productIDString.length());
        }

        // dir1 is the third and fourth digits from the end, and dir2 is the last two. For id
        // 123456 that gives "34" and "56". For id 42, padded to "0042", it gives "00" and "42".
        String dir1 = productIDString.substring(productIDString.length() - 4, productIDString.length() - 4 + 2);
        String dir2 = productIDString.substring(productIDString.length() - 2);

        // The file name keeps the full id string with its padding, for example "0042-s0.jpg".
        return "http://images.example/i/" + dir1 + "/" + dir2 + "/" + productIDString + "-" + type + "0.jpg";
    }
}
