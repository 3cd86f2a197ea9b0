/*
 * Base presenter for the main activity: it swaps fragments in the R.id.content container and keeps
 * the toolbar title, navigation icon and floating action button in step with the fragment being
 * shown. Data loads are posted as GenericLoadDataEvent requests on the GBus event bus, and results
 * come back later as response events. Handlers such as onTopCatLoad, onNewProdLoad,
 * onTopCatProdLoad and onFilterResponseEvent push those results into the dashboard, subcategory
 * screen or filter dialog, but only while that target is visible. The fragment fields are a shared
 * cache: destroyFragmentLeaks clears them and some navigation methods recreate them.
 * destroyMainActivity drops the activity and context, so navigation calls must not follow it.
 */
package at.ixtevia.pv.content;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.categories.CategoryFragment;
import at.ixtevia.pv.content.categories.SubCategoryFragment;
import at.ixtevia.pv.content.dashboard.DashboardCategoryAdapter;
import at.ixtevia.pv.content.dashboard.DashboardFragment;
import at.ixtevia.pv.content.filter.MerchantFilterDialogFragment;
import at.ixtevia.pv.content.filter.MerchantRatingFilterDialogFragment;
import at.ixtevia.pv.content.filter.ProductDetailFilterDialogFragment;
import at.ixtevia.pv.content.filter.ProductFilterDialogFragment;
import at.ixtevia.pv.content.filter.ProductRatingFilterDialogFragment;
import at.ixtevia.pv.content.history.HistoryFragment;
import at.ixtevia.pv.content.history.HistoryFragmentTablet;
import at.ixtevia.pv.content.merchant.MerchantDetailFragment;
import at.ixtevia.pv.content.merchant.MerchantOverviewFragment;
import at.ixtevia.pv.content.more.ChangePasswordFragment;
import at.ixtevia.pv.content.more.EditHistoryFragment;
import at.ixtevia.pv.content.more.ForgotPasswordFragment;
import at.ixtevia.pv.content.more.MoreFragment;
import at.ixtevia.pv.content.more.RegisterAccountFragment;
import at.ixtevia.pv.content.more.SelectRegionFragment;
import at.ixtevia.pv.content.more.UserAccountFragment;
import at.ixtevia.pv.content.pricehistory.PriceHistoryActivity;
import at.ixtevia.pv.content.pricehistory.PriceHistoryFragment;
import at.ixtevia.pv.content.products.ProductAdapter;
import at.ixtevia.pv.content.products.ProductDetailFragment;
import at.ixtevia.pv.content.products.ProductDetailFragmentTablet;
import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.content.rating.MerchantRatingFragment;
import at.ixtevia.pv.content.rating.RatingFragment;
import at.ixtevia.pv.content.search.SearchOverviewFragment;
import at.ixtevia.pv.content.top100.ProductsHistoryFragment;
import at.ixtevia.pv.content.top100.Top100Fragment;
import at.ixtevia.pv.content.wishlist.WishlistFragment;
import at.ixtevia.pv.content.wishlist.WishlistProductsFragment;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;
import at.ixtevia.pv.model.rest.request.product.ProductRequest;
import at.ixtevia.pv.model.rest.request.product.TopProductRequest;
import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.model.rest.response.product.price_history.PriceHistory;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.error.FilterResponseErrorEvent;
import at.ixtevia.pv.network.retrofit.event.response.FilterResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.NewProductResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.TopCategoriesResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.TopProductCategoryResponseEvent;
import at.ixtevia.pv.utils.CategoryHelper;
import at.ixtevia.pv.utils.FloatingActionButtonHelper;
import at.ixtevia.pv.utils.RequestUtils;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.views.GalleryFragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.DateTime;

