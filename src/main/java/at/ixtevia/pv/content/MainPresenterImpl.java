/*
 * Turns user actions on the main screen into fragment changes and background data loads. Each
 * action posts a GenericLoadDataEvent on GBus, builds the target fragment, keeps it in a presenter
 * field and shows it through the base presenter's replaceFragment or addFragment. Responses arrive
 * in the Otto @Subscribe handlers. Each handler looks up the stored fragment and feeds it data
 * only while that fragment is still visible (or, for ratings, not stopped), so a late response for
 * a screen the user has left is dropped. Product detail loads also record the identifier of the
 * latest request per response type in mEventIdentifierMap.
 */
package at.ixtevia.pv.content;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.filter.MerchantFilterDialogFragment;
import at.ixtevia.pv.content.filter.MerchantRatingFilterDialogFragment;
import at.ixtevia.pv.content.filter.ProductDetailFilterDialogFragment;
import at.ixtevia.pv.content.filter.ProductFilterDialogFragment;
import at.ixtevia.pv.content.filter.ProductRatingFilterDialogFragment;
import at.ixtevia.pv.content.history.HistoryFragment;
import at.ixtevia.pv.content.merchant.MerchantDetailFragment;
import at.ixtevia.pv.content.merchant.MerchantOverviewFragment;
import at.ixtevia.pv.content.merchant.OfferDisplayData;
import at.ixtevia.pv.content.more.ChangePasswordFragment;
import at.ixtevia.pv.content.more.EditHistoryFragment;
import at.ixtevia.pv.content.more.ForgotPasswordFragment;
import at.ixtevia.pv.content.more.LegalNoticeFragment;
import at.ixtevia.pv.content.more.MoreFragment;
import at.ixtevia.pv.content.more.RegisterAccountFragment;
import at.ixtevia.pv.content.more.SelectRegionFragment;
import at.ixtevia.pv.content.more.UserAccountFragment;
import at.ixtevia.pv.content.pricehistory.PriceHistoryHelper;
import at.ixtevia.pv.content.products.ProductAdapter;
import at.ixtevia.pv.content.products.ProductDetailFragment;
import at.ixtevia.pv.content.products.ProductOverviewAdapter;
import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.content.rating.RatingFragment;
import at.ixtevia.pv.content.rating.UserRatingAdapter;
import at.ixtevia.pv.content.search.SearchOverviewFragment;
import at.ixtevia.pv.content.top100.Top100Fragment;
import at.ixtevia.pv.content.wishlist.WishlistFragment;
import at.ixtevia.pv.content.wishlist.WishlistProductsAdapter;
import at.ixtevia.pv.content.wishlist.WishlistProductsFragment;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;
import at.ixtevia.pv.model.rest.request.merchant.MerchantRatingRequest;
import at.ixtevia.pv.model.rest.request.merchant.MerchantRequest;
import at.ixtevia.pv.model.rest.request.product.ProductPriceHistoryRequest;
import at.ixtevia.pv.model.rest.request.product.ProductRatingRequest;
import at.ixtevia.pv.model.rest.request.product.ProductRequest;
import at.ixtevia.pv.model.rest.request.product.TopProductRequest;
import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.model.rest.response.merchant.Branch;
import at.ixtevia.pv.model.rest.response.merchant.Merchant;
import at.ixtevia.pv.model.rest.response.merchant.rating.MerchantRatingResponse;
import at.ixtevia.pv.model.rest.response.product.Offer;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.model.rest.response.product.rating.RatingResponse;
import at.ixtevia.pv.network.retrofit.MerchantRatingResponseEvent;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.error.FilterResponseErrorEvent;
import at.ixtevia.pv.network.retrofit.event.response.CategoriesDetailResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.FilterResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.MerchantResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.NewProductResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductPriceHistoryResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductRatingResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.TopCategoriesResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.TopProductCategoryResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.TopProductResponseEvent;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.views.search.SearchResultData;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MainPresenterImpl extends BaseMainPresenter {

    public MainPresenterImpl(BaseMainActivity mainActivity) {
        // The base constructor runs first, so TAG is reassigned afterwards to carry this
        // subclass's simple name instead of the base value.
        super(mainActivity);
        TAG = MainPresenterImpl.class.getSimpleName();
    }

    @Override
    public void showProductOverview(Category category, String fromScreen) {
        // The initial-category hloc is used here, while onSearchResultCategoryClick reads
        // SPManager.getHlocString(), so the two entry points can request different locations for
        // the same category.
        String hloc = getHlocInitCategoryString();
        CategoriesDetailRequest categoriesDetailRequest = new CategoriesDetailRequest(
                category.getCategoryId(), null, null, null, null, null, getCurrentSort(), hloc, null, null, null);
        // A filter saved for this category id is applied only when it is non-empty; otherwise the
        // request keeps its null filter. The saved value is read from SPManager twice, once to
        // test it and once to set it.
        if (!TextUtils.isEmpty(SPManager.loadProductFilter(category.getCategoryId()))) {
            categoriesDetailRequest.setFilter(SPManager.loadProductFilter(category.getCategoryId()));
        }
        // The load is posted before the fragment exists. The response reaches the screen through
        // onCatDetailLoad, which looks for mProductOverviewFragment and needs it to be visible.
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_CATEGORIES_DETAIL, categoriesDetailRequest));
        // Stored in the field because onCatDetailLoad and onLoadNewItems find the overview screen
        // through it.
        mProductOverviewFragment = new ProductOverviewFragment();
        mProductOverviewFragment.setCategory(category);
        mProductOverviewFragment.setFromScreen(fromScreen);
        replaceFragment(mProductOverviewFragment, true, true);
    }

    @Override
    public void resetFilterFragment() {
        // Clearing the field makes the next onFilterClicked count as a first opening (wasNull
        // true), which can trigger the extra empty-filter request again.
        mFilterFragment = null;
    }

    @Override
    public void onMerchantDetailClick(OfferDisplayData offerDisplayData) {
        // The merchant load goes out first; onMerchantLoad later fills mMerchantDetailFragment
        // with merchant and branch data if that screen is visible.
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_MERCHANT, new MerchantRequest(offerDisplayData.getMerchantId())));
        mMerchantDetailFragment = MerchantDetailFragment.newInstance(offerDisplayData);
        mMerchantDetailFragment.setPresenter(this);
        replaceFragment(mMerchantDetailFragment, true, true);
    }

    @Override
    public void onMerchantDetailClickDontReplace(OfferDisplayData offerDisplayData){
        // Same request and fragment setup as onMerchantDetailClick, but addFragment is used, so
        // the current fragment stays underneath instead of being replaced.
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_MERCHANT, new MerchantRequest(offerDisplayData.getMerchantId())));
        mMerchantDetailFragment = MerchantDetailFragment.newInstance(offerDisplayData);
        mMerchantDetailFragment.setPresenter(this);
        addFragment(mMerchantDetailFragment, true, true);
    }

    @Subscribe public void onMerchantLoad(MerchantResponseEvent event) {
        // The visibility check uses the fragment's tag, so a response arriving after the user
        // closed the merchant screen is ignored rather than pushed into a hidden fragment.
        if (mMerchantDetailFragment != null && isFragmentVisible(mMerchantDetailFragment.getTag())) {

            Merchant merchant = event.getResponse().getMerchant();

            ArrayList<Branch> branches = event.getResponse().getBranches();

            mMerchantDetailFragment.setMerchantData(merchant, branches);
        }
    }

    @Override
    public void onSearchResultCategoryClick(Category category) {
        // Unlike showProductOverview, this path neither applies a saved category filter nor sets
        // fromScreen, and it takes its hloc from SPManager.getHlocString().
        CategoriesDetailRequest cdr = new CategoriesDetailRequest(category.getCategoryId(), null, null, null, null,
                null, getCurrentSort(), SPManager.getHlocString(), null, null, null);
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_CATEGORIES_DETAIL, cdr));
        mProductOverviewFragment = new ProductOverviewFragment();
        mProductOverviewFragment.setCategory(category);
        replaceFragment(mProductOverviewFragment, true, true);
    }

    @Override
    public void onFilterClicked(CategoriesDetailRequest request, int initProductCount, Fragment callback, boolean initFilterExist) {
        // wasNull must be captured before mFilterFragment is overwritten on the next line; it
        // records whether this is the first opening since the last resetFilterFragment.
        boolean wasNull = false;
        if (mFilterFragment == null) { wasNull = true;}
        mFilterFragment = new ProductFilterDialogFragment();
        // On a first opening with no init filter and a non-empty current filter, a second request
        // is built from a new CategoriesDetailRequest with empty filter, offset 0 and count 0,
        // flagged as the init filter request. For example, a first opening with filter "a" posts
        // two GET_FILTER_PRODUCT events: the filtered one immediately and the empty-filter one 100
        // ms later.
        if (wasNull && !initFilterExist) {
            if (request.getFilter() != null && !request.getFilter().equalsIgnoreCase("")) {
                final CategoriesDetailRequest requestEmptyFilter = new CategoriesDetailRequest(request);
                requestEmptyFilter.setFilter("");
                requestEmptyFilter.setOffset("0");
                requestEmptyFilter.setCount("0");
                requestEmptyFilter.setInitFilterRequest(true);
                // Tells the dialog to expect the delayed init-filter response as well as the
                // normal one.
                mFilterFragment.setWaitForinitFilter(true);

                // Handler() with no looper argument binds to the calling thread's Looper, so this
                // method must run on a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_FILTER_PRODUCT, requestEmptyFilter));
                    }
                }, 100);
            }
        }
        // Request code 0 ties the dialog's result back to the calling fragment.
        mFilterFragment.setTargetFragment(callback, 0);
        mFilterFragment.setInitProductCount(initProductCount);
        mFilterFragment.show(mFragmentManager, mFilterFragment.getFragmentTag());
        // These lines mutate the caller's own request object: offset and count become "0" and a
        // null filter becomes "", and the caller keeps seeing these values after the call.
        request.setOffset("0");
        request.setFilter(request.getFilter() == null ? "" : request.getFilter());
        request.setCount("0");
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_FILTER_PRODUCT, request));
    }

    @Override
    public void onFilterProductDetailClicked(ProductRequest request,
        String title, Fragment callback) {
        // A fresh product-detail filter dialog is built on every click and gets the last request
        // plus title; its result goes to callback with request code 1.
        mProductDetailFilterFragment = new ProductDetailFilterDialogFragment();
        mProductDetailFilterFragment.setTitle(title);
        mProductDetailFilterFragment.setLastRequest(request);
        mProductDetailFilterFragment.setTargetFragment(callback, 1);
        mProductDetailFilterFragment.show(mFragmentManager, mProductDetailFilterFragment.getFragmentTag());
    }

    @Override
    public void onFilterMerchantClicked(ProductRequest request, Fragment callback) {
        // An existing merchant filter dialog is reused only when it targets the same callback
        // fragment. Any other callback, or none yet, gets a new dialog, so the state of one
        // screen's dialog is not carried over to another.
        mMerchantFilterFragment = (mMerchantFilterFragment == null || (mMerchantFilterFragment.getTargetFragment() != callback))
                ? new MerchantFilterDialogFragment()
                : mMerchantFilterFragment;
        mMerchantFilterFragment.setLastRequest(request);
        mMerchantFilterFragment.setTargetFragment(callback, 1);
        mMerchantFilterFragment.show(mFragmentManager, mMerchantFilterFragment.getFragmentTag());
    }

    @Override
    public void onFilterProductRatingClicked(ProductRatingRequest request, Fragment callback) {
        // Rating filter dialogs for products and for merchants are always recreated; only the last
        // request is handed over.
        mProductRatingFilterFragment = new ProductRatingFilterDialogFragment();
        mProductRatingFilterFragment.setLastRequest(request);
        mProductRatingFilterFragment.setTargetFragment(callback, 1);
        mProductRatingFilterFragment.show(mFragmentManager, mProductRatingFilterFragment.getFragmentTag());
    }

    @Override
    public void onFilterMerchantRatingClicked(MerchantRatingRequest request, Fragment callback) {
        mMerchantRatingFilterFragment = new MerchantRatingFilterDialogFragment();
        mMerchantRatingFilterFragment.setLastRequest(request);
        mMerchantRatingFilterFragment.setTargetFragment(callback, 1);
        mMerchantRatingFilterFragment.show(mFragmentManager, mMerchantRatingFilterFragment.getFragmentTag());
    }

    @Override
    public void onProductClick(Product product) {
        // Uses the product hloc from getProductHLoc() and a null availability.
        onProductClick(product, getProductHLoc(), null);
    }

    @Override
    public void onProductClick(Product product, ArrayList<SearchResultData> searchResultData) {
        // The searchResultData list is ignored; this behaves exactly like the single-argument
        // overload.
        onProductClick(product);
    }


    @Override
    public void onProductClick(Product product, String hloc, String avl){
        ProductRequest productRequest = getProductRequest(product, hloc, avl);

        /* Prepare GenericLoadDataEvent for price history request */
        GenericLoadDataEvent priceHistoryEvent = new GenericLoadDataEvent<>(LoadDataEnum.GET_PRODUCT_PRICE_HISTORY,
                                                                            new ProductPriceHistoryRequest(String.valueOf(product.getProductId()),
                                                                                                           new ArrayList<String>(),
                                                                                                           PriceHistoryHelper.ALL));
        // The identifier is the event's own hashCode. It is stored under the response class's
        // simple name, so each new product click overwrites the previous entry and only the latest
        // request's id is kept.
        priceHistoryEvent.setIdentifier(priceHistoryEvent.hashCode());
        mEventIdentifierMap.put(ProductPriceHistoryResponseEvent.class.getSimpleName(), priceHistoryEvent.hashCode());
        GBus.post(priceHistoryEvent);

        /* Prepare GenericLoadDataEvent for product request */
        ProductRequest maxProductRequest = getMaxProductRequest(productRequest);
        GenericLoadDataEvent productEvent = new GenericLoadDataEvent<>(LoadDataEnum.GET_PRODUCT, maxProductRequest);
        productEvent.setIdentifier(productEvent.hashCode());
        mEventIdentifierMap.put(ProductResponseEvent.class.getSimpleName(), productEvent.hashCode());
        GBus.post(productEvent);

        // The fragment is built only after both loads are posted, then replaces the current
        // screen. The price-history and product handlers reach it through mProductDetailFragment.
        initProductDetailFragment(product, productRequest);
        replaceFragment(mProductDetailFragment, true, true);
    }


    /**
     * Sets mProductDetailFragment, the field that onProductLoad and onProductPriceHistoryLoad
     * check before delivering data, and gives the fragment the presenter and request.
     */
    public void initProductDetailFragment(Product product, ProductRequest productRequest) {
        mProductDetailFragment = new ProductDetailFragment();
        mProductDetailFragment.setProduct(product);
        mProductDetailFragment.setPresenter(this);
        mProductDetailFragment.setRequest(productRequest);
    }

    @Override
    public void onWishlistClicked(Wishlist wishlist){
        WishlistProductsFragment wishlistProductsFragment = new WishlistProductsFragment();
        // The wishlist screen is built entirely from the wishlist's stored product list; no
        // network load is posted here.
        WishlistProductsAdapter wishlistProductsAdapter = new WishlistProductsAdapter(wishlist.getProductArrayList(), this, wishlistProductsFragment);
        wishlistProductsFragment.init(this, wishlistProductsAdapter, wishlist);
        replaceFragment(wishlistProductsFragment, true, true);
    }

    @Override
    public void onNavigationDrawerItemClick(int position) {
        // A null fragment after the switch means nothing is shown and the drawer stays open.
        // addToBackStack is true for every position.
        BaseFragment fragment = null;
        boolean addToBackStack = true;

        switch(position) {
            case 0:
                // Reuses the existing dashboard instance; if mDashboardFragment is null, this
                // selection does nothing.
                fragment = mDashboardFragment;
                IxteviaApplication.trackGA("NavigationDrawer", "Home", "Open", null);
                break;

            case 1:
                // With cached top 100 products the screen opens right away. Otherwise only a
                // GET_TOP_PRODUCT load for "100" items at offset "0" is posted and nothing opens
                // on this tap; onTopProdLoad caches the list, so a later selection opens the
                // screen.
                if (mTop100Products != null) {
                    fragment = getTop100Fragment(IxteviaApplication.API_REG);
                } else {
                    GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_TOP_PRODUCT, new TopProductRequest("100", "0")));
                }
                IxteviaApplication.trackGA("NavigationDrawer", "Top100", "Open", null);
                break;

            case 2:
                fragment = new HistoryFragment();
                ((HistoryFragment) fragment).setPresenter(this);
                IxteviaApplication.trackGA("NavigationDrawer", "History", "Open", null);
                break;

            case 3:
                WishlistFragment wishlistFragment = new WishlistFragment();
                wishlistFragment.setMainPresenter(this);
                fragment = wishlistFragment;
                IxteviaApplication.trackGA("NavigationDrawer", "Wishlist", "Open", null);
                break;

            case 4:
                fragment = new MoreFragment();
                IxteviaApplication.trackGA("NavigationDrawer", "More", "Open", null);
                break;

            // Positions other than 0 to 4 leave fragment null and change nothing.
            default:
                break;
        }

        if (fragment != null) {
            // The icon reset and the drawer close happen only when a fragment is actually about to
            // be shown.
            mMainActivity.setDefaultNavigationIcon();
            mMainActivity.closeNavigationDrawer();

            replaceFragment(fragment, addToBackStack, true);
        }
    }

    protected BaseFragment getTop100Fragment(String region) {
        // A new Top100Fragment is built from the cached mTop100Products and also stored in
        // mTop100Fragment, so onTopProdLoad can refresh it while it is visible.
        mTop100Fragment = new Top100Fragment();

        ProductOverviewAdapter productOverviewAdapter = new ProductOverviewAdapter(mTop100Products, this, mTop100Fragment, region, true);

        mTop100Fragment.init(this, productOverviewAdapter);

        // The category object exists only to carry the localized toolbar title; it has no id.
        Category category = new Category();
        category.setTitle(mContext.getResources().getString(R.string.toolbar_title_top100_products));
        mTop100Fragment.setCategory(category);
        // The fragment receives the complete cached list, and loading of further items is switched
        // off for it.
        mTop100Fragment.setLoadNewItems(false);
        mTop100Fragment.setNavIcon(BaseFragment.NavIcon.DEFAULT);

        Bundle bundle = new Bundle();
        // The Top100Fragment.KEY_TOP_100 argument is set to true on every top 100 fragment.
        bundle.putBoolean(Top100Fragment.KEY_TOP_100, true);
        mTop100Fragment.setArguments(bundle);
        return mTop100Fragment;
    }

    @Override
    public void onLoadNewItems(BaseFragment fragment, int offset, String filter, String sort, String availability,
            String hLoc, String searchQuery, String minPrice, String maxPrice) {
        // Only ProductOverviewFragment triggers a load; any other fragment type is silently
        // ignored.
        if (fragment instanceof ProductOverviewFragment) {
            ProductOverviewFragment productOverviewFragment = (ProductOverviewFragment) fragment;
            String _offset = String.valueOf(offset);
            CategoriesDetailRequest categoriesDetailRequest = new CategoriesDetailRequest(
                    productOverviewFragment.getCategory().getCategoryId(), filter, availability, null, null, _offset,
                    !TextUtils.isEmpty(sort) ? sort : getCurrentSort(), hLoc, searchQuery, minPrice, maxPrice);
            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_CATEGORIES_DETAIL, categoriesDetailRequest));
        }
    }

    @Subscribe public void onTopProdLoad(TopProductResponseEvent event) {
        // The list is cached even when no screen is visible, so a later drawer selection or
        // getTop100Fragment can use it without reloading.
        mTop100Products = event.getResponse().getProducts();
        ProductAdapter productAdapter = new ProductAdapter(mTop100Products, this, ProductAdapter.DASHBOARD, ProductAdapter.SUBTYPE_TOP100, event.getRegion());
        if (mDashboardFragment != null && isFragmentVisible(mDashboardFragment.getFragmentTag())) {
            mDashboardFragment.setTop100Adapter(productAdapter);
        }
        // The top 100 screen gets a new adapter with the event's region only while it is visible.
        if (mTop100Fragment != null && isFragmentVisible(mTop100Fragment.getFragmentTag())) {
            ProductOverviewAdapter productOverviewAdapter = new ProductOverviewAdapter(mTop100Products, this,
                    mTop100Fragment, event.getRegion(), true);
            mTop100Fragment.setAdapter(productOverviewAdapter);
        }
    }

    @Subscribe @Override public void onTopCatProdLoad(TopProductCategoryResponseEvent event) {
        super.onTopCatProdLoad(event);
    }

    @Subscribe @Override public void onNewProdLoad(NewProductResponseEvent event) {
        super.onNewProdLoad(event);
    }

    @Subscribe @Override public void onTopCatLoad(TopCategoriesResponseEvent event) {
        super.onTopCatLoad(event);
    }

    @Subscribe public void onCatDetailLoad(CategoriesDetailResponseEvent event) {
        List<Product> productList = event.getResponse().getProducts();
        event.getResponse().getFilters();
        // Responses arriving while the overview is not visible are dropped.
        if (mProductOverviewFragment != null && isFragmentVisible(mProductOverviewFragment.getTag())) {
            ProductOverviewAdapter productOverviewAdapter = new ProductOverviewAdapter(productList, this,
                    mProductOverviewFragment, event.getRegion());
            // The sent request and the total count are stored on every response, so the next page
            // or filter starts from the request that produced the current data.
            mProductOverviewFragment.setRequest(event.getSentRequest());
            mProductOverviewFragment.setProductCount(event.getResponse().getCount());
            // The first response initializes the fragment with the adapter; later responses only
            // append their products, and a null product list is skipped.
            if (!mProductOverviewFragment.isInitialized()) {
                mProductOverviewFragment.init(this, productOverviewAdapter);
            } else {
                if (productList != null) {
                    mProductOverviewFragment.addItemsToAdapter(productList);
                }
            }
        }
    }

    @Subscribe public void onProductPriceHistoryLoad(ProductPriceHistoryResponseEvent event) {
        // Price history reaches the detail screen only while it is visible.
        if (mProductDetailFragment != null && isFragmentVisible(mProductDetailFragment.getFragmentTag())) {
            mProductDetailFragment.setPriceHistory(event.getResponse().getPriceHistory());
        }
    }

    @Subscribe public void onProductLoad(ProductResponseEvent event) {
        // The two deliveries are wrapped separately, so a NullPointerException while updating the
        // detail screen does not stop the merchant overview from getting the offers, and the
        // reverse.
        try {
            if (mProductDetailFragment != null && isFragmentVisible(mProductDetailFragment.getFragmentTag())) {
                mProductDetailFragment.updateProduct(event.getResponse().getProduct(),
                        event.getResponse().getOffers());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        try {
            // The same product response also refreshes offers on the merchant overview when that
            // screen is visible.
            if (mMerchantOverviewFragment != null && isFragmentVisible(mMerchantOverviewFragment.getFragmentTag())) {
                mMerchantOverviewFragment.setOffers(event.getResponse().getOffers());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override public void onShowMerchantOverviewClick(List<Offer> offerList, Product product,
            ProductRequest request) {
        // The overview gets a new ProductRequest built from request rather than the caller's
        // instance, together with the product's offer count and title.
        ProductRequest productRequest = new ProductRequest(request);
        mMerchantOverviewFragment = MerchantOverviewFragment
                .newInstance(offerList, product.getOfferCount(), productRequest, product.getTitle());
        mMerchantOverviewFragment.setPresenter(this);
        replaceFragment(mMerchantOverviewFragment, true, true);
    }

    @Override public void onSearchResultClicked(SearchRequest request) {
        mSearchOverviewFragment = new SearchOverviewFragment();
        mSearchOverviewFragment.init(this, request);
        String queryString;
        // A null or empty query string falls back to the EAN, which then serves both as the search
        // query and as the toolbar title.
        if (!TextUtils.isEmpty(request.getQueryString())) {
            queryString = request.getQueryString();
        } else {
            queryString = request.getEan();
        }
        mSearchOverviewFragment.setSearchQuery(queryString);
        final String title = queryString;
        // The title is set through runOnUiThread, so this method can also be called from a thread
        // other than the UI thread.
        mMainActivity.runOnUiThread(new Runnable() {
            @Override public void run() {
                mMainActivity.setToolbarTitle(title);
            }
        });
        replaceFragment(mSearchOverviewFragment, true, false);
    }

    @Subscribe @Override public void onFilterResponseEvent(FilterResponseEvent event) {
        super.onFilterResponseEvent(event);
    }

    @Subscribe @Override public void onFilterResponseErrorEvent(FilterResponseErrorEvent event) {
        super.onFilterResponseErrorEvent(event);
    }

    @Override public String getCurrentFragmentTag() {
        // Returns the tag the base presenter keeps in mCurrentFragmentTag.
        return mCurrentFragmentTag;
    }

    @Override public void onShowProductRatingClick(Product product) {
        // A null product does nothing. Otherwise the first page of ratings is requested at offset
        // "0" with sort "new", and that same request is stored on the fragment so further loads
        // can build on it.
        if (product != null) {
            ProductRatingRequest request = new ProductRatingRequest(String.valueOf(product.getProductId()),
                    String.valueOf(UserRatingAdapter.PRODUCT_RATING_REQUEST_ITEM_COUNT), "0", "new", "-1");
            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_PRODUCT_RATINGS, request));
            mRatingFragment = RatingFragment.newInstance(product);
            mRatingFragment.setPresenter(this);
            mRatingFragment.setLastProductRatingRequest(request);
            replaceFragment(mRatingFragment, true, true);
        }
    }

    @Override public void onShowMerchantRatingClick(Merchant merchant) {
        // This mirrors onShowMerchantRatingClick's product counterpart but uses the merchant id
        // and the merchant page size; a null merchant is ignored.
        if (merchant != null) {
            MerchantRatingRequest request = new MerchantRatingRequest(merchant.getId(), String.valueOf(UserRatingAdapter.MERCHANT_RATING_REQUEST_ITEM_COUNT), "0", "new", "-1");
            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_MERCHANT_RATINGS, request));
            mRatingFragment = RatingFragment.newInstance(merchant);
            mRatingFragment.setPresenter(this);
            mRatingFragment.setLastMerchantRatingRequest(request);
            replaceFragment(mRatingFragment, true, true);
        }
    }

    @Override public void onEditHistoryFragmentClick() {
        // These screens are plain fresh fragments pushed onto the back stack; no data load is
        // posted and no presenter is set on them here.
        EditHistoryFragment fragment = new EditHistoryFragment();
        replaceFragment(fragment, true, true);
    }

    @Override public void onSelectRegionFragmentClick() {
        SelectRegionFragment fragment = new SelectRegionFragment();
        replaceFragment(fragment, true, true);
    }

    @Override public void onLegalNoticeFragmentClick() {
        LegalNoticeFragment fragment = new LegalNoticeFragment();
        replaceFragment(fragment, true, true);
    }

    @Override public void onUserAccountFragmentClick() {
        UserAccountFragment fragment = new UserAccountFragment();
        replaceFragment(fragment, true, true);
    }

    @Override public void onForgotPasswordClick() {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        replaceFragment(fragment, true, true);
    }

    @Override public void onRegisterAccountClick() {
        RegisterAccountFragment fragment = new RegisterAccountFragment();
        replaceFragment(fragment, true, true);
    }

    @Override public void onChangePasswordClick() {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        replaceFragment(fragment, true, true);
    }

    @Subscribe public void onProductRatingLoad(ProductRatingResponseEvent event) {
        RatingResponse ratingResponse = event.getProductRatingResponse();
        // Delivery depends on the fragment's isStoped flag, not on visibility. Product and
        // merchant rating responses both go to the single mRatingFragment, the one opened last.
        if (mRatingFragment != null && !mRatingFragment.isStoped) {
            mRatingFragment.setRatings(ratingResponse.getRating(), ratingResponse.getUserRatings());
        }
    }

    @Subscribe public void onMerchantRatingLoad(MerchantRatingResponseEvent event) {
        MerchantRatingResponse merchantRatingResponse = event.getMerchantRatingResponse();
        // This works like onProductRatingLoad but takes the rating and user ratings from the
        // merchant response.
        if (mRatingFragment != null && !mRatingFragment.isStoped) {
            mRatingFragment.setRatings(merchantRatingResponse.getRating(), merchantRatingResponse.getUserRatings());
        }
    }
}
