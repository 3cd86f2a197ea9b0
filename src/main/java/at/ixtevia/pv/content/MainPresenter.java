/*
 * Declares the callbacks through which views hand user actions to a single presenter object. These
 * cover drawer and category taps, product, merchant, rating and price history clicks, filter
 * screens, search, web pages, account screens and back presses. The interface holds no state of
 * its own. Each method receives the data its action concerns, such as a request object, a model
 * object, a URL with a title, or the fragment that was on screen before.
 */
package at.ixtevia.pv.content;

import android.support.v4.app.Fragment;

import at.ixtevia.pv.content.merchant.OfferDisplayData;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;
import at.ixtevia.pv.model.rest.request.merchant.MerchantRatingRequest;
import at.ixtevia.pv.model.rest.request.product.ProductRatingRequest;
import at.ixtevia.pv.model.rest.request.product.ProductRequest;
import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.model.rest.response.merchant.Merchant;
import at.ixtevia.pv.model.rest.response.product.Offer;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.model.rest.response.product.price_history.PriceHistory;
import at.ixtevia.pv.views.GalleryFragment;
import at.ixtevia.pv.views.search.SearchResultData;

import java.util.ArrayList;
import java.util.List;

public interface MainPresenter {

	public void onNavigationDrawerItemClick(int position);

	public void onCategoryClick();

	public void resetFilterFragment();

	public void onProductClick(Product product);

	/**
	 * This overload carries the EAN code and the search term along with the product.
	 */
	public void onProductClick(Product product, String ean, String searchTerm);

	/**
	 * This overload passes the whole list of search results together with the clicked product.
	 */
	public void onProductClick(Product product, ArrayList<SearchResultData> results);

	/**
	 * The category request travels with the list layout type, the fragment shown before, and a
	 * flag saying whether the action started from search.
	 */
	public void onFilterClicked(CategoriesDetailRequest categoryRequest, int listLayoutType, Fragment previousFragment, boolean fromSearch);

	public void onFilterMerchantClicked(ProductRequest productRequest, Fragment previousFragment);

	public void onFilterProductDetailClicked(ProductRequest productRequest, String ean, Fragment previousFragment);

	public void onFilterProductRatingClicked(ProductRatingRequest productRequest, Fragment previousFragment);

	public void onFilterMerchantRatingClicked(MerchantRatingRequest merchantRequest, Fragment previousFragment);

	public void onNavigationIconClick();

	/**
	 * Asks for a given page of items. The search term and every filter value (sort, category,
	 * price bounds, manufacturer, shop) are passed as plain Strings, so the caller decides how an
	 * unset filter is expressed.
	 */
	public void onLoadNewItems(BaseFragment fragment, int pageToLoad, String searchTerm, String sort, String category, String minPrice, String maxPrice, String manufacturer,
			String shop);

	public void onBackPressed();

	/**
	 * There are two separate back-press hooks. The interface itself fixes no order between
	 * onBeforeBackPressed and onBackPressed.
	 */
	public void onBeforeBackPressed();

	public void showDashboard();

	public void onSearchClicked(String searchTerm);

	/**
	 * The resetHistoryItems flag exists on this overload and on the EAN search. The one-argument
	 * onSearchClicked carries no such flag.
	 */
	public void onSearchClicked(String searchTerm, boolean resetHistoryItems);

	public void onSearchEanClicked(String eanCode, boolean resetHistoryItems);

	public void onCategoryChildClick(Category category);

	public void onUserAccountFragmentClick();

	public void onSelectRegionFragmentClick();

	public void onLegalNoticeFragmentClick();

	public void onShowProductRatingClick(Product product);

	public void onShowMerchantRatingClick(Merchant merchant);

	public void onShowPriceHistoryClick(PriceHistory priceHistory, Product product);

	public void onForgotPasswordClick();

	public void onWishlistClicked(Wishlist wishlist);

	public void onChangePasswordClick();

	public void onShowGalleryClick(GalleryFragment gallery);

	public void startLoadingDashboard();

	public void onRegisterAccountClick();

	public void onSearchResultClicked(SearchRequest searchRequest);

	public void onSearchResultCategoryClick(Category category);

	public void onEditHistoryFragmentClick();

	public void onMerchantDetailClick(OfferDisplayData offerData);

	public void onMerchantDetailClickDontReplace(OfferDisplayData offerData);

	/**
	 * The merchant overview receives the offer list together with the product and the
	 * ProductRequest that produced it.
	 */
	public void onShowMerchantOverviewClick(List<Offer> offerList, Product product, ProductRequest request);

	public void onWebViewClick(String url, String title);

	/**
	 * These web-view overloads add a fromScreen string to the URL and title; the variants without
	 * it pass only those two.
	 */
	public void onWebViewClick(String url, String title, String fromScreen);

	public void onWebViewClickDontReplace(String url, String title);

	public void onWebViewClickDontReplace(String url, String title, String fromScreen);

	public void onProducOverViewFilterSelected(CategoriesDetailRequest categoriesDetailRequest);

	public String getCurrentFragmentTag();
}
