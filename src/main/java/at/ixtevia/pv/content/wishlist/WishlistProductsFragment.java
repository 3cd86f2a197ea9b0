/*
 * Shows the products of one wishlist with a total-cost line, and lets the user change a product's
 * quantity by long-press. The host hands in presenter, adapter and wishlist through init, which
 * may run before or after onCreateView; both paths call maybeSetAdapter, which binds only once the
 * adapter and the injected views both exist. A changed quantity is saved to the local database for
 * local wishlists, or posted on the event bus as an add-product request for other types. The
 * @Subscribe handlers then replace mWishlist with the stored or server copy and redraw through
 * updateViews.
 */
package at.ixtevia.pv.content.wishlist;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.event.LocalWishlistsUpdatedEvent;
import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.model.database.wishlist.WishlistManager;
import at.ixtevia.pv.model.rest.request.wishlist.WishlistRequest;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitAbortReloadEvent;
import at.ixtevia.pv.network.retrofit.event.response.AddProductToWishlistResponseEvent;
import at.ixtevia.pv.utils.UIHelper;
import at.ixtevia.pv.views.BlueButtonAlertDialog;
import at.ixtevia.pv.views.CustomLinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import co.uk.rushorm.core.RushCallback;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WishlistProductsFragment extends BaseFragment implements WishlistProductLongClickListener {

    /**
     * Serves as both the fragment tag and the log tag.
     */
    public static final String TAG = WishlistProductsFragment.class.getSimpleName();
    private WishlistProductsAdapter mAdapter;

    @InjectView(R.id.rv_products)
    public RecyclerView mRecyclerViewProducts;

    @InjectView(R.id.tv_total_costs)
    public TextView mTextViewTotalCosts;

    @InjectView(R.id.tv_wishlist_empty)
    public TextView mTextEmptyWishlist;

    @InjectView(R.id.srl_local_product_wishlist)
    public SwipeRefreshLayout mSwipeRefreshLayoutProductWishlist;

    /**
     * Set by setPresenter or init and dropped again in deleteReferences.
     */
    MainPresenter mPresenter;

    /**
     * The wishlist on screen; its type decides whether pull-to-refresh is enabled and whether a
     * quantity change is saved locally or sent as a request. Subscribers replace it with newer
     * copies.
     */
    private Wishlist mWishlist;

    private Animation slide_in_left, slide_out_right, slide_out_left, slide_in_right;

    private AtomicBoolean mCurrentlyProductsShowingHistory = new AtomicBoolean(true);

    private NumberPicker mPicker;
    /**
     * Text fields inside the current dialog's number picker, filled by findTextViews so each can
     * get mListener.
     */
    private List<TextView> mTargets = new ArrayList<>();

    /**
     * Kept as a field so mListener can press this dialog's positive button.
     */
    @SuppressWarnings("FieldCanBeLocal")
    AlertDialog mChangeProductCountDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wishlist_products, container, false);
        // Fills the @InjectView fields; every view field below is null until this runs.
        ButterKnife.inject(this, root);

        mCurrentlyProductsShowingHistory.getAndSet(true);

        mRecyclerViewProducts.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManagerCategory = new CustomLinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false);
        mRecyclerViewProducts.setLayoutManager(layoutManagerCategory);

        // Binds the adapter here when init has already run before the view existed.
        maybeSetAdapter();

        // Reads mWishlist's type, so a wishlist must have been supplied through init before the
        // view is created.
        enableDisableSwipeRefresh();
        mSwipeRefreshLayoutProductWishlist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops again in onLocalWishlistReloadEvent or
                // onRetrofitAbortReloadEvent.
                mSwipeRefreshLayoutProductWishlist.setRefreshing(true);
                WishlistManager.getInstance().forceUpdateWishlists();
            }

        });

        return root;
    }

    public void setPresenter(MainPresenter mainPresenter) {
        mPresenter = mainPresenter;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public NavIcon getNavIcon() {
        return NavIcon.BACK;
    }

    /**
     * Works before or after onCreateView: the null checks in both helpers make each call do only
     * what the current state allows, and the later call completes the binding.
     */
    public void init(final MainPresenter presenter, final WishlistProductsAdapter adapter, final Wishlist wishlist) {
        mPresenter = presenter;
        mAdapter = adapter;
        mWishlist = wishlist;

        enableDisableSwipeRefresh();
        maybeSetAdapter();
    }

    private void enableDisableSwipeRefresh() {
        // The layout is null when init runs before onCreateView; onCreateView then applies the
        // setting itself.
        if (mSwipeRefreshLayoutProductWishlist != null) {
            // pull-to-refresh only for local wishlists
            mSwipeRefreshLayoutProductWishlist.setEnabled(mWishlist.getType() == Wishlist.TYPE_LOCAL);
        }
    }

    private void maybeSetAdapter() {
        // Both are needed: the adapter comes from init and the list view from injection, so
        // whichever arrives second triggers the binding.
        if (mAdapter != null && mRecyclerViewProducts != null) {
            mRecyclerViewProducts.setAdapter(mAdapter);
            updateViews(mWishlist);
        }
    }

    private final void setTotalCostsTextView(Double totalCosts) {
        // The Double is narrowed to float for UIHelper's price formatting and placed after a fixed
        // label.
        mTextViewTotalCosts.setText("Gesamtkosten: " + UIHelper.getPriceString(new Float(totalCosts).floatValue()));
    }

    public String getToolbarTitle() {
        return mWishlist.getTitle();
    }

    @Override
    public void onWishlistProductLongClick(final Product product) {
        final Activity context = getActivity();
        if (context != null) {

            View rootView = context.getLayoutInflater().inflate(R.layout.dialog_change_wishlist_product_amount, null);
            final NumberPicker numberPicker = (NumberPicker) rootView.findViewById(R.id.numberPicker);
            // The range is 0 to 99; 0 removes the product, as the dialog message says, and
            // triggers the delete toast.
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(99);
            // Without wrapping, scrolling past 99 stops there instead of jumping to 0, which would
            // delete.
            numberPicker.setWrapSelectorWheel(false);

            // Captured so that confirming an unchanged value does nothing.
            final int oldCountForProduct = product.getWishListCount();
            numberPicker.setValue(oldCountForProduct);

            Log.d(TAG, "onWishlistProductLongClick ");
            mChangeProductCountDialog = new BlueButtonAlertDialog.Builder(getActivity())
                .setView(rootView)
                .setTitle("Anzahl ändern")
                .setMessage("Wählen Sie 0, um das Produkt zu löschen")
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IxteviaApplication.trackGA("Wishlists", "WishlistScreen", "ChangeQuantity", "Cancel");
                    }
                })
                .setPositiveButton(R.string.change, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int newCountForProduct = numberPicker.getValue();
                        // Example: old count 3, picker still at 3 → no save, no request, no toast
                        // and no tracking event.
                        if (newCountForProduct != oldCountForProduct) {
                            // only local
                            if (mWishlist.getType() == Wishlist.TYPE_LOCAL) {
                                // The count is changed in memory first; the save callback then
                                // reloads the row from the database before redrawing.
                                mWishlist.setProductCount(product.getProductId(), newCountForProduct);
                                mWishlist.save(new RushCallback() {
                                    @Override
                                    public void complete() {
                                        // Expects exactly one stored wishlist for this id; any
                                        // other count is logged and the view is left as it was.
                                        List<Wishlist> wishlists = WishlistManager.loadWishlistsWithId(mWishlist.getId());
                                        if (wishlists.size() == 1) {
                                            updateViews(wishlists.get(0));
                                        } else {
                                            Log.e(TAG, String.format("There should be one wishlist with id=%s, but there are %d", mWishlist.getId(), wishlists.size()));
                                        }
                                    }
                                });
                            }

                            // only remote
                            else {

                                // ADD TO REMOTE
                                WishlistRequest wishlistRequest = new WishlistRequest(
                                        String.valueOf(mWishlist.getWishlistId()), //wishlistId
                                        mWishlist.getTitle(),   //wishlistName
                                        product.getProductId(),
                                        newCountForProduct);
                                // The server's answer comes back as an
                                // AddProductToWishlistResponseEvent, handled by
                                // onProductAddedToWishlist.
                                GBus.post(new GenericLoadDataEvent(LoadDataEnum.ADD_PRODUCT_TO_WISHLIST,
                                        wishlistRequest));
                            }

                            // Shown for both local and remote lists, before the save or request
                            // has finished.
                            if (newCountForProduct == 0) {
                                Toast.makeText(getActivity(), getString(R.string.wishlist_delete_product, product.getTitle()), Toast.LENGTH_SHORT).show();
                            }
                            IxteviaApplication.trackGA("Wishlists", "WishlistScreen", "ChangeQuantity", "Done");
                        }
                    }
                })

                .show();

            // Runs after show() so the picker's text fields exist; clearing drops the fields of
            // any earlier dialog.
            mTargets.clear();
            // The cast holds because NumberPicker is a LinearLayout and therefore a ViewGroup.
            findTextViews((ViewGroup) numberPicker);
            setupEditorListener();
        }
        // Tracked whenever the long-click arrives, even when no activity is attached and no dialog
        // opens.
        IxteviaApplication.trackGA("Wishlists", "WishlistScreen", "ChangeQuantity", "Open");
    }

    /**
     * Depth-first walk that collects every TextView that is not a ViewGroup, including EditText
     * fields. mTargets is cleared before each new dialog's walk.
     */
    private void findTextViews(ViewGroup parent) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                findTextViews((ViewGroup) child);
            } else if (child instanceof TextView) {
                mTargets.add((TextView) child);
            }
        }
    }

    /**
     * One listener shared by every collected picker field.
     */
    private TextView.OnEditorActionListener mListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Losing focus makes the picker take over the typed text before the value is read.
                v.clearFocus();
                // Confirming from the keyboard runs the same path as tapping the change button.
                mChangeProductCountDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            return false;
        }
    };

    private void setupEditorListener() {
        int count = mTargets.size();
        for (int i = 0; i < count; i++) {
            TextView target = mTargets.get(i);
            target.setOnEditorActionListener(mListener);
        }
    }

    @Subscribe
    public void onProductAddedToWishlist(AddProductToWishlistResponseEvent event) {
        // Ignored once the fragment is detached from its activity.
        if (getActivity() != null) {
            // set to remote
            mWishlist = event.getResponse().getRestWishlist();
            // Marked as an account list, so later quantity changes take the remote path and
            // pull-to-refresh logic treats it as non-local.
            mWishlist.setType(Wishlist.TYPE_ACCOUNT);
            updateViews(mWishlist);
        }
    }

    @Subscribe
    public void onLocalWishlistReloadEvent(LocalWishlistsUpdatedEvent localWishlistReloadEvent) {
        // Stops the spinner whether or not a matching wishlist is found below.
        mSwipeRefreshLayoutProductWishlist.setRefreshing(false);
        List<Wishlist> wishlists = WishlistManager.loadWishlistsWithId(mWishlist.getId());
        // A null or empty result keeps the current wishlist on screen.
        if (wishlists != null && wishlists.size() > 0) {
            mWishlist = wishlists.get(0);
            updateViews(mWishlist);
        }
    }

    @Subscribe
    public void onRetrofitAbortReloadEvent(RetrofitAbortReloadEvent retrofitAbortReloadEvent) {
        if (mSwipeRefreshLayoutProductWishlist.isRefreshing()) {
            mSwipeRefreshLayoutProductWishlist.setRefreshing(false);
        }
    }

    /**
     * Redraws from the given wishlist, not from mWishlist; callers that want it kept assign
     * mWishlist first.
     */
    private final void updateViews(final Wishlist wishlist) {
        final List<Product> products = wishlist.getProductArrayList();
        // A null or empty product list shows the empty state instead of the list.
        if (products != null && products.size() > 0) {
            // Posted to the list view's queue, so the changes run on the UI thread whichever
            // thread calls updateViews, such as the save callback.
            mRecyclerViewProducts.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerViewProducts.setVisibility(View.VISIBLE);
                    mTextEmptyWishlist.setVisibility(View.GONE);
                    mAdapter.setItems(wishlist.getProductArrayList());
                    setTotalCostsTextView(BaseMainPresenter.calculateTotalWishlistCost(wishlist));
                }
            });
        } else {
            mRecyclerViewProducts.post(new Runnable() {
                @Override
                public void run() {
                    // INVISIBLE keeps the list's layout space while the empty text shows.
                    mRecyclerViewProducts.setVisibility(View.INVISIBLE);
                    mTextViewTotalCosts.setText("enthält keine Produkte");
                    mTextEmptyWishlist.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IxteviaApplication.trackGA("Wishlists", "Wishlists", "Wishlist", "Back");
    }

    @Override
    protected void deleteReferences() {
        // Only a BaseMainPresenter is asked to release its hold on this fragment; other presenter
        // types are kept.
        if (mPresenter != null && mPresenter instanceof BaseMainPresenter) {
            ((BaseMainPresenter)mPresenter).destroyFragmentLeaks(this);
            mPresenter = null;
        }
    }
}
