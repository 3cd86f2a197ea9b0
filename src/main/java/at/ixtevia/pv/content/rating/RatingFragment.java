/*
 * Shows the user ratings of either a product or a merchant in a paged list. On tablets the list
 * appears in a dialog with its own title bar. Callers supply the last request through
 * setLastProductRatingRequest or setLastMerchantRatingRequest and the data through setRatings.
 * Scrolling near the end posts the stored request again on GBus with a larger offset, and a filter
 * choice posts it with offset zero. Each delivered list passes through initAdapterAndList, which
 * appends a page or replaces the list depending on that offset, then decides whether more pages
 * exist.
 */
package at.ixtevia.pv.content.rating;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.content.TabletMainPresenterImpl;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.rest.request.merchant.MerchantRatingRequest;
import at.ixtevia.pv.model.rest.request.product.ProductRatingRequest;
import at.ixtevia.pv.model.rest.response.merchant.Merchant;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.model.rest.response.product.rating.Rating;
import at.ixtevia.pv.model.rest.response.product.rating.UserRating;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.views.DividerItemDecoration;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RatingFragment extends BaseFragment {

    public static final String TAG = RatingFragment.class.getSimpleName();
    public static final int FILTER_NONE = 0;
    public static final int FILTER_ONLY_POSITIVES = 1;
    public static final int FILTER_ONLY_NEGATIVES = 2;
    /**
     * These are the argument keys. onCreate picks the rating type from whichever key is present,
     * and onCreateView reads the object stored under it.
     */
    private static final String PRODUCT = "at.ixtevia.pv.content.rating.product";
    private static final String MERCHANT = "at.ixtevia.pv.content.rating.merchant";

    /**
     * Static, so all instances share it; it holds the title from the latest newInstance call.
     */
    private static String mToolbarTitle = "";

    private List<UserRating> mUserRatingList;
    @InjectView(R.id.pb_rating) public ProgressBar mProgressBar;
    public MainPresenter mPresenter;
    private UserRatingAdapter mAdapter;
    private Rating mProductRating;
    @InjectView(R.id.rv_product_rating) public RecyclerView mRecyclerView;
    private Product mProduct;
    /**
     * This is the first non-null product rating received. It stays unchanged and is passed to
     * every product adapter next to the current rating, which later responses replace.
     */
    private Rating mInitalProductRating;

    private Merchant mMerchant;
    private List<UserRating> mOnlyPositiveUserRatingList;
    private List<UserRating> mOnlyNegativeUserRatingList;
    private at.ixtevia.pv.model.rest.response.merchant.rating.Rating mInitialMerchantRating;

    /**
     * These are the requests most recently sent. Paging and filtering change their offset in place
     * and post the same object again, and couldLoadMoreMerchantItems reads their offset and count.
     */
    ProductRatingRequest mLastProductRatingRequest;
    MerchantRatingRequest mLastMerchantRatingRequest;

    private MenuItem mFilterMenuItem;
    @InjectView(R.id.ll_titlebar) public LinearLayout mLinearLayoutTitleBar;
    @InjectView(R.id.iv_filter_icon_idicator) public ImageView mFilterIndicator;
    @InjectView(R.id.iv_close) ImageView mCloseButton;
    @InjectView(R.id.tv_titlebar) public TextView mTextViewTitlebar;
    @InjectView(R.id.iv_back) public ImageView mImageViewBack;

    private at.ixtevia.pv.model.rest.response.merchant.rating.Rating mMerchantRating;


    /**
     * 0 means product and 1 means merchant. It is set from this instance's arguments, so it also
     * holds after a restore. onCreateView uses it to choose
     * which argument key to read.
     */
    private int mRatingType = 0;
    /**
     * Set when a page load starts and cleared when a later list arrives, so repeated scroll
     * callbacks post at most one load at a time.
     */
    private AtomicBoolean mIsCurrentlyLoading = new AtomicBoolean(false);
    /**
     * Recomputed after every delivered list; once false, scrolling posts no further loads.
     */
    private boolean mCouldLoadMoreItems = true;


    /**
     * Stores the product under PRODUCT so onCreateView can read it back, and records its title in
     * the shared static toolbar title.
     */
    public static RatingFragment newInstance(Product product) {

        RatingFragment ratingFragment = new RatingFragment();
        mToolbarTitle = product.getTitle();

        Bundle arguments = new Bundle();
        arguments.putSerializable(PRODUCT, product);
        ratingFragment.setArguments(arguments);
        ratingFragment.mRatingType = 0;
        return ratingFragment;
    }

    /**
     * Also records the merchant reviews screen at creation time. The product screen, by contrast,
     * is recorded in onCreateView.
     */
    public static RatingFragment newInstance(Merchant merchant) {
        RatingFragment ratingFragment = new RatingFragment();

        mToolbarTitle = merchant.getName();

        Bundle arguments = new Bundle();
        arguments.putSerializable(MERCHANT, merchant);
        ratingFragment.setArguments(arguments);
        ratingFragment.mRatingType = 1;

        IxteviaApplication.trackScreenName("MerchantReviews");

        return ratingFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is taken from the arguments because a recreated instance starts with the field
        // default of 0.
        if (getArguments() != null && getArguments().containsKey(MERCHANT)) {
            mRatingType = 1;
        }
        // On tablets no options menu is requested, so the filter menu item exists only on other
        // devices.
        if(!getResources().getBoolean(R.bool.isTablet)) {
            setHasOptionsMenu(true);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter, menu);
        mFilterMenuItem = menu.findItem(R.id.action_filter);

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // Runs the same handler as the title bar filter icon, and then the call still goes on
            // to the superclass.
            case R.id.action_filter:
                onFilterClicked();
                break;

        }
        return super.onOptionsItemSelected(item);
    }


    public void setPresenter(MainPresenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_rating, container, false);
        // The fields must be bound before initRecyclerview and initForDialog use them.
        ButterKnife.inject(this, root);

        initRecyclerview();

        // The product or merchant is read before initForDialog, which needs mMerchant for the
        // title bar text.
        if(mRatingType == 0) {
            mProduct = (Product) getArguments().getSerializable(PRODUCT);
            IxteviaApplication.trackScreenName("ProductReview");
        } else {
            mMerchant = (Merchant) getArguments().getSerializable(MERCHANT);
        }
        
        initForDialog();

        // The adapter is built here only if ratings were delivered before the view existed.
        // Otherwise setRatings builds it later, and the progress bar stays visible until then.
        initAdapter();

        return root;
    }


    private void initForDialog() {
        // A dialog exists only when the fragment is shown as one. requestFeature must run before
        // the window gets its content, so it is done while the view is still being created.
        if (getDialog() != null && getDialog().getWindow() != null){
        //If we are opening the fragment from the tablet
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            mLinearLayoutTitleBar.setVisibility(View.VISIBLE);
            mFilterIndicator.setVisibility(View.VISIBLE);
            mImageViewBack.setVisibility(View.VISIBLE);
            mCloseButton.setVisibility(View.GONE);

            if (mMerchant != null)
                mTextViewTitlebar.setText(mMerchant.getName());
        }


    }

    @OnClick(R.id.iv_back)
    public void onCloseDialogClick(View view){

        // A view with the iv_close id makes the presenter dismiss all displayed dialogs; the
        // presenter must then be a TabletMainPresenterImpl, or the cast fails. Any other view,
        // such as the back button, dismisses only this fragment.
        if(view.getId() == R.id.iv_close){
            ((TabletMainPresenterImpl) mPresenter).dismissAllDisplayedDialogs();
        } else {
            dismiss();

            if (mMerchant != null) {
                IxteviaApplication.trackGA("MerchantReviews", "MerchantScreen", "MerchantReviews", "Close");
            }
        }
    }

    @OnClick(R.id.iv_filter_icon_idicator)
    public void onFilterClicked(){

        // Passes the stored request of the active type, together with this fragment, to the
        // presenter.
        if(mRatingType == 0){
            mPresenter.onFilterProductRatingClicked(mLastProductRatingRequest, this);

            IxteviaApplication.trackGA("ProductRating", "ProductRating", "Filter", "Open");
        } else {
            mPresenter.onFilterMerchantRatingClicked(mLastMerchantRatingRequest, this);

            IxteviaApplication.trackGA("MerchantRating", "MerchantRating", "Filter", "Open");
        }
    }

    private void initRecyclerview(){

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);


        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can reach the end, so upward scrolls and layout passes
                // with dy 0 are ignored.
                if (dy > 0) {//check for scroll down
                    int totalItemCount = layoutManager.getItemCount();
                    int visibleItemCount = layoutManager.getChildCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    // load more shortly before the last item becomes visible
                    if (visibleItemCount + pastVisiblesItems + 3 >= totalItemCount) {
                        // Example: with 20 items, 5 visible and the first visible at position 12,
                        // the sum is 5 + 12 + 3 = 20, which meets the total. A load is therefore
                        // requested about three items before the end.
                        RatingFragment.this.onScrolledToEnd();
                    }



                }
            }
        });
    }

    private void onScrolledToEnd() {
        // getAndSet runs first, so the loading flag is set even when no more items can be loaded.
        // It is cleared only when initAdapterAndList receives a list that follows an existing one.
        // mUserRatingList must already hold the first page here.
        if(!mIsCurrentlyLoading.getAndSet(true)  && mCouldLoadMoreItems) {
            loadMoreRatings(mUserRatingList.size());
        }
    }

    /**
     * The number of ratings already shown becomes the next offset; for example, 20 loaded ratings
     * give offset "20". The stored request of the active type is changed and posted again, so it
     * must have been set beforehand.
     */
    private void loadMoreRatings(int size) {

        if(mRatingType == 0) {

            mLastProductRatingRequest.setOffset(String.valueOf(size));
            GBus.post(new GenericLoadDataEvent<ProductRatingRequest>(LoadDataEnum.GET_PRODUCT_RATINGS, mLastProductRatingRequest));

        } else {
            mLastMerchantRatingRequest.setOffset(String.valueOf(size));
            GBus.post(new GenericLoadDataEvent<MerchantRatingRequest>(LoadDataEnum.GET_MERCHANT_RATINGS, mLastMerchantRatingRequest));
        }
    }

    /**
     * Builds an adapter only when both the current rating for the active type and the user list
     * are present. Otherwise it changes nothing, and the progress bar keeps showing.
     */
    public void initAdapter() {

        UserRatingAdapter adapter = null;

        if(mRatingType == 0){

            if(mProductRating != null && mUserRatingList != null) {
                adapter = new UserRatingAdapter(mProduct, mProductRating, mUserRatingList, this, mInitalProductRating);
                mAdapter = adapter;
            }

        } else {

            // MerchantRating
            if(mMerchantRating != null && mUserRatingList != null){

                adapter = new UserRatingAdapter(mMerchant, mMerchantRating, mUserRatingList, this, mInitialMerchantRating);
                mAdapter = adapter;
            }
        }

        if(adapter != null) {

            mRecyclerView.setAdapter(adapter);
            mProgressBar.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public NavIcon getNavIcon() {
        return NavIcon.BACK;
    }


    private void initAdapterAndList(List<UserRating> userRatingList) {

        // The first list delivered becomes the backing list and goes through initAdapter. The
        // loading flag is not touched on this path.
        if(mUserRatingList == null){
            mUserRatingList = userRatingList;
            initAdapter();
        } else {
            // Any later list ends the page load that is running.
            mIsCurrentlyLoading.set(false);

            if(mRatingType == 0) {

                // A nonzero offset marks a paging response: the page is appended to the list the
                // adapter already holds, and the view scrolls a little to reveal it. Offset 0 is
                // set by a filter choice, so the list and the adapter are replaced instead.
                if(mLastProductRatingRequest.getOffsetInt() != 0) {
                    mUserRatingList.addAll(userRatingList);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.smoothScrollBy(0, getResources().getDimensionPixelSize(R.dimen.rating_load_morde_scroll_by));
                } else {
                    mUserRatingList = userRatingList;

                    mAdapter = new UserRatingAdapter(mProduct, mProductRating, mUserRatingList, this, mInitalProductRating);

                    mRecyclerView.setAdapter(mAdapter);
                }

            } else if( mRatingType == 1) {
                if(mLastMerchantRatingRequest.getOffsetInt() != 0) {
                    mUserRatingList.addAll(userRatingList);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.smoothScrollBy(0, getResources().getDimensionPixelSize(R.dimen.rating_load_morde_scroll_by));
                } else {
                    mUserRatingList = userRatingList;
                    mAdapter = new UserRatingAdapter(mMerchant, mMerchantRating, mUserRatingList, this, mInitialMerchantRating);

                    mRecyclerView.setAdapter(mAdapter);
                }
            }
        }

        // Evaluated after every delivery, including the first, and for both rating types.
        mCouldLoadMoreItems = couldLoadMoreMerchantItems();
    }

    /**
     * Compares the total rating count with the end of the last requested page. Example: 45 ratings
     * at offset 20 with count 20 give 45 > 40, so more can load; at offset 40 they give 45 > 60,
     * so paging stops.
     */
    private boolean couldLoadMoreMerchantItems() {

        int ratingCount = 0;
        int offset = 0;
        int count = 0;

        if(mRatingType == 0) {
            try {
                ratingCount = Integer.parseInt(mProductRating.getRatingCount());
                offset = Integer.parseInt(mLastProductRatingRequest.getOffset());
                count = Integer.parseInt(mLastProductRatingRequest.getCount());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            try {
                ratingCount = Integer.parseInt(mMerchantRating.getRatingCount());
                offset = Integer.parseInt(mLastMerchantRatingRequest.getOffset());
                count = Integer.parseInt(mLastMerchantRatingRequest.getCount());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return ratingCount > offset + count;
    }

    /**
     * The first non-null rating is kept as the initial one, and each later non-null rating
     * replaces the current one. A null rating leaves both as they were. The list goes through
     * initAdapterAndList either way.
     */
    public void setRatings(Rating rating, List<UserRating> userRatingList) {

        if(rating !=  null){
            if(mInitalProductRating == null){
                mInitalProductRating = rating;
            }
            mProductRating = rating;
        }

        mProgressBar.setVisibility(View.INVISIBLE);
        initAdapterAndList(userRatingList);
    }

    /**
     * Follows the same rules as the product overload for the initial and current merchant rating.
     */
    public void setRatings(at.ixtevia.pv.model.rest.response.merchant.rating.Rating merchantRating, List<UserRating> userRatingList) {
        if(merchantRating !=  null){
            if(mInitialMerchantRating == null){
                mInitialMerchantRating = merchantRating;
            }
            mMerchantRating = merchantRating;}

        mProgressBar.setVisibility(View.INVISIBLE);
        initAdapterAndList(userRatingList);
    }

    public static String getToolbarTitle() {
        return mToolbarTitle;
    }

    @Override
    public void onBackPressed() {
        // Only records a close event, and the product case wins when both are set.
        if (mProduct != null) {
            IxteviaApplication.trackGA("ProductReview", "ProductScreen", "ProductReview", "Close");
        } else if (mMerchant != null) {
            IxteviaApplication.trackGA("MerchantReviews", "MerchantScreen", "MerchantReviews", "Close");
        }
    }

    @Override
    protected void deleteReferences() {
        // Only a BaseMainPresenter is released; a presenter of another type stays referenced.
        if(mPresenter != null && mPresenter instanceof BaseMainPresenter) {
            ((BaseMainPresenter) mPresenter).destroyFragmentLeaks(this);
            mPresenter = null;
        }
    }

    /**
     * Must be called before paging or filtering, because both of them change and post this object.
     */
    public void setLastProductRatingRequest(ProductRatingRequest productRatingRequest) {
        mLastProductRatingRequest = productRatingRequest;
    }

    public void setLastMerchantRatingRequest(MerchantRatingRequest merchantRatingRequest) {
        mLastMerchantRatingRequest = merchantRatingRequest;
    }

    /**
     * Offset 0 makes initAdapterAndList replace the list instead of appending when the response
     * arrives. The progress bar is shown again until setRatings hides it.
     */
    public void onSelectedFilterCallback(ProductRatingRequest lastRequest) {
        mLastProductRatingRequest = lastRequest;
        mLastProductRatingRequest.setOffset("0");
        mProgressBar.setVisibility(View.VISIBLE);
        GBus.post(new GenericLoadDataEvent<ProductRatingRequest>(LoadDataEnum.GET_PRODUCT_RATINGS, mLastProductRatingRequest));
    }
    public void onSelectedFilterCallback(MerchantRatingRequest lastRequest){

        mLastMerchantRatingRequest = lastRequest;
        mLastMerchantRatingRequest.setOffset("0");
        mProgressBar.setVisibility(View.VISIBLE);
        GBus.post(new GenericLoadDataEvent<MerchantRatingRequest>(LoadDataEnum.GET_MERCHANT_RATINGS, mLastMerchantRatingRequest));
    }
}
