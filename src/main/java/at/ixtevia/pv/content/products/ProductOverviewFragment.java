/*
 * Shows a paged, scrolling list of products for one category request, above an info bar that
 * summarizes the active filters: selected product filter strings, price range, availability with
 * sort, and merchant-location flags. onCreate reads the top-100 argument and any remembered sort,
 * onCreateView injects the views and installs the paging scroll listener, and init hands over the
 * presenter and adapter, in either order relative to view creation. Scrolling near the end sets a
 * loading flag and asks the presenter for more items, and addItemsToAdapter appends them and
 * clears the flag. A filter choice arrives through onFilterSelectedCallback, which rewrites the
 * shared mRequest and has the presenter reload. mRequest, mDefaultSort and mLimitOfferFilter
 * together decide every request the fragment sends.
 */
package at.ixtevia.pv.content.products;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import at.ixtevia.pv.event.MenuItemCountEvent;
import at.ixtevia.pv.event.SlidePanelOpenCloseEvent;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.model.rest.response.categoriesdetail.Filter;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.network.retrofit.requestparams.Availability;
import at.ixtevia.pv.network.retrofit.requestparams.Sort;
import at.ixtevia.pv.utils.LastRequestProvider;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.utils.UIHelper;
import at.ixtevia.pv.utils.filter.IFilterStringCallback;
import at.ixtevia.pv.views.DividerItemDecoration;
import at.ixtevia.pv.views.filter.FilterSelectedIndicator;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as the sink for selected filter strings, as the callback when the filter panel applies a
 * selection, and as the provider of the last request, which is simply mRequest.
 */
public class ProductOverviewFragment extends BaseFragment implements IFilterStringCallback, FilterSelectedIndicator.OnSelectedFilterCallback, LastRequestProvider<CategoriesDetailRequest> {

    public final static String TAG = ProductOverviewFragment.class.getSimpleName();

    /**
     * Boolean argument key; a top-100 instance never enables its options menu, so it shows no
     * filter action.
     */
    public static final String KEY_TOP_100 = "KEY_TOP_100";

    /**
     * Value of mFromScreen that makes onBackPressed send the category back-navigation analytics
     * event.
     */
    public static final String FROM_SCREEN_CATEGORY = "FROM_SCREEN_CATEGORY";

    @InjectView(R.id.rv_product_overview)
    RecyclerView mRecyclerView;
    @InjectView(R.id.pg_product_overview)
    ProgressBar mProgressBar;
    @InjectView(R.id.ll_filter_info_container)
    LinearLayout mInfoContainer;
    @InjectView(R.id.ll_filter_info_product_filter_container)
    LinearLayout mInfoContainerProduct;
    @InjectView(R.id.tv_filter_info_product_filter)
    TextView mInfoContainerProductText;
    @InjectView(R.id.tv_filter_info_avl)
    TextView mInfoContainerAvailText;
    @InjectView(R.id.ll_filter_info_price_container)
    LinearLayout mInfoContainerPrice;
    @InjectView(R.id.tv_filter_info_price_filter)
    TextView mInfoContainePriceText;

    @InjectView(R.id.iv_filter_info_flag_at)
    ImageView mInfoContainerFlagAT;
    @InjectView(R.id.iv_filter_info_flag_de)
    ImageView mInfoContainerFlagDE;
    @InjectView(R.id.iv_filter_info_flag_uk)
    ImageView mInfoContainerFlagUK;
    @InjectView(R.id.iv_filter_info_flag_pl)
    ImageView mInfoContainerFlagPL;
    @InjectView(R.id.iv_filter_info_flag_eu)
    ImageView mInfoContainerFlagEU;

    /**
     * The id order fixes list positions 0 AT, 1 DE, 2 UK, 3 PL, 4 EU, which setInfoContainerFlags
     * uses as indices.
     */
    @InjectViews({R.id.iv_filter_info_flag_at, R.id.iv_filter_info_flag_de, R.id.iv_filter_info_flag_uk, R.id.iv_filter_info_flag_pl, R.id.iv_filter_info_flag_eu})
    List<ImageView> mInfoContainerFlags;

    private LinearLayoutManager mLayoutManager;

    // the adapter holds the data
    public ProductOverviewAdapter mProductOverviewAdapter;
    private Category mCategory;

