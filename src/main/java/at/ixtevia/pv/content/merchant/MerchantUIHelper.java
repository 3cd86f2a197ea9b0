/*
 * Binds one OfferDisplayData to the views of a merchant offer row or a merchant detail header. The
 * constructor captures the offer data, whether shipping-inclusive prices are wanted, and the
 * application Context used for image loading. The two initViews overloads then call private
 * setters that each fill one view from that data. The list overload takes its rating from the
 * offer data, while the detail overload takes rating and count from a Merchant and always shows a
 * plain price.
 */
package at.ixtevia.pv.content.merchant;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.merchant.Merchant;
import at.ixtevia.pv.utils.DateUtils;
import at.ixtevia.pv.utils.UIHelper;

import com.squareup.picasso.Picasso;

import java.util.Locale;
import java.util.Random;

@SuppressWarnings("ConstantConditions")
public class MerchantUIHelper {

    private OfferDisplayData mOfferDisplayData;
    private Context mContext;
    private boolean mShowShippingPrice;

    /**
     * showShippingPrice only takes effect in the list overload of initViews, and only when the
     * offer also has a shipping option.
     */
    public MerchantUIHelper(OfferDisplayData offerDisplayData, boolean showShippingPrice) {
        mOfferDisplayData = offerDisplayData;
        mShowShippingPrice = showShippingPrice;
        mContext = IxteviaApplication.getContext();
    }

    /**
     * Defaults to plain prices without the shipping breakdown.
     */
    public MerchantUIHelper(OfferDisplayData offerDisplayData) {
        this(offerDisplayData, false);
    }

    /**
     * Binds an offer row. setPrice toggles visibility on price, shippingPriceContainer and
     * priceWithShipping in both cases, so all of them must be non-null even when only one price
     * layout is shown.
     */
    public void initViews(TextView price,
                          ImageView logo,
                          ImageView status,
                          TextView availability,
                          TextView merchantName,
                          ImageView flag,
                          TextView priceLevelSince,
                          TextView freeShipping,
                          LinearLayout shippingPriceContainer,
                          TextView priceWithoutShipping,
                          TextView priceShipping,
                          TextView priceShippingType,
                          TextView priceWithShipping,
                          TextView ratingCount,
                          RatingBar ratingBarYellow) {

        setPrice(price, shippingPriceContainer, priceWithoutShipping, priceShipping, priceShippingType, priceWithShipping);
        setLogo(logo);
        setStatus(status);
        setAvailability(availability);
        setMerchantName(merchantName);
        setFlag(flag);
        setPriceLevelSince(priceLevelSince);
        setFreeShipping(freeShipping);
        setMerchantRating(ratingCount, ratingBarYellow);
    }

    /**
     * Binds a merchant detail header: the price is always shown plain whatever the shipping flag,
     * and the rating comes from merchant rather than the offer data.
     */
    public void initViews(Merchant merchant, TextView price,
                          ImageView logo,
                          ImageView status,
                          TextView merchantName,
                          ImageView flag,
                          TextView priceLevelSince,
                          TextView freeShipping,
                          TextView ratingValue,
                          TextView ratingCount,
                          RatingBar ratingBarYellow) {

        setPrice(price);
        setLogo(logo);
        setStatus(status);
        setMerchantName(merchantName);
        setMerchantDetailRating(merchant, ratingValue, ratingCount, ratingBarYellow);
        setFlag(flag);
        setPriceLevelSince(priceLevelSince);
        setFreeShipping(freeShipping);
    }

