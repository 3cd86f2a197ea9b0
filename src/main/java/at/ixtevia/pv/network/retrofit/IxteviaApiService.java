/*
 * Turns load requests posted on the event bus into REST calls and posts their results back on the
 * same bus. onGenericLoadDataEvent receives a GenericLoadDataEvent and switches on its
 * LoadDataEnum. It unpacks the request object the event carries, adds shared version, language and
 * app parameters, and calls one of the two Retrofit interfaces built in the constructor. Catalogue
 * reads go through IxteviaApiCallback, which retries a failed event once by re-posting it and
 * tracks that retry in the shared requestFailedList set; search, login, wishlist and tracking
 * calls use plain callbacks with their own error handling. Results reach the rest of the app only
 * as bus events, so callers must subscribe to the matching response or error event types.
 */
package at.ixtevia.pv.network.retrofit;

import android.text.TextUtils;
import android.util.Log;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.pricehistory.PriceHistoryHelper;
import at.ixtevia.pv.model.rest.ResponseError;
import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;
import at.ixtevia.pv.model.rest.request.categories.TopCategoriesRequest;
import at.ixtevia.pv.model.rest.request.login.CreateLoginRequest;
import at.ixtevia.pv.model.rest.request.login.LoginRequest;
import at.ixtevia.pv.model.rest.request.merchant.MerchantRatingRequest;
import at.ixtevia.pv.model.rest.request.merchant.MerchantRequest;
import at.ixtevia.pv.model.rest.request.product.NewProductRequest;
import at.ixtevia.pv.model.rest.request.product.ProductPriceHistoryRequest;
import at.ixtevia.pv.model.rest.request.product.ProductRatingRequest;
import at.ixtevia.pv.model.rest.request.product.ProductRequest;
import at.ixtevia.pv.model.rest.request.product.TopProductRequest;
import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.model.rest.request.tracking.NotifyRequest;
import at.ixtevia.pv.model.rest.request.wishlist.WishlistRequest;
import at.ixtevia.pv.model.rest.response.BaseResponse;
import at.ixtevia.pv.model.rest.response.categories.CategoriesResponse;
import at.ixtevia.pv.model.rest.response.categoriesdetail.CategoriesDetailResponse;
import at.ixtevia.pv.model.rest.response.error.ApiError;
import at.ixtevia.pv.model.rest.response.login.LoginResponse;
import at.ixtevia.pv.model.rest.response.login.ResetPasswordResponse;
import at.ixtevia.pv.model.rest.response.merchant.MerchantResponse;
import at.ixtevia.pv.model.rest.response.merchant.rating.MerchantRatingResponse;
import at.ixtevia.pv.model.rest.response.product.ProductResponse;
import at.ixtevia.pv.model.rest.response.product.ProductsMultipleResponse;
import at.ixtevia.pv.model.rest.response.product.price_history.PriceHistoryResponse;
import at.ixtevia.pv.model.rest.response.product.rating.RatingResponse;
import at.ixtevia.pv.model.rest.response.search.SearchPreviewResponse;
import at.ixtevia.pv.model.rest.response.search.SearchResponse;
import at.ixtevia.pv.model.rest.response.topcategories.TopCategoriesResponse;
import at.ixtevia.pv.model.rest.response.topnewproduct.TopNewProductsResponse;
import at.ixtevia.pv.model.rest.response.tracking.NotifyCallResponse;
import at.ixtevia.pv.model.rest.response.tracking.NotifyMailResponse;
import at.ixtevia.pv.model.rest.response.wishlist.CreateWishlistResponse;
import at.ixtevia.pv.model.rest.response.wishlist.WishlistResponse;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.error.FilterResponseErrorEvent;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitErrorEvent;
import at.ixtevia.pv.network.retrofit.event.response.AddProductToWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.CategoriesDetailResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.CategoriesResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.CopyWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.CreateLoginResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.CreateWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.DeleteWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.FilterResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.GetWishlistForAddingResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.GetWishlistForLocalResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.GetWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.LoginResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.MerchantResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.NewProductResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductOffersResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductPriceHistoryResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductRatingResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductsMultipleResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.PublishWishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ResetLoginResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.SearchPreviewResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.SearchResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.SetWishlistCountResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.TopCategoriesResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.TopProductCategoryResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.TopProductResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.WishlistRenameResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.WishlistResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.WishlistToPrivateResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.WishlistToPublicResponseEvent;
import at.ixtevia.pv.network.retrofit.event.responseerror.ChangePasswordResponseErrorEvent;
import at.ixtevia.pv.network.retrofit.event.responseerror.LoginResponseErrorEvent;
import at.ixtevia.pv.network.retrofit.event.responseerror.RegisterResponseErrorEvent;
import at.ixtevia.pv.utils.FilterUtils;
import at.ixtevia.pv.utils.RequestUtils;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.utils.UserUtils;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashSet;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Does nothing until an instance is registered on the bus that delivers GenericLoadDataEvent,
 * because onGenericLoadDataEvent is its only entry point and it has no other public call method.
 */
public class IxteviaApiService {

