/*
 * One user's rating of a product. The creation time, rating and text are kept as raw strings and
 * are never parsed here, and the merchant is given by its name, link and logo.
 */
package at.ixtevia.pv.model.rest.response.product.rating;

import com.google.gson.annotations.SerializedName;

public class UserRating {

    private String user;

    @SerializedName("created_at")
    private String createdAt;

    private String rating;

    private String text;

    private float stars;

    private String title;

    @SerializedName("merchant_name")
    private String merchantName;

    @SerializedName("merchant_link")
    private String merchantLink;

    @SerializedName("merchant_logo")
    private String merchantLogo;

    /**
     * Raw validity code from the response; getValid returns it unchanged, and isValid reduces it
     * to a boolean.
     */
    private int valid;

    private String plonkreason;


    public String getTitle() {
        return title;
    }

    public String getUser() {
        return user;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getRating() {
        return rating;
    }

    public String getText() {
        return text;
    }

    public float getStars() {
        return stars;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantLink() {
        return merchantLink;
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public int getValid() {
        return valid;
    }

    /**
     * Only the exact value 1 counts as valid; 0 (also the value when the key is missing), 2 or any
     * negative code gives false.
     */
    public boolean isValid() {
        return valid == 1;
    }

    public String getPlonkreason() {
        return plonkreason;
    }
}