    /**
     * The collapsed width is kept as a view tag under the key R.id.iv_logo, so it travels with a
     * recycled view rather than with this helper.
     */
    private void setLogo(ImageView logo) {
        String logoUrl = mOfferDisplayData.getLogoUrl();
        if (!TextUtils.isEmpty(logoUrl)) {

            // fit() waits until the ImageView has been measured. nopic replaces the logo if
            // loading fails. A recycled view may still have the 0 width of a bind without a logo,
            // so the width kept then is put back first.
            if (logo.getTag(R.id.iv_logo) != null) {
                logo.getLayoutParams().width = (Integer) logo.getTag(R.id.iv_logo);
            }
            Picasso.with(mContext)
                    .load(logoUrl)
                    .fit()
                    .centerInside()
                    .error(R.drawable.nopic)
                    .into(logo);

        } else {
            //merchant does not have a logo; its layout width is kept for a later bind with a logo
            if (logo.getLayoutParams().width != 0) {
                // Only a nonzero width is stored, so collapsing an already collapsed view keeps
                // the earlier real width instead of overwriting it with 0.
                logo.setTag(R.id.iv_logo, logo.getLayoutParams().width);
            }
            logo.getLayoutParams().width = 0;
        }
    }

    /**
     * The badge shows only when the shipping text contains the uppercase marker; contains is
     * case-sensitive, so a lowercase spelling hides it.
     */
    private void setFreeShipping(TextView freeShipping) {
        if (!TextUtils.isEmpty(mOfferDisplayData.getShippingTxt()) &&
                mOfferDisplayData.getShippingTxt().contains("GRATISVERSAND")) {
            freeShipping.setVisibility(View.VISIBLE);
        } else {
            freeShipping.setVisibility(View.GONE);
        }
    }


    private void setPrice(TextView price, LinearLayout shippingPriceContainer, TextView priceWithoutShipping, TextView priceShipping, TextView priceShippingType, TextView priceWithShipping) {

        // Example with price 10.00 and shipping 4.90: priceWithoutShipping shows formatted 10.00,
        // priceShipping shows "+ " and 4.90, priceWithShipping shows the sum 14.90, and the plain
        // price view is hidden.
        if (mShowShippingPrice && !TextUtils.isEmpty(mOfferDisplayData.getShippingOption())) {

            shippingPriceContainer.setVisibility(View.VISIBLE);
            priceWithShipping.setVisibility(View.VISIBLE);
            price.setVisibility(View.GONE);

            String priceText = UIHelper.getPriceString(mOfferDisplayData.getPrice());
            String priceShippingText = UIHelper.getPriceString(mOfferDisplayData.getShippingPrice());

            priceShipping.setText("+ " + priceShippingText);

            String priceWithShippingText = UIHelper.getPriceString(mOfferDisplayData.getPrice() + mOfferDisplayData.getShippingPrice());
            priceWithShipping.setText(priceWithShippingText);

            priceShippingType.setText("(" + mOfferDisplayData.getShippingOption() + ")");
            priceWithoutShipping.setText(priceText);

        } else {
            // The breakdown views are hidden explicitly so a recycled row does not keep one from
            // an earlier bind.
            shippingPriceContainer.setVisibility(View.GONE);
            priceWithShipping.setVisibility(View.GONE);
            price.setVisibility(View.VISIBLE);

            String priceText = UIHelper.getPriceString(mOfferDisplayData.getPrice());
            price.setText(priceText);
        }
    }

    /**
     * Detail variant with no shipping views; the price is always made visible.
     */
    private void setPrice(TextView price) {

        price.setVisibility(View.VISIBLE);
        String priceText = UIHelper.getPriceString(mOfferDisplayData.getPrice());
        price.setText(priceText);
    }


    private void setStatus(ImageView mStatus) {
        int availability = mOfferDisplayData.getAvailability();
        int statusResourceId = UIHelper.getStatusResourceId(availability);
        mStatus.setImageResource(statusResourceId);
    }

    private void setAvailability(TextView availability) {

    }

