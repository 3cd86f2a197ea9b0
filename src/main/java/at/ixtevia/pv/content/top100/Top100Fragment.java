/*
 * Shows a vertical list of products from a ProductOverviewAdapter, with a progress bar and a
 * hidden info container. A MainPresenter and adapter arrive through init. A scroll listener asks
 * the presenter for more items near the end of the list, and addItemsToAdapter appends them and
 * reopens paging. The filter menu and onFilterSelectedCallback rewrite the kept
 * CategoriesDetailRequest and hand it to the presenter. On resume and on a RegionChanged bus
 * event, a top-product load is posted when the adapter's region differs from the current one.
 */
package at.ixtevia.pv.content.top100;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.content.products.ProductOverviewAdapter;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;
import at.ixtevia.pv.model.rest.request.product.TopProductRequest;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.model.rest.response.categoriesdetail.Filter;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.RegionChanged;
import at.ixtevia.pv.utils.LastRequestProvider;
import at.ixtevia.pv.utils.filter.IFilterStringCallback;
import at.ixtevia.pv.views.DividerItemDecoration;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class Top100Fragment extends BaseFragment implements IFilterStringCallback, LastRequestProvider<CategoriesDetailRequest> {


    public static final String TAG = Top100Fragment.class.getSimpleName();
    public static final String KEY_TOP_100 = "KEY_TOP_100";
    /**
     * Set only by init and cleared by deleteReferences. The filter menu is guarded by initialized,
     * but the paging and filter paths dereference it directly.
     */
    protected MainPresenter mPresenter;

    @InjectView(R.id.rv_product_overview)
    RecyclerView mRecyclerView;

    /**
     * May be set before the view exists; onCreateView then applies it to the newly created
     * RecyclerView.
     */
    public ProductOverviewAdapter mProductOverviewAdapter;

    @InjectView(R.id.pg_product_overview) ProgressBar mProgressBar;

    @InjectView(R.id.ll_filter_info_container) LinearLayout mInfoContainer;

    private Category mCategory;

    private CategoriesDetailRequest mRequest;

    /**
     * Passed to the presenter on a filter click; it changes only through setProductCount.
     */
    private int mProductCount;

    /**
     * Set true only by init and set false by onFilterSelectedCallback, so after a filter change
     * the filter menu stays inactive until init runs again.
     */
    private boolean initialized = false;

    private LinearLayoutManager mLayoutManager;

    /**
     * Refreshed on each scroll; totalItemCount is then handed to the presenter by onScrolledToEnd.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;

    /**
     * Set when a page request starts and cleared only in addItemsToAdapter, so no second request
     * fires until items are delivered.
     */
    private boolean loading = false;

    /**
     * Only whether it is null matters here: that becomes the last argument of onFilterClicked.
     */
    private ArrayList<Filter> mInitFilterList;

    /**
     * True until the first onCreateView call has finished.
     */
    boolean mFirstTimeOnCreateView = true;

    /**
     * Read only in onCreateView, so a change applies from the next view creation on.
     */
    private boolean mLoadNewItems = true;

    private NavIcon mNavIcon = NavIcon.BACK;

    /**
     * Sent as the sort value both for paging and for filter reloads.
     */
    private String mDefaultSort = "t";

    /**
     * Read from the arguments in onCreate; when true, no options menu is requested.
     */
    private boolean isTop100Fragment = false;

    /**
     * -1 means no selection; the tablet subclass acts only on values above -1.
     */
    protected int mSelectedPosition = -1;

    private LimitOfferFilter mLimitOfferFilter = new LimitOfferFilter(true);

    public void setNavIcon(NavIcon navIcon) {
        mNavIcon = navIcon;
    }

    public boolean isLoadNewItems() {
        return mLoadNewItems;
    }

    public void setLoadNewItems(boolean mLoadNewItems) {
        this.mLoadNewItems = mLoadNewItems;
    }

    public Category getCategory() {
        return mCategory;
    }

    public void setCategory(Category category) {
        this.mCategory = category;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public CategoriesDetailRequest getRequest() {
        return mRequest;
    }

    public void setRequest(CategoriesDetailRequest request) {
        this.mRequest = request;
    }

    /**
     * Resets the presenter's filter fragment before installing the adapter; the filter menu does
     * nothing until this has run.
     */
    public void init(MainPresenter presenter, ProductOverviewAdapter productOverviewAdapter) {
        mPresenter = presenter;
        mPresenter.resetFilterFragment();
        setAdapter(productOverviewAdapter);
        initialized = true;
    }

    /**
     * Works with or without a view: without one it only stores the adapter, which onCreateView
     * applies later.
     */
    public void setAdapter(ProductOverviewAdapter productOverviewAdapter) {
        mProductOverviewAdapter = productOverviewAdapter;
        if(mRecyclerView != null) {
            mRecyclerView.setAdapter(productOverviewAdapter);
            mRecyclerView.invalidate();
            setVisibility(mProgressBar, View.INVISIBLE);

            // The layout manager exists here because onCreateView sets it before reapplying the
            // adapter.
            mRecyclerView.getLayoutManager().scrollToPosition(mSelectedPosition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            isTop100Fragment = getArguments().getBoolean(KEY_TOP_100, false);
        }

        if(!isTop100Fragment) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_filter:
                if (initialized) {
                    mPresenter.onFilterClicked(mRequest, mProductCount, this, mInitFilterList != null);
                }
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_product_overview, container, false);
        ButterKnife.inject(this, view);

        // Each view creation builds a fresh layout manager and divider for the newly inflated
        // RecyclerView.
        mRecyclerView.setHasFixedSize(true);
        mInfoContainer.setVisibility(View.GONE);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // Paging is wired up on every view creation when mLoadNewItems is set.
        if(mLoadNewItems) {
            // One listener is added per inflated RecyclerView, so listeners do not pile up on the
            // same view.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (!loading) {
                        // Triggers three rows before the end: with 10 rows visible, the first at
                        // 37 and 50 in total, 10+37+3 = 50 reaches 50 and loads; with the first at
                        // 36 it gives 49 and waits.
                        if ((visibleItemCount + pastVisiblesItems + 3) >= totalItemCount) {
                            // End has been reached

                            mProductOverviewAdapter.showLoadingIndicator(true);

                            loading = true;
                            // Needs both mPresenter and mRequest to be set, since onScrolledToEnd
                            // dereferences them.
                            onScrolledToEnd();
                        }
                    }
                }
            });
        }

        // Reattaches an adapter received before this view existed, for example after the view was
        // recreated.
        if(mProductOverviewAdapter != null) {
            setAdapter(mProductOverviewAdapter);
        }

        mFirstTimeOnCreateView =false;
        return view;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public NavIcon getNavIcon() {
        return mNavIcon;
    }

    private void onScrolledToEnd() {
        // Sends the item count from the last scroll together with the kept request's filter,
        // availability, search query and price range, the default sort and the current hLoc value.
        mPresenter.onLoadNewItems(this, totalItemCount, mRequest.getFilter(), mDefaultSort, mRequest.getAvailability(), getCurrentHloc(), mRequest.getSearchQuery(), mRequest.getMinPrice(), mRequest.getMaxPrice());
    }

    public void addItemsToAdapter(List<Product> productList) {

        // Hides the footer indicator before adding and redrawing, then clears loading so the next
        // scroll to the end can request another page.
        mProductOverviewAdapter.showLoadingIndicator(false);
        mProductOverviewAdapter.addItems(productList);
        mProductOverviewAdapter.notifyDataSetChanged();

        setVisibility(mProgressBar, View.INVISIBLE);
        loading = false;
    }

    /**
     * Null-safe because the views are null before injection and may be called on before the view
     * exists.
     */
    public void setVisibility(View view, int visibility) {
        if(view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setProductCount(int productCount) {
        mProductCount = productCount;
    }

    /**
     * This method will be called whenever changes to the filters are made.
     */
    @Override
    public void onFilterSelectedCallback(CategoriesDetailRequest lastRequest) {

        String filter = lastRequest.getFilter();
        String availability = lastRequest.getAvailability();
        // An empty search query is stored as null rather than as an empty string.
        String searchQuery = !TextUtils.isEmpty(lastRequest.getSearchQuery()) ? lastRequest.getSearchQuery() : null;

        // Marks the fragment as not ready so the filter menu is ignored while the filtered result
        // loads.
        initialized = false;
        setVisibility(mProgressBar, View.VISIBLE);

        // Mutates the kept request in place, which getLastRequest also returns; setRequest must
        // have supplied it.
        mRequest.setFilter(filter);
        // Count and offset are set to null instead of being carried over from the previous
        // request.
        mRequest.setCount(null);
        mRequest.setOffset(null);
        mRequest.setAvailability(availability);
        mRequest.setSort(mDefaultSort);
        // Recomputed from the limit-offer filter at the time of filtering.
        mRequest.sethLoc(getCurrentHloc());
        mRequest.setSearchQuery(searchQuery);

        mRequest.setMaxPrice(lastRequest.getMaxPrice());
        mRequest.setMinPrice(lastRequest.getMinPrice());

        mPresenter.onProducOverViewFilterSelected(mRequest);
    }

    public ArrayList<Filter> getInitFilterList() {
        return mInitFilterList;
    }

    public void setInitFilterList(ArrayList<Filter> initFilterList) {
        mInitFilterList = initFilterList;
    }

    public String getDefaultSort() {
        return mDefaultSort;
    }

    public void setDefaultSort(String defaultSort) {
        mDefaultSort = defaultSort;
    }

    public LimitOfferFilter getLimitOfferFilter() {
        return mLimitOfferFilter;
    }

    public void setLimitOfferFilter(LimitOfferFilter limitOfferFilter) {
        mLimitOfferFilter = limitOfferFilter;
    }


    private String getCurrentHloc() {
        // Returns the location string only when the filter says offers are limited; otherwise null
        // is sent.
        return mLimitOfferFilter.shouldLimitOffers() ? mLimitOfferFilter.getMercantLocationsString() : null;
    }

    @Override
    public CategoriesDetailRequest getLastRequest() {
        // Returns the same instance that onFilterSelectedCallback rewrites.
        return mRequest;
    }


    /*
        Reloads the top products if the adapter's region no longer matches the current region.
     */

    @Override
    public void onResume() {
        super.onResume();
        // Runs the region check on every resume; regionChange never reads its event, so passing
        // null is fine.
        regionChange(null);
    }

    @Subscribe
    public void regionChange(RegionChanged event) {
        // Without an adapter there is no region to compare, so nothing is loaded.
        if (mProductOverviewAdapter != null) {
            // Only a mismatch between the adapter's region and IxteviaApplication.API_REG
            // reloads; the request always asks for "100" starting at "0".
            if (!mProductOverviewAdapter.getRegion().equals(IxteviaApplication.API_REG)) {
                // get top 100 only on region change
                GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_TOP_PRODUCT, new TopProductRequest("100", "0")));
            }
        }
    }

    /**
     * Only stores the position; it takes effect at the next setAdapter call.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    @Override
    public String getScreenNameForTracking() {
      return "Top100";
    }

    @Override
    protected void deleteReferences() {
        // Only a BaseMainPresenter is released and nulled; any other presenter stays referenced.
        if (mPresenter != null && mPresenter instanceof BaseMainPresenter) {
            ((BaseMainPresenter) mPresenter).destroyFragmentLeaks(this);
            mPresenter = null;
        }
    }
}