    private MainPresenter mPresenter;
    private CategoriesDetailRequest mRequest;

    protected String mFromScreen;

    // count the products for the filter
    private int mProductCount;

    /**
     * Set by init and cleared when a new filter is applied; while false the filter menu action
     * does nothing.
     */
    private boolean initialized = false;
    /**
     * Guards paging: set when the end of the list is reached and cleared only in
     * addItemsToAdapter, so at most one page request is outstanding.
     */
    private boolean loading = false;
    boolean mFirstTimeOnCreateView = true;

    // flag to determine if more items should be loaded
    private boolean mLoadNewItems = true;
    // navbar icon
    private NavIcon mNavIcon = NavIcon.BACK;
    /**
     * Sort code used for every request and for the info bar; replaced by the stored sort filter in
     * onCreate when the user chose to remember it.
     */
    private String mDefaultSort = "t";

    // data inputsource for the category infowindow
    private HashSet<String> mSelectedInfoFilter = new HashSet<>();

    private boolean isTop100Fragment = false;
    // for visible item positions
    private int visibleItemCount;
    /**
     * Item count of the list at the last scroll; it doubles as the offset for the next page
     * request.
     */
    private int totalItemCount;
    private int pastVisiblesItems;

    private ArrayList<Filter> mInitFilterList;
    private float mCurrentSlidingMenuWidth;
    private int mMenuItemCount;
    /**
     * Position of the product to reopen on tablets; -1 means none.
     */
    protected int mSelectedPosition = -1;

    /**
     * Decides the merchant-location string sent with requests, see getCurrentHloc.
     */
    private LimitOfferFilter mLimitOfferFilter = new LimitOfferFilter(true);

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public void setNavIcon(NavIcon navIcon) {
        mNavIcon = navIcon;
    }

    public boolean isLoadNewItems() {
        return mLoadNewItems;
    }