    /**
     * A missing or non-numeric rating count shows as (0), with the parse error only printed. A
     * null rating falls back to generateRandomRating. The progress drawable must be a
     * LayerDrawable with at least three layers, or the cast or getDrawable(2) fails.
     */
    private void setMerchantRating(TextView tvRatingCount, RatingBar ratingBarYellow) {

        int ratingCount = 0;
        if (mOfferDisplayData.getRatingCount() != null) {
            try {
                ratingCount = Integer.parseInt(mOfferDisplayData.getRatingCount());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        LayerDrawable layers = (LayerDrawable) ratingBarYellow.getProgressDrawable();

        // From Lollipop on, layers are tinted: the background with translucent black, the
        // secondary-progress layer fully transparent, the filled stars opaque yellow. Older
        // versions use SRC_ATOP color filters instead, with the secondary layer gray.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(layers.getDrawable(0), 0x33000000);
            DrawableCompat.setTint(layers.getDrawable(1), 0x00FED80A);
            DrawableCompat.setTint(layers.getDrawable(2), 0xFFFED80A);
        } else {
            layers.getDrawable(0).setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
            layers.getDrawable(1).setColorFilter(0xFF929292, PorterDuff.Mode.SRC_ATOP);
            layers.getDrawable(2).setColorFilter(0xFFFED80A, PorterDuff.Mode.SRC_ATOP);
        }

        tvRatingCount.setText("(" + ratingCount + ")");
        ratingBarYellow.setRating(mOfferDisplayData.getRating() != null ? mOfferDisplayData.getRating().floatValue() : generateRandomRating());
    }

    /**
     * Rating and count arrive as strings from Merchant, and either one that fails to parse stays
     * 0. The count text uses the amountOfRatings plural, so its wording can change with the
     * number.
     */
    private void setMerchantDetailRating(Merchant merchant, TextView tvRatingValue, TextView tvRatingCount, RatingBar ratingBarYellow) {

        int ratingCount = 0;
        float ratingValue = 0;

        if (merchant.getRatingCount() != null) {
            try {
                ratingCount = Integer.parseInt(merchant.getRatingCount());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (merchant.getRating() != null) {
            try {
                ratingValue = Float.parseFloat(merchant.getRating());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        LayerDrawable layers = (LayerDrawable) ratingBarYellow.getProgressDrawable();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(layers.getDrawable(0), 0x33000000);
            DrawableCompat.setTint(layers.getDrawable(1), 0x00FED80A);
            DrawableCompat.setTint(layers.getDrawable(2), 0xFFFED80A);
        } else {
            layers.getDrawable(0).setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
            layers.getDrawable(1).setColorFilter(0xFF929292, PorterDuff.Mode.SRC_ATOP);
            layers.getDrawable(2).setColorFilter(0xFFFED80A, PorterDuff.Mode.SRC_ATOP);
        }

        tvRatingCount.setText(tvRatingCount.getContext().getResources().getQuantityString(R.plurals.amountOfRatings, ratingCount, ratingCount));

        // The value text is written only when a rating string exists, so a null rating leaves the
        // view's earlier text while an unparsable one shows 0.0.
        if (merchant.getRating() != null) {
            // Locale.US keeps a dot as decimal separator whatever the device locale, e.g. 4.26
            // becomes 4.3.
            tvRatingValue.setText(String.format(Locale.US, "%.1f", ratingValue));
        }
        ratingBarYellow.setRating(ratingValue);
    }

    // the random value is computed but not used; the rating is always 0
    public static float generateRandomRating() {

        double rangeMin = 0.1;
        double rangeMax = 5.0;
        Random r = new Random();
        double randomRating = rangeMin + (rangeMax - rangeMin) * r.nextDouble();

        return 0.0F;
    }


    private void setMerchantName(TextView merchantName) {
        String merchName = mOfferDisplayData.getMerchantName();
        merchantName.setText(merchName);
    }

    /**
     * When the lookup gives -1 the image is not changed, so a recycled view keeps whatever flag it
     * showed before.
     */
    private void setFlag(ImageView flag) {
        String merchantCC = mOfferDisplayData.getMerchantCC();
        int flagResource = UIHelper.getFlagRessourceId(merchantCC);
        if (flagResource != -1) {
            flag.setImageResource(flagResource);
        }
    }

    /**
     * listTime is passed on unchecked; DateUtils alone determines the text for a null or malformed
     * value.
     */
    private void setPriceLevelSince(TextView priceLevelSince) {
        String listTime = mOfferDisplayData.getListTime();
        String listString = DateUtils.getPriceLevelTime(listTime);
        priceLevelSince.setText(listString);
    }
}