public abstract class BaseMainPresenter implements MainPresenter {
    public static String TAG = BaseMainPresenter.class.getSimpleName();
    /**
     * Categories at exactly this depth, as reported by CategoryHelper.getCategoryDepth, open a
     * product overview instead of another subcategory level.
     */
    protected final int maxDepthOfCategory = 3;
    protected BaseMainActivity mMainActivity;
    protected ProductFilterDialogFragment mFilterFragment;
    protected MerchantFilterDialogFragment mMerchantFilterFragment;
    protected Context mContext;
    protected FragmentManager mFragmentManager;
    protected CategoryFragment mCategoryFragment;
    protected ProductOverviewFragment mProductOverviewFragment;
    protected MerchantDetailFragment mMerchantDetailFragment;
    protected MerchantOverviewFragment mMerchantOverviewFragment;
    protected RatingFragment mRatingFragment;
    protected MerchantRatingFragment mMerchantRatingFragment;
    protected Top100Fragment mTop100Fragment;
    protected List<Product> mTop100Products;
    protected SubCategoryFragment mSubCategoryfragment;
    protected ProductDetailFragment mProductDetailFragment;
    protected ProductDetailFilterDialogFragment mProductDetailFilterFragment;
    protected DashboardFragment mDashboardFragment;
    protected SearchOverviewFragment mSearchOverviewFragment;
    protected ProductRatingFilterDialogFragment mProductRatingFilterFragment;
    protected MerchantRatingFilterDialogFragment mMerchantRatingFilterFragment;
    /**
     * Holds the tag last passed to showHideFloatingActionButton, and starts empty until the first
     * fragment change.
     */
    protected String mCurrentFragmentTag = "";

    protected HashMap<String, Integer> mEventIdentifierMap = new HashMap<>();
    /**
     * Wall-clock milliseconds of the latest startLoadingDashboard call, or 0 if the dashboard was
     * never loaded; it is public so callers can judge how old the dashboard data is.
     */
    public long lastLoadingDashboard = 0;

    /**
     * The activity serves as both presenter target and Context; it must be a FragmentActivity,
     * otherwise the cast only logs and mFragmentManager stays null for every later transaction.
     */
    public BaseMainPresenter(BaseMainActivity mainActivity) {
        mMainActivity = mainActivity;
        mContext = mainActivity;
        try {
            mFragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        } catch (ClassCastException e) {
            Log.e(TAG, "Cant't get Fragment Manager");
        }

        // Registering on the bus lets this presenter receive the response events that answer the
        // requests it posts.
        GBus.getInstance().register(this);

        // The dashboard and category fragments are created up front so showDashboard and
        // onCategoryClick have an instance to show without a prior load.
        mDashboardFragment = new DashboardFragment();
        mDashboardFragment.setPresenter(this);

        mCategoryFragment = new CategoryFragment();
        mCategoryFragment.setPresenter(this);
    }

    @Override
    public void startLoadingDashboard() {

        // The timestamp is taken before posting, so it marks when loading began, not when results
        // arrived.
        lastLoadingDashboard = System.currentTimeMillis();

        // The three requests are posted one after another without waiting, and their results
        // arrive independently as bus events rather than as return values.
        GBus.post(new GenericLoadDataEvent<>(
                LoadDataEnum.GET_TOP_PRODUCT, new TopProductRequest("100", "0")
        ));
        GBus.post(new GenericLoadDataEvent<>(
                LoadDataEnum.GET_NEW_PRODUCTS
        ));
        GBus.post(new GenericLoadDataEvent<>(
                LoadDataEnum.GET_TOP_CATEGORIES
        ));

        Log.d("LOADDASHBOARD", "=======LOAD========");
    }

    /**
     * Static and built on the application context, so callers need no presenter; it returns the
     * saved limit-offer merchant locations, or the default regions string resource when nothing
     * has been saved.
     */
    public static String getProductHLoc() {

        LimitOfferFilter limitOfferFilter = SPManager.loadLimitOffers();
        if (limitOfferFilter != null) {
            return limitOfferFilter.getMercantLocationsString();
        }

        return IxteviaApplication.getContext().getString(R.string.default_hloc_regions);
    }

