/*
 * Holds one row of a merchant offer list, which is either a real offer or a separator heading, as
 * a mutable serializable bean. The static factory `from` builds an offer row by merging two
 * sources. Per-offer data such as price, merchant, rating, shipping and deep link comes from an
 * `Offer`. Location data such as address, contact details, opening hours, distance and
 * availability comes from a `Branch`. Rows sort by price through `compareTo`, and the `type` field
 * tells a consumer which fields are meaningful.
 */
package at.ixtevia.pv.content.merchant;

import at.ixtevia.pv.model.rest.response.merchant.Address;
import at.ixtevia.pv.model.rest.response.merchant.Branch;
import at.ixtevia.pv.model.rest.response.merchant.Shipping;
import at.ixtevia.pv.model.rest.response.product.Offer;

import java.io.Serializable;

public class OfferDisplayData implements Serializable, Comparable<OfferDisplayData>
{
    /**
     * Values for `type`. An offer row uses the merchant and branch fields, while a separator row
     * uses only `separatorTitle`. Nothing here stops other fields from being set on a separator.
     */
    public static final int TYPE_OFFER = 0;
    public static final int TYPE_SEPARATOR = 1;

    private int type;
    private String separatorTitle;
    private String mMerchantId;
    private String mDeepLink = null;
    private String mProductDescription;
    private String mProductDescriptionShort;
    private String mListTime;
    private String mMerchantCC;
    /**
     * Boxed `Double`, so it can hold null. The primitive float fields default to 0 when they are
     * never set.
     */
    private Double mRating;
    private String mRatingCount;
    private String mMerchantName;
    private String mLogoUrl;
    private String mAvailabilityText;
    /**
     * The only value `compareTo` looks at. A separator built without a price keeps 0 here and so
     * sorts ahead of any positive price.
     */
    private float mPrice;
    private int mAvailability;
    private Shipping mShipping;
    private String mEmail;
    private String mPhone;
    private String mOpeningHours;
    private String mTitle;
    private Address mAdress;
    private float mShippingPrice;
    private String mShippingOption;
    /**
     * This distance class is read from the `Offer`, while `mDistance` below comes from the
     * `Branch`, so the two can describe different things for the same row.
     */
    private int mDistanceClass;
    private String mBranchTitle;
    private float mDistance;
    private String mAvailabilityPickupText;
    private String mShippingTxt;

    public String getProductDescriptionShort()
    {
        return mProductDescriptionShort;
    }

    public void setProductDescriptionShort(final String productDescriptionShort)
    {
        mProductDescriptionShort = productDescriptionShort;
    }

    public String getSeparatorTitle()
    {
        return separatorTitle;
    }

    public void setSeparatorTitle(final String separatorTitle)
    {
        this.separatorTitle = separatorTitle;
    }

    public String getBranchTitle()
    {
        return mBranchTitle;
    }

    public void setBranchTitle(final String branchTitle)
    {
        mBranchTitle = branchTitle;
    }

    public float getDistance()
    {
        return mDistance;
    }

    public void setDistance(final float distance)
    {
        mDistance = distance;
    }

    public String getOpeningHours()
    {
        return mOpeningHours;
    }

    public void setOpeningHours(final String openingHours)
    {
        mOpeningHours = openingHours;
    }

    public Address getAdress()
    {
        return mAdress;
    }

    public void setAdress(final Address adress)
    {
        mAdress = adress;
    }

    public String getEmail()
    {
        return mEmail;
    }

