/*
 * Drives a screen of buttons that each fire one backend call with fixed or randomized test inputs
 * and show the raw result. A click handler builds an optional request object and posts a
 * GenericLoadDataEvent to GBus, tagged with a LoadDataEnum value. Results arrive as typed response
 * events, and the @Subscribe method whose parameter has that type serializes the whole event with
 * Gson into responseText. The two login handlers also keep the returned token and user data, both
 * in fields and through SPManager. Buttons can be tapped in any order, and each response
 * overwrites the text shown.
 */
package at.ixtevia.pv.content.dummy;

import android.os.Bundle;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.core.BaseActivity;
import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;
import at.ixtevia.pv.model.rest.request.login.CreateLoginRequest;
import at.ixtevia.pv.model.rest.request.login.LoginRequest;
import at.ixtevia.pv.model.rest.request.merchant.MerchantRatingRequest;
import at.ixtevia.pv.model.rest.request.merchant.MerchantRequest;
import at.ixtevia.pv.model.rest.request.product.ProductPriceHistoryRequest;
import at.ixtevia.pv.model.rest.request.product.ProductRatingRequest;
import at.ixtevia.pv.model.rest.request.product.ProductRequest;
import at.ixtevia.pv.model.rest.request.product.TopProductRequest;
import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.model.rest.request.wishlist.WishlistRequest;
import at.ixtevia.pv.model.rest.response.login.LoginResponse;
import at.ixtevia.pv.network.retrofit.MerchantRatingResponseEvent;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.response.CategoriesDetailResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.CategoriesResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.CopyWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.CreateLoginResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.CreateWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.DeleteWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.GetWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.LoginResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.MerchantResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.NewProductResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductPriceHistoryResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductRatingResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ResetLoginResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.SearchResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.TopCategoriesResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.TopProductCategoryResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.WishlistRenameResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.WishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.WishlistToPrivateResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.WishlistToPublicResponseEvent;
import at.ixtevia.pv.utils.SPManager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.Random;

public class ApiTestActivity extends BaseActivity {

    public static final String TAG = ApiTestActivity.class.getSimpleName();