    public static final String TAG = IxteviaApiService.class.getSimpleName();
    /**
     * A 406 is treated as final: IxteviaApiCallback skips its retry and reports it to Crashlytics,
     * and the GET_SEARCH failure handler turns it into an ordinary search response instead of an
     * error.
     */
    public static final int STATUS_INVALID_REQUEST = 406;
    public static final int STATUS_INVALID = 421;
    public static final int STATUS_UNAUTHORIZED = 401;
    /**
     * Serves every call except search preview; the constructor chooses its backend client.
     */
    private IIxteviaApi mApi;
    /**
     * Used only by GET_SEARCH_PREVIEW and built on its own base URL, so preview requests can go to
     * a different host than the rest.
     */
    private IIxteviaApi mLiveSearchApi;
    /**
     * Parses the error bodies of failed login, Facebook login, change-login and create-login calls
     * into ResponseError.
     */
    private Gson mGson = new Gson();

    /**
     * Holds events whose request failed once and was re-posted for a retry. Membership depends on
     * GenericLoadDataEvent's equals and hashCode. An entry is removed when the retried request
     * fails again or answers 406, so a second failure is reported instead of starting yet another
     * retry.
     */
    private HashSet<GenericLoadDataEvent> requestFailedList = new HashSet<>();

    public IxteviaApiService() {
        // The boolean resource use_live_api picks RestLiveClient or RestClient for every call that
        // goes through mApi; changing it switches the backend for the whole app without touching
        // the switch below.
        mApi = IxteviaApplication.getContext().getResources().getBoolean(R.bool.use_live_api) ? new RestLiveClient().getApiService() : new RestClient().getApiService();
        // The base URL comes from the pv.search.url system property, with a built-in fallback when
        // the property is not set.
        mLiveSearchApi = new RestClient(System.getProperty("pv.search.url", "https://pricesearch.example/")).getApiService();
    }