    public void setLoadNewItems(boolean loadNewItems) {
        mLoadNewItems = loadNewItems;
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

    public void setFromScreen(String fromScreen) {
        mFromScreen = fromScreen;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The info bar is only touched when the views already exist (the flag list is injected) and
     * the request names merchant locations; otherwise onCreateView applies the request later.
     */
    public void setRequest(CategoriesDetailRequest request) {
        mRequest = request;
        if (mRequest != null) {
            if (!TextUtils.isEmpty(mRequest.gethLoc()) && mInfoContainerFlags != null) {
                setInfoContainerMerchantLocations(mRequest.gethLoc());
                setInfoContainerAvailabilityAndSort(mRequest.getAvailability(), mDefaultSort);
            }
        }
    }

    /**
     * The presenter must be stored before setAdapter, because on tablets setAdapter immediately
     * calls back into it to open a product.
     */
    public void init(MainPresenter presenter, ProductOverviewAdapter productOverviewAdapter) {
        mPresenter = presenter;

        mPresenter.resetFilterFragment();
        setAdapter(productOverviewAdapter);
        initialized = true;
    }

    /**
     * The adapter is stored even when the view does not exist yet; onCreateView calls this again
     * so the list picks it up.
     */
    private void setAdapter(ProductOverviewAdapter productOverviewAdapter) {
        mProductOverviewAdapter = productOverviewAdapter;
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(productOverviewAdapter);
            setVisibility(mProgressBar, View.INVISIBLE);

            // On a tablet with a remembered position, the list scrolls there and the product is
            // reopened with the merchant locations and availability of the adapter's last request.
            if (getResources().getBoolean(R.bool.isTablet) && mSelectedPosition > -1) {
                // wenn selected position gesetzt -> detailpanel immer öffnen
                mRecyclerView.getLayoutManager().scrollToPosition(mSelectedPosition);
                final CategoriesDetailRequest request = (CategoriesDetailRequest) productOverviewAdapter.getLastRequestProvider().getLastRequest();
                mPresenter.onProductClick(productOverviewAdapter.getItem(mSelectedPosition), request.gethLoc(), request.getAvailability());
            } else {
                // hide the detail loading indicator
                if (mPresenter instanceof TabletMainPresenterImpl) {
                    ((TabletMainPresenterImpl) mPresenter).hideDetailFragmentProgressBar();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them the fragment is treated as a normal, filterable
        // overview.
        if (getArguments() != null) {
            isTop100Fragment = getArguments().getBoolean(KEY_TOP_100, false);
        }
        if (!isTop100Fragment) {
            setHasOptionsMenu(true);
        }
        // Overrides the "t" default only when the remember flag is set; otherwise each new
        // fragment starts with "t".
        if (SPManager.rememberSortFilter()) {
            FilterValue sort = SPManager.loadSortFilter();
            mDefaultSort = sort.getFilterString();
        }
    }

    /**
     * The menu is built only while the fragment is visible. On tablets the filter item gets a
     * custom image view sized from the current sliding panel width and orientation, whose click is
     * forwarded to onOptionsItemSelected as if the item itself had been tapped.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        if (isVisible()) {
            inflater.inflate(R.menu.filter, menu);
            if (getResources().getBoolean(R.bool.isTablet)) {
                final MenuItem menuItemFilter = menu.findItem(R.id.action_filter);
                LinearLayout linearLayout = new LinearLayout(getActivity().getApplicationContext());
                ImageView filterIv = UIHelper.getSlidingMenuItemImageViewWithMargin(menu, mCurrentSlidingMenuWidth, this, getResources().getConfiguration().orientation);
                filterIv.setImageResource(R.drawable.ic_filter_list_white_24dp);
                filterIv.setBackgroundResource(R.drawable.cell_background_selector);
                filterIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOptionsItemSelected(menuItemFilter);
                    }
                });
                filterIv.setClickable(true);
                linearLayout.addView(filterIv);
                menuItemFilter.setActionView(linearLayout);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Invalidating the menu rebuilds the tablet filter view with the new orientation.
        super.onConfigurationChanged(newConfig);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Bus event; the count is only stored here and exposed through getMenuItemCount.
     */
    @Subscribe
    public void onMenuItemCountEvent(MenuItemCountEvent event) {
        mMenuItemCount = event.getMenuItemCount();
    }

    public int getMenuItemCount() {
        return mMenuItemCount;
    }

    @Subscribe
    public void onSlidePanelOpenCloseEvent(final SlidePanelOpenCloseEvent event) {
        // the filter menu item is laid out from the current sliding panel width
        mCurrentSlidingMenuWidth = UIHelper.getSlidingMenuWidth(event.getSlideOffset());
        // Invalidation makes onCreateOptionsMenu run again with the updated width.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id) {
            case R.id.action_filter:
                // Ignored until init has supplied a presenter; the last argument tells the
                // presenter whether an initial filter list is already known.
                if (initialized) {
                    mPresenter.onFilterClicked(mRequest, mProductCount, this, mInitFilterList != null);
                    IxteviaApplication.trackGA("CategoryLevel3", "CategoryFilter", "open", null);
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_product_overview, container, false);
        // Views must be injected before any of the info bar setters below run, since they
        // dereference the injected fields.
        ButterKnife.inject(this, root);

        // Shows the availability and sort line right away, with a null availability if no request
        // has been set yet.
        setInfoContainerAvailabilityAndSort(mRequest != null ? mRequest.getAvailability() : null, mDefaultSort);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // Paging is wired only when new items may be loaded; clearing first keeps a recreated view
        // from carrying two listeners that would both trigger loads.
        if (mLoadNewItems) {
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (!loading) {
                        // Triggers three items before the real end. Example: 10 visible rows
                        // starting at position 37 with 50 items gives 10 + 37 + 3 = 50, so the
                        // next page is requested; with 60 items it is not.
                        if ((visibleItemCount + pastVisiblesItems + 3) >= totalItemCount) {
                            mProductOverviewAdapter.showLoadingIndicator(true);
                            loading = true;
                            onScrolledToEnd();
                        }
                    }
                }

            });
        }

        // Covers the case where init ran before the view existed: the adapter is attached now.
        if (mProductOverviewAdapter != null) {
            setAdapter(mProductOverviewAdapter);
        }

        // Marks that the view has been created at least once.
        mFirstTimeOnCreateView = false;

        if (getCategory() != null) {
            String infoWindowFilter = SPManager.loadInfoWindowProductFilter(getCategory().getCategoryId());
            getInfoWindowProductFilter(infoWindowFilter);
        } else {
            // category not set yet: try loading the stored filter again after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getCategory() != null) {
                        String infoWindowFilter = SPManager.loadInfoWindowProductFilter(getCategory().getCategoryId());
                        getInfoWindowProductFilter(infoWindowFilter);
                    }
                }
            }, 400);
        }

        if (mRequest != null) {
            if (!TextUtils.isEmpty(mRequest.gethLoc())) {
                setInfoContainerMerchantLocations(mRequest.gethLoc());
            }
        }
        return root;
    }

    /**
     * The stored value is a comma separated list; for example "red, large" is split, each part is
     * trimmed and added, and the info text then shows both entries.
     */
    private void getInfoWindowProductFilter(String infoWindowFilter) {
        if (!TextUtils.isEmpty(infoWindowFilter)) {
            String[] filters = TextUtils.split(infoWindowFilter, ",");

            for (String filter : filters) {
                addSelectedFilterString(filter);
            }
            setInfoContainerProductFilter();
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public NavIcon getNavIcon() {
        return mNavIcon;
    }

    /**
     * The current item count is sent as the offset, and the sort always comes from mDefaultSort
     * and the merchant locations from the limit-offer filter rather than from mRequest.
     */
    private void onScrolledToEnd() {
        mPresenter.onLoadNewItems(this, totalItemCount, mRequest.getFilter(), mDefaultSort, mRequest.getAvailability(), getCurrentHloc(), mRequest.getSearchQuery(), mRequest.getMinPrice(), mRequest.getMaxPrice());
    }

    /**
     * Hides the footer indicator, appends the page and clears loading, so the next scroll near the
     * end can request another page.
     */
    public void addItemsToAdapter(List<Product> productList) {
        mProductOverviewAdapter.showLoadingIndicator(false);
        mProductOverviewAdapter.addItems(productList);
        mProductOverviewAdapter.notifyDataSetChanged();
        setVisibility(this.mProgressBar, View.INVISIBLE);
        loading = false;
    }

    /**
     * Null-tolerant, so callers may run before the views are injected or after they are released.
     */
    public void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setProductCount(int productCount) {
        mProductCount = productCount;
    }

    /**
     * Updates the info bar from the applied request, then copies its filter, availability, prices
     * and search query into mRequest. Count and offset are set to null so the reload starts from
     * the first page, an empty search query is sent as null, and initialized stays false until
     * init runs again, which blocks the filter action meanwhile.
     */
    @Override
    public void onFilterSelectedCallback(CategoriesDetailRequest lastRequest) {
        setInfoContainerProductFilter();
        setInfoContainerPrice(lastRequest.getMinPrice(), lastRequest.getMaxPrice());
        setInfoContainerAvailabilityAndSort(lastRequest.getAvailability(), mDefaultSort);

        String filter = lastRequest.getFilter();
        String availability = lastRequest.getAvailability();
        String searchQuery = !TextUtils.isEmpty(lastRequest.getSearchQuery()) ? lastRequest.getSearchQuery() : null;

        initialized = false;

        setVisibility(this.mProgressBar, View.VISIBLE);

        mRequest.setFilter(filter);
        mRequest.setCount(null);
        mRequest.setOffset(null);
        mRequest.setAvailability(availability);
        mRequest.setSort(mDefaultSort);
        mRequest.sethLoc(getCurrentHloc());
        setInfoContainerMerchantLocations(mRequest.gethLoc());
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

    /**
     * Sends the limit-offer filter's merchant locations when offers are limited, otherwise the
     * single location "eu".
     */
    private String getCurrentHloc() {
        return mLimitOfferFilter.shouldLimitOffers() ? mLimitOfferFilter.getMercantLocationsString() : "eu";
    }

    /**
     * Arguments are list indices, not resource ids; for example (0, 4) hides all flags and then
     * shows AT and EU.
     */
    public void setInfoContainerFlags(int... flags) {
        for (ImageView view : mInfoContainerFlags) {
            view.setVisibility(View.GONE);
        }
        for (int flag : flags) {
            mInfoContainerFlags.get(flag).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the selected strings with ", "; an empty set clears the text and hides the product
     * filter row.
     */
    public void setInfoContainerProductFilter() {
        final String productFilter = TextUtils.join(", ", mSelectedInfoFilter);
        if (!TextUtils.isEmpty(productFilter)) {
            mInfoContainerProductText.setText(productFilter);
            mInfoContainerProduct.setVisibility(View.VISIBLE);
        } else {
            mInfoContainerProductText.setText("");
            mInfoContainerProduct.setVisibility(View.GONE);
        }
    }

    public TextView getInfoContainerProductText() {
        return mInfoContainerProductText;
    }

    /**
     * Hidden only when both bounds are empty. Otherwise min alone gives "10", max alone gives "
     * bis 20" with a leading space, and both give "10 bis 20".
     */
    public void setInfoContainerPrice(String minPrice, String maxPrice) {
        if (TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {
            mInfoContainerPrice.setVisibility(View.GONE);
            mInfoContainePriceText.setText("");
        } else {
            String price = "";
            if (!TextUtils.isEmpty(minPrice)) {
                price += minPrice;
            }

            if (!TextUtils.isEmpty(maxPrice)) {
                price += " bis " + maxPrice;
            }

            mInfoContainerPrice.setVisibility(View.VISIBLE);
            mInfoContainePriceText.setText(price);
        }
    }

    /**
     * Text is the availability label, then ", Sort.: ", then the sort label, each mapped from its
     * code by the request-parameter helpers.
     */
    public void setInfoContainerAvailabilityAndSort(String avl, String sort) {
        String avlSort = Availability.getFilterInfoString(avl);
        avlSort += ", Sort.: ";
        avlSort += Sort.getFilterInfoString(sort);
        mInfoContainerAvailText.setText(avlSort);
    }

    /**
     * Matches by substring, so "at,de" shows the AT and DE flags and any string containing "eu"
     * shows EU; an empty value falls back to the default flags.
     */
    public void setInfoContainerMerchantLocations(String hloc) {
        for (ImageView view : mInfoContainerFlags) {
            view.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(hloc)) {
            if (hloc.contains("at")) {
                mInfoContainerFlagAT.setVisibility(View.VISIBLE);
            }
            if (hloc.contains("de")) {
                mInfoContainerFlagDE.setVisibility(View.VISIBLE);
            }
            if (hloc.contains("uk")) {
                mInfoContainerFlagUK.setVisibility(View.VISIBLE);
            }
            if (hloc.contains("pl")) {
                mInfoContainerFlagPL.setVisibility(View.VISIBLE);
            }
            if (hloc.contains("eu")) {
                mInfoContainerFlagEU.setVisibility(View.VISIBLE);
            }
        } else {
            setDefaultMerchantLoc();
        }
    }

    /**
     * Default shows only the AT and DE flags.
     */
    public void setDefaultMerchantLoc() {
        for (ImageView view : mInfoContainerFlags) {
            view.setVisibility(View.GONE);
        }
        mInfoContainerFlagAT.setVisibility(View.VISIBLE);
        mInfoContainerFlagDE.setVisibility(View.VISIBLE);
    }

    /**
     * Trimming makes " shoes" and "shoes" the same set entry, and removal trims the same way so it
     * matches what was added.
     */
    @Override
    public void addSelectedFilterString(String filterString) {
        String s = filterString.trim();
        mSelectedInfoFilter.add(s);
    }

    @Override
    public void removeSelectedFilterString(String filterString) {
        String s = filterString.trim();
        mSelectedInfoFilter.remove(s);
    }

    @Override
    public void clearSelectedFilterStringList() {
        mSelectedInfoFilter.clear();
    }

    @Override
    public CategoriesDetailRequest getLastRequest() {
        return mRequest;
    }

    @Override
    public void onBackPressed() {
        // Back handling only reports analytics, and only when opened from the category screen; it
        // does not consume or alter navigation.
        if (!TextUtils.isEmpty(mFromScreen)) {
            if (FROM_SCREEN_CATEGORY.equals(mFromScreen)) {
                IxteviaApplication.trackGA("CategoryLevel3", "CategoryLevel2", "CategoryLevel3", "Back");
            }
        }
    }

    @Override
    protected void deleteReferences() {
        // Only a BaseMainPresenter is asked to release its references to this fragment and
        // dropped; any other presenter type stays referenced.
        if (mPresenter != null) {
            if (mPresenter instanceof BaseMainPresenter) {
                ((BaseMainPresenter) mPresenter).destroyFragmentLeaks(this);
                mPresenter = null;
            }
        }
    }
}