    /**
     * Filled by the generated injector during ButterKnife.inject; it is the only view this class
     * keeps, and every response is written into it.
     */
    @InjectView(R.id.tv_response) TextView responseText;
    /**
     * Created once in onCreate and shared by every response handler to serialize events.
     */
    Gson gson;
    int loginCount = 100;
    /**
     * Starts empty and is replaced by the token from the latest create-login or login response.
     */
    String token = "";
    /**
     * Source of the 0 to 9999 suffixes that vary generated emails and wishlist titles between
     * taps.
     */
    Random mRandom = new Random();
    /**
     * Full response of the latest create-login or login, null until one has been handled.
     */
    LoginResponse loginData;





    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_test);
        // Must follow setContentView, because the injector looks up every bound id in the current
        // content view and fails on any it cannot find.
        ButterKnife.inject(this);
        gson = new Gson();
    }


    // Category Request

    @OnClick(R.id.cat)
    public void onCatClicked(){
        // Listing categories needs no request body, so the event carries only the LoadDataEnum
        // tag.
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_CATEGORIES));
    }

    @Subscribe
    public void onCategoriesLoad(CategoriesResponseEvent result){
        // Serializes the event object as a whole, not just its response payload.
        setResponseText(gson.toJson(result));
    }

    // Category Detail

    @OnClick(R.id.cat_det)
    public void oncat_detClicked(){
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_CATEGORIES_DETAIL,
                new CategoriesDetailRequest("dcamsp")));
    }

    @Subscribe
    public void onCategoriesDetailLoad(CategoriesDetailResponseEvent result){
        setResponseText(gson.toJson(result));
    }

    // Product

    @OnClick(R.id.prod)
    public void onprodClicked(){
        // The same product id is used for the product, price history and rating calls, so their
        // three outputs describe one product.
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_PRODUCT,
                new ProductRequest("505278")));
    }

    @Subscribe
    public void onProductLoad(ProductResponseEvent result) {
        setResponseText(gson.toJson(result));
    }

    // Product Price history

    @OnClick(R.id.prod_price)
    public void onprod_priceClicked(){
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_PRODUCT_PRICE_HISTORY,
                new ProductPriceHistoryRequest("505278")));
    }

    @Subscribe
    public void onProductPriceHistoryLoad(ProductPriceHistoryResponseEvent result){
        setResponseText(gson.toJson(result));
    }

    // Product Ratings

    @OnClick(R.id.prod_rat)
    public void onprod_ratClicked(){
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_PRODUCT_RATINGS,
                new ProductRatingRequest("505278")));
    }

    @Subscribe
    public void onProductRadingLoad(ProductRatingResponseEvent result) {
        setResponseText(gson.toJson(result));
    }

    // Merchant

    @OnClick(R.id.merch)
    public void onmerchClicked(){
        // Merchant details and merchant ratings use one shared merchant id.
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_MERCHANT,
                new MerchantRequest("125199")));
    }

    @Subscribe
    public void onMerchantLoad(MerchantResponseEvent result){
        setResponseText(gson.toJson(result));
    }

    // Merchant ratings

    @OnClick(R.id.merch_rat)
    public void onmerch_ratClicked(){
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_MERCHANT_RATINGS,
                new MerchantRatingRequest("125199")));
    }

    @Subscribe
    public void onMerchantRatingLoad(MerchantRatingResponseEvent result){
        setResponseText(gson.toJson(result));
    }

    // Search

    @OnClick(R.id.search)
    public void onsearchClicked(){
        // Searches a fixed query, with the second constructor argument passed as null.
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_SEARCH,
                new SearchRequest("Nexus 5", null)));
    }

    @Subscribe
    public void onSearchLoad(SearchResponseEvent result){
        setResponseText(gson.toJson(result));
    }

    // 	Top Product per category

    @OnClick(R.id.top_prod)
    public void onTopProdClicked(){
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_TOP_PRODUCT,
                new TopProductRequest("nb15w")));
    }

    @Subscribe
    public void onTopProdLoad(TopProductCategoryResponseEvent result){
        setResponseText(gson.toJson(result));
    }

    // 	New Product

    @OnClick(R.id.new_prod)
    public void onNewProdClicked(){
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_NEW_PRODUCTS));
    }

    @Subscribe
    public void onNewProdLoad(NewProductResponseEvent result){
        setResponseText(gson.toJson(result));
    }

    // 	Top Category

    @OnClick(R.id.top_cat)
    public void onTopCatClicked(){
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_TOP_CATEGORIES));
    }

    @Subscribe
    public void onTopCatLoad(TopCategoriesResponseEvent result){
        setResponseText(gson.toJson(result));
    }

    // Login Actions

    @OnClick(R.id.createLogin)
    public void onCreateLoginClick(){
        loginCount++;
        CreateLoginRequest cLogin = new CreateLoginRequest("test#" + mRandom.nextInt(10000) + "@example.com", "1234567890", "test#12344");
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_CREATE_LOGIN, cLogin));
    }

    @Subscribe
    public void onCreateLoginResponseEvent(CreateLoginResponseEvent result){
        setResponseText(gson.toJson(result));
        // The token is kept in a field and persisted through SPManager, and the whole response is
        // stored as user data and in loginData.
        token = result.getResponse().getToken();
        SPManager.saveUserToken(token);
        SPManager.saveUserData(result.getResponse());

        loginData = result.getResponse();
    }

    @OnClick(R.id.login)
    public void onLongClick(){
        // Logs in with a fixed address and password; it matches a login made by the create button
        // only if that button's random suffix came out as 999.
        LoginRequest login = new LoginRequest("test#999@example.com", "1234567890");
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_LOGIN, login));
    }

    @Subscribe
    public void onLoginResponseEvent(LoginResponseEvent result){
        setResponseText(gson.toJson(result));
        // Same handling as after creating a login, so whichever of the two responses arrives last
        // determines token and loginData.
        token = result.getResponse().getToken();
        SPManager.saveUserToken(token);
        SPManager.saveUserData(result.getResponse());

        loginData = result.getResponse();
    }

    @OnClick(R.id.resetLogin)
    public void onResetLoginClick(){
        // Reset needs only the address, so the one-argument LoginRequest constructor is used.
        LoginRequest login = new LoginRequest("test#999@example.com");
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_RESET_LOGIN, login));
    }

    @Subscribe
    public void onResetLoginResponseEvent(ResetLoginResponseEvent result){
        setResponseText(gson.toJson(result));
    }

    // wishList - Actions

    @OnClick(R.id.getWList)
    public void onGetWishlistClick(){

        WishlistRequest wishlistRequest = new WishlistRequest();

        // Fetching all wishlists posts no request object; only the tag is sent.
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_ALL_WISHLISTS));
    }

    @Subscribe
    public void onWishlistResponseEvent(WishlistResponseEvent result){
        setResponseText(gson.toJson(result));

    }

    @OnClick(R.id.getSWList)
    public void ongetSWListClick(){

        // Wishlist 550817 is fetched, renamed and switched public or private below, while delete
        // targets 550816.
        WishlistRequest wishlistRequest = new WishlistRequest("550817");

        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_WISH_LIST, wishlistRequest));
    }

    @Subscribe
    public void onGetWishlistResponseEvent(GetWishlistResponseEvent result){
        setResponseText(gson.toJson(result));
    }


    @OnClick(R.id.delWList)
    public void onDelWListClick(){

        WishlistRequest wRequest = new WishlistRequest("550816");

        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.POST_DELETE_WISHLIST, wRequest));
    }

    @Subscribe
    public void onDeleteWishlistResponseEvent(DeleteWishlistResponseEvent result){
        setResponseText(gson.toJson(result));
    }

    @OnClick(R.id.addWl)
    public void onaddWlClick(){

        WishlistRequest wishlistRequest = new WishlistRequest();
        // Title suffix from 0 to 9999, e.g. AtitleFOr17, so repeated adds usually produce distinct
        // titles.
        wishlistRequest.setTitle("AtitleFOr" + mRandom.nextInt(10000));

        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.POST_ADD_WISH_LIST, wishlistRequest));
    }

    @Subscribe
    public void onCreateWishlistResponseEvent(CreateWishlistResponseEvent result){
        setResponseText(gson.toJson(result));
    }

    @OnClick(R.id.cpLocalWl)
    public void oncpLocalWlClick(){
        WishlistRequest wRequest = new WishlistRequest();

        // An empty WishlistRequest is sent, with no id or title set.
        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.POST_COPY_LOCAL_WISHLIST, wRequest));
    }

    @Subscribe
    public void onCopyWishlistResponseEvent(CopyWishlistResponseEvent result){
        setResponseText(gson.toJson(result));
    }

    @OnClick(R.id.rnameWL)
    public void onrnameWLClick(){
        // Renames wishlist 550817 to a new random title on each tap.
        WishlistRequest wRequest = new WishlistRequest("550817", "Renamed Title" + mRandom.nextInt(10000));

        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.POST_RENAME_WISH_LIST, wRequest));
    }

    @Subscribe
    public void onWishlistRenameResponseEvent(WishlistRenameResponseEvent result){
        setResponseText(gson.toJson(result));
    }

    @OnClick(R.id.setWlPublic)
    public void onsetWlPublicClick(){
        // Making the list public sends a title along with the id.
        WishlistRequest wRequest = new WishlistRequest("550817", "A title for publish" + mRandom.nextInt(10000));

        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.SET_WISHLIST_PUBLIC, wRequest));
    }

    @Subscribe
    public void onWishlistToPublicResponseEvent(WishlistToPublicResponseEvent result){
        setResponseText(gson.toJson(result));
    }

    @OnClick(R.id.setWlPrivate)
    public void onsetWlPrivateClick(){
        // Making the list private sends only the id.
        WishlistRequest wRequest = new WishlistRequest("550817");

        GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.SET_WISHLIST_PRIVATE, wRequest));
    }

    @Subscribe
    public void onWishlistToPrivateResponseEvent(WishlistToPrivateResponseEvent result){
        setResponseText(gson.toJson(result));
    }

    private void setResponseText(String text) {
        // Replaces rather than appends, so only the latest response stays visible.
        responseText.setText(text);
    }
}
