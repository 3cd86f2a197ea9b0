/*
 * Lets the user set sort and star filters for a MerchantRatingRequest and hands the updated
 * request to the target RatingFragment on Done. onCreateDialog restores the request from saved
 * state when present, adds MerchantRatingFilterViewHelper's filter view under the injected root
 * and wires the buttons. In onShow, Done's handler is replaced so that it writes the helper's
 * choices into mLastRequest, calls the target's onSelectedFilterCallback and dismisses the dialog.
 * The request must be set through setLastRequest, or come from saved state, before Done is
 * pressed.
 */
package at.ixtevia.pv.content.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.rating.RatingFragment;
import at.ixtevia.pv.core.fragment.BaseDialogFragment;
import at.ixtevia.pv.model.rest.request.merchant.MerchantRatingRequest;
import at.ixtevia.pv.utils.merchantratingfilter.MerchantRatingFilterViewHelper;
import at.ixtevia.pv.views.BlueButtonAlertDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class MerchantRatingFilterDialogFragment extends BaseDialogFragment {

    public static final String TAG = MerchantRatingFilterDialogFragment.class.getSimpleName();
    /**
     * Keys of the saved state, so a dialog that the system recreates keeps what the presenter
     * handed in.
     */
    private static final String BUNDLE_KEY_REQUEST = "KEY_REQUEST";

    @InjectView(R.id.ll_merchant_rating_filter_root)
    ViewGroup mMerchantRatingFilterRoot;

    /**
     * Edited in place on Done and passed to the target; kept across recreation under
     * BUNDLE_KEY_REQUEST.
     */
    private MerchantRatingRequest mLastRequest;
    private MerchantRatingFilterViewHelper mMerchantRatingFilterViewHelper;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Without saved state, mLastRequest keeps whatever setLastRequest gave before the
            // dialog was created.
            mLastRequest = (MerchantRatingRequest) savedInstanceState.getSerializable(BUNDLE_KEY_REQUEST);
        }
        //inflate nested view
        View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_merchant_rating_filter, null);

        ButterKnife.inject(this, root);
        mMerchantRatingFilterViewHelper = new MerchantRatingFilterViewHelper(this, getActivity());

        // Must follow inject, which is what sets mMerchantRatingFilterRoot.
        mMerchantRatingFilterRoot.addView(mMerchantRatingFilterViewHelper.getInitFilterView());


        // Abort's listener tracks Close and then the dialog closes by default; Done's listener
        // here never runs, because onShow replaces it.
        final AlertDialog dialog = new BlueButtonAlertDialog.Builder(getActivity(), true).
                setPositiveButton(R.string.filter_dialog_button_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        IxteviaApplication.trackGA("MerchantRatingFilter", "MerchantScreen", "Filter", "Done");
                    }
                }).
                setNegativeButton(R.string.filter_dialog_button_abort, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        IxteviaApplication.trackGA("MerchantRatingFilter", "MerchantScreen", "Filter", "Close");
                    }
                })
                .setView(root).create();


        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button negativeButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                final Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);

                // This listener replaces the button's default handler, so the dialog does not
                // close by itself and dismiss() is called below. The builder's Done listener is
                // bypassed, so Done is tracked here.
                positiveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        IxteviaApplication.trackGA("MerchantRatingFilter", "MerchantScreen", "Filter", "Done");

                        // The sort and star choices are written before the callback, so the target
                        // receives the updated request; the target must be a RatingFragment, or
                        // the cast throws ClassCastException.
                        addFilterToLastRequest();

                        ((RatingFragment) getTargetFragment()).onSelectedFilterCallback(mLastRequest);

                        dialog.dismiss();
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

    private void addFilterToLastRequest() {

        // Copies the helper's last sort and star choices into mLastRequest; this throws
        // NullPointerException if no request was set.
        mLastRequest.setHsort(mMerchantRatingFilterViewHelper.getLastRatingSortFilter());
        mLastRequest.setStars(mMerchantRatingFilterViewHelper.getLastRatingStarFilter());

    }

    public MerchantRatingRequest getLastRequest() {
        return mLastRequest;
    }

    public void setLastRequest(MerchantRatingRequest lastRequest) {
        this.mLastRequest = lastRequest;
    }

    /**
     * Returns null until onCreateDialog has run inject.
     */
    public ViewGroup getFilterRootLayout() {
        return mMerchantRatingFilterRoot;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(BUNDLE_KEY_REQUEST, mLastRequest);
        super.onSaveInstanceState(outState);
    }
}
