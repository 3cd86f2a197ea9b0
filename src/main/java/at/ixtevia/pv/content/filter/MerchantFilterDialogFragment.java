/*
 * Shows a dialog where the user picks availability and acquisition filters for a ProductRequest,
 * then hands the updated request to the target fragment when Done is pressed. onCreate first
 * restores a remembered acquisition choice from SPManager into the fields. onCreateDialog then
 * inflates the layout, adds the filter view built by MerchantFilterViewHelper and wires the
 * buttons. The fields hold the current selection until Done, when addFilterToLastRequest and
 * addAcquisitionFilterToLastRequest write it into mLastRequest and the request goes to the
 * target's onSelectedFilterCallback. mLastRequest must be set through setLastRequest, or come back
 * from saved state, before Done is pressed.
 */
package at.ixtevia.pv.content.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.merchant.IMerchantFilter;
import at.ixtevia.pv.core.fragment.BaseDialogFragment;
import at.ixtevia.pv.model.rest.request.product.ProductRequest;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.utils.merchantfilter.MerchantFilterViewHelper;
import at.ixtevia.pv.utils.merchantfilter.RememberAcquisitionFilter;
import at.ixtevia.pv.views.BlueButtonAlertDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class MerchantFilterDialogFragment extends BaseDialogFragment {

    public static final String TAG = MerchantFilterDialogFragment.class.getSimpleName();
    /**
     * Keys of the saved state, so a dialog that the system recreates keeps what the presenter
     * handed in.
     */
    private static final String BUNDLE_KEY_REQUEST = "KEY_REQUEST";

    /**
     * Distance for PICKUP_NEAR around mCityPlz; null or "0" is sent as "99999" by
     * addAcquisitionFilterToLastRequest.
     */
    private String mRangeFilter;
    /**
     * Distance for PICKUP_MY_NEAR, sent with the same null or "0" substitution as mRangeFilter.
     */
    private String mDistanceAroundMeFilter;
    /**
     * Location sent for PICKUP_NEAR; starts empty rather than null, but a remembered filter
     * replaces it with whatever getLocation returned.
     */
    private String mCityPlz = "";

    @InjectView(R.id.ll_merchant_filter_root)
    LinearLayout mMerchantFilterRoot;

    /**
     * Edited in place on Done and passed to the target; set by setLastRequest or read back from
     * saved state.
     */
    ProductRequest mLastRequest;
    /**
     * Shipping values are sent only when mAcquisitionType is SHIPPING.
     */
    private String shippingCountry;
    private String shippingType;
    /**
     * Selected acquisition mode, ALL unless onCreate finds a remembered one; it decides which
     * request fields get filled on Done.
     */
    private AcquisitionType mAcquisitionType = AcquisitionType
            .ALL;

    /**
     * Gate for the Done button; setIsNotAllowedToFinish clears it for 500 ms.
     */
    private boolean isAllowedToFinish = true;
    MerchantFilterViewHelper mMerchantFilterViewHelper;

    // re-enables the done button after setIsNotAllowedToFinish()
    private Runnable mAllowdToFinishRunnable = new Runnable() {
        @Override
        public void run() {
            isAllowedToFinish = true;
        }
    };

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the request survives recreation through the bundle; the acquisition fields come
        // back from SPManager in onCreate, so a selection not yet remembered on Done is lost.
        if (savedInstanceState != null) {
            mLastRequest = (ProductRequest) savedInstanceState.getSerializable(BUNDLE_KEY_REQUEST);
        }
        //inflate nested view
        View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_merchant_filter, null);

        ButterKnife.inject(this, root);
        mMerchantFilterViewHelper = new MerchantFilterViewHelper(this, getActivity());

        // inject must run first, because it is what sets mMerchantFilterRoot.
        mMerchantFilterRoot.addView(mMerchantFilterViewHelper.getInitFilterView());

        // Done gets a null listener here because onShow installs its own; Abort keeps the default
        // behaviour of closing the dialog after tracking Close.
        final AlertDialog dialog = new BlueButtonAlertDialog.Builder(getActivity(), true).setView(root)
                .setNegativeButton(R.string.filter_dialog_button_abort, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        IxteviaApplication.trackGA("OffersFilter", "OfferScreen", "Filter", "Close");
                    }
                }).setPositiveButton(R.string.filter_dialog_button_done, null).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {
                // The buttons are fetched in onShow, once the dialog's views exist.
                Button negativeButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                final Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);

                // Replacing the click listener stops Done from closing the dialog by itself, so a
                // click while isAllowedToFinish is false leaves the dialog open and does nothing.
                positiveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The target fragment must implement IMerchantFilter, or the casts here
                        // and in addFilterToLastRequest throw ClassCastException.
                        if (isAllowedToFinish) {
                            // Availability and location go in first, then the acquisition fields;
                            // both change the same mLastRequest object that is then passed on.
                            addFilterToLastRequest();
                            addAcquisitionFilterToLastRequest();

                            ((IMerchantFilter) getTargetFragment()).onSelectedFilterCallback(mLastRequest);

                            IxteviaApplication.trackGA("OffersFilter", "OfferScreen", "Filter", "Done");

                            dialog.dismiss();
                        }
                    }
                });


                ((LinearLayout) negativeButton.getParent()).setBackgroundResource(R.color.filter_tabs_grey_bg);
                // The negative button's parent must be a LinearLayout to take the grey background
                // set just above; both buttons get the blue text colour.
                negativeButton.setTextColor(getActivity().getResources().getColor(R.color.ixtevia_default_blue));
                positiveButton.setTextColor(getActivity().getResources().getColor(R.color.ixtevia_default_blue));
            }


        });

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //load last filters
        RememberAcquisitionFilter remFilter = SPManager.loadMerchantAcquisition();
        // No remembered filter, or one without a type, keeps the ALL default and the empty
        // location.
        if (remFilter == null || remFilter.getAcquisitionType() == null) return;

        // Each remembered type restores only the fields that mode uses; for example, PICKUP_NEAR
        // with location L and distance "25" sets mCityPlz to L and mRangeFilter to "25".
        switch (remFilter.getAcquisitionType()) {
            case ALL:
                mAcquisitionType = AcquisitionType.ALL;
                break;
            case PICKUP:
                mAcquisitionType = AcquisitionType.PICKUP;
                break;
            case PICKUP_NEAR:
                mAcquisitionType = AcquisitionType.PICKUP_NEAR;
                setCityPlz(remFilter.getLocation());
                setRangeFilter(remFilter.getDistance());
                break;
            case PICKUP_MY_NEAR:
                mAcquisitionType = AcquisitionType.PICKUP_MY_NEAR;
                setDistanceAroundMeFilter(remFilter.getDistance());
                break;
            case SHIPPING:
                mAcquisitionType = AcquisitionType.SHIPPING;
                setShippingType(remFilter.getShippingType());
                setShippingCountry(remFilter.getShippingCountry());
                break;
        }

    }

    /**
     * Returns null until onCreateDialog has run inject.
     */
    public ViewGroup getFilterRootLayout() {
        return mMerchantFilterRoot;
    }

    public void setLastRequest(final ProductRequest request) {
        mLastRequest = request;
    }

    public ProductRequest getLastRequest() {
        return mLastRequest;
    }

    /**
     * Copies the helper's last availability choice and the target fragment's getCurrentHloc value
     * into mLastRequest.
     */
    private void addFilterToLastRequest() {

        IMerchantFilter frag = (IMerchantFilter) getTargetFragment();
        mLastRequest.setAvailability(mMerchantFilterViewHelper.getLastAvFilter());
        mLastRequest.sethLoc(frag.getCurrentHloc());

    }

    private void addAcquisitionFilterToLastRequest() {

        // All five acquisition fields are cleared first, so switching from SHIPPING to PICKUP, for
        // example, does not leave a shipping country in the request.
        mLastRequest.setShippingType(null);
        mLastRequest.setShippingCountry(null);
        mLastRequest.setDistance(null);
        mLastRequest.setLocation(null);
        mLastRequest.setType(null);

        // The choice is written to SPManager only when the helper says it should be remembered;
        // otherwise the stored choice stays as it was.
        boolean remember = mMerchantFilterViewHelper.shouldRememberAcquisition();

        switch (mAcquisitionType) {
            case ALL:
                mLastRequest.setType(null);
                if (remember) SPManager.saveMerchantAcquisition(new RememberAcquisitionFilter(AcquisitionType.ALL));
                break;
            case PICKUP:
                mLastRequest.setType("a");
                if (remember) SPManager.saveMerchantAcquisition(new RememberAcquisitionFilter(AcquisitionType.PICKUP));
                break;
            case PICKUP_NEAR:
                mLastRequest.setType("a");
                mLastRequest.setLocation(mCityPlz);
                // A missing or "0" range is replaced: null gives "99999", "0" gives "99999", "25"
                // stays "25". The remembered filter keeps the raw mRangeFilter.
                mLastRequest.setDistance(mRangeFilter != null && !mRangeFilter.equalsIgnoreCase("0") ? mRangeFilter : "99999");
                if (remember) SPManager.saveMerchantAcquisition(new RememberAcquisitionFilter(AcquisitionType.PICKUP_NEAR, mCityPlz, mRangeFilter));
                break;
            case PICKUP_MY_NEAR:
                mLastRequest.setType("a");
                mLastRequest.setDistance(mDistanceAroundMeFilter != null && !mDistanceAroundMeFilter.equalsIgnoreCase("0") ? mDistanceAroundMeFilter : "99999");
                // Unlike PICKUP_NEAR, the distance remembered here is read back from the request
                // with getDistance, after the substitution on the line above.
                if (remember) SPManager.saveMerchantAcquisition(new RememberAcquisitionFilter(mLastRequest.getDistance(), AcquisitionType.PICKUP_MY_NEAR));
                break;
            case SHIPPING:
                // The shipping type and country are sent as they are, including null if they were
                // never set.
                mLastRequest.setType("v");
                mLastRequest.setShippingType(getShippingType());
                mLastRequest.setShippingCountry(getShippingCountry());
                if (remember) SPManager.saveMerchantAcquisition(new RememberAcquisitionFilter(getShippingType(), getShippingCountry(), AcquisitionType.SHIPPING));
                break;
        }

    }

    public String getRangeFilter() {
        return mRangeFilter;
    }

    public void setRangeFilter(String rangeFilter) {
        this.mRangeFilter = rangeFilter;
    }

    public String getDistanceAroundMeFilter() {
        return mDistanceAroundMeFilter;
    }

    public void setDistanceAroundMeFilter(String distanceAroundMeFilter) {
        this.mDistanceAroundMeFilter = distanceAroundMeFilter;
    }

    public String getCityPlz() {
        return mCityPlz;
    }

    public void setCityPlz(String cityPlz) {
        this.mCityPlz = cityPlz;
    }

    public String getShippingCountry() {
        return shippingCountry;
    }

    public void setShippingCountry(String shippingCountry) {
        this.shippingCountry = shippingCountry;
    }

    public String getShippingType() {
        return shippingType;
    }

    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    public AcquisitionType getAcquisitionType() {
        return mAcquisitionType;
    }

    /**
     * Changing the mode here affects only the next Done; the request is not updated until then.
     */
    public void setAcquisitionType(AcquisitionType acquisitionType) {
        this.mAcquisitionType = acquisitionType;
    }

    /**
     * Blocks Done for 500 ms. Handler() binds to the calling thread's Looper, so this must be
     * called on a thread that has one, such as the main thread. Each call posts another reset, so
     * calls at 0 ms and 300 ms re-enable Done at 500 ms, not 800 ms.
     */
    public void setIsNotAllowedToFinish() {
        isAllowedToFinish = false;
        new Handler().postDelayed(mAllowdToFinishRunnable, 500);
    }

    @Override
    public String getScreenNameForTracking() {
        return "OffersFilter";
    }

    public enum AcquisitionType {
        ALL, PICKUP, PICKUP_NEAR, PICKUP_MY_NEAR, SHIPPING
    }

    @Override
    public void onDestroy() {

        // The presenter gets setMerchantFilterFragmentNull only when the host is a
        // BaseMainActivity whose presenter is a BaseMainPresenter; other hosts are left alone.
        if (getActivity() != null && getActivity() instanceof BaseMainActivity && ((BaseMainActivity) getActivity()).getPresenter() instanceof BaseMainPresenter)
            ((BaseMainPresenter) ((BaseMainActivity) getActivity()).getPresenter()).setMerchantFilterFragmentNull();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mLastRequest may still be null here; it is stored as is and read back in onCreateDialog.
        outState.putSerializable(BUNDLE_KEY_REQUEST, mLastRequest);
        super.onSaveInstanceState(outState);
    }
}
