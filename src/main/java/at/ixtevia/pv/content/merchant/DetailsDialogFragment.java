/*
 * Shows a dialog with the details of one offer at one branch: availability, price, merchant name,
 * rating, address, time since the price was listed, and distance. newInstance stores both objects
 * in the arguments bundle. onCreateView reads them back into mOffer and mBranch and fills the
 * injected views, and the three click handlers read those same fields. Two handlers forward the
 * pair to the target fragment through DetailsDialogListener. Every handler dismisses the dialog
 * and sends a tracking event.
 */
package at.ixtevia.pv.content.merchant;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.model.rest.response.merchant.Branch;
import at.ixtevia.pv.model.rest.response.product.Offer;
import at.ixtevia.pv.utils.DateUtils;
import at.ixtevia.pv.utils.UIHelper;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.Locale;

public class DetailsDialogFragment extends DialogFragment {

    /**
     * Used both as the log tag and as the label for tracking events.
     */
    public static final String TAG = DetailsDialogFragment.class.getSimpleName();

    private static final String KEY_OFFER = "KEY_OFFER";
    private static final String KEY_BRANCH = "KEY_BRANCH";

    @InjectView(R.id.iv_availability)
    ImageView ivAvailability;

    @InjectView(R.id.price)
    TextView tvPrice;

    @InjectView(R.id.tv_branch_name)
    TextView tvBranchName;

    @InjectView(R.id.tv_price_since)
    TextView tvPriceSince;

    @InjectView(R.id.tv_rating)
    TextView tvRating;

    @InjectView(R.id.rb_merchant_rating)
    RatingBar rbMerchantRating;

    @InjectView(R.id.tv_distance)
    TextView tvDistance;

    @InjectView(R.id.tv_distance_label)
    TextView tvDistanceLabel;

    @InjectView(R.id.tv_address)
    TextView tvAddress;

    /**
     * Set in onCreateView from the arguments, and the click handlers depend on that having run.
     */
    private Branch mBranch;
    private Offer mOffer;

    public static DetailsDialogFragment newInstance(Offer offer, Branch branch) {
        DetailsDialogFragment fragment = new DetailsDialogFragment();

        Bundle args = new Bundle();
        // Offer and Branch must be Serializable, and keeping them in the arguments lets the pair
        // survive fragment recreation.
        args.putSerializable(KEY_OFFER, offer);
        args.putSerializable(KEY_BRANCH, branch);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_offer_branch_details, container, false);
        // Injection must happen before the views below are used, and it also attaches the three
        // click handlers.
        ButterKnife.inject(this, rootView);

        mOffer = (Offer) getArguments().getSerializable(KEY_OFFER);
        mBranch = (Branch) getArguments().getSerializable(KEY_BRANCH);

        ivAvailability.setImageResource(UIHelper.getStatusResourceId(mBranch.getAvailability()));
        tvPrice.setText(String.format(UIHelper.getPriceString(mOffer.getPrice())));
        tvBranchName.setText(mOffer.getMerchantName());
        // A null rating or count shows as zero. For example, a rating of 4.25 with 12 ratings
        // gives 4.3 (12), and null values give 0.0 (0). The decimal separator follows the default
        // locale.
        tvRating.setText(String.format("%.1f (%s)",
                mOffer.getRating() != null ? mOffer.getRating().doubleValue() : 0.0,
                mOffer.getRatingCount() != null ? mOffer.getRatingCount() : 0));

        // The rating bar's drawable has three layers: background, secondary progress and progress.
        // Each layer is recoloured, by tinting from Lollipop on and by a SRC_ATOP colour filter
        // before that.
        LayerDrawable stars =(LayerDrawable) rbMerchantRating.getProgressDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(stars.getDrawable(0), 0x33000000);
            DrawableCompat.setTint(stars.getDrawable(1), 0x00fed80a);
            DrawableCompat.setTint(stars.getDrawable(2), 0xfffed80a);
        } else {
            stars.getDrawable(0).setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(0xff929292, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(2).setColorFilter(0xfffed80a, PorterDuff.Mode.SRC_ATOP);
        }

        rbMerchantRating.setRating(mOffer.getRating() != null ? mOffer.getRating().floatValue() : 0);
        tvAddress.setText(String.format("%s\n%s %s",
                mBranch.getAddress().getStreet(),
                mBranch.getAddress().getZip(),
                mBranch.getAddress().getCity()));

        tvPriceSince.setText(String.format("%s", DateUtils.getPriceLevelTime(mOffer.getListTime())));

        // A distance of exactly zero counts as unknown. The value and its label are then made
        // invisible but keep their space in the layout.
        if (mBranch.getDistance() != 0) {
            tvDistance.setText(UIHelper.getDistanceString(mBranch.getDistance())+"km");
        } else {
            tvDistance.setVisibility(View.INVISIBLE);
            tvDistanceLabel.setVisibility(View.INVISIBLE);
        }
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before content is set, and the fragment's view is
        // attached to the dialog only after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tv_navigation)
    public void navigateToOffer() {
        // Locale.US keeps a dot as the decimal separator. For example, 48.2082 and 16.3738 give
        // daddr=48.208200,16.373800.
        String uri = String.format(Locale.US, "http://maps.google.com/maps?daddr=%f,%f", mBranch.getLatitude(), mBranch.getLongitude());
        Uri gmmIntentUri = Uri.parse(uri);
        Intent i = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Hands the route to whichever app handles the view intent, then closes the dialog.
        startActivity(i);
        dismiss();
        IxteviaApplication.trackGA(TAG,"OfferScreen", "Route", "Open");
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tv_shop_details)
    public void showMerchantWebsite() {
        // The caller must set a target fragment that implements DetailsDialogListener. Otherwise
        // the error is only logged, and the dialog still closes.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof  DetailsDialogListener) {
            DetailsDialogListener listener = (DetailsDialogListener) targetFragment;
            listener.onShowMerchantWebsite(mBranch, mOffer);
        } else {
            Log.e(TAG, "Target fragment does not implement DetailsDialogListener");
        }
        dismiss();
        IxteviaApplication.trackGA(TAG,"OfferScreen", "ToShopMap", "Open");
    }
    @SuppressWarnings("unused")
    @OnClick(R.id.main_layout)
    public void showMerchantInfo() {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof  DetailsDialogListener) {
            DetailsDialogListener listener = (DetailsDialogListener) targetFragment;
            listener.onShowMerchantInfo(mBranch, mOffer);
        } else {
            Log.e(TAG, "Target fragment does not implement DetailsDialogListener");
        }
        dismiss();
        IxteviaApplication.trackGA(TAG,"OfferScreen", "MerchantMap", "Open");
    }

    /**
     * Implemented by the target fragment. This dialog calls only the overloads that take a Branch
     * and an Offer.
     */
    public interface DetailsDialogListener {

        void onShowMerchantWebsite(OfferDisplayData offerData);
        void onShowMerchantWebsite(Branch branch, Offer offer);
        void onShowMerchantInfo(OfferDisplayData offerData);
        void onShowMerchantInfo(Branch branch, Offer offer);

    }
}