    /**
     * The bus calls this for each posted GenericLoadDataEvent, including events that
     * IxteviaApiCallback re-posts for a retry. It returns as soon as the asynchronous call has
     * started, and the outcome arrives later as a posted event. The API version read just below
     * comes from RestLiveClient even when RestClient serves the calls.
     */
    @Subscribe
    public void onGenericLoadDataEvent(final GenericLoadDataEvent event) {

        //Log used entity
        Log.d(TAG, "onGenericDataLoad: " + event.toString());

        //Vars for callback
        String apiVersion = RestLiveClient.getApiVersion();
        // These values are added to almost every call together with the API version; the language
        // is fixed to German, and the login and tracking calls leave some of them out.
        String appLanguage = "de";
        final String reg = IxteviaApplication.API_REG;
        final String appVersion = IxteviaApplication.API_APP_VERSION;
        // Copied from the event so the product, price-history and rating response events carry it
        // back, which lets listeners tell which request a response answers.
        final int hashCodeIdentifier = event.getIdentifier();

        //Call
        switch (event.getDataEnum()) {
            // No request object is read here; the call sends only the shared parameters.
            case GET_CATEGORIES:
                mApi.getCategories(apiVersion, appLanguage, reg, appVersion, new IxteviaApiCallback<CategoriesResponse>(event) {
                    @Override
                    void onRealSuccess(CategoriesResponse backendResponse) {
                        GBus.post(new CategoriesResponseEvent(backendResponse));
                    }
                });
                break;
            case GET_CATEGORIES_DETAIL:
                // The event's request data must be a CategoriesDetailRequest, or this cast throws
                // ClassCastException. Most cases below rely on the same cast: the LoadDataEnum
                // decides which request type the event must carry.
                final CategoriesDetailRequest request = (CategoriesDetailRequest) event.getRequestData();
                // filter is declared here and reused by GET_FILTER_PRODUCT. All cases share one
                // switch scope, so the name is visible there, but that case must assign it before
                // use, which it does.
                String filter = FilterUtils.encode(request.getFilter());
                // The arguments are positional and must follow the parameter order of the
                // IIxteviaApi method; swapping two arguments of the same type still compiles but
                // sends wrong values.
                mApi.getCategoriesWithParams(request.getId(), request.getAvailability(), filter, request.getLocation(),
                        request.getCount(), request.getOffset(), request.getSort(), request.gethLoc(), request.getSearchQuery(),
                        request.getMinPrice(), request.getMaxPrice(), apiVersion, appLanguage, reg, appVersion,
                        new IxteviaApiCallback<CategoriesDetailResponse>(event) {
                            @Override
                            void onRealSuccess(CategoriesDetailResponse backendResponse) {
                                // The request goes back with the response so the listener knows
                                // which parameters produced this result.
                                GBus.post(new CategoriesDetailResponseEvent(backendResponse, request));
                            }
                        });
                break;
            // Calls the same endpoint as GET_CATEGORIES_DETAIL, but it saves the filter first and
            // reports both results and errors through filter-specific events.
            case GET_FILTER_PRODUCT:
                final CategoriesDetailRequest filterRequest = (CategoriesDetailRequest) event.getRequestData();
                // Saves the filter through SPManager before the call, so it is stored whether or
                // not the request later succeeds; the init flag and category id are passed so
                // SPManager can decide what to keep.
                SPManager.saveProductFilterIfExist(filterRequest.isInitFilterRequest(), filterRequest.getId(), filterRequest.getFilter());
                filter = FilterUtils.encode(filterRequest.getFilter());
                mApi.getCategoriesWithParams(filterRequest.getId(), filterRequest.getAvailability(), filter,
                        filterRequest.getLocation(), filterRequest.getCount(), filterRequest.getOffset(), filterRequest.getSort(),
                        filterRequest.gethLoc(), filterRequest.getSearchQuery(), filterRequest.getMinPrice(), filterRequest.getMaxPrice(),
                        apiVersion, appLanguage, reg, appVersion,
                        new IxteviaApiCallback<CategoriesDetailResponse>(event) {
                            @Override
                            void onRealSuccess(CategoriesDetailResponse backendResponse) {
                                GBus.post(new FilterResponseEvent(backendResponse, filterRequest));
                            }

                            // Filter failures get their own error event.
                            // IxteviaApiCallback.failure skips the generic RetrofitErrorEvent for
                            // GET_FILTER_PRODUCT, so this is the only error a filter listener
                            // receives, and only after the one retry has failed or on a 406.
                            @Override
                            void onRealFailure(RetrofitError error, GenericLoadDataEvent originalEvent) {
                                GBus.post(new FilterResponseErrorEvent(originalEvent, error));
                            }
                        });
                break;
            case GET_PRODUCT:
                final ProductRequest productRequest = (ProductRequest) event.getRequestData();
                // The response event carries hashCodeIdentifier, so several product requests in
                // flight can be told apart.
                mApi.getProductWithParams(productRequest.getId(), productRequest.getType(), productRequest.getAvailability(), productRequest.getLocation(), productRequest.gethLoc(), productRequest.getDistance(), productRequest.getShippingType(), productRequest.getShippingCountry(), productRequest.getCount(), productRequest.getOffset(), productRequest.getAllBranches(), apiVersion, appLanguage, reg, appVersion, new IxteviaApiCallback<ProductResponse>(event) {
                    @Override
                    void onRealSuccess(ProductResponse backendResponse) {
                        GBus.post(new ProductResponseEvent(backendResponse, hashCodeIdentifier));
                    }
                });
                break;
            case GET_MULTIPLE_PRODUCTS:
                final ProductRequest multipleProductRequest = (ProductRequest) event.getRequestData();
                // Takes the same request type and argument order as GET_PRODUCT but calls the
                // wishlist products endpoint; its response event carries no identifier.
                mApi.getProductsForWishlist(multipleProductRequest.getId(), multipleProductRequest.getType(), multipleProductRequest.getAvailability(), multipleProductRequest.getLocation(), multipleProductRequest.gethLoc(), multipleProductRequest.getDistance(), multipleProductRequest.getShippingType(), multipleProductRequest.getShippingCountry(), multipleProductRequest.getCount(), multipleProductRequest.getOffset(), multipleProductRequest.getAllBranches(), apiVersion, appLanguage, reg, appVersion, new IxteviaApiCallback<ProductsMultipleResponse>(event) {
                    @Override
                    void onRealSuccess(ProductsMultipleResponse backendResponse) {
                        GBus.post(new ProductsMultipleResponseEvent(backendResponse));
                    }
                });
                break;
            case GET_PRODUCT_OFFERS:
                final ProductRequest productOffersRequest = (ProductRequest) event.getRequestData();
                // Unlike GET_PRODUCT, the offers call sends neither the type, nor gethLoc, nor the
                // all-branches flag.
                mApi.getProductOffersWithParams(productOffersRequest.getId(), productOffersRequest.getAvailability(), productOffersRequest.getLocation(), productOffersRequest.getDistance(), productOffersRequest.getShippingType(), productOffersRequest.getShippingCountry(), productOffersRequest.getCount(), productOffersRequest.getOffset(), apiVersion, appLanguage, reg, appVersion, new IxteviaApiCallback<ProductResponse>(event) {
                    @Override
                    void onRealSuccess(ProductResponse backendResponse) {
                        GBus.post(new ProductOffersResponseEvent(backendResponse));
                    }
                });
                break;
            case GET_PRODUCT_PRICE_HISTORY:
                final ProductPriceHistoryRequest priceHistoryRequest = (ProductPriceHistoryRequest) event.getRequestData();
                ArrayList<String> selectedLocs = priceHistoryRequest.getHlocList();
                // An empty selection is replaced by null, so the call gets null rather than an
                // empty list.
                if (selectedLocs.size() == 0) {
                    selectedLocs = null;
                }
                // A null or empty age falls back to PriceHistoryHelper.ALL. For example, an age of
                // "" sends ALL, while any non-empty value is sent as given.
                String age = !TextUtils.isEmpty(priceHistoryRequest.getAge()) ? priceHistoryRequest.getAge() : PriceHistoryHelper.ALL;

                mApi.getProductPriceHistory(priceHistoryRequest.getId(), selectedLocs, age, apiVersion, appLanguage, reg, appVersion, new IxteviaApiCallback<PriceHistoryResponse>(event) {
                    @Override
                    void onRealSuccess(PriceHistoryResponse backendResponse) {
                        if (backendResponse.getPriceHistory() != null)
                            backendResponse.getPriceHistory().getHistoryMap();
                        GBus.post(new ProductPriceHistoryResponseEvent(backendResponse, hashCodeIdentifier));
                    }
                });
                break;
            case GET_PRODUCT_RATINGS:
                final ProductRatingRequest productRatingRequest = (ProductRatingRequest) event.getRequestData();
                // An empty value or the sentinel "-1" is replaced by null, and anything else is
                // passed through: "-1" sends null, "1" sends "1".
                String ghOnly = !TextUtils.isEmpty(productRatingRequest.getGh_only()) && !productRatingRequest.getGh_only().equals("-1") ? productRatingRequest.getGh_only() : null;
                mApi.getProductRatings(productRatingRequest.getId(), productRatingRequest.getCount(), productRatingRequest.getOffset(), productRatingRequest.getPsort(), ghOnly, apiVersion, appLanguage, reg, appVersion, new IxteviaApiCallback<RatingResponse>(event) {
                    @Override
                    void onRealSuccess(RatingResponse backendResponse) {
                        GBus.post(new ProductRatingResponseEvent(backendResponse, hashCodeIdentifier));
                    }
                });
                break;
            case GET_MERCHANT:
                final MerchantRequest merchantRequest = (MerchantRequest) event.getRequestData();
                // The branch chosen in the request is sent with paging values; the response event
                // carries only the response.
                mApi.getMerchantById(merchantRequest.getId(), merchantRequest.getSelectedBranch(), merchantRequest.getCount(), merchantRequest.getOffset(), apiVersion, appLanguage, reg, appVersion, new IxteviaApiCallback<MerchantResponse>(event) {
                    @Override
                    void onRealSuccess(MerchantResponse backendResponse) {
                        GBus.post(new MerchantResponseEvent(backendResponse));
                    }
                });
                break;
            case GET_MERCHANT_RATINGS:
                final MerchantRatingRequest merchantRatingRequest = (MerchantRatingRequest) event.getRequestData();
                // Same rule as ghOnly: an empty value or "-1" becomes null, so "-1" sends null and
                // "4" sends "4".
                String stars = !TextUtils.isEmpty(merchantRatingRequest.getStars()) && !merchantRatingRequest.getStars().equals("-1") ? merchantRatingRequest.getStars() : null;
                mApi.getMerchantRatings(merchantRatingRequest.getId(), merchantRatingRequest.getPos(), merchantRatingRequest.getNeg(), merchantRatingRequest.getCount(), merchantRatingRequest.getOffset(), merchantRatingRequest.getHsort(), stars, apiVersion, appLanguage, reg, appVersion, new IxteviaApiCallback<MerchantRatingResponse>(event) {
                    @Override
                    void onRealSuccess(MerchantRatingResponse backendResponse) {
                        GBus.post(new MerchantRatingResponseEvent(backendResponse));
                    }
                });
                break;
            case GET_SEARCH:
                final SearchRequest searchRequest = (SearchRequest) event.getRequestData();
                // Uses a plain Callback, so a failed search is not retried. The result count comes
                // from the search_count string resource and the location from RequestUtils, not
                // from the request.
                mApi.getSearch(searchRequest.getQueryString(), searchRequest.getCategoryId(),
                        searchRequest.getEan(), IxteviaApplication.getContext().getString(R.string.search_count),
                        RequestUtils.getSavedOrDefaultHloc(), apiVersion, appLanguage, reg, appVersion, new Callback<SearchResponse>() {
                            @Override
                            public void success(SearchResponse searchResponse, Response response) {
                                GBus.post(new SearchResponseEvent(searchResponse, searchRequest));
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A 406 becomes a normal SearchResponseEvent built with
                                // SearchResponse(true), so the search listener gets a response
                                // object instead of an error. Every other failure, including one
                                // with no response at all such as a network error, becomes a
                                // RetrofitErrorEvent carrying the original event.
                                if (error.getResponse() != null && error.getResponse().getStatus() == STATUS_INVALID_REQUEST)
                                    GBus.post(new SearchResponseEvent(new SearchResponse(true), searchRequest));
                                else
                                    GBus.post(new RetrofitErrorEvent(event, error));
                            }
                        });
                break;
            case GET_TOP_PRODUCT:
                final TopProductRequest topProductRequest = (TopProductRequest) event.getRequestData();
                // The location comes from RequestUtils, not from the request.
                mApi.getTopProducts(topProductRequest.getId(), topProductRequest.getCount(), topProductRequest.getOffset(), RequestUtils.getSavedOrDefaultHloc(), apiVersion, appLanguage, reg, appVersion, new IxteviaApiCallback<TopNewProductsResponse>(event) {
                    @Override
                    void onRealSuccess(TopNewProductsResponse backendResponse) {
                        // A null or empty id posts the overall top-products event; otherwise the
                        // category event is posted and carries the id so listeners can tell
                        // categories apart.
                        if (TextUtils.isEmpty(topProductRequest.getId()))
                            GBus.post(new TopProductResponseEvent(backendResponse, reg));
                        else
                            GBus.post(new TopProductCategoryResponseEvent(backendResponse, topProductRequest.getId(), reg));
                    }
                });
                break;
            case GET_NEW_PRODUCTS:
                // Defaults used when the event has no request or the request leaves a value empty.
                // For example, a request with count "10" and an empty ncats sends count "10" and
                // nCats "12". count is also reused by GET_TOP_CATEGORIES.
                String count = "24";
                String nCats = "12";
                // Request data is optional here, unlike most cases, so it is checked for null
                // before the cast.
                if (event.getRequestData() != null) {
                    final NewProductRequest newProductRequest = (NewProductRequest) event.getRequestData();
                    if (!TextUtils.isEmpty(newProductRequest.getCount()))
                        count = newProductRequest.getCount();
                    if (!TextUtils.isEmpty(newProductRequest.getNcats()))
                        nCats = newProductRequest.getNcats();
                }
                // The second and fourth arguments are fixed to an empty string and null instead of
                // being taken from the request.
                mApi.getNewProducts(count, "", nCats, null, apiVersion, appLanguage, reg, appVersion, new IxteviaApiCallback<TopNewProductsResponse>(event) {
                    @Override
                    void onRealSuccess(TopNewProductsResponse backendResponse) {
                        GBus.post(new NewProductResponseEvent(backendResponse));
                    }
                });
                break;
            case GET_TOP_CATEGORIES:
                // count was declared in GET_NEW_PRODUCTS. Because all cases share one switch scope
                // it is visible here, but it is not initialized on this path, so it must be
                // assigned before use. The default of "24" is overridden only by a non-empty
                // request count.
                count = "24";
                if (event.getRequestData() != null) {
                    final TopCategoriesRequest topCategoriesRequest = (TopCategoriesRequest) event.getRequestData();
                    if (!TextUtils.isEmpty(topCategoriesRequest.getCount()))
                        count = topCategoriesRequest.getCount();
                }
                mApi.getTopCategories(count, "", apiVersion, appLanguage, reg, appVersion, new IxteviaApiCallback<TopCategoriesResponse>(event) {
                    @Override
                    void onRealSuccess(TopCategoriesResponse backendResponse) {
                        GBus.post(new TopCategoriesResponseEvent(backendResponse));
                    }
                });
                break;
            case GET_SEARCH_PREVIEW:
                // Preview calls go through mLiveSearchApi, not mApi, and ask for the json format
                // explicitly.
                SearchRequest searchRequest1 = (SearchRequest) event.getRequestData();
                String searchString = searchRequest1.getQueryString();
                mLiveSearchApi.getSearchPreview(searchString, apiVersion, appLanguage, reg, appVersion, "json",
                        new Callback<SearchPreviewResponse>() {
                            @Override
                            public void success(SearchPreviewResponse searchPreviewResponse, Response response) {
                                GBus.post(new SearchPreviewResponseEvent(searchPreviewResponse));
                            }

                            // No event is posted on failure, so preview listeners get nothing for
                            // a failed query.
                            @Override
                            public void failure(RetrofitError error) {
                                //Do nothing
                                error.getBody();
                            }
                        });
                break;
            case GET_LOGIN:
                final LoginRequest loginRequest = (LoginRequest) event.getRequestData();
                // Sends the mail and password from the request's getEncodetMail and
                // getRSAPassword. Language and reg are not sent on login, and success posts
                // LoginResponseEvent without checking the response content.
                mApi.login(loginRequest.getEncodetMail(), loginRequest.getRSAPassword(), "0", apiVersion, appVersion, new Callback<LoginResponse>() {
                    @Override
                    public void success(LoginResponse loginResponse, Response response) {
                        GBus.post(new LoginResponseEvent(loginResponse));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Stays null when the body cannot be read or parsed: a failure with no
                        // response, a body that is not a TypedByteArray, or invalid JSON all end
                        // in the empty catch. The error event is posted either way, so listeners
                        // must handle a null ResponseError.
                        ResponseError apiError = null;
                        try {
                            // The raw body bytes are decoded with the platform default charset
                            // before Gson parses them.
                            String bodyJsonString = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                            apiError = mGson.fromJson(bodyJsonString, ResponseError.class);
                        } catch (Exception e) {
                        }
                        GBus.post(new LoginResponseErrorEvent(apiError));
                    }
                });
                break;
            case GET_FB_LOGIN:
                // Takes the token from the current Facebook SDK session, not from the event's
                // request data, and URL-encodes it through UserUtils before sending.
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                String authToken = UserUtils.urlEncode(accessToken.getToken());

                mApi.loginFB(authToken, apiVersion, appVersion, new Callback<LoginResponse>() {
                    @Override
                    public void success(LoginResponse loginResponse, Response response) {
                        GBus.post(new LoginResponseEvent(loginResponse));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Same null-tolerant parsing as the mail login, and the same
                        // LoginResponseErrorEvent, so listeners cannot tell a Facebook login
                        // failure from a mail login failure.
                        ResponseError apiError = null;
                        try {
                            String bodyJsonString = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                            apiError = mGson.fromJson(bodyJsonString, ResponseError.class);
                        } catch (Exception e) {
                        }
                        GBus.post(new LoginResponseErrorEvent(apiError));
                    }
                });
                break;
            case GET_CHANGE_LOGIN:
                final LoginRequest changeLoginRequest = (LoginRequest) event.getRequestData();
                // Sends the current and the new password. Success posts the ordinary
                // LoginResponseEvent, but failures go to ChangePasswordResponseErrorEvent so
                // listeners can tell them apart from login errors.
                mApi.changeLogin(changeLoginRequest.getEncodetMail(), changeLoginRequest.getRSAPassword(), changeLoginRequest.getRSANewPassword(), "0", apiVersion, appVersion, new Callback<LoginResponse>() {
                    @Override
                    public void success(LoginResponse loginResponse, Response response) {
                        GBus.post(new LoginResponseEvent(loginResponse));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ResponseError apiError = null;
                        try {
                            String bodyJsonString = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                            apiError = mGson.fromJson(bodyJsonString, ResponseError.class);
                        } catch (Exception e) {
                        }
                        GBus.post(new ChangePasswordResponseErrorEvent(apiError));
                    }
                });
                break;
            case GET_CREATE_LOGIN:
                final CreateLoginRequest createLoginRequest = (CreateLoginRequest) event.getRequestData();
                // Unlike login, registration also sends reg. Success posts
                // CreateLoginResponseEvent and failure posts RegisterResponseErrorEvent, with the
                // same null-tolerant body parsing as login.
                mApi.createLogin(createLoginRequest.getEncodedMail(), createLoginRequest.getEncryptedPassword(),
                        createLoginRequest.getEncodedNickname(), "0", apiVersion, reg, appVersion, new Callback<LoginResponse>() {
                            @Override
                            public void success(LoginResponse loginResponse, Response response) {
                                GBus.post(new CreateLoginResponseEvent(loginResponse));
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                ResponseError apiError = null;
                                try {
                                    String bodyJsonString = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                                    apiError = mGson.fromJson(bodyJsonString, ResponseError.class);
                                } catch (Exception e) {
                                }
                                GBus.post(new RegisterResponseErrorEvent(apiError));
                            }
                        });
                break;
            case GET_RESET_LOGIN:
                final LoginRequest resetRequest = (LoginRequest) event.getRequestData();
                // Needs only the request's encoded mail plus reg and the version values.
                mApi.resetPassword(resetRequest.getEncodetMail(), reg, apiVersion, appVersion, new Callback<ResetPasswordResponse>() {
                    @Override
                    public void success(ResetPasswordResponse resetPasswordResponse, Response response) {
                        GBus.post(new ResetLoginResponseEvent(resetPasswordResponse));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Failure posts the success event with a null response, so listeners must
                        // treat null as a failed reset.
                        GBus.post(new ResetLoginResponseEvent(null));
                    }
                });
                break;
            case GET_ALL_WISHLISTS:
                final WishlistRequest wishlistRequest = (WishlistRequest) event.getRequestData();
                // Wishlist calls authenticate with the user id and token that SPManager has
                // stored; this case and the wishlist cases below read them again for each event.
                final LoginResponse loginResponse = SPManager.loadUserData();
                mApi.getWishlists(loginResponse.getId(), loginResponse.getToken(), "1", apiVersion, appLanguage, reg, appVersion, new Callback<WishlistResponse>() {
                    @Override
                    public void success(WishlistResponse wishlistResponse, Response response) {
                        GBus.post(new WishlistResponseEvent(wishlistResponse));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Unlike most wishlist cases, a failure here is reported through
                        // RetrofitErrorEvent with the original event.
                        GBus.post(new RetrofitErrorEvent(event, error));
                    }
                });
                break;
            // All three enums send the same request; only the event posted on success differs,
            // chosen from the original event's enum.
            case GET_WISH_LIST_FOR_LOCAL:
            case GET_WISH_LIST_FOR_ADDING:
            case GET_WISH_LIST:
                final WishlistRequest requestData = (WishlistRequest) event.getRequestData();
                final LoginResponse loginResponseForPrivate = SPManager.loadUserData();
                // The wishlist id is sent together with the stored user id and token, and the
                // location comes from RequestUtils.
                mApi.getWishlist(requestData.getId(), loginResponseForPrivate.getId(), loginResponseForPrivate.getToken(), apiVersion, appLanguage, RequestUtils.getSavedOrDefaultHloc(), reg, appVersion, new Callback<CreateWishlistResponse>() {
                    @Override
                    public void success(CreateWishlistResponse wishlistResponse, Response response) {
                        if (event.getDataEnum() == LoadDataEnum.GET_WISH_LIST_FOR_LOCAL)
                            GBus.post(new GetWishlistForLocalResponseEvent(wishlistResponse));
                        else if (event.getDataEnum() == LoadDataEnum.GET_WISH_LIST)
                            GBus.post(new GetWishlistResponseEvent(wishlistResponse));
                        else if (event.getDataEnum() == LoadDataEnum.GET_WISH_LIST_FOR_ADDING)
                            GBus.post(new GetWishlistForAddingResponseEvent(wishlistResponse));

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        //Errors are ignored
                    }
                });
                break;
            case POST_DELETE_WISHLIST:
                final WishlistRequest deleteWishlistRequest = (WishlistRequest) event.getRequestData();
                LoginResponse loginResponseDeleteWishlist = SPManager.loadUserData();
                // Deletes the wishlist with the request's id under the stored account; only
                // success posts an event.
                mApi.deleteWishList(deleteWishlistRequest.getId(), loginResponseDeleteWishlist.getId(), loginResponseDeleteWishlist.getToken(), apiVersion, appLanguage, reg, appVersion, new Callback<WishlistResponse>() {
                    @Override
                    public void success(WishlistResponse wishlistResponse, Response response) {
                        GBus.post(new DeleteWishlistResponseEvent(wishlistResponse));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        //Errors are ignored
                    }
                });
                break;
            case POST_ADD_WISH_LIST:
                final WishlistRequest addWishlistRequest = (WishlistRequest) event.getRequestData();
                LoginResponse loginResponseAddWishlist = SPManager.loadUserData();
                // Creates a wishlist from the request title alone; the server's
                // CreateWishlistResponse is posted on success.
                mApi.addWishlist(loginResponseAddWishlist.getId(), loginResponseAddWishlist.getToken(), addWishlistRequest.getTitle(), apiVersion, appLanguage, reg, appVersion, new Callback<CreateWishlistResponse>() {
                    @Override
                    public void success(CreateWishlistResponse createResponse, Response response) {
                        GBus.post(new CreateWishlistResponseEvent(createResponse));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        //Errors are ignored
                    }
                });
                break;
            case POST_COPY_LOCAL_WISHLIST:
                final WishlistRequest copyLocalWishlistRequest = (WishlistRequest) event.getRequestData();
                LoginResponse loginResponseAddLocalWishlist = SPManager.loadUserData();
                // Sends the request's title and encoded contents under the logged-in account, and
                // the created wishlist returns in CopyWishlistResponseEvent.
                mApi.copyLocalWishlist(loginResponseAddLocalWishlist.getId(), loginResponseAddLocalWishlist.getToken(), copyLocalWishlistRequest.getTitle(), copyLocalWishlistRequest.getEncodedContents(), apiVersion, appLanguage, reg, appVersion, new Callback<CreateWishlistResponse>() {
                    @Override
                    public void success(CreateWishlistResponse createWishlistResponse, Response response) {
                        GBus.post(new CopyWishlistResponseEvent(createWishlistResponse));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failure here prints the stack trace but, like the other wishlist
                        // calls, posts no event.
                        error.printStackTrace();
                    }
                });
                break;
            case POST_RENAME_WISH_LIST:
                final WishlistRequest renameWishlistRequest = (WishlistRequest) event.getRequestData();
                LoginResponse loginResponseRenameWishlist = SPManager.loadUserData();
                // Sends the new title with the wishlist id and the stored credentials.
                mApi.renameWishList(renameWishlistRequest.getId(), loginResponseRenameWishlist.getId(), loginResponseRenameWishlist.getToken(), renameWishlistRequest.getTitle(), apiVersion, appLanguage, reg, appVersion, new Callback<WishlistResponse>() {
                    @Override
                    public void success(WishlistResponse wishlistResponse, Response response) {
                        GBus.post(new WishlistRenameResponseEvent(wishlistResponse));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        //Errors are ignored
                    }
                });
                break;
            case POST_PUBLISH_WISHLIST:
                final WishlistRequest publishWLRequest = (WishlistRequest) event.getRequestData();
                LoginResponse loginResponsePublishWishlist = SPManager.loadUserData();

                // Publishes the wishlist with the request's id; on success the listener gets the
                // server response unchanged.
                mApi.publishWishlist(publishWLRequest.getId(), loginResponsePublishWishlist.getId(), loginResponsePublishWishlist.getToken(), apiVersion, appLanguage, reg, appVersion, new Callback<WishlistResponse>() {
                    @Override
                    public void success(WishlistResponse wishlistResponse, Response response) {
                        GBus.post(new PublishWishlistResponseEvent(wishlistResponse));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        //Errors are ignored
                    }
                });
                break;
            case SET_WISHLIST_PUBLIC:
                final WishlistRequest publicRequest = (WishlistRequest) event.getRequestData();
                LoginResponse loginResponseSetPublic = SPManager.loadUserData();

                mApi.setWishlistPublic(publicRequest.getId(), loginResponseSetPublic.getId(), loginResponseSetPublic.getToken(), apiVersion, appLanguage, reg, appVersion, new Callback<WishlistResponse>() {
                    @Override
                    public void success(WishlistResponse wishlistResponse, Response response) {
                        // Precondition: the request id must be a decimal integer, or parseInt
                        // throws inside this callback. For example, id "42" stores 42 as the
                        // shared wishlist id on the response before it is posted, together with
                        // the request's suppress-share flag.
                        int wishlistId = Integer.parseInt(publicRequest.getId());
                        wishlistResponse.setSharedWishlistId(wishlistId);
                        GBus.post(new WishlistToPublicResponseEvent(wishlistResponse, publicRequest.shouldSuppressShare()));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        //Errors are ignored
                    }
                });
                break;
            case SET_WISHLIST_PRIVATE:
                final WishlistRequest privateRequest = (WishlistRequest) event.getRequestData();
                LoginResponse loginResponseSetPrivate = SPManager.loadUserData();

                // The counterpart of SET_WISHLIST_PUBLIC; the response is posted without adding
                // the id.
                mApi.setWishlistPrivate(privateRequest.getId(), loginResponseSetPrivate.getId(), loginResponseSetPrivate.getToken(), apiVersion, appLanguage, reg, appVersion, new Callback<WishlistResponse>() {
                    @Override
                    public void success(WishlistResponse wishlistResponse, Response response) {
                        GBus.post(new WishlistToPrivateResponseEvent(wishlistResponse));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        //Errors are ignored
                    }
                });
                break;
            case POST_SET_WISHLIST_PRODUCT_COUNT:
                final WishlistRequest countRequest = (WishlistRequest) event.getRequestData();
                LoginResponse loginResponseSetProductCount = SPManager.loadUserData();

                // Sets a product's count in a wishlist, sending the encoded title, product id and
                // count with the stored credentials.
                mApi.setWishlistProductCount(countRequest.getId(), loginResponseSetProductCount.getId(), loginResponseSetProductCount.getToken(), countRequest.getEncodedTitle(), countRequest.getProductId(), countRequest.getProductCount(), apiVersion, appLanguage, reg, appVersion, new Callback<CreateWishlistResponse>() {
                    @Override
                    public void success(CreateWishlistResponse wishlistResponse, Response response) {
                        GBus.post(new SetWishlistCountResponseEvent(wishlistResponse));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        //Errors are ignored
                    }
                });
                break;
            case ADD_PRODUCT_TO_WISHLIST:
                final WishlistRequest withProductRequest = (WishlistRequest) event.getRequestData();
                LoginResponse loginResponseSetProductWithCount = SPManager.loadUserData();

                // Makes the same call as POST_SET_WISHLIST_PRODUCT_COUNT and differs only in the
                // event posted on success, so listeners can tell adding a product from changing
                // its count.
                mApi.setWishlistProductCount(withProductRequest.getId(), loginResponseSetProductWithCount.getId(), loginResponseSetProductWithCount.getToken(), withProductRequest.getEncodedTitle(), withProductRequest.getProductId(), withProductRequest.getProductCount(), apiVersion, appLanguage, reg, appVersion, new Callback<CreateWishlistResponse>() {
                    @Override
                    public void success(CreateWishlistResponse wishlistResponse, Response response) {
                        GBus.post(new AddProductToWishlistResponseEvent(wishlistResponse));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        //Errors are ignored
                    }
                });
                break;
            case POST_NOTIFY_CALL:
                final NotifyRequest notifyCallRequest = (NotifyRequest) event.getRequestData();

                // Tracking calls send only the request's getHid and getId plus the API version;
                // the outcome is only logged and no event is posted.
                mApi.trackCall(notifyCallRequest.getHid(), notifyCallRequest.getId(), apiVersion, new Callback<NotifyCallResponse>() {
                    @Override
                    public void success(NotifyCallResponse notifyCallResponse, Response response) {
                        Log.d(TAG, "Call tracking successful!");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "Call tracking failed: " + error.getMessage());
                    }
                });
                break;
            case POST_NOTIFY_MAIL:
                final NotifyRequest notifyMailRequest = (NotifyRequest) event.getRequestData();

                // Same pattern as call tracking, through the mail tracking endpoint.
                mApi.trackMail(notifyMailRequest.getHid(), notifyMailRequest.getId(), apiVersion, new Callback<NotifyMailResponse>() {
                    @Override
                    public void success(NotifyMailResponse notifyCallResponse, Response response) {
                        Log.d(TAG, "Mail tracking successful!");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "Mail tracking failed: " + error.getMessage());
                    }
                });
                break;
        }
    }

    /**
     * Reports a 406 to Crashlytics as a non-fatal Throwable, first starting Fabric with the
     * Crashlytics kit if it is not yet initialized. Any exception raised inside is printed and
     * swallowed, so a reporting problem does not interrupt IxteviaApiCallback.failure.
     */
    private void log406ToCrashlytics(RetrofitError error) {
        try {
            if (!Fabric.isInitialized())
                Fabric.with(IxteviaApplication.getContext(), new Crashlytics());
            StringBuilder message = new StringBuilder("");
            if (error != null) {
                // Each part is appended only when present. With message "Bad" and reason "Not
                // Acceptable" the logged text is "Failed to build Request. 406 occurred. Message:
                // Bad ResponseError Reason : Not Acceptable"; with a null error only the fixed
                // text is logged.
                message.append(!TextUtils.isEmpty(error.getMessage()) ? " Message: " + error.getMessage() : "");
                message.append(error.getResponse() != null && !TextUtils.isEmpty(error.getResponse().getReason()) ? " ResponseError Reason : " + error.getResponse().getReason() : "");
            }
            Crashlytics.logException(new Throwable("Failed to build Request. 406 occurred." + message.toString()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Base callback for the catalogue calls. Subclasses supply onRealSuccess and may override
     * onRealFailure, while failure handles the retry, 406 reporting and the generic error event.
     * As an inner class it reads and updates the enclosing service's requestFailedList.
     */
    private abstract class IxteviaApiCallback<T extends BaseResponse> implements Callback<T> {
        /**
         * The event that started the call, kept so failure can re-post it unchanged for a retry
         * and attach it to error events.
         */
        private final GenericLoadDataEvent originalEvent;

        public IxteviaApiCallback(GenericLoadDataEvent originalEvent) {
            this.originalEvent = originalEvent;
        }

        private boolean canceled = false;

        public boolean isCanceled() {
            return canceled;
        }

        public void cancel() {
            canceled = true;
        }

        /**
         * Receives only the parsed body; success drops Retrofit's Response metadata.
         */
        abstract void onRealSuccess(T backendResponse);

        /**
         * Optional hook, empty by default. It runs only once a failure is final, that is after the
         * single retry or on a 406, and before the generic RetrofitErrorEvent is posted.
         */
        void onRealFailure(RetrofitError error, GenericLoadDataEvent originalEvent) {
        }

        @Override
        public void success(T backendResponse, Response response) {
            onRealSuccess(backendResponse);
        }


        @Override
        public void failure(RetrofitError error) {
            // A 406 is not retried: any earlier retry mark for this event is cleared, the error is
            // reported to Crashlytics, and the flow falls through to the final error handling
            // below.
            if (error.getResponse() != null && error.getResponse().getStatus() == STATUS_INVALID_REQUEST) {
                requestFailedList.remove(originalEvent);
                log406ToCrashlytics(error);
            } else {
                // First failure of an event re-posts it once for a retry
                if (!requestFailedList.contains(originalEvent)) {
                    // Re-posting sends the same event back through the bus, which starts an
                    // identical request. The mark is added right after, and the return skips all
                    // error reporting for this attempt. In order: the first failure posts and
                    // marks; the retried call's failure finds the mark, removes it in the else
                    // branch and falls through to reporting.
                    GBus.post(originalEvent);
                    requestFailedList.add(originalEvent);
                    return;
                } else {
                    // Clearing the mark gives a later, fresh post of an equal event its own single
                    // retry.
                    requestFailedList.remove(originalEvent);
                }
            }
            try {
                Log.d(TAG, "handleRetrofitError: " + error.getMessage());
                // Error details are only logged; the catch keeps a body that cannot be read as
                // ApiError from stopping the failure path.
                Log.d(TAG, "response body: " + error.getBodyAs(ApiError.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The subclass hook runs before the generic error event, so for GET_FILTER_PRODUCT its
            // FilterResponseErrorEvent is the only error posted.
            onRealFailure(error, originalEvent);
            // Every enum that uses this callback other than GET_FILTER_PRODUCT gets the generic
            // RetrofitErrorEvent with the original event, so its listeners can resend it.
            if (originalEvent.getDataEnum() != LoadDataEnum.GET_FILTER_PRODUCT) {
                GBus.post(new RetrofitErrorEvent(originalEvent, error));
            }
        }
    }
}
