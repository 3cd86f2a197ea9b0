/*
 * Tablet presenter that turns drawer, list, search, filter and rating actions into fragments, most
 * of them placed in a two-pane container with a list as master and a selected item as detail. The
 * field mTwoPaneFragment holds the current container. Handlers for top-level screens (drawer More,
 * Top 100, wishlist, product overview, search) build a new container. Handlers that only change
 * the detail, such as the account screens or onProductClick, reuse it, so one of the first kind
 * must have run before them. Data is requested by posting GenericLoadDataEvent on GBus, and the
 * @Subscribe handlers feed each response into whichever fragment fields are currently set. Filter,
 * merchant and rating screens are shown as dialogs through the fragment manager.
 */
package at.ixtevia.pv.content;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.MainActivityTablet;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.filter.MerchantFilterDialogFragment;
import at.ixtevia.pv.content.filter.MerchantRatingFilterDialogFragment;
import at.ixtevia.pv.content.filter.ProductFilterDialogFragment;
import at.ixtevia.pv.content.filter.ProductRatingFilterDialogFragment;
import at.ixtevia.pv.content.history.HistoryFragmentTablet;
import at.ixtevia.pv.content.merchant.MerchantDetailFragment;
import at.ixtevia.pv.content.merchant.OfferDisplayData;
import at.ixtevia.pv.content.more.ChangePasswordFragment;
import at.ixtevia.pv.content.more.EditHistoryFragment;
import at.ixtevia.pv.content.more.ForgotPasswordFragment;
import at.ixtevia.pv.content.more.LegalNoticeFragment;
import at.ixtevia.pv.content.more.MoreFragment;
import at.ixtevia.pv.content.more.RegisterAccountFragment;
import at.ixtevia.pv.content.more.SelectRegionFragment;
import at.ixtevia.pv.content.more.UserAccountFragment;
import at.ixtevia.pv.content.products.ProductAdapter;
import at.ixtevia.pv.content.products.ProductDetailFragmentTablet;
import at.ixtevia.pv.content.products.ProductOverviewAdapter;
import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.content.rating.RatingFragment;
import at.ixtevia.pv.content.rating.UserRatingAdapter;
import at.ixtevia.pv.content.search.SearchOverviewFragment;
import at.ixtevia.pv.content.search.SearchResultFragment;
import at.ixtevia.pv.content.top100.ProductsHistoryFragment;
import at.ixtevia.pv.content.top100.Top100Fragment;
import at.ixtevia.pv.content.top100.Top100FragmentTablet;
import at.ixtevia.pv.content.wishlist.WishlistFragment;
import at.ixtevia.pv.content.wishlist.WishlistProductsAdapter;
import at.ixtevia.pv.content.wishlist.WishlistProductsFragment;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;
import at.ixtevia.pv.model.rest.request.merchant.MerchantRatingRequest;
import at.ixtevia.pv.model.rest.request.merchant.MerchantRequest;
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
import at.ixtevia.pv.network.retrofit.MerchantRatingResponseEvent;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.error.FilterResponseErrorEvent;
import at.ixtevia.pv.network.retrofit.event.response.CategoriesDetailResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.FilterResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.MerchantResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.NewProductResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductRatingResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.TopCategoriesResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.TopProductCategoryResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.TopProductResponseEvent;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.views.search.SearchResultData;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Fields used here but not declared here, such as mFragmentManager, mContext, mMainActivity,
 * mDashboardFragment, mProductOverviewFragment and mTop100Products, are inherited from
 * BaseMainPresenter and shared with its handlers.
 */
public class TabletMainPresenterImpl extends BaseMainPresenter {

    /**
     * The current two-pane container. It is replaced on each top-level navigation and reused by
     * detail-only handlers. Event handlers also read it at delivery time to decide which detail
     * pane to update.
     */
    private TwoPaneFragment mTwoPaneFragment;
    TwoPaneFragment saveTmp;
    protected HashMap<String, Integer> mEventIdentifierMap = new HashMap<>();


    /**
     * TAG is reassigned after the base constructor runs, so log output from inherited code names
     * this subclass.
     */
    public TabletMainPresenterImpl(final BaseMainActivity activity) {
        super(activity);
        TAG = TabletMainPresenterImpl.class.getSimpleName();
    }