    public void setEmail(final String email)
    {
        mEmail = email;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(final String title)
    {
        mTitle = title;
    }

    public String getPhone()
    {
        return mPhone;
    }

    public void setPhone(String phone)
    {
        mPhone = phone;
    }

    public Shipping getShipping()
    {
        return mShipping;
    }

    public void setShipping(final Shipping shipping)
    {
        mShipping = shipping;
    }

    public String getMerchantId()
    {
        return mMerchantId;
    }

    public void setMerchantId(String id)
    {
        mMerchantId = id;
    }

    public String getDeepLink()
    {
        return mDeepLink;
    }

    public void setDeepLink(final String deepLink)
    {
        mDeepLink = deepLink;
    }

    public String getProductDescription()
    {
        return mProductDescription;
    }

    public void setProductDescription(final String productDescription)
    {
        mProductDescription = productDescription;
    }

    public String getListTime()
    {
        return mListTime;
    }

    public void setListTime(final String listTime)
    {
        mListTime = listTime;
    }

    public String getMerchantCC()
    {
        return mMerchantCC;
    }

    public void setMerchantCC(final String merchantCC)
    {
        mMerchantCC = merchantCC;
    }

    public Double getRating()
    {
        return mRating;
    }

    public void setRating(final Double rating)
    {
        mRating = rating;
    }

    public String getRatingCount()
    {
        return mRatingCount;
    }

    public void setRatingCount(final String ratingCount)
    {
        mRatingCount = ratingCount;
    }

    public String getMerchantName()
    {
        return mMerchantName;
    }

    public void setMerchantName(final String merchantName)
    {
        mMerchantName = merchantName;
    }

    public String getLogoUrl()
    {
        return mLogoUrl;
    }

    public void setLogoUrl(final String logoUrl)
    {
        mLogoUrl = logoUrl;
    }

    public String getAvailabilityText()
    {
        return mAvailabilityText;
    }

    public void setAvailabilityText(final String availabilityText)
    {
        mAvailabilityText = availabilityText;
    }

    public float getPrice()
    {
        return mPrice;
    }

    public void setPrice(final float price)
    {
        mPrice = price;
    }

    public int getAvailability()
    {
        return mAvailability;
    }

    public void setAvailability(final int availability)
    {
        mAvailability = availability;
    }

    public float getShippingPrice()
    {
        return mShippingPrice;
    }

    public void setShippingPrice(final float shippingPrice)
    {
        mShippingPrice = shippingPrice;
    }

    public String getShippingOption()
    {
        return mShippingOption;
    }

    public void setShippingOption(final String shippingOption)
    {
        mShippingOption = shippingOption;
    }

    public int getType()
    {
        return type;
    }

    public void setType(final int type)
    {
        this.type = type;
    }

    /**
     * Defaults to an offer row. `from` relies on this constructor, so converted rows are always
     * `TYPE_OFFER`.
     */
    public OfferDisplayData()
    {
        this.type = TYPE_OFFER;
    }

    public OfferDisplayData(final int type)
    {
        this.type = type;
    }

    /**
     * Convenience constructor for headings. It stores whatever type is passed and does not force
     * `TYPE_SEPARATOR`.
     */
    public OfferDisplayData(final int type, final String separatorTitle)
    {
        this.type = type;
        this.separatorTitle = separatorTitle;
    }

    public int getDistanceClass()
    {
        return mDistanceClass;
    }

    public void setDistanceClass(final int distanceClass)
    {
        mDistanceClass = distanceClass;
    }

    /**
     * Copies values field by field, with no null checks. A null `branch` or `offer` throws
     * `NullPointerException` at the first getter call on it. Availability, availability text,
     * address, email, phone, opening times, title and distance come from the branch. Every other
     * field comes from the offer.
     */
    public static OfferDisplayData from(final Branch branch,final Offer offer,final String productId)
    {
        final OfferDisplayData converted = new OfferDisplayData();
        converted.setProductDescription(offer.getProductDescriptionShort());
        converted.setProductDescriptionShort(offer.getProductDescriptionShort());
        converted.setListTime(offer.getListTime());
        converted.setMerchantCC(offer.getMerchantCC());
        converted.setRating(offer.getRating());
        converted.setRatingCount(offer.getRatingCount());
        converted.setMerchantName(offer.getMerchantName());
        converted.setLogoUrl(offer.getLogoUrl());
        converted.setAvailabilityText(branch.getAvailabilityText());
        converted.setPrice(offer.getPrice());
        converted.setAvailability(branch.getAvailability());
        // The link is built per product: `productId` is passed to the offer so the returned deep
        // link can target that product.
        converted.setDeepLink(offer.getDeepLink(productId));
        converted.setMerchantId(offer.getMerchantId());
        converted.setAdress(branch.getAddress());
        converted.setEmail(branch.getEmail());
        converted.setPhone(branch.getPhone());
        converted.setOpeningHours(branch.getOpeningTimes());
        converted.setShippingPrice(offer.getShippingPrice());
        converted.setShippingOption(offer.getShippingOption());
        converted.setDistanceClass(offer.getDistanceClass());
        converted.setBranchTitle(branch.getTitle());
        converted.setDistance(branch.getDistance());
        converted.setShippingTxt(offer.getShippingText());

        // `from` leaves `mShipping`, `mTitle`, `mAvailabilityPickupText` and `separatorTitle`
        // unset, so callers must fill them afterwards if they need them.
        return converted;
    }

    @Override
    public int compareTo(final OfferDisplayData offerDisplayData)
    {
        // Ascending by price using `Float.compare`, which gives a total order including NaN. For
        // example, 9.99 compared with 12.5 returns a negative value, so a sort places the cheaper
        // offer first.
        return Float.compare(this.getPrice(), offerDisplayData.getPrice());
    }

    public String getAvailabilityPickupText()
    {
        return mAvailabilityPickupText;
    }

    public void setAvailabilityPickupText(final String availabilityPickupText)
    {
        mAvailabilityPickupText = availabilityPickupText;
    }

    public void addAvailabilityPickupText(final String availabilityPickupText)
    {
        // Appends to the current pickup text. If the field is still null, Java string
        // concatenation starts the result with the letters "null", so a set call normally comes
        // first.
        mAvailabilityPickupText = mAvailabilityPickupText + availabilityPickupText;
    }

    public String getShippingTxt() {
        return mShippingTxt;
    }

    public void setShippingTxt(final String shippingTxt) {
        mShippingTxt = shippingTxt;
    }

}