    /**
     * Replace the {@link Fragment} in an FragmentActivity with the optional flag to add to the BackStack of
     * the activity and the method to show or hide the FloatingActionButton.
     *
     * @param fragment       to replace the current {@link Fragment}
     * @param addToBackStack should the transition be stored on the BackStack of the {@link FragmentActivity}
     */
    protected void replaceFragment(BaseFragment fragment, boolean addToBackStack, boolean checkIfVisible) {

        // With checkIfVisible true, a fragment whose tag is already visible is not replaced again,
        // which avoids stacking a duplicate back stack entry; with false the replace always
        // happens. The floating action button is refreshed in both cases.
        if (!checkIfVisible || !isFragmentVisible(fragment.getFragmentTag())) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            transaction.replace(R.id.content, fragment, fragment.getFragmentTag());

            if (addToBackStack) {
                transaction.addToBackStack(fragment.getFragmentTag());
            }

            // The back stack entry is named by the fragment tag. The view is then updated from the
            // passed fragment rather than from the manager, because commit only schedules the
            // transaction.
            transaction.commit();
            initViewAfterFragmentChange(fragment);
        }
        showHideFloatingActionButton(fragment.getTag());
    }

    /**
     * Works like replaceFragment, but adds the fragment on top of whatever is already in the
     * container instead of removing it.
     */
    protected void addFragment(BaseFragment fragment, boolean addToBackStack, boolean checkIfVisible) {
        if (!checkIfVisible || !isFragmentVisible(fragment.getFragmentTag())) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            transaction.add(R.id.content, fragment, fragment.getFragmentTag());

            if (addToBackStack) {
                transaction.addToBackStack(fragment.getFragmentTag());
            }

            transaction.commit();
            initViewAfterFragmentChange(fragment);
        }

        showHideFloatingActionButton(fragment.getTag());
    }

    /**
     * Records the tag and lets FloatingActionButtonHelper decide from the tag alone whether the
     * button should appear.
     */
    protected void showHideFloatingActionButton(String TAG) {
        mCurrentFragmentTag = TAG;
        if (FloatingActionButtonHelper.showButton(TAG)) {
            mMainActivity.showFloatingActionButton();
        } else {
            mMainActivity.hideFloatingActionButton();
        }
    }

    /**
     * A NavIcon value other than DEFAULT or BACK leaves the current icon unchanged; the floating
     * action button is refreshed either way.
     */
    protected void setNavIcon(BaseFragment fragment) {
        if (fragment.getNavIcon() == BaseFragment.NavIcon.DEFAULT) {
            mMainActivity.setDefaultNavigationIcon();
        } else if (fragment.getNavIcon() == BaseFragment.NavIcon.BACK) {
            mMainActivity.setBackNavigationIcon();
        }
        showHideFloatingActionButton(fragment.getTag());
    }

    /**
     * Called after each committed transaction and after back navigation, so the icon and title
     * follow the fragment now shown.
     */
    protected void initViewAfterFragmentChange(BaseFragment fragment) {
        setNavIcon(fragment);
        setToolbarTitle(fragment);
    }

    /**
     * This method sets the title of the toolbar depending on the {@link BaseFragment} parameter
     *
     * @param fragment
     */
    protected void setToolbarTitle(BaseFragment fragment) {
        // The title starts empty and is only applied when non-empty. Unlisted fragment types, or
        // getters that return null or "", therefore keep the previous toolbar title.
        String toolbarTitle = "";

        // A two-pane fragment is titled after its master pane, so the checks below see the master
        // fragment.
        if (fragment instanceof TwoPaneFragment) {
            fragment = ((TwoPaneFragment) fragment).getMasterFragment();
        }

        // The instanceof chain takes the first matching branch. A class that extends an earlier
        // listed type gets that earlier branch's title.
        if (fragment instanceof DashboardFragment) {
            toolbarTitle = mContext.getResources().getString(R.string.ixtevia);
        } else if (fragment instanceof CategoryFragment) {
            toolbarTitle = mContext.getResources().getString(R.string.toolbar_title_category);
        } else if (fragment instanceof SubCategoryFragment) {
            toolbarTitle = ((SubCategoryFragment) fragment).getCategoryHead();
        } else if (fragment instanceof ProductOverviewFragment) {
            toolbarTitle = ((ProductOverviewFragment) fragment).getCategory().getTitle();
        } else if (fragment instanceof ProductDetailFragment || fragment instanceof ProductDetailFragmentTablet) {
            toolbarTitle = mContext.getResources().getString(R.string.toolbar_title_product_details);
        } else if (fragment instanceof PriceHistoryFragment) {
            toolbarTitle = mContext.getResources().getString(R.string.toolbar_title_price_history);
        } else if (fragment instanceof SearchOverviewFragment) {
            toolbarTitle = ((SearchOverviewFragment) fragment).getSearchQuery();
        } else if (fragment instanceof MerchantOverviewFragment) {
            toolbarTitle = ((MerchantOverviewFragment) fragment).getTitle();
        } else if (fragment instanceof HistoryFragment || fragment instanceof HistoryFragmentTablet || fragment instanceof ProductsHistoryFragment) {
            toolbarTitle = mContext.getResources().getString(R.string.toolbar_title_history);
        } else if (fragment instanceof WebFragment) {
            toolbarTitle = ((WebFragment) fragment).getToolbarTitle();
        } else if (fragment instanceof MerchantDetailFragment) {
            MerchantDetailFragment mf = (MerchantDetailFragment) fragment;
            toolbarTitle = mf.getToolbarTitle();
        } else if (fragment instanceof RatingFragment) {
            RatingFragment rf = (RatingFragment) fragment;
            toolbarTitle = rf.getToolbarTitle();
        } else if (fragment instanceof MerchantRatingFragment) {
            MerchantRatingFragment mf = (MerchantRatingFragment) fragment;
            toolbarTitle = mf.getToolbarTitle();
        } else if (fragment instanceof WishlistProductsFragment) {
            toolbarTitle = ((WishlistProductsFragment) fragment).getToolbarTitle();
        } else if (fragment instanceof MoreFragment) {
            toolbarTitle = mContext.getResources().getString(R.string.toolbar_title_more);
        } else if (fragment instanceof WishlistFragment) {
            toolbarTitle = mContext.getResources().getString(R.string.toolbar_title_wishlist);
        } else if (fragment instanceof ForgotPasswordFragment) {
            toolbarTitle = mContext.getResources().getString(R.string.toolbar_title_more_forgot_password);
        } else if (fragment instanceof UserAccountFragment) {
            toolbarTitle = mContext.getResources().getString(R.string.toolbar_title_more_login);
        } else if (fragment instanceof SelectRegionFragment) {
            toolbarTitle = mContext.getResources().getString(R.string.toolbar_title_more_select_region);
        } else if (fragment instanceof EditHistoryFragment) {
            toolbarTitle = mContext.getResources().getString(R.string.toolbar_title_more_edit_history);
        } else if (fragment instanceof RegisterAccountFragment) {
            toolbarTitle = mContext.getResources().getString(R.string.toolbar_title_more_register);
        } else if (fragment instanceof ChangePasswordFragment) {
            toolbarTitle = mContext.getResources().getString(R.string.toolbar_title_more_change_password);
        } else if (fragment instanceof Top100Fragment) {
            toolbarTitle = mContext.getResources().getString(R.string.toolbar_title_top100_products);
        }

        if (toolbarTitle != null && !toolbarTitle.equals("")) {
            mMainActivity.setToolbarTitle(toolbarTitle);
        }
    }

    /**
     * Returns false when no fragment with that tag is attached. Any fragment found under the tag
     * must be a BaseFragment, or the cast throws ClassCastException.
     */
    protected boolean isFragmentVisible(String fragmentTag) {
        BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            return false;
        } else {
            return fragment.isVisible();
        }
    }

    @Override
    public void onCategoryClick() {
        if (mCategoryFragment == null) {
            mCategoryFragment = new CategoryFragment();
            mCategoryFragment.setPresenter(this);
        }

        replaceFragment(mCategoryFragment, true, true);
        mMainActivity.setBackNavigationIcon();
        setToolbarTitle(mCategoryFragment);
    }

    @Override
    public void onCategoryChildClick(Category category) {
        if (isThirdLevelCategory(category)) {
            showProductOverview(category, "FROM_SCREEN_CATEGORY");
        } else if (category.hasChilds()) {
            showCategoryOfNextLevel(category);
        }
    }

    /**
     * A new SubCategoryFragment is built for each level, so each level is its own back stack
     * entry. The visibility check is skipped, so a new level replaces the screen even if a
     * fragment with the same tag is visible.
     */
    public void showCategoryOfNextLevel(Category category) {
        mSubCategoryfragment = new SubCategoryFragment();
        mSubCategoryfragment.setPresenter(this);
        List<Category> childCategoryList = category.getChildCategoriesList();
        mSubCategoryfragment.setCategoryList(childCategoryList);
        mMainActivity.setToolbarTitle(category.getTitle());
        mSubCategoryfragment.setCategoryHead(category.getTitle());
        mSubCategoryfragment.setCategoryId(category.getCategoryId());
        replaceFragment(mSubCategoryfragment, true, false);
        // After navigating, the top products for this category are requested with "10" and "0".
        // The result arrives through onTopCatProdLoad, which hands it to the subcategory screen
        // only while that screen is visible.
        TopProductRequest topProductRequest = new TopProductRequest(category.getCategoryId(), "10", "0");
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_TOP_PRODUCT, topProductRequest));
    }

    /**
     * Checks if passed category is equal to the the max level of category levels (in this case 3)
     *
     * @param category
     * @return true if it is equal to max level, otherwise false
     */
    public boolean isThirdLevelCategory(Category category) {
        return CategoryHelper.getCategoryDepth(category) == maxDepthOfCategory;
    }

    @Override
    public void onProducOverViewFilterSelected(CategoriesDetailRequest request) {

        // The filter only posts a category-detail request; nothing is returned here, and the
        // response arrives later as a bus event.
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_CATEGORIES_DETAIL, request));

    }

    /**
     * A new ProductRequest is built from the given one and its count is set to "10000"; the
     * returned request is the new object.
     */
    public ProductRequest getMaxProductRequest(ProductRequest productRequest) {
        ProductRequest _productRequest = new ProductRequest(productRequest);
        _productRequest.setCount("10000");
        return _productRequest;
    }

    /**
     * The product id is sent as a string, and hloc and availability are set as given, including
     * null.
     */
    public static ProductRequest getProductRequest(Product product, String hloc, String avl) {

        ProductRequest request = new ProductRequest(String.valueOf(product.getProductId()));
        request.sethLoc(hloc);
        request.setAvailability(avl);

        return request;
    }

    @Override
    public void onNavigationIconClick() {
        // The icon's meaning comes from the fragment currently in R.id.content: DEFAULT opens the
        // navigation drawer and BACK behaves like the back key.
        BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentById(R.id.content);
        if (fragment.getNavIcon() == BaseFragment.NavIcon.DEFAULT) {
            mMainActivity.openNavigationDrawer();
        } else if (fragment.getNavIcon() == BaseFragment.NavIcon.BACK) {
            mMainActivity.onBackPressed();
        }
    }

    @Override
    public void onShowGalleryClick(GalleryFragment fragment) {
        // The gallery is shown as a dialog over the current content under the "fragment_gallery"
        // tag rather than through a fragment transaction.
        fragment.show(mFragmentManager, "fragment_gallery");
    }

    @Override
    public void onSearchClicked(String search) {
        // A plain text search passes null as the second argument and leaves the request type
        // unset.
        SearchRequest searchRequest = new SearchRequest(search, null);
        onSearchResultClicked(searchRequest);
    }

    @Override
    public void onSearchClicked(String search, boolean fromMic) {
        SearchRequest searchRequest = new SearchRequest(search, null);
        // Voice input only marks the request type as TYPE_MIC; the query text is used unchanged.
        if (fromMic) {
            searchRequest.setType(SearchRequest.TYPE_MIC);
        }
        onSearchResultClicked(searchRequest);
    }

    @Override
    public void onSearchEanClicked(String ean, boolean upcCode) {
        // A UPC code uses the two-argument SearchRequest constructor, while other codes use the
        // single-argument one.
        onSearchResultClicked(upcCode ? new SearchRequest(ean, upcCode) : new SearchRequest(ean));
    }

    /**
     * Subclasses decide how a category's product overview is shown; fromScreen carries a source
     * marker such as "FROM_SCREEN_CATEGORY".
     */
    public abstract void showProductOverview(Category category, String fromScreen);

    @Override
    public void onWebViewClick(String url, String toolbarTitle) {
        // The shorter overload passes an empty fromScreen.
        onWebViewClick(url, toolbarTitle, "");
    }

    @Override
    public void onWebViewClick(String url, String toolbarTitle, String fromScreen) {
        WebFragment fragment = WebFragment.newInstance(url, toolbarTitle, fromScreen);
        // The web page replaces the current content and joins the back stack, unless a fragment
        // with its tag is already visible.
        replaceFragment(fragment, true, true);
    }

    @Override
    public void onWebViewClickDontReplace(String url, String toolbarTitle) {
        onWebViewClickDontReplace(url, toolbarTitle, "");
    }

    @Override
    public void onWebViewClickDontReplace(String url, String toolbarTitle, String fromScreen) {
        WebFragment fragment = WebFragment.newInstance(url, toolbarTitle, fromScreen);
        // Unlike onWebViewClick, the page is added over the current content, so the underlying
        // fragment stays in the container.
        addFragment(fragment, true, true);
    }

    @Override
    public void showDashboard() {
        // The dashboard is never put on the back stack, and it is only replaced in when not
        // already visible.
        replaceFragment(mDashboardFragment, false, true);
    }

    @Override
    public void onBeforeBackPressed() {
        // Lets the fragment currently in the container react to a back press before the activity
        // handles it.
        BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentById(R.id.content);
        fragment.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Reads whichever fragment the manager reports in R.id.content at call time and resyncs
        // the icon, title and floating action button to it.
        BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentById(R.id.content);
        initViewAfterFragmentChange(fragment);
    }

    /**
     * The response is ignored unless the dashboard is showing. Each category id string is turned
     * into a Category through CategoryHelper, keeping the response order, before a new adapter
     * replaces the popular-categories list.
     */
    public void onTopCatLoad(TopCategoriesResponseEvent event) {
        if (mDashboardFragment != null && isFragmentVisible(mDashboardFragment.getTag())) {

            List<String> categoryStringList = event.getResponse().getTopCategories();

            List<Category> categoryList = new ArrayList<>();
            for (String categoryString : categoryStringList) {
                categoryList.add(CategoryHelper.getCategoryFromId(categoryString));
            }

            DashboardCategoryAdapter categoryAdapter = new DashboardCategoryAdapter(categoryList, this);
            mDashboardFragment.setPopularCategoriesAdapter(categoryAdapter);
        }
    }

    /**
     * As with top categories, new products are ignored unless the dashboard is visible; the
     * response region is handed to the adapter with the dashboard and new-products modes.
     */
    public void onNewProdLoad(NewProductResponseEvent event) {
        if (mDashboardFragment != null && isFragmentVisible(mDashboardFragment.getTag())) {
            List<Product> productList = event.getResponse().getProducts();

            ProductAdapter productAdapter = new ProductAdapter(productList, this, ProductAdapter.DASHBOARD, ProductAdapter.SUBTYPE_NEW_PRODUCTS, event.getRegion());
            mDashboardFragment.setNewProductsAdapter(productAdapter);
        }
    }

    /**
     * Sums price times wishlist count for each product, using bestPrice first, then bestPriceEu,
     * else 0. For example, "2.50" with count 3 adds 7.5, and a product with neither price adds 0.
     * An empty wishlist gives 0.0, and a price string that is not numeric makes Double.parseDouble
     * throw NumberFormatException.
     */
    public static final Double calculateTotalWishlistCost(Wishlist wishlist) {
        List<Product> productsOnWishlist = wishlist.getProductArrayList();
        Double totalCosts = 0.0;
        for (Product productOnWishlist : productsOnWishlist) {
            Double price = 0.0;
            if (productOnWishlist.getBestPrice() != null) {
                price = Double.parseDouble(productOnWishlist.getBestPrice());
            } else if (productOnWishlist.getBestPriceEu() != null) {
                price = Double.parseDouble(productOnWishlist.getBestPriceEu());
            }

            totalCosts += (price * productOnWishlist.getWishListCount());
        }
        return totalCosts;
    }

    /**
     * The category id from the event is passed along with the products, so the subcategory screen
     * can match the list to its category.
     */
    public void onTopCatProdLoad(TopProductCategoryResponseEvent event) {
        if (mSubCategoryfragment != null && isFragmentVisible(mSubCategoryfragment.getTag())) {
            List<Product> productList = event.getResponse().getProducts();
            mSubCategoryfragment.setTop10(productList, event.getCategoryId());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onShowPriceHistoryClick(PriceHistory priceHistory, Product product) {
        // The history map is serialised to a JSON string because the intent extra carries a
        // string. A LinkedHashMap keeps insertion order, so the JSON entries follow the history
        // order.
        LinkedHashMap<DateTime, Float> historyMap = (LinkedHashMap<DateTime, Float>) priceHistory.getHistoryMap();
        Gson gson = new Gson();
        String priceHistoryJson = gson.toJson(historyMap);

        Intent intent = new Intent(mContext, PriceHistoryActivity.class);
        intent.putExtra(PriceHistoryActivity.PRODUCT_ID, String.valueOf(product.getProductId()));
        intent.putExtra(PriceHistoryActivity.PRODUCT_TITLE, product.getTitle());
        intent.putExtra(PriceHistoryActivity.PRICE_HISTORY_HASHMAP, priceHistoryJson);
        mContext.startActivity(intent);
    }

    /**
     * Delegates to RequestUtils for the saved hloc, or the default when none is saved.
     */
    protected String getHlocInitCategoryString() {
        String hloc = RequestUtils.getSavedOrDefaultHloc();
        return hloc;
    }

    public void onFilterResponseEvent(FilterResponseEvent event) {
        // Responses that arrive while the filter dialog is missing or closed are dropped.
        if (mFilterFragment != null && mFilterFragment.getDialog() != null
                && mFilterFragment.getDialog().isShowing()) {

            //distingush filter diretly from categorie from init filter for dialog.
            // if only a filter response is fired when the dialog is already showing it si not  the init filter  response
            if (TextUtils.isEmpty(event.getSentRequest().getFilter()) && mFilterFragment.isWaitForinitFilter()) {
                mFilterFragment.setInitFilter(this, event.getResponse(), event.getSentRequest());
            } else {
                mFilterFragment.init(this, event.getResponse(), event.getSentRequest());
            }
        }
    }

    public void onFilterResponseErrorEvent(FilterResponseErrorEvent event) {
        // Errors are forwarded only under the same condition as responses, so failures for a
        // closed dialog are dropped.
        if (mFilterFragment != null && mFilterFragment.getDialog() != null
                && mFilterFragment.getDialog().isShowing()) {

            mFilterFragment.onFailure(event.getLoadDataEvent());
        }
    }

    public void setProductDetailFragment(ProductDetailFragment productDetailFragment) {
        mProductDetailFragment = productDetailFragment;
    }

    public ProductDetailFragment getProductDetailFragment() {
        return mProductDetailFragment;
    }

    /**
     * Clearing the reference lets a later merchant filter action build a fresh dialog fragment.
     */
    public void setMerchantFilterFragmentNull() {
        mMerchantFilterFragment = null;
    }

    /**
     * After this, methods that touch mMainActivity or mContext, such as any navigation or toolbar
     * update, would hit null references.
     */
    public void destroyMainActivity() {
        if (mMainActivity != null) {
            mMainActivity = null;
        }

        if (mContext != null) {
            mContext = null;
        }
    }

    public void destroyFragmentLeaks(Fragment fragment) {

        // Each branch clears the cached field for the fragment's type. Only the product overview
        // compares identity, so a different overview instance leaves the current one cached. Types
        // not listed are ignored, and onCategoryClick recreates the category fragment after it is
        // cleared.
        if (fragment instanceof CategoryFragment) {
            mCategoryFragment = null;
        } else if (fragment instanceof ProductOverviewFragment) {
            if (fragment == mProductOverviewFragment) {
                mProductOverviewFragment = null;
            }
        } else if (fragment instanceof MerchantDetailFragment) {
            mMerchantDetailFragment = null;
        } else if (fragment instanceof MerchantOverviewFragment) {
            mMerchantOverviewFragment = null;
        } else if (fragment instanceof RatingFragment) {
            mRatingFragment = null;
        } else if (fragment instanceof MerchantRatingFragment) {
            mMerchantRatingFragment = null;
        } else if (fragment instanceof Top100Fragment) {
            mTop100Fragment = null;
        } else if (fragment instanceof SubCategoryFragment) {
            mSubCategoryfragment = null;
        } else if (fragment instanceof ProductDetailFragment) {
            mProductDetailFragment = null;
        } else if (fragment instanceof DashboardFragment) {
            mDashboardFragment = null;
        } else if (fragment instanceof SearchOverviewFragment) {
            mSearchOverviewFragment = null;
        }

    }

    public static String getCurrentSort() {
        String SORT = "t";  //t is the default sort
        // The saved sort is used only when remembering is enabled and the saved value has a
        // non-empty filter string; otherwise the default stays.
        if (SPManager.rememberSortFilter()) {

            FilterValue value = SPManager.loadSortFilter();
            if (value != null && !TextUtils.isEmpty(value.getFilterString())) {
                SORT = value.getFilterString();
            }
        }

        return SORT;
    }
}