    // Navigation Drawer selection change
    @Override
    public void onNavigationDrawerItemClick(int position) {
        // fragment stays null for Top 100 and More, which build mTwoPaneFragment instead. The
        // block after the switch shows whichever of the two is set, preferring fragment.
        BaseFragment fragment = null;
        boolean addToBackStack = true;

        // clear backstack on nav
        for (int i = 0; i < mFragmentManager.getBackStackEntryCount(); i++) {
            try {
                mFragmentManager.getBackStackEntryAt(i);
                List<Fragment> fragments = mFragmentManager.getFragments();
                for (Fragment existingFragment : fragments) {
                    // The list returned by the support FragmentManager can hold null slots, which
                    // are skipped.
                    if (existingFragment == null) {
                        continue;
                    }
                    if (existingFragment.getTag() != null && existingFragment.getTag().startsWith(SearchOverviewFragment.TAG)) {
                        mFragmentManager.beginTransaction().remove(existingFragment).commitAllowingStateLoss();
                    } else if (existingFragment instanceof BaseFragment) {
                        mFragmentManager.popBackStack(((BaseFragment) existingFragment)
                                .getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (position) {
            case 0: // Dashboard
                fragment = mDashboardFragment;
                IxteviaApplication.trackGA("NavigationDrawer", "Home",
                        "Open", null);
                break;
            case 1: // Top 100
                // Only a top 100 list already cached by onTopProdLoad gives a new container here.
                // Without it, a top product request is posted and the later onTopProdLoad stores
                // the list for the next click.
                if (mTop100Products != null) {


                    BaseFragment top100FragmentWithSelection = getTop100Fragment(IxteviaApplication.API_REG);
                    mTwoPaneFragment = new TwoPaneFragment();
                    mTwoPaneFragment.setMasterFragment(top100FragmentWithSelection);
                    mTwoPaneFragment.setNavIcon(BaseFragment.NavIcon.DEFAULT);
                } else {
                    GBus.post(new GenericLoadDataEvent<TopProductRequest>(
                            LoadDataEnum.GET_TOP_PRODUCT, new TopProductRequest(
                            "100", "0")));
                }
                    IxteviaApplication.trackGA("NavigationDrawer", "Top100",
                            "Open", null);

                break;
            case 2: // History
                fragment = new HistoryFragmentTablet();
                ((HistoryFragmentTablet) fragment).setPresenter(this);
                IxteviaApplication.trackGA("NavigationDrawer", "History",
                        "Open", null);
                break;
            case 3: // Wishlist
                fragment = new WishlistFragment();
                ((WishlistFragment) fragment).setMainPresenter(this);
                IxteviaApplication.trackGA("NavigationDrawer", "Wishlist",
                        "Open", null);
                break;
            case 4: // More
                // showMoreFragment only prepares mTwoPaneFragment. The replace after the switch is
                // what puts it on screen.
                showMoreFragment();
                IxteviaApplication.trackGA("NavigationDrawer", "More",
                        "Open", null);
                break;
            default:
                break;
        }

        // Both paths cast mMainActivity to MainActivityTablet, so this presenter must be built
        // with that activity type or a ClassCastException follows.
        if (fragment != null) {
            mMainActivity.setDefaultNavigationIcon();
            ((MainActivityTablet) mMainActivity).closeNavigationDrawerIfPortrait();

            replaceFragment(fragment, addToBackStack, true);
        } else if (mTwoPaneFragment != null) {
            mMainActivity.setDefaultNavigationIcon();
            ((MainActivityTablet) mMainActivity).closeNavigationDrawerIfPortrait();

            replaceFragment(mTwoPaneFragment, addToBackStack, false);
        }
    }

    /**
     * Builds the More menu as master, with the user account screen preset as detail through
     * setDetailFragmentWithoutLoad. The More item handlers below later swap only the detail of
     * this same container.
     */
    private void showMoreFragment() {
        mTwoPaneFragment = new TwoPaneFragment();
        mTwoPaneFragment.setNavIcon(BaseFragment.NavIcon.DEFAULT);
        MoreFragment moreFragment = new MoreFragment();
        mTwoPaneFragment.setMasterFragment(moreFragment);
        UserAccountFragment fragmentDetail = new UserAccountFragment();
        mTwoPaneFragment.setDetailFragmentWithoutLoad(fragmentDetail);
    }

    /**
     * Delegates with hideNumeration false, so the list adapter gets true as its last argument, as
     * the plain top 100 list does.
     */
    public void onDashboardTop100Click(int position, Product product,
                                       List<Product> products) {
        onDashboardTop100Click(position, product, products, false);
    }

    /**
     * The list source is chosen in order: the list passed in (top 100 or history, see the
     * four-argument getTop100FragmentWithSelection), then the cached mTop100Products. With
     * neither, only a load request is posted and the screen does not change.
     */
    public void onDashboardTop100Click(final int position, Product product,
                                       final List<Product> products, boolean hideNumeration) {


        if (products != null) {
            BaseFragment top100FragmentWithSelection = getTop100FragmentWithSelection(IxteviaApplication.API_REG, position, products, hideNumeration);
            mTwoPaneFragment = new TwoPaneFragment();
            mTwoPaneFragment.setMasterFragment(top100FragmentWithSelection);

            replaceFragment(mTwoPaneFragment, true, true);

        } else  if (mTop100Products != null) {
            BaseFragment top100FragmentWithSelection = getTop100FragmentWithSelection(IxteviaApplication.API_REG, position);
            mTwoPaneFragment = new TwoPaneFragment();
            mTwoPaneFragment.setMasterFragment(top100FragmentWithSelection);

            replaceFragment(mTwoPaneFragment, true, true);

        } else {
            GBus.post(new GenericLoadDataEvent<TopProductRequest>(
                    LoadDataEnum.GET_TOP_PRODUCT,
                    new TopProductRequest("100", "0")));
        }


    }


    /**
     * A null wishlist is ignored. Otherwise its products become the master list. An empty wishlist
     * deactivates the detail pane, while a non-empty one opens its first product in the detail.
     */
    @Override
    public void onWishlistClicked(final Wishlist wishlist) {

        if (wishlist != null) {
            WishlistProductsFragment wishlistProductsFragment = new WishlistProductsFragment();
            ArrayList<Product> products = wishlist.getProductArrayList();

            WishlistProductsAdapter  listItemAdapter =
                  new WishlistProductsAdapter(products, this, wishlistProductsFragment);


            wishlistProductsFragment.init(this, listItemAdapter, wishlist);
            mTwoPaneFragment = new TwoPaneFragment();
            mTwoPaneFragment.setMasterFragment(wishlistProductsFragment);


            if (products.size() < 1) {
                mTwoPaneFragment.deactivateDetail();

            } else {
                // onProductClick sets the detail of mTwoPaneFragment, so the new container must be
                // assigned above before this call. Its duplicate-product check finds no open
                // product in the fresh container and falls through to set the detail.
                onProductClick(products.get(0));
            }

            replaceFragment(mTwoPaneFragment, true, true);
        }
    }


    /**
     * Builds the tablet top 100 list over the cached mTop100Products with setLoadNewItems(false)
     * and the KEY_TOP_100 argument set to true. Callers check that mTop100Products is non-null
     * before using it.
     */
    protected BaseFragment getTop100Fragment(String region) {
        Top100Fragment top100Fragment = new Top100FragmentTablet();
        final ProductOverviewAdapter listItemAdapter = new ProductOverviewAdapter(
                mTop100Products, this, top100Fragment, region, true);
        top100Fragment.init(this, listItemAdapter);

        Category category = new Category();
        category.setTitle(mContext.getResources().getString(R.string.toolbar_title_top100_products));
        top100Fragment.setCategory(category);
        top100Fragment.setLoadNewItems(false);
        top100Fragment.setNavIcon(BaseFragment.NavIcon.DEFAULT);

        Bundle bundle = new Bundle();
        bundle.putBoolean(Top100Fragment.KEY_TOP_100, true);
        top100Fragment.setArguments(bundle);


        return top100Fragment;
    }



    /**
     * Same list as getTop100Fragment, with the row at position marked as selected.
     */
    protected BaseFragment getTop100FragmentWithSelection(String region, int position) {
        Top100Fragment top100Fragment = (Top100Fragment) getTop100Fragment(region);

        top100Fragment.setSelectedPosition(position);

        return top100Fragment;
    }

    protected BaseFragment getTop100FragmentWithSelection(String region, int position, List<Product> products) {
        return getTop100FragmentWithSelection(region, position, products, false);
    }


    /**
     * The fragment class is chosen by reference identity, not by content. Only the very list
     * object held in mTop100Products gives Top100FragmentTablet, and any other list gives
     * ProductsHistoryFragment. A separate list with the same products therefore still gets the
     * history fragment. Both kinds get the top 100 title and the KEY_TOP_100 argument.
     */
    protected BaseFragment getTop100FragmentWithSelection(String region, int position, List<Product> products, boolean hideNumeration) {
        Top100Fragment top100Fragment;

        if (mTop100Products == products) { // Top 100
            top100Fragment = new Top100FragmentTablet();
        } else { // History
            top100Fragment = new ProductsHistoryFragment();
        }

        // The last adapter argument is the inverse of hideNumeration: hideNumeration true passes
        // false, and false passes true.
        final ProductOverviewAdapter listItemAdapter = new ProductOverviewAdapter(
                products, this, top100Fragment, region, !hideNumeration);
        top100Fragment.init(this, listItemAdapter);

        Category category = new Category();
        category.setTitle(mContext.getResources().getString(R.string.toolbar_title_top100_products));
        top100Fragment.setCategory(category);
        top100Fragment.setLoadNewItems(false);
        top100Fragment.setNavIcon(BaseFragment.NavIcon.DEFAULT);

        Bundle bundle = new Bundle();
        bundle.putBoolean(Top100Fragment.KEY_TOP_100, true);
        top100Fragment.setArguments(bundle);

        top100Fragment.setSelectedPosition(position);

        return top100Fragment;
    }


    // MORE

    @Override
    public void onUserAccountFragmentClick() {
        // Swaps only the detail of the existing container, normally the one from showMoreFragment,
        // and shows that container again. mTwoPaneFragment must be non-null here.
        UserAccountFragment fragmentDetail = new UserAccountFragment();
        mTwoPaneFragment.setDetailFragment(fragmentDetail);
        mMainActivity.setDefaultNavigationIcon();
        replaceFragment(mTwoPaneFragment, true, true);
    }

    /**
     * Runs the drawer More path (position 4), which clears the back stack and builds a new More
     * container instead of swapping a detail.
     */
    public void onUserAccountFragmentClickTabletWishlist() {
        onNavigationDrawerItemClick(4);
    }

    /**
     * Uses the same detail swap as onUserAccountFragmentClick but keeps the current navigation
     * icon. The register, change password, legal notice, region and edit history handlers below
     * follow the same pattern.
     */
    @Override
    public void onForgotPasswordClick() {
        ForgotPasswordFragment fragmentDetail = new ForgotPasswordFragment();
        mTwoPaneFragment.setDetailFragment(fragmentDetail);
        replaceFragment(mTwoPaneFragment, true, true);
    }

    @Override
    public void onRegisterAccountClick() {
        RegisterAccountFragment fragmentDetail = new RegisterAccountFragment();
        mTwoPaneFragment.setDetailFragment(fragmentDetail);
        replaceFragment(mTwoPaneFragment, true, true);
    }

    @Override
    public void onChangePasswordClick() {
        ChangePasswordFragment fragmentDetail = new ChangePasswordFragment();
        mTwoPaneFragment.setDetailFragment(fragmentDetail);
        replaceFragment(mTwoPaneFragment, true, true);
    }

    @Override
    public void onLegalNoticeFragmentClick() {
        LegalNoticeFragment fragmentDetail = new LegalNoticeFragment();
        mTwoPaneFragment.setDetailFragment(fragmentDetail);
        replaceFragment(mTwoPaneFragment, true, true);
    }

    @Override
    public void onSelectRegionFragmentClick() {
        SelectRegionFragment fragmentDetail = new SelectRegionFragment();
        mTwoPaneFragment.setDetailFragment(fragmentDetail);
        replaceFragment(mTwoPaneFragment, true, true);
    }

    @Override
    public void onEditHistoryFragmentClick() {
        EditHistoryFragment fragmentDetail = new EditHistoryFragment();
        mTwoPaneFragment.setDetailFragment(fragmentDetail);
        replaceFragment(mTwoPaneFragment, true, true);
    }

    /**
     * Passes an empty fromScreen to the three-argument version.
     */
    @Override
    public void onWebViewClick(String url, String title) {
        onWebViewClick(url, title, "");
    }

    @Override
    public void onWebViewClick(String url, String title, String fromScreen) {
        WebFragment webFragment = WebFragment.newInstance(url, title, fromScreen);

        // Only titles equal, ignoring case, to the more_impressum or more_dsgvo strings open
        // inside the detail pane. Any other title starts WebActivity with the URL, TITLE and
        // KEY_FROM_SCREEN extras, and webFragment is then left unused.
        if (title.equalsIgnoreCase(mContext.getString(R.string.more_impressum)) || title.equalsIgnoreCase(mContext.getString(R.string.more_dsgvo))) {

            mTwoPaneFragment.setDetailFragment(webFragment);

            replaceFragment(mTwoPaneFragment, true, true);
        } else {

            Intent intent = new Intent(mContext,
                    WebActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("TITLE", title);
            intent.putExtra("KEY_FROM_SCREEN", fromScreen);
            mContext.startActivity(intent);
        }
    }


    /**
     * On tablets the DontReplace variants route to the same handlers as onWebViewClick, so they
     * behave identically.
     */
    @Override
    public void onWebViewClickDontReplace(String url, String title) {
        onWebViewClick(url, title);
    }


    @Override
    public void onWebViewClickDontReplace(String url, String title, String fromScreen) {
        onWebViewClick(url, title, fromScreen);
    }


    //////PRODUCTOVERVIEW

    @Override
    public void onCategoryChildClick(Category category) {
        super.onCategoryChildClick(category);
    }

    // overload that also passes the position of the Category
    public void onCategoryChildClick(Category category,final int positon) {

        // Third-level categories open the product overview, and other categories with children
        // open the next level. A category that is neither does nothing.
        if (isThirdLevelCategory(category)) {
            showProductOverview(category,positon);
        } else  if (category.hasChilds()) {
            showCategoryOfNextLevel(category);
        }

    }

    /**
     * Posts the category detail request before building the screen, and the reply is handled in
     * onCatDetailLoad. The detail pane starts deactivated, and the new overview fragment is not
     * yet initialized, so the first reply calls init on it.
     */
    @Override
    public void showProductOverview(Category category, String fromScreen) {
        String hloc = getHlocInitCategoryString();


        CategoriesDetailRequest categoriesDetailRequest = new CategoriesDetailRequest(category.getCategoryId(), null, null,
                null, null, null, getCurrentSort(),
                hloc, null, null, null);

        // TextUtils.isEmpty is true for both null and "", so only a non-empty saved filter for
        // this category is applied to the request.
        if (!TextUtils.isEmpty(SPManager.loadProductFilter(category.getCategoryId()))) {
            categoriesDetailRequest.setFilter(SPManager.loadProductFilter(category.getCategoryId()));
        }

        GBus.post(new GenericLoadDataEvent<CategoriesDetailRequest>(
                LoadDataEnum.GET_CATEGORIES_DETAIL, categoriesDetailRequest));
        mProductOverviewFragment = new ProductOverviewFragment();
        mProductOverviewFragment.setCategory(category);
        mProductOverviewFragment.setFromScreen(fromScreen);

        mTwoPaneFragment = new TwoPaneFragment();
        mTwoPaneFragment.setMasterFragment(mProductOverviewFragment);
        mTwoPaneFragment.deactivateDetail();
        super.replaceFragment(mTwoPaneFragment, true, false);

    }

    //overloading the above method to pass the position of Category
    public void showProductOverview(Category category, int position) {
        String hloc = getHlocInitCategoryString();

        CategoriesDetailRequest categoriesDetailRequest = new CategoriesDetailRequest(category.getCategoryId(), null, null,
                null, null, null, getCurrentSort(),
                hloc, null, null, null);

        if (!TextUtils.isEmpty(SPManager.loadProductFilter(category.getCategoryId()))) {
            categoriesDetailRequest.setFilter(SPManager.loadProductFilter(category.getCategoryId()));
        }

        GBus.post(new GenericLoadDataEvent<CategoriesDetailRequest>(
                LoadDataEnum.GET_CATEGORIES_DETAIL, categoriesDetailRequest));

        mTwoPaneFragment = new TwoPaneFragment();
        mProductOverviewFragment = new ProductOverviewFragment();
        mProductOverviewFragment.setCategory(category);
        mTwoPaneFragment.setMasterFragment(mProductOverviewFragment);

        super.replaceFragment(mTwoPaneFragment, true, true);
    }


    /**
     * Uses the presenter's product hloc and a null avl.
     */
    @Override
    public void onProductClick(Product product) {
        onProductClick(product, getProductHLoc(), null);
    }

    /**
     * Shows the search results as master in a new container titled with the app name, then opens
     * the product in that container's detail.
     */
    @Override
    public void onProductClick(Product product, ArrayList<SearchResultData> data) {
        SearchResultFragment resultFragment = SearchResultFragment.newInstance(data);
        mTwoPaneFragment = new TwoPaneFragment();
        mTwoPaneFragment.setToolbarTitle(mContext.getResources().getString(R.string.ixtevia));
        mTwoPaneFragment.setMasterFragment(resultFragment);
        super.replaceFragment(mTwoPaneFragment, true, false);

        onProductClick(product);


    }

    /**
     * Returns early when the detail pane already shows a ProductDetailFragmentTablet for a product
     * with the same id. For example, clicking product A while A is open leaves the pane untouched,
     * and clicking B replaces it. Any exception in that check, such as an empty pane or a
     * different fragment type, is printed and treated as a mismatch. This method does not call
     * replaceFragment, so the container must already be on screen or be shown by the caller
     * afterwards.
     */
    @Override
    public void onProductClick(Product product, String hloc, String avl) {

        ProductRequest productRequest = getProductRequest(product, hloc, avl);
        try {

            if (((ProductDetailFragmentTablet)
                    mTwoPaneFragment.getDetailFragment()).getProduct().getProductId().equals(product.getProductId())) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // inflate directly in TwoPanelFragment

        final BaseFragment productDetailFragment =
                initProductDetailFragment(product, productRequest);


        mTwoPaneFragment.setDetailFragment(productDetailFragment);

    }


    /**
     * Creates the tablet detail for the product and request, and gives it this presenter for its
     * callbacks.
     */
    public BaseFragment initProductDetailFragment(Product product,
                                                  ProductRequest productRequest) {
        ProductDetailFragmentTablet productDetailFragmentTablet = ProductDetailFragmentTablet.newInstance(
                product, productRequest);
        productDetailFragmentTablet.setPresenter(this);
        return productDetailFragmentTablet;
    }


    /**
     * Caches the list in mTop100Products, which the drawer and dashboard click handlers need
     * before they can show the top 100. The dashboard and mTop100Fragment adapters are refreshed
     * only while those fragments are visible. Hidden ones keep their old data.
     */
    @Subscribe
    public void onTopProdLoad(TopProductResponseEvent event) {
        mTop100Products = event.getResponse().getProducts();
        final ProductAdapter dashboardTop100Adapter = new ProductAdapter(
                mTop100Products, this, ProductAdapter.DASHBOARD, ProductAdapter.SUBTYPE_TOP100, event.getRegion());

        if (mDashboardFragment != null && isFragmentVisible(mDashboardFragment.getTag())) {
            mDashboardFragment.setTop100Adapter(dashboardTop100Adapter);
        }

        if (mTop100Fragment != null && isFragmentVisible(mTop100Fragment.getFragmentTag())) {
            final ProductOverviewAdapter top100Adapter = new ProductOverviewAdapter(
                    mTop100Products, this, mTop100Fragment, event.getRegion(), true);
            mTop100Fragment.setAdapter(top100Adapter);
        }



    }

    /**
     * Fills the merchant dialog opened by onMerchantDetailClick. If no dialog was opened, the
     * response is dropped.
     */
    @Subscribe
    public void onMerchantLoad(MerchantResponseEvent event) {
        if (mMerchantDetailFragment != null) {
            Merchant merchant = event.getResponse().getMerchant();
            ArrayList<Branch> branches = event.getResponse().getBranches();
            mMerchantDetailFragment.setMerchantData(merchant, branches);
        }
    }

    @Override
    @Subscribe
    public void onTopCatProdLoad(TopProductCategoryResponseEvent event) {
        super.onTopCatProdLoad(event);

    }

    @Override
    @Subscribe
    public void onNewProdLoad(NewProductResponseEvent event) {
        super.onNewProdLoad(event);
    }

    @Override
    @Subscribe
    public void onTopCatLoad(TopCategoriesResponseEvent event) {
        super.onTopCatLoad(event);
    }


    /**
     * Replies are ignored unless the current container exists and is visible. Each accepted reply
     * stores its request and count on the overview. The first reply initializes the fragment with
     * a new adapter, and later pages only append products. For example, a first page builds the
     * adapter, and the reply to onLoadNewItems at offset 20 adds its products to that adapter.
     */
    @Subscribe
    public void onCatDetailLoad(CategoriesDetailResponseEvent event) {
        TwoPaneFragment  detailFragment = mTwoPaneFragment;


        if (detailFragment == null || !detailFragment.isVisible()) {
        } else {
            try {
                List<Product> productList = event.getResponse().getProducts();
                event.getResponse().getFilters();


                if (mProductOverviewFragment != null) {
                    final ProductOverviewAdapter listItemAdapter = new ProductOverviewAdapter(
                            productList, this, mProductOverviewFragment, event.getRegion());
                    mProductOverviewFragment.setRequest(event.getSentRequest());
                    mProductOverviewFragment.setProductCount(event.getResponse().getCount());

                    if (!mProductOverviewFragment.isInitialized()) {
                        mProductOverviewFragment.init(this, listItemAdapter);
                    } else {
                        if (productList != null) {
                            mProductOverviewFragment.addItemsToAdapter(productList);
                        }
                    }
                }


                // get(0) throws on an empty list and a null list throws on access, and both are
                // caught below, so the detail fragment is only set when the response holds at
                // least one product. A product already open in the detail pane stays there.
                Product firstProduct = productList.get(0);
                if (mTwoPaneFragment != null && mTwoPaneFragment.getDetailFragment() == null) {
                    mTwoPaneFragment.setDetailFragment(mProductDetailFragment);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * The two blocks are separate, so a NullPointerException while updating the product detail
     * does not stop the merchant overview from getting the offers.
     */
    @Subscribe
    public void onProductLoad(ProductResponseEvent event) {
        try {
            if (mProductDetailFragment != null) {
                mProductDetailFragment.updateProduct(event.getResponse().getProduct(),

                        event.getResponse().getOffers());
            }
        } catch (NullPointerException nptrException) {
            nptrException.printStackTrace();
        }

        try {
            if (mMerchantOverviewFragment != null) {
                mMerchantOverviewFragment.setOffers(event
                        .getResponse().getOffers());
            }
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Repeats the subscription for the same Otto reason as onTopCatProdLoad.
     */
    @Override
    @Subscribe
    public void onFilterResponseEvent(FilterResponseEvent event) {
        super.onFilterResponseEvent(event);
    }


    @Override
    @Subscribe
    public void onFilterResponseErrorEvent(FilterResponseErrorEvent event) {
        super.onFilterResponseErrorEvent(event);
    }


    /**
     * The detail pane is read when the event arrives, so ratings go to whichever product detail is
     * shown at that moment.
     */
    @Subscribe
    public void onProductRatingLoad(ProductRatingResponseEvent event) {

        // Ratings are applied only when the detail pane holds a ProductDetailFragmentTablet.
        if (mTwoPaneFragment != null && mTwoPaneFragment.getDetailFragment() != null &&
                mTwoPaneFragment.getDetailFragment()
                        instanceof ProductDetailFragmentTablet) {
            ((ProductDetailFragmentTablet)
                    mTwoPaneFragment.getDetailFragment())
                    .setProductRatings(
                            event.getResponse().getRating(),
                            event.getResponse().getUserRatings());

        }
    }


    /**
     * Forwards ratings to the dialog opened by onShowMerchantRatingClick, skipping it once its
     * isStoped flag is set.
     */
    @Subscribe
    public void onMerchantRatingLoad(MerchantRatingResponseEvent event) {
        MerchantRatingResponse merchantRatingResponse = event.getMerchantRatingResponse();

        if (mRatingFragment != null && !mRatingFragment.isStoped) {
            mRatingFragment.setRatings(merchantRatingResponse
                    .getRating(), merchantRatingResponse
                    .getUserRatings());

        }
    }


    /**
     * Only ProductOverviewFragment pages are loaded here, and calls from other fragments are
     * ignored. For example, offset 40 with sort "" becomes the request offset "40" with
     * getCurrentSort() as sort. The reply reaches onCatDetailLoad, which appends it to the
     * initialized overview.
     */
    @Override
    public void onLoadNewItems(BaseFragment fragment, int offset,
                               String filter, String sort, String availability, String hLoc,
                               String search, String priceMin, String priceMax) {
        // ProductOverviewFragment
        if (fragment instanceof ProductOverviewFragment) {
            ProductOverviewFragment productOverviewFragment = (ProductOverviewFragment) fragment;
            String _offset = String.valueOf(offset);
            CategoriesDetailRequest categoriesDetailRequest = new CategoriesDetailRequest(
                    productOverviewFragment.getCategory().getCategoryId(), filter, availability,
                    null, null, _offset, !TextUtils.isEmpty(sort) ? sort : getCurrentSort(), hLoc, search,
                    priceMin, priceMax);

            GBus.post(new GenericLoadDataEvent<CategoriesDetailRequest>(
                    LoadDataEnum.GET_CATEGORIES_DETAIL,
                    categoriesDetailRequest));
        }
    }


    /**
     * Handled like a category child click without a position, through the base version.
     */
    @Override
    public void onSearchResultCategoryClick(Category category) {
        onCategoryChildClick(category);
    }

    @Override
    public void onShowMerchantOverviewClick(List<Offer> offers,
                                            Product product, ProductRequest request) {

    }


    /**
     * The title is the query string, or the EAN when the query is null or empty. It is used for
     * the search fragment, the toolbar and the new container.
     */
    @Override
    public void onSearchResultClicked(SearchRequest searchRequest) {
        String title;

        mSearchOverviewFragment = new SearchOverviewFragment();
        mSearchOverviewFragment.init(this, searchRequest);

        if (!TextUtils.isEmpty(searchRequest.getQueryString())) {
            title = searchRequest.getQueryString();
        } else {
            title = searchRequest.getEan();
        }
        mSearchOverviewFragment.setSearchQuery(title);
        // title is assigned in two branches, so it is not effectively final and cannot be captured
        // by the anonymous Runnable. s is the final copy. runOnUiThread runs at once on the UI
        // thread and otherwise posts the update.
        final String s = title;
        mMainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mMainActivity.setToolbarTitle(s);
            }
        });

        // create new Two pane fragment
        if (mTwoPaneFragment == null) {
            // A fresh container is created in both cases, so no earlier detail pane carries over.
            // Its detail starts deactivated.
            mTwoPaneFragment = new TwoPaneFragment();
        } else {
            mTwoPaneFragment = new TwoPaneFragment();
        }

        mTwoPaneFragment.setToolbarTitle(title);
        mTwoPaneFragment.setMasterFragment(mSearchOverviewFragment);
        mTwoPaneFragment.deactivateDetail();
        super.replaceFragment(mTwoPaneFragment, true, false);
    }




    /**
     * Opens a new product filter dialog aimed at callback and posts a GET_FILTER_PRODUCT request
     * for the current filter. When initFilterExist is false and the request has a non-empty
     * filter, an extra request with an empty filter, marked as the init request, is posted as
     * well. For example, filter "x" posts the "x" request now and the "" request 100 ms later, and
     * the dialog is told to wait for that init result.
     */
    @Override
    public void onFilterClicked(CategoriesDetailRequest request,
                                int initProductCount, Fragment callback, boolean initFilterExist) {
        boolean isFilterNull = true;
        if (mFilterFragment == null) {
            isFilterNull = true;
        }
        mFilterFragment = new ProductFilterDialogFragment();
        if (isFilterNull && !initFilterExist && request.getFilter() != null && !request.getFilter().equalsIgnoreCase("")) {
            final CategoriesDetailRequest requestEmptyFilter = new CategoriesDetailRequest(request);
            requestEmptyFilter.setFilter("");
            requestEmptyFilter.setOffset("0");
            requestEmptyFilter.setCount("0");
            requestEmptyFilter.setInitFilterRequest(true);
            mFilterFragment.setWaitForinitFilter(true);
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the UI thread. The 100 ms delay makes the init request follow
            // the main request posted below.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GBus.post(new GenericLoadDataEvent<CategoriesDetailRequest>(LoadDataEnum.GET_FILTER_PRODUCT, requestEmptyFilter));

                }
            }, 100);
        }
        mFilterFragment.setTargetFragment(callback, 0);
        mFilterFragment.setInitProductCount(initProductCount);
        mFilterFragment.show(mFragmentManager, mFilterFragment.getFragmentTag());
        // The caller's request object is changed in place. Afterwards it holds offset "0" and
        // count "0", and a null filter has become "".
        request.setOffset("0");
        request.setFilter((request.getFilter() == null) ? "" : request.getFilter());
        request.setCount("0");

        GBus.post(new GenericLoadDataEvent<CategoriesDetailRequest>(LoadDataEnum.GET_FILTER_PRODUCT, request));

    }


    @Override
    public void onFilterProductDetailClicked(ProductRequest request,
                                             String initFilterString, Fragment callback) {

    }

    @Override
    public void onFilterMerchantClicked(ProductRequest request, Fragment callback) {
        // The dialog instance is reused only when it already targets the same callback, and
        // otherwise a new one is made. For example, opening the filter twice from one fragment
        // shows the same dialog with the newer request.
        mMerchantFilterFragment = (mMerchantFilterFragment == null || mMerchantFilterFragment.getTargetFragment() != callback) ? new MerchantFilterDialogFragment() : mMerchantFilterFragment;
        mMerchantFilterFragment.setLastRequest(request);
        mMerchantFilterFragment.setTargetFragment(callback, 1);
        mMerchantFilterFragment.show(mFragmentManager,
                mMerchantFilterFragment.getFragmentTag());
    }



    @Override
    public void onFilterProductRatingClicked(ProductRatingRequest request, Fragment callback) {
        // Unlike the merchant filter, the product rating and merchant rating filter dialogs are
        // always created fresh.
        mProductRatingFilterFragment = new ProductRatingFilterDialogFragment();
        mProductRatingFilterFragment.setLastRequest(request);
        mProductRatingFilterFragment.setTargetFragment(callback, 1);
        mProductRatingFilterFragment.show(mFragmentManager,
                mProductRatingFilterFragment.getFragmentTag());

    }

    @Override
    public void onFilterMerchantRatingClicked(MerchantRatingRequest request, Fragment callback) {
        mMerchantRatingFilterFragment = new MerchantRatingFilterDialogFragment();
        mMerchantRatingFilterFragment.setLastRequest(request);
        mMerchantRatingFilterFragment.setTargetFragment(callback, 1);
        mMerchantRatingFilterFragment.show(mFragmentManager,
                mMerchantRatingFilterFragment.getFragmentTag());
    }

    @Override
    public void resetFilterFragment() {
    }


    @Override
    public void onMerchantDetailClick(OfferDisplayData data) {

        // A null data is ignored. The merchant request is posted before the dialog is created, and
        // onMerchantLoad fills whatever mMerchantDetailFragment holds when the reply arrives.
        if (data != null) {
            GBus.post(new GenericLoadDataEvent<MerchantRequest>(LoadDataEnum.GET_MERCHANT, new MerchantRequest(data.getMerchantId())));
            mMerchantDetailFragment = MerchantDetailFragment.newInstance(data);
            mMerchantDetailFragment.setPresenter(this);
            mMerchantDetailFragment.show(mFragmentManager,
                    mMerchantDetailFragment.getTag());
        }



    }

    @Override
    public void onMerchantDetailClickDontReplace(OfferDisplayData data) {

    }

    @Override
    public String getCurrentFragmentTag() {
        return null;
    }

    @Override
    public void onShowProductRatingClick(Product product) {

    }

    @Override
    public void onShowMerchantRatingClick(Merchant merchant) {
        // Null merchants are ignored. The dialog keeps the request it was opened with, and
        // onMerchantRatingLoad later passes the reply's ratings to it.
        if (merchant != null) {
            final MerchantRatingRequest merchantRatingRequest = new MerchantRatingRequest(
                    merchant.getId(), String.valueOf(UserRatingAdapter.MERCHANT_RATING_REQUEST_ITEM_COUNT), "0", "new", "-1");
            GBus.post(new GenericLoadDataEvent<MerchantRatingRequest>(
                    LoadDataEnum.GET_MERCHANT_RATINGS, merchantRatingRequest));

            mRatingFragment = RatingFragment
                    .newInstance(merchant);
            mRatingFragment.setPresenter(this);
            mRatingFragment.setLastMerchantRatingRequest(merchantRatingRequest);
            mRatingFragment.show(mFragmentManager,
                    mRatingFragment.getTag());
        }
    }


    /**
     * Dismisses the merchant detail and rating dialogs if they are currently visible.
     */
    public void dismissAllDisplayedDialogs() {

            // Arrays.asList accepts the null fields, and the loop skips null and non-visible
            // entries, so the call is harmless when neither dialog was ever opened.
            List<BaseFragment> dialogFragmentList = new ArrayList<>(
                    Arrays.asList(mMerchantDetailFragment, mRatingFragment));

            for (BaseFragment displayableDialog : dialogFragmentList) {
                if (displayableDialog != null && displayableDialog.isVisible()) {
                    displayableDialog.dismiss();
                }
            }

    }





    /**
     * Has no effect when no container exists or the container is not visible.
     */
    public void hideDetailFragmentProgressBar() {
        if (mTwoPaneFragment != null && mTwoPaneFragment.isVisible()) {
            mTwoPaneFragment.hideProgressbar();
        }
    }
}
