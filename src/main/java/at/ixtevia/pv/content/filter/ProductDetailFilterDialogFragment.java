/*
 * Shows a dialog, headed with a product name, for choosing an availability filter on a
 * ProductRequest, and on Done passes the updated request to the target ProductDetailFragment.
 * Callers set the request and the title through setLastRequest and setTitle before the dialog is
 * created; onSaveInstanceState saves both and onCreateDialog restores them. Done keeps the
 * builder's listener, so after that listener writes the filter, calls onSelectedFilterCallback and
 * tracks the event, the dialog closes by itself.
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
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.products.ProductDetailFragment;
import at.ixtevia.pv.core.fragment.BaseDialogFragment;
import at.ixtevia.pv.model.rest.request.product.ProductRequest;
import at.ixtevia.pv.utils.detailfilter.ProductDetailFilterViewHelper;
import at.ixtevia.pv.views.BlueButtonAlertDialog;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class ProductDetailFilterDialogFragment extends BaseDialogFragment {

    @InjectView(R.id.ll_product_detail_filter_root)
    LinearLayout mProductDetailFilterRoot;
    @InjectView(R.id.tv_filter_title_product_name)
    TextView mProductTitleText;

    /**
     * Edited in place on Done; it must be set before Done is pressed, or addFilterToLastRequest
     * throws NullPointerException.
     */
    ProductRequest mLastRequest;

    public static final String TAG = ProductDetailFilterDialogFragment.class.getSimpleName();
    /**
     * Keys of the saved state, so a dialog that the system recreates keeps what the presenter
     * handed in.
     */
    private static final String BUNDLE_KEY_REQUEST = "KEY_REQUEST";
    private static final String BUNDLE_KEY_TITLE = "KEY_TITLE";
    /**
     * Shown in mProductTitleText; starts empty, and only a value set before onCreateDialog reaches
     * the view.
     */
    String title = "";
    ProductDetailFilterViewHelper mProductDetailFilterViewHelper;

    /**
     * Updates only the field; the title view of a dialog already open keeps its old text until the
     * dialog is created again.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    public void setLastRequest(ProductRequest lastRequest) {
        this.mLastRequest = lastRequest;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mLastRequest = (ProductRequest) savedInstanceState.getSerializable(BUNDLE_KEY_REQUEST);
            // Title and request come back together, so a recreated dialog shows the same product
            // name.
            title = savedInstanceState.getString(BUNDLE_KEY_TITLE);
        }

        View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_product_detail_filter, null);

        ButterKnife.inject(this, root);

        mProductDetailFilterViewHelper = new ProductDetailFilterViewHelper(this, getActivity());

        // The helper's view goes under the injected root, so inject must come first.
        mProductDetailFilterRoot.addView(mProductDetailFilterViewHelper.getInitFilterView());

        mProductTitleText.setText(title);

        // Done's listener runs before the dialog's default close: it writes the filter, hands
        // mLastRequest to the target, which must be a ProductDetailFragment, and then tracks Done.
        final AlertDialog dialog = new BlueButtonAlertDialog.Builder(getActivity(), true).
                setPositiveButton(R.string.filter_dialog_button_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        addFilterToLastRequest();

                        ((ProductDetailFragment) getTargetFragment()).onSelectedFilterCallback(mLastRequest);

                        IxteviaApplication.trackGA("ProductFilter", "ProductScreen", "Filter", "Done");
                    }
                }).
                setNegativeButton(R.string.filter_dialog_button_abort,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface,
                                    int i) {
                                IxteviaApplication.trackGA("ProductFilter", "ProductScreen", "Filter", "Close");
                            }
                        }
                ).setView(root).create();


        // onShow only styles the buttons here; Done keeps the builder's listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {

                Button negativeButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                final Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);


                ((LinearLayout) negativeButton.getParent()).setBackgroundResource(R.color.filter_tabs_grey_bg);
                // The negative button's parent must be a LinearLayout to take the grey background
                // set just above; both buttons get the blue text colour.
                negativeButton.setTextColor(getActivity().getResources().getColor(R.color.ixtevia_default_blue));
                positiveButton.setTextColor(getActivity().getResources().getColor(R.color.ixtevia_default_blue));
            }
        });

        return dialog;
    }

    public void init() {

    }

    /**
     * Returns null until inject has run in onCreateDialog.
     */
    public ViewGroup getFilterRootLayout() {
        return mProductDetailFilterRoot;
    }


    public ProductRequest getLastRequest() {
        return mLastRequest;
    }

    private void addFilterToLastRequest() {

        // The helper's availability choice and the target's getCurrentHloc value both go into the
        // same request object.
        ProductDetailFragment frag = (ProductDetailFragment) getTargetFragment();

        mLastRequest.setAvailability(mProductDetailFilterViewHelper.getLastAvFilter());
        mLastRequest.sethLoc(frag.getCurrentHloc());
    }

    @Override
    public String getScreenNameForTracking() {
        return "ProductFilter";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(BUNDLE_KEY_REQUEST, mLastRequest);
        // The title is saved alongside the request so that a recreated dialog can show it again.
        outState.putString(BUNDLE_KEY_TITLE, title);
        super.onSaveInstanceState(outState);
    }
}
