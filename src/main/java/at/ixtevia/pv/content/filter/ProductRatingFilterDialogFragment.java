/*
 * Shows a dialog where the user picks sort and show options for product ratings, then hands them
 * to the fragment that opened it. onCreateDialog restores the request from saved state, inflates
 * the layout, binds its root, and fills it with the filter view built by
 * ProductRatingFilterViewHelper. When Done is pressed, the helper's latest choices are written
 * into the held request, which is passed to the target fragment (cast to RatingFragment), and the
 * dialog is closed. The request must be set through setLastRequest before Done is pressed, and it
 * is kept in the instance state across recreation.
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
import at.ixtevia.pv.model.rest.request.product.ProductRatingRequest;
import at.ixtevia.pv.utils.productratingfilter.ProductRatingFilterViewHelper;
import at.ixtevia.pv.views.BlueButtonAlertDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class ProductRatingFilterDialogFragment extends BaseDialogFragment {

    public static final String TAG = ProductRatingFilterDialogFragment.class.getSimpleName();
    /**
     * Keys of the saved state, so a dialog that the system recreates keeps what the presenter
     * handed in.
     */
    private static final String BUNDLE_KEY_REQUEST = "KEY_REQUEST";

    @InjectView(R.id.ll_product_rating_filter_root)
    ViewGroup mProductRatingFilterRoot;

    /**
     * Created again in each onCreateDialog; it supplies the initial filter view and later reports
     * the chosen sort and show values.
     */
    private ProductRatingFilterViewHelper mProductRatingFilterViewHelper;

    /**
     * The Done handler changes this object in place and passes the same object on to the target
     * fragment.
     */
    private ProductRatingRequest mLastRequest;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only non-null when the system recreates the dialog; on a first show, the request given
        // to setLastRequest is kept.
        if (savedInstanceState != null) {
            mLastRequest = (ProductRatingRequest) savedInstanceState.getSerializable(BUNDLE_KEY_REQUEST);
        }

        // The parent is null because the dialog, not a container, hosts this view through setView
        // below.
        View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_product_rating_filter, null);
        // Binding must come before the next lines, which read mProductRatingFilterRoot.
        ButterKnife.inject(this, root);
        mProductRatingFilterViewHelper = new ProductRatingFilterViewHelper(this, getActivity());
        mProductRatingFilterRoot.addView(mProductRatingFilterViewHelper.getInitFilterView());
        AlertDialog dialog = new BlueButtonAlertDialog.Builder(getActivity(), true)
                .setPositiveButton(R.string.filter_dialog_button_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        IxteviaApplication.trackGA("ProductRatingFilter", "ProductScreen", "Filter", "Done");
                    }
                })
                .setNegativeButton(R.string.filter_dialog_button_abort, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        IxteviaApplication.trackGA("ProductRatingFilter", "ProductScreen", "Filter", "Close");
                    }
                })
                .setView(root)
                .create();
        // The buttons are fetched here because they are set up when the dialog is shown. Setting
        // the positive button's View listener replaces the dialog's own handler, so the builder's
        // Done listener and its automatic dismiss no longer run; the request is updated and handed
        // over first, and dismiss is then called explicitly.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {


                final Button btnNegative = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                final Button btnPositive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);

                btnPositive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        IxteviaApplication.trackGA("ProductRatingFilter", "ProductScreen", "Filter", "Done");
                        // Order matters: the helper's selections must be copied into mLastRequest
                        // before it is sent to the target fragment.
                        addFilterToLastRequest();
                        ((RatingFragment) getTargetFragment()).onSelectedFilterCallback(mLastRequest);
                        dialog.dismiss();
                    }
                });


                ((LinearLayout) btnNegative.getParent()).setBackgroundResource(R.color.filter_tabs_grey_bg);
                btnNegative.setTextColor(getActivity().getResources().getColor(R.color.ixtevia_default_blue));
                btnPositive.setTextColor(getActivity().getResources().getColor(R.color.ixtevia_default_blue));
            }
        });

        return dialog;
    }

    /**
     * Overwrites only the sort and show fields of the held request with the helper's latest
     * values; mLastRequest must be non-null here.
     */
    private void addFilterToLastRequest() {
        mLastRequest.setPsort(mProductRatingFilterViewHelper.getLastRatingSortFilter());
        mLastRequest.setGh_only(mProductRatingFilterViewHelper.getLastRatingShowFilter());
    }

    public ProductRatingRequest getLastRequest() {
        return mLastRequest;
    }

    /**
     * Keeps the caller's object by reference, so the caller can also see the changes made on Done.
     */
    public void setLastRequest(ProductRatingRequest lastRequest) {
        this.mLastRequest = lastRequest;
    }

    /**
     * Returns the bound container, which is null until onCreateDialog has bound it.
     */
    public ViewGroup getFilterRootLayout() {
        return mProductRatingFilterRoot;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the request so onCreateDialog can restore it; a null request is stored as null.
        outState.putSerializable(BUNDLE_KEY_REQUEST, mLastRequest);
        super.onSaveInstanceState(outState);
    }
}
