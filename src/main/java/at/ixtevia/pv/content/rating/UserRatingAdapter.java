/*
 * Feeds a RecyclerView with one rating screen, for a product or a merchant depending on which
 * constructor ran. Position 0 is always a header built from the initialRating object. The next
 * positions show the user ratings in list order shifted by one, or a single empty-state row when
 * the list is empty, plus a trailing progress row after a non-empty list when mEndlessScroll is
 * set. getItemCount and getItemViewType define that layout, onCreateViewHolder inflates a matching
 * holder and captures mContext, and onBindViewHolder dispatches to the product or merchant bind
 * methods. Sponsor taps in product comment rows open WebActivity through onSponsorClick.
 */
package at.ixtevia.pv.content.rating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.WebActivity;
import at.ixtevia.pv.model.rest.response.merchant.Merchant;
import at.ixtevia.pv.model.rest.response.merchant.rating.Rating;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.model.rest.response.product.rating.UserRating;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class UserRatingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the values only need to be distinct.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_COMMENTS = 1;
    private static final int VIEW_TYPE_PROGRESSBAR = 2;
    private static final int VIEW_TYPE_EMPTY = 3;

    public static final int PRODUCT_RATING_REQUEST_ITEM_COUNT = 50;
    public static final int MERCHANT_RATING_REQUEST_ITEM_COUNT = 50;

    /**
     * The product constructor sets mInitialProductRating and leaves the merchant one null, and the
     * merchant constructor does the reverse. Each header bind method reads only the field that
     * matches mRatingType, so the null one is never read.
     */
    private final at.ixtevia.pv.model.rest.response.product.rating.Rating mInitialProductRating;
    private final at.ixtevia.pv.model.rest.response.merchant.rating.Rating mInitialMerchantRating;

    public static final int PRODUCT_RATING = 0;
    public static final int MERCHANT_RATING = 1;

    /**
     * When true, getItemCount adds one row and getItemViewType turns the last position into a
     * progress row; both constructors set it to false.
     */
    private boolean mEndlessScroll;

    /**
     * Taken from the parent in onCreateViewHolder and used by every bind method for resources,
     * Picasso and starting activities. It stays null until the first holder is created.
     */
    private Context mContext;

    /**
     * The adapter holds the caller's list itself, so the ratings shown from position 1 on follow
     * whatever is in that list when rows are bound.
     */
    private List<UserRating> mUserRatings;

    private Product mProduct;
    private at.ixtevia.pv.model.rest.response.product.rating.Rating mProductRating;

    private Merchant mMerchant;
    private Rating mMerchantRating;

    /**
     * Set only by the constructors. It chooses the header layout and binder, the comment binder
     * and the empty-state text.
     */
    private int mRatingType;

    private RatingFragment mRatingFragment;

    /**
     * One instance of each span is shared by every string getBiggerValueSpannable builds: 1.2
     * times the text size, and bold.
     */
    private final RelativeSizeSpan valueTextSpan = new RelativeSizeSpan(1.2f);
    private final StyleSpan boldTextSpan = new StyleSpan(Typeface.BOLD);

    /**
     * Product mode: the header figures come from initialRating, and no progress row is shown.
     */
    public UserRatingAdapter(@NonNull Product productDetails, @NonNull final at.ixtevia.pv.model.rest.response.product.rating.Rating productRating, @NonNull List<UserRating> ratings, @NonNull RatingFragment ratingFragment, @NonNull at.ixtevia.pv.model.rest.response.product.rating.Rating initialRating) {
        mUserRatings = ratings;
        mProduct = productDetails;
        mProductRating = productRating;
        mRatingType = PRODUCT_RATING;
        mRatingFragment = ratingFragment;
        mEndlessScroll = false;
        mInitialProductRating = initialRating;
        mInitialMerchantRating = null;
    }

    /**
     * Merchant mode: ratings must be non-null here because its size is read, and the header
     * figures come from initialRating.
     */
    public UserRatingAdapter(@NonNull final Merchant merchantDetails, @NonNull final Rating merchantRating, @NonNull final List<UserRating> ratings, @NonNull final RatingFragment ratingFragment, @NonNull at.ixtevia.pv.model.rest.response.merchant.rating.Rating initialRating) {
        mUserRatings = ratings;
        mMerchant = merchantDetails;
        mMerchantRating = merchantRating;
        mRatingType = MERCHANT_RATING;
        mRatingFragment = ratingFragment;
        mEndlessScroll = (mUserRatings.size() == MERCHANT_RATING_REQUEST_ITEM_COUNT) ? false : false;

        mInitialProductRating = null;
        mInitialMerchantRating = initialRating;
    }

    /**
     * Inflates the layout for viewType without attaching it (attachToRoot false), since
     * RecyclerView adds rows itself; the header layout depends on mRatingType. An unknown viewType
     * yields null, but getItemViewType produces only the four handled values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The bind methods read mContext, and RecyclerView creates a holder before binding it, so
        // this assignment comes before any bind.
        mContext = parent.getContext();
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                if (mRatingType == PRODUCT_RATING) {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_rating_header, parent, false);
                    viewHolder = new ProductRatingHeadevViewHolder(v);
                } else {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.merchant_rating_header, parent, false);
                    viewHolder = new MerchantRatingHeaderViewHolder(v);
                }
                break;
            case VIEW_TYPE_COMMENTS:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_rating, parent, false);
                viewHolder = new UserRatingViewHolder(v);
                break;
            case VIEW_TYPE_PROGRESSBAR:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_progress, parent, false);
                viewHolder = new ProgressViewHolder(v);
                break;
            case VIEW_TYPE_EMPTY:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_rating_empty, parent, false);
                viewHolder = new EmptyViewHolder(v);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Progress and empty rows need no binding: the progress bar shows as inflated, and the empty
     * text is set in EmptyViewHolder's constructor.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                if (mRatingType == PRODUCT_RATING) {
                    bindProductRatingHeader(holder);
                } else {
                    bindMerchantRatingHeader(holder);
                }
                break;
            case VIEW_TYPE_COMMENTS:
                // Any exception, such as a malformed createdAt or a failed setSpan, is printed and
                // swallowed. The row then keeps whatever its views held before the failure.
                try {
                    // The header takes position 0, so position 1 maps to index 0; with three
                    // ratings, positions 1 to 3 read indices 0 to 2.
                    final UserRating rating = mUserRatings.get(position - 1);
                    final UserRatingViewHolder userRatingHolder = (UserRatingViewHolder) holder;
                    if (mRatingType == PRODUCT_RATING) {
                        bindProductComments(rating, userRatingHolder);
                    } else {
                        bindMerchantComments(rating, userRatingHolder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Fills the product header from mInitialProductRating rather than from the productRating
     * argument. It shows the aggregate as a one-decimal text and on the bar, and a count line that
     * combines the total count with getGermanRatingCommentsAmount.
     */
    private void bindProductRatingHeader(RecyclerView.ViewHolder holder) {
        final ProductRatingHeadevViewHolder productRatingholder = (ProductRatingHeadevViewHolder) holder;
        int overallRatingCount = 0;
        try {
            // The count arrives as text; a null or non-numeric value throws NumberFormatException
            // and leaves the count at 0, so the plural resource receives 0.
            overallRatingCount = Integer.parseInt(mInitialProductRating.getRatingCount());
        } catch (final NumberFormatException e) {
            e.printStackTrace();
        }
        final int germanRatingCount = mInitialProductRating.getGermanRatingCommentsAmount();
        final float overallRating = mInitialProductRating.getAggregate();

        // Locale.US keeps a dot as the decimal separator whatever the device locale, so 4.36f
        // becomes "4.4". getBiggerValueSpannable then styles the first four characters of the
        // formatted resource string.
        final String rating = mContext.getResources().getString(R.string.merchant_rating_n_out_of_five, String.format(Locale.US, "%.1f", overallRating));
        productRatingholder.mProductDetailRatingValue.setText(getBiggerValueSpannable(rating));
        productRatingholder.mProductOverallRating.setRating(overallRating);
        // getQuantityString picks the plural form from the count and also passes the count as the
        // format argument.
        final String ratingLabel = mContext.getResources().getQuantityString(R.plurals.amountOfRatingsWithout, overallRatingCount, overallRatingCount);
        productRatingholder.mProductDetailRatingAmount.setText(mContext.getResources().getString(R.string.product_rating_n_out_of_m, ratingLabel, String.valueOf(germanRatingCount)));
    }

    /**
     * Fills the merchant header from mInitialMerchantRating: the count line, the overall rating,
     * then five sub-ratings, each shown as a one-decimal text and a bar. Each bar's progress
     * drawable must be a LayerDrawable with at least three layers, or the cast or getDrawable
     * fails.
     */
    private void bindMerchantRatingHeader(final RecyclerView.ViewHolder holder) {
        final MerchantRatingHeaderViewHolder merchantViewHolder = (MerchantRatingHeaderViewHolder) holder;
        int ratingCount = 0;
        try {
            // Same fallback as in the product header: a count that cannot be parsed shows as 0.
            ratingCount = Integer.parseInt(mInitialMerchantRating.getRatingCount());
        } catch (final NumberFormatException e) {
            e.printStackTrace();
        }
        merchantViewHolder.mMerchantDetailRatingAmount.setText(mContext.getResources().getQuantityString(R.plurals.amountOfRatingsWithout, ratingCount, ratingCount));

        final float ratingOverall = mInitialMerchantRating.getOverallRating();
        final String rating = mContext.getResources().getString(R.string.merchant_rating_n_out_of_five, String.format(Locale.US, "%.1f", ratingOverall));
        merchantViewHolder.mMerchantDetailRatingValue.setText(getBiggerValueSpannable(rating));
        merchantViewHolder.mMerchantOverallRating.setRating(ratingOverall);
        // Tinting is redone on every bind of this header, using the same layer colours that
        // setLayerDrawable gives the other bars. On Lollipop and later the tinted drawable is set
        // back onto the bar; older versions change colour filters on the bar's own drawable layers
        // instead.
        LayerDrawable layersMerchantOverallRating = (LayerDrawable) merchantViewHolder.mMerchantOverallRating.getProgressDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(layersMerchantOverallRating.getDrawable(0), 0x33000000);
            DrawableCompat.setTint(layersMerchantOverallRating.getDrawable(1), 0x00fed80a);
            DrawableCompat.setTint(layersMerchantOverallRating.getDrawable(2), 0xfffed80a);
            merchantViewHolder.mMerchantOverallRating.setProgressDrawable(layersMerchantOverallRating);
        } else {
            layersMerchantOverallRating.getDrawable(0).setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
            layersMerchantOverallRating.getDrawable(1).setColorFilter(0xff929292, PorterDuff.Mode.SRC_ATOP);
            layersMerchantOverallRating.getDrawable(2).setColorFilter(0xfffed80a, PorterDuff.Mode.SRC_ATOP);
        }

        // Each sub-rating follows one pattern: the text with one decimal in Locale.US, the same
        // value on the bar, then the tint. For example, 2.04f shows as "2.0".
        final float shopRating = mInitialMerchantRating.getShopRating();
        merchantViewHolder.mMerchantShopRatingValue.setText(String.format(Locale.US, "%.1f", shopRating));
        merchantViewHolder.mMerchantShopRatingBar.setRating(shopRating);
        LayerDrawable layersMerchantShopRatingBar = (LayerDrawable) merchantViewHolder.mMerchantShopRatingBar.getProgressDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(layersMerchantShopRatingBar.getDrawable(0), 0x33000000);
            DrawableCompat.setTint(layersMerchantShopRatingBar.getDrawable(1), 0x00fed80a);
            DrawableCompat.setTint(layersMerchantShopRatingBar.getDrawable(2), 0xfffed80a);
            merchantViewHolder.mMerchantShopRatingBar.setProgressDrawable(layersMerchantShopRatingBar);
        } else {
            layersMerchantShopRatingBar.getDrawable(0).setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
            layersMerchantShopRatingBar.getDrawable(1).setColorFilter(0xff929292, PorterDuff.Mode.SRC_ATOP);
            layersMerchantShopRatingBar.getDrawable(2).setColorFilter(0xfffed80a, PorterDuff.Mode.SRC_ATOP);
        }

        final float shippingRating = mInitialMerchantRating.getShippingRating();
        merchantViewHolder.mMerchantShippingRatingValue.setText(String.format(Locale.US, "%.1f", shippingRating));
        merchantViewHolder.mMerchantShippingRatingBar.setRating(shippingRating);
        LayerDrawable layersMerchantShippingRatingBar = (LayerDrawable) merchantViewHolder.mMerchantShippingRatingBar.getProgressDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(layersMerchantShippingRatingBar.getDrawable(0), 0x33000000);
            DrawableCompat.setTint(layersMerchantShippingRatingBar.getDrawable(1), 0x00fed80a);
            DrawableCompat.setTint(layersMerchantShippingRatingBar.getDrawable(2), 0xfffed80a);
            merchantViewHolder.mMerchantShippingRatingBar.setProgressDrawable(layersMerchantShippingRatingBar);
        } else {
            layersMerchantShippingRatingBar.getDrawable(0).setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
            layersMerchantShippingRatingBar.getDrawable(1).setColorFilter(0xff929292, PorterDuff.Mode.SRC_ATOP);
            layersMerchantShippingRatingBar.getDrawable(2).setColorFilter(0xfffed80a, PorterDuff.Mode.SRC_ATOP);
        }

        final float stockRating = mInitialMerchantRating.getStockRating();
        merchantViewHolder.mMerchantStockRatingValue.setText(String.format(Locale.US, "%.1f", stockRating));
        merchantViewHolder.mMerchantStockRatingBar.setRating(stockRating);
        LayerDrawable layersMerchantStockRatingBar = (LayerDrawable) merchantViewHolder.mMerchantStockRatingBar.getProgressDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(layersMerchantStockRatingBar.getDrawable(0), 0x33000000);
            DrawableCompat.setTint(layersMerchantStockRatingBar.getDrawable(1), 0x00fed80a);
            DrawableCompat.setTint(layersMerchantStockRatingBar.getDrawable(2), 0xfffed80a);
            merchantViewHolder.mMerchantStockRatingBar.setProgressDrawable(layersMerchantStockRatingBar);
        } else {
            layersMerchantStockRatingBar.getDrawable(0).setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
            layersMerchantStockRatingBar.getDrawable(1).setColorFilter(0xff929292, PorterDuff.Mode.SRC_ATOP);
            layersMerchantStockRatingBar.getDrawable(2).setColorFilter(0xfffed80a, PorterDuff.Mode.SRC_ATOP);
        }

        final float orderStatus = mInitialMerchantRating.getOrderStatusRating();
        merchantViewHolder.mMerchantOrderStatusRatingValue.setText(String.format(Locale.US, "%.1f", orderStatus));
        merchantViewHolder.mMerchantOrderStatusRatingBar.setRating(orderStatus);
        LayerDrawable layersMerchantOrderStatusRatingBar = (LayerDrawable) merchantViewHolder.mMerchantOrderStatusRatingBar.getProgressDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(layersMerchantOrderStatusRatingBar.getDrawable(0), 0x33000000);
            DrawableCompat.setTint(layersMerchantOrderStatusRatingBar.getDrawable(1), 0x00fed80a);
            DrawableCompat.setTint(layersMerchantOrderStatusRatingBar.getDrawable(2), 0xfffed80a);
            merchantViewHolder.mMerchantOrderStatusRatingBar.setProgressDrawable(layersMerchantOrderStatusRatingBar);
        } else {
            layersMerchantOrderStatusRatingBar.getDrawable(0).setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
            layersMerchantOrderStatusRatingBar.getDrawable(1).setColorFilter(0xff929292, PorterDuff.Mode.SRC_ATOP);
            layersMerchantOrderStatusRatingBar.getDrawable(2).setColorFilter(0xfffed80a, PorterDuff.Mode.SRC_ATOP);
        }

        final float serviceRating = mInitialMerchantRating.getServiceRating();
        merchantViewHolder.mMerchantServiceRatingValue.setText(String.format(Locale.US, "%.1f", serviceRating));
        merchantViewHolder.mMerchantServiceRatingBar.setRating(serviceRating);
        LayerDrawable layersMerchantServiceRatingBar = (LayerDrawable) merchantViewHolder.mMerchantServiceRatingBar.getProgressDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(layersMerchantServiceRatingBar.getDrawable(0), 0x33000000);
            DrawableCompat.setTint(layersMerchantServiceRatingBar.getDrawable(1), 0x00fed80a);
            DrawableCompat.setTint(layersMerchantServiceRatingBar.getDrawable(2), 0xfffed80a);
            merchantViewHolder.mMerchantServiceRatingBar.setProgressDrawable(layersMerchantServiceRatingBar);
        } else {
            layersMerchantServiceRatingBar.getDrawable(0).setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
            layersMerchantServiceRatingBar.getDrawable(1).setColorFilter(0xff929292, PorterDuff.Mode.SRC_ATOP);
            layersMerchantServiceRatingBar.getDrawable(2).setColorFilter(0xfffed80a, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The spans cover characters 0 to 4, so value must be at least four characters long, or
     * setSpan throws.
     */
    private SpannableString getBiggerValueSpannable(final String value) {
        // Enlarges and bolds the leading rating value
        final SpannableString ss1 = new SpannableString(value);
        ss1.setSpan(valueTextSpan, 0, 4, 0);
        ss1.setSpan(boldTextSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return ss1;
    }

    /**
     * Inner rather than static because it reads mRatingType. The message is set once when the
     * holder is created, since onBindViewHolder does nothing for this row type.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_no_ratings)
        TextView mEmtpyView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            if (mRatingType == PRODUCT_RATING) {
                mEmtpyView.setText(R.string.rating_product_no_ratings);
            } else {
                mEmtpyView.setText(R.string.rating_merchant_no_ratings);
            }
        }

    }

    /**
     * Static because it needs nothing from the adapter; nothing changes the bar after injection.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {


        @InjectView(R.id.pb_list_item_progress)
        ProgressBar mProgressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Reached from the sponsor logo, the sponsor text and the clickable merchant name in product
     * comments. Opens WebActivity from mContext with the link, the merchant name as title and a
     * fixed screen key, so mContext must be able to start activities.
     */
    private void onSponsorClick(@NonNull final String url, final String merchantName) {
        IxteviaApplication.trackGA("ProductRatingScreen", "ProductScreen", "ToSponsor", "Open");

        final Intent browserIntent = new Intent(mContext, WebActivity.class);
        browserIntent.putExtra("URL", url);
        browserIntent.putExtra("TITLE", merchantName);
        browserIntent.putExtra("KEY_FROM_SCREEN", "PRODUCT_RATING_SPONSOR_URL");
        mContext.startActivity(browserIntent);
    }

    /**
     * Product comments show stars but hide the numeric value and mOpinionPlonkreason. The info
     * line names the user or, when getMerchantName is non-empty, the merchant, with an optional
     * clickable name and an optional logo.
     */
    private void bindProductComments(final UserRating rating, final UserRatingViewHolder userRatingHolder) {
        userRatingHolder.mOpinionPlonkreason.setVisibility(View.GONE);
        userRatingHolder.mOpinionRatingBar.setRating(rating.getStars());
        userRatingHolder.mOpinionRatingValue.setVisibility(View.GONE);
        userRatingHolder.mOpinionHead.setText(rating.getTitle());
        userRatingHolder.mOpinionBody.setText(rating.getText());
        // createdAt is in seconds; times 1000 gives milliseconds, e.g. 1500000000 becomes
        // 1500000000000. A null or non-numeric value throws and is caught in onBindViewHolder.
        final Long date = Long.valueOf(rating.getCreatedAt());
        final DateTime dateTime = new DateTime(date * 1000L);
        final DateTimeFormatter fmt = DateTimeFormat.forPattern("dd.MM.YYYY");
        final String formattedDateTime = fmt.print(dateTime);
        // An empty or null merchant name gives a plain user-and-date line and hides both sponsor
        // views.
        if (TextUtils.isEmpty(rating.getMerchantName())) {
            final String userName = rating.getUser();
            userRatingHolder.mOpinionInfo.setText(mContext.getResources().getString(R.string.user_opinion_info, userName, formattedDateTime));

            userRatingHolder.mSponsorImage.setVisibility(View.GONE);
            userRatingHolder.mSponsorText.setVisibility(View.GONE);
        } else {
            final String sponsorText = mContext.getResources().getString(R.string.user_merchant_opinion_info, rating.getMerchantName(), formattedDateTime);
            if (TextUtils.isEmpty(rating.getMerchantLink())) {
                userRatingHolder.mOpinionInfo.setText(sponsorText, TextView.BufferType.SPANNABLE);
            } else {

                final SponsorSpanable sponsorSpanable = new SponsorSpanable(rating.getMerchantLink(), rating.getMerchantName());
                final SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sponsorText);
                // The clickable span starts at character 4 and runs for the merchant name's
                // length, which assumes user_merchant_opinion_info puts the name at offset 4; for
                // a name "Shop" it covers characters 4 to 8. If the formatted text is shorter than
                // that end, setSpan throws and onBindViewHolder's catch abandons the rest of this
                // bind.
                stringBuilder.setSpan(sponsorSpanable, 4, rating.getMerchantName().length() + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                userRatingHolder.mOpinionInfo.setText(stringBuilder, TextView.BufferType.SPANNABLE);
                // Without LinkMovementMethod the TextView would not pass taps on to the
                // ClickableSpan.
                userRatingHolder.mOpinionInfo.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // The sponsor views appear only when a logo URL exists, whether or not there is a
            // link.
            if (!TextUtils.isEmpty(rating.getMerchantLogo())) {
                userRatingHolder.mSponsorImage.setVisibility(View.VISIBLE);
                userRatingHolder.mSponsorText.setVisibility(View.VISIBLE);
                // replace swaps every "https" in the string, so an https scheme is loaded as http.
                final String merchantLogoUrl = rating.getMerchantLogo().replace("https", "http");
                // fit waits until the ImageView has a size, centerInside keeps the whole logo
                // visible, and a failed load shows nopic.
                Picasso.with(mContext).load(merchantLogoUrl).fit().centerInside().error(R.drawable.nopic).into(userRatingHolder.mSponsorImage);
                // A single listener serves both the logo and the text, and it checks the link
                // again when tapped. A sponsor with a logo but no link therefore shows both views
                // but ignores taps.
                final View.OnClickListener onSponsorClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(rating.getMerchantLink())) {
                            onSponsorClick(rating.getMerchantLink(), rating.getMerchantName());
                        }
                    }
                };
                userRatingHolder.mSponsorImage.setOnClickListener(onSponsorClick);
                userRatingHolder.mSponsorText.setOnClickListener(onSponsorClick);

            } else {
                // Cancelling stops a load started for an earlier rating from landing in this
                // recycled image view, and the listeners are cleared so they no longer refer to an
                // earlier rating.
                Picasso.with(mContext).cancelRequest(userRatingHolder.mSponsorImage);
                userRatingHolder.mSponsorImage.setOnClickListener(null);
                userRatingHolder.mSponsorText.setOnClickListener(null);
                userRatingHolder.mSponsorImage.setVisibility(View.GONE);
                userRatingHolder.mSponsorText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Merchant comments show stars plus a one-decimal value parsed from the rating text, a reason
     * line when one is present, and a user-and-date info line. The sponsor views are left as they
     * are.
     */
    private void bindMerchantComments(final UserRating rating, final UserRatingViewHolder userRatingHolder) {
        float userRating = 0;
        try {
            // A non-numeric rating throws NumberFormatException and a null one throws
            // NullPointerException; both leave 0, shown as "0.0". For example, "4" gives 4.0f and
            // "4.0".
            userRating = Float.valueOf(rating.getRating());
        } catch (final NumberFormatException e) {
            e.printStackTrace();
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
        // Both branches end the same way: the reason is shown whenever it is non-empty and hidden
        // otherwise, whatever isValid returns.
        if (!rating.isValid() && !TextUtils.isEmpty(rating.getPlonkreason())) {
            userRatingHolder.mOpinionPlonkreason.setText(rating.getPlonkreason());
            userRatingHolder.mOpinionPlonkreason.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(rating.getPlonkreason())) {
                userRatingHolder.mOpinionPlonkreason.setText(rating.getPlonkreason());
                userRatingHolder.mOpinionPlonkreason.setVisibility(View.VISIBLE);
            } else {
                userRatingHolder.mOpinionPlonkreason.setVisibility(View.GONE);
            }
        }

        userRatingHolder.mOpinionRatingBar.setRating(userRating);
        userRatingHolder.mOpinionRatingValue.setText(String.format(Locale.US, "%.1f", userRating));
        userRatingHolder.mOpinionHead.setText(rating.getTitle());
        userRatingHolder.mOpinionBody.setText(rating.getText());
        // Same seconds-to-milliseconds conversion as for product comments. A bad value throws to
        // the catch in onBindViewHolder after the fields above have already been set.
        final Long date = Long.valueOf(rating.getCreatedAt());
        final DateTime dateTime = new DateTime(date * 1000L);
        final DateTimeFormatter fmt = DateTimeFormat.forPattern("dd.MM.YYYY");
        final String formattedDateTime = fmt.print(dateTime);
        final String userName = rating.getUser();
        userRatingHolder.mOpinionInfo.setText(mContext.getResources().getString(R.string.user_opinion_info, userName, formattedDateTime));
    }

    /**
     * A clickable span over the merchant name. It keeps the url and the name so that a tap can
     * pass them to onSponsorClick.
     */
    class SponsorSpanable extends ClickableSpan {

        String url;
        String merchantName;

        public SponsorSpanable(final String url, final String merchantName) {
            this.url = url;
            this.merchantName = merchantName;
        }

        /**
         * Replaces the default link style without calling super: blue, fake bold and underlined,
         * whatever the theme's link colour is.
         */
        @Override
        public void updateDrawState(final TextPaint ds) {
            ds.setColor(Color.BLUE);
            ds.setFakeBoldText(true);
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(final View widget) {
            UserRatingAdapter.this.onSponsorClick(url, merchantName);
        }

        @SuppressWarnings("unused")
        public String getUrl() {
            return url;
        }

    }

    /**
     * An inner class so its constructor can call the adapter's setLayerDrawable. The bar is tinted
     * once here, and recycled holders keep that tint, so the binds do not repeat it.
     */
    public class UserRatingViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.rb_opinion_rating_bar)
        RatingBar mOpinionRatingBar;

        @InjectView(R.id.tv_opinion_rating_value)
        TextView mOpinionRatingValue;

        @InjectView(R.id.tv_opinion_plonkreason)
        TextView mOpinionPlonkreason;

        @InjectView(R.id.tv_opinion_info)
        TextView mOpinionInfo;

        @InjectView(R.id.tv_opinion_head)
        TextView mOpinionHead;

        @InjectView(R.id.tv_opinion_body)
        TextView mOpinionBody;

        @InjectView(R.id.iv_product_rating_merchant_sponsor)
        ImageView mSponsorImage;

        @InjectView(R.id.tv_product_rating_merchant_sponsor_text)
        TextView mSponsorText;

        public UserRatingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            setLayerDrawable(mOpinionRatingBar);
        }
    }

    /**
     * Tints its overall bar once at creation, unlike the merchant header, whose bars are tinted
     * again on every bind.
     */
    public class ProductRatingHeadevViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.rb_product_overall_rating)
        public RatingBar mProductOverallRating;

        @InjectView(R.id.tv_product_detail_rating_value)
        public TextView mProductDetailRatingValue;

        @InjectView(R.id.tv_product_detail_rating_amount)
        public TextView mProductDetailRatingAmount;

        public ProductRatingHeadevViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            setLayerDrawable(mProductOverallRating);
        }
    }

    /**
     * Applies the shared three-layer tint to each bar passed, and does nothing when called with no
     * bars. Each progress drawable must be a LayerDrawable with at least three layers.
     */
    private void setLayerDrawable(RatingBar... ratingBars) {
        for (RatingBar ratingBar : ratingBars) {
            LayerDrawable layers = (LayerDrawable) ratingBar.getProgressDrawable();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DrawableCompat.setTint(layers.getDrawable(0), 0x33000000);
                DrawableCompat.setTint(layers.getDrawable(1), 0x00fed80a);
                DrawableCompat.setTint(layers.getDrawable(2), 0xfffed80a);
                ratingBar.setProgressDrawable(layers);
            } else {
                layers.getDrawable(0).setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
                layers.getDrawable(1).setColorFilter(0xff929292, PorterDuff.Mode.SRC_ATOP);
                layers.getDrawable(2).setColorFilter(0xfffed80a, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Holds the overall bar plus a value text and a bar for each of the five sub-ratings. It
     * applies no tint itself; bindMerchantRatingHeader does that on every bind.
     */
    public class MerchantRatingHeaderViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.rb_merchant_overall_rating)
        RatingBar mMerchantOverallRating;

        @InjectView(R.id.tv_merchant_detail_rating_value)
        TextView mMerchantDetailRatingValue;

        @InjectView(R.id.tv_merchant_detail_rating_amount)
        TextView mMerchantDetailRatingAmount;

        @InjectView(R.id.tv_merchant_rating_shop_value)
        TextView mMerchantShopRatingValue;

        @InjectView(R.id.rb_merchant_rating_shop)
        RatingBar mMerchantShopRatingBar;

        @InjectView(R.id.tv_merchant_rating_shipping_value)
        TextView mMerchantShippingRatingValue;

        @InjectView(R.id.rb_merchant_rating_shipping)
        RatingBar mMerchantShippingRatingBar;

        @InjectView(R.id.tv_merchant_rating_stock_value)
        TextView mMerchantStockRatingValue;

        @InjectView(R.id.rb_merchant_rating_stock)
        RatingBar mMerchantStockRatingBar;

        @InjectView(R.id.tv_merchant_rating_order_status_value)
        TextView mMerchantOrderStatusRatingValue;

        @InjectView(R.id.rb_merchant_rating_order_status)
        RatingBar mMerchantOrderStatusRatingBar;

        @InjectView(R.id.tv_merchant_rating_service_value)
        TextView mMerchantServiceRatingValue;

        @InjectView(R.id.rb_merchant_rating_service)
        RatingBar mMerchantServiceRatingBar;

        public MerchantRatingHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * The checks run in order, so position 0 is a header even with an empty list, and at position
     * 1 the empty row wins over the progress row. With three ratings and mEndlessScroll false,
     * positions 1 to 3 are comments.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = VIEW_TYPE_HEADER;
        } else if ((position == 1) && (mUserRatings == null || mUserRatings.isEmpty())) {
            viewType = VIEW_TYPE_EMPTY;
        } else if ((position == getItemCount() - 1) && mEndlessScroll) {
            viewType = VIEW_TYPE_PROGRESSBAR;
        } else {
            viewType = VIEW_TYPE_COMMENTS;
        }
        return viewType;
    }

    /**
     * Counts one header, one progress row when mEndlessScroll is set, and one row per rating. A
     * null or empty list gives 2, the header and the empty row; three ratings give 4, or 5 with
     * mEndlessScroll.
     */
    @Override
    public int getItemCount() {
        final int header = 1;
        int progressbar = 0;
        if (mEndlessScroll) {
            progressbar = 1;
        }
        return (mUserRatings != null && mUserRatings.size() != 0) ? mUserRatings.size() + header + progressbar : 2;
    }

}
