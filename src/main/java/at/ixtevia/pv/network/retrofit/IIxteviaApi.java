/*
 * Declares the backend's HTTP endpoints as a Retrofit interface; RestClient hands it to Retrofit,
 * which generates the implementation that turns each call into a request against the configured
 * base URL. Every method returns void and takes a Callback as its last argument, so the request
 * runs asynchronously and the parsed body or the error reaches that callback's success or failure
 * method. Most calls carry api_version, lang, reg and app_version next to their own parameters,
 * while the login-related and tracking calls send only a subset. Values go out as strings, except
 * the list in the price history call and the numeric product id and count when setting a wishlist
 * item.
 */
package at.ixtevia.pv.network.retrofit;

import at.ixtevia.pv.model.rest.response.categories.CategoriesResponse;
import at.ixtevia.pv.model.rest.response.categoriesdetail.CategoriesDetailResponse;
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

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Wherever a parameter has encodeValue = false, Retrofit inserts the value as given without
 * URL-encoding it, so the caller must encode reserved characters such as spaces, '&', '=' or '@'
 * itself or the query or form body is split or corrupted.
 */
public interface IIxteviaApi {

	/**
	 * Sends mail (unencoded), the current and new passdata and keyver in the query string; the
	 * reply parses into the same LoginResponse that login and createLogin use.
	 */
	@GET("/change_login/")
	public void changeLogin(@Query(value = "mail", encodeValue = false) String mail, @Query(value = "passdata") String passData,
			@Query(value = "new_passdata") String new_passData, @Query(value = "keyver") String keyVersion,
			@Query(value = "api_version") String apiVersion, @Query(value = "app_version") String appVersion, Callback<LoginResponse> response);

	/**
	 * Only mail, cc and the two version values are sent, with no passdata or keyver, and the reply
	 * is a ResetPasswordResponse rather than a LoginResponse.
	 */
	@GET("/reset_login/")
	public void resetPassword(@Query(value = "mail", encodeValue = false) String mail, @Query(value = "cc") String cc_sha1,
			@Query(value = "api_version") String apiVersion, @Query(value = "app_version") String appVersion, Callback<ResetPasswordResponse> response);

	/**
	 * Posts a form-encoded body in which userid and token identify the user and the title goes
	 * unencoded; copyLocalWishlist uses the same path and differs only by its contents field.
	 */
	@FormUrlEncoded
	@POST("/wl//create/")
	public void addWishlist(@Field(value = "userid") String userId, @Field(value = "token") String token,
			@Field(value = "title", encodeValue = false) String title, @Field(value = "api_version") String api_version,
			@Field(value = "lang") String language, @Field(value = "reg") String region,
			@Field(value = "app_version") String app_version, Callback<CreateWishlistResponse> response);

	/**
	 * Same create request as addWishlist plus a contents field sent unencoded, so whatever the
	 * caller passes as testCopyContents must already be form-encoded; both calls parse into
	 * CreateWishlistResponse.
	 */
	@FormUrlEncoded
	@POST("/wl//create/")
	public void copyLocalWishlist(@Field(value = "userid") String userId, @Field(value = "token") String token,
			@Field(value = "title", encodeValue = false) String title, @Field(value = "contents", encodeValue = false) String testCopyContents,
			@Field(value = "api_version") String apiversion, @Field(value = "lang") String language, @Field(value = "reg") String region,
			@Field(value = "app_version") String appVersion, Callback<CreateWishlistResponse> response);

	/**
	 * Besides mail and passdata it sends the nickname unencoded and the country code as cc; keyver
	 * travels with passdata here as in login and changeLogin.
	 */
	@GET("/create_login/")
	public void createLogin(@Query(value = "mail", encodeValue = false) String mail, @Query(value = "passdata") String passData,
			@Query(value = "nick", encodeValue = false) String nickname, @Query(value = "keyver") String keyVersion,
			@Query(value = "api_version") String apiVersion, @Query(value = "cc") String countryCode,
			@Query(value = "app_version") String appVersion, Callback<LoginResponse> loginResponse);

	/**
	 * The wishlist id is substituted into the path while credentials and locale values go in the
	 * form body; the reply is a WishlistResponse, the type getWishlists also returns.
	 */
	@FormUrlEncoded
	@POST("/wl/{id}/delete")
	public void deleteWishList(@Path(value = "id") String wishlistId, @Field(value = "userid") String userId,
			@Field(value = "token") String token, @Field(value = "api_version") String api_version,
			@Field(value = "lang") String language, @Field(value = "reg") String region, @Field(value = "app_version") String app_version,
			Callback<WishlistResponse> list);

	/**
	 * Uses only the four common parameters.
	 */
	@GET("/categories")
	public void getCategories(@Query(value = "api_version") String api_version, @Query(value = "lang") String language,
			@Query(value = "reg") String region, @Query(value = "app_version") String app_version, Callback<CategoriesResponse> list);

	/**
	 * The category id is substituted into the path; xf is sent unencoded, so a filter string
	 * holding '&' or '=' must be encoded by the caller or it adds stray query parameters. minPrice
	 * and maxPrice go out as bpmin and bpmax, sorttype as sort, and any argument left null is
	 * dropped from the URL by Retrofit.
	 */
	@GET("/categories/{id}")
	public void getCategoriesWithParams(@Path("id") String id, @Query(value = "avl") String availability,
			@Query(value = "xf", encodeValue = false) String filterstring, @Query(value = "loc") String locations,
			@Query(value = "count") String count, @Query(value = "offset") String offset, @Query(value = "sort") String sorttype,
			@Query(value = "hloc") String inlocations, @Query(value = "q") String search, @Query(value = "bpmin") String minPrice,
			@Query(value = "bpmax") String maxPrice, @Query(value = "api_version") String api_version,
			@Query(value = "lang") String language, @Query(value = "reg") String region,
			@Query(value = "app_version") String app_version, Callback<CategoriesDetailResponse> list);

	/**
	 * The merchant id goes into the path; selectedBranch is sent as sel_branch, and count and
	 * offset are passed through as strings.
	 */
	@GET("/merchant/{id}")
	public void getMerchantById(@Path("id") String id, @Query(value = "sel_branch") String selectedBranch,
			@Query(value = "count") String count, @Query(value = "offset") String offset, @Query(value = "api_version") String api_version,
			@Query(value = "lang") String language, @Query(value = "reg") String region,
			@Query(value = "app_version") String app_version, Callback<MerchantResponse> list);

	/**
	 * Sends positive and negtiv as pos and neg and minStar as stars, next to hsort, count and
	 * offset; the common values use differently named arguments but map to the same api_version,
	 * lang, reg and app_version keys.
	 */
	@GET("/merchant/{id}/ratings")
	public void getMerchantRatings(@Path("id") String id, @Query(value = "pos") String positive,
			@Query(value = "neg") String negtiv, @Query(value = "count") String count, @Query(value = "offset") String offset,
			@Query(value = "hsort") String hsort, @Query(value = "stars") String minStar,
			@Query(value = "api_version") String apiVersion, @Query(value = "lang") String lang,
			@Query(value = "reg") String reg, @Query(value = "app_version") String appVersion,
			Callback<MerchantRatingResponse> response);

	/**
	 * Parses into TopNewProductsResponse, the same type as getTopProducts; xxx_filter, ncats and
	 * zensur_de are forwarded exactly as the caller passes them.
	 */
	@GET("/new_products/")
	public void getNewProducts(@Query(value = "count") String count, @Query(value = "xxx_filter") String xxxFilter,
			@Query(value = "ncats") String categories, @Query(value = "zensur_de") String zensurDe,
			@Query(value = "api_version") String api_version, @Query(value = "lang") String language, @Query(value = "reg") String region,
			@Query(value = "app_version") String app_version, Callback<TopNewProductsResponse> list);

	/**
	 * Uses the product id path with an offers suffix; variants go as va, valueOfVariants as vl and
	 * discanceinKM as dist. It parses into ProductResponse like getProductWithParams but sends no
	 * t, hloc or all_branches.
	 */
	@GET("/product/{id}/offers")
	public void getProductOffersWithParams(@Path("id") String id, @Query(value = "avl") String availibility,
			@Query(value = "loc") String locations, @Query(value = "dist") String discanceinKM,
			@Query(value = "va") String variants, @Query(value = "vl") String valueOfVariants,
			@Query(value = "count") String count, @Query(value = "offset") String offset,
			@Query(value = "api_version") String api_version, @Query(value = "lang") String language, @Query(value = "reg") String region,
			@Query(value = "app_version") String app_version, Callback<ProductResponse> list);

	/**
	 * hloc is the only list parameter in this interface: Retrofit repeats the key once per
	 * element, so a list of "a" and "b" yields hloc=a&hloc=b, and an empty list adds no hloc at
	 * all. The PriceHistoryLists part of the reply is built by the deserializer registered in
	 * RestClient.
	 */
	@GET("/product/{id}/price_history")
	public void getProductPriceHistory(@Path("id") String id, @Query(value = "hloc") List<String> inlocations,
			@Query(value = "age") String age, @Query(value = "api_version") String api_version,
			@Query(value = "lang") String language, @Query(value = "reg") String region,
			@Query(value = "app_version") String app_version, Callback<PriceHistoryResponse> list);

	/**
	 * productsort is sent as psort and ghOnly as gh_only, both as strings, with count and offset
	 * alongside.
	 */
	@GET("/product/{id}/ratings")
	public void getProductRatings(@Path("id") String id, @Query(value = "count") String count,
			@Query(value = "offset") String offset, @Query(value = "psort") String productsort,
			@Query(value = "gh_only") String ghOnly, @Query(value = "api_version") String api_version,
			@Query(value = "lang") String language, @Query(value = "reg") String region,
			@Query(value = "app_version") String app_version, Callback<RatingResponse> list);

	/**
	 * t carries webType, hloc the inlocations string (a single string here, unlike the list in
	 * getProductPriceHistory) and all_branches the allBranches argument.
	 */
	@GET("/product/{id}")
	public void getProductWithParams(@Path("id") String id, @Query(value = "t") String webType,
			@Query(value = "avl") String availibility, @Query(value = "loc") String locations,
			@Query(value = "hloc") String inlocations, @Query(value = "dist") String discanceinKM,
			@Query(value = "va") String variants, @Query(value = "vl") String valueOfVariants,
			@Query(value = "count") String count, @Query(value = "offset") String offset,
			@Query(value = "all_branches") String allBranches, @Query(value = "api_version") String api_version,
			@Query(value = "lang") String language, @Query(value = "reg") String region,
			@Query(value = "app_version") String app_version, Callback<ProductResponse> list);

	/**
	 * The wishlist id goes into the products path, and the argument named compact is sent as
	 * all_branches. ProductsMultipleResponse is built by MultipleProductsDeserializer, registered
	 * in RestClient, rather than by Gson's default mapping.
	 */
	@GET("/products/{id}")
	public void getProductsForWishlist(@Path("id") String wishlistId, @Query(value = "t") String webType,
			@Query(value = "avl") String availability, @Query(value = "loc") String locations,
			@Query(value = "hloc") String inlocations, @Query(value = "dist") String distanceinKm,
			@Query(value = "va") String variants, @Query(value = "vl") String variantvalue,
			@Query(value = "count") String count, @Query(value = "offset") String offset,
			@Query(value = "all_branches") String compact, @Query(value = "api_version") String api_version,
			@Query(value = "lang") String language, @Query(value = "reg") String region,
			@Query(value = "app_version") String appversion, Callback<ProductsMultipleResponse> productList);

	/**
	 * q holds the text, cat the categories and ean an article number; any of them may be null, in
	 * which case Retrofit leaves it out of the URL.
	 */
	@GET("/search/")
	public void getSearch(@Query(value = "q") String search, @Query(value = "cat") String categories,
			@Query(value = "ean") String ean, @Query(value = "count") String count,
			@Query(value = "hloc") String inlocations, @Query(value = "api_version") String api_version,
			@Query(value = "lang") String language, @Query(value = "reg") String region,
			@Query(value = "app_version") String app_version, Callback<SearchResponse> list);

	/**
	 * Search preview
	 */
	@GET("/acses")
	public void getSearchPreview(@Query("k") String keyword,
			@Query(value = "api_version") String api_version, @Query(value = "lang") String language,
			@Query(value = "reg") String region, @Query(value = "app_version") String app_version, @Query(value = "o") String count,
			Callback<SearchPreviewResponse> searchPreview);

	/**
	 * Takes only count and xxx_filter besides the common parameters.
	 */
	@GET("/top_cats/")
	public void getTopCategories(@Query(value = "count") String count, @Query(value = "xxx_filter") String xxxFilter,
			@Query(value = "api_version") String api_version, @Query(value = "lang") String language,
			@Query(value = "reg") String region, @Query(value = "app_version") String app_version,
			Callback<TopCategoriesResponse> list);

	/**
	 * Parses into TopNewProductsResponse like getNewProducts, so a change to that class affects
	 * both calls.
	 */
	@GET("/top_products/")
	public void getTopProducts(@Query(value = "cat") String categories, @Query(value = "count") String count,
			@Query(value = "offset") String offset, @Query(value = "hloc") String inlocations,
			@Query(value = "api_version") String api_version, @Query(value = "lang") String language,
			@Query(value = "reg") String region, @Query(value = "app_version") String app_version,
			Callback<TopNewProductsResponse> list);

	/**
	 * Reads one wishlist with GET, so userid and token travel in the query string rather than a
	 * form body; the reply type CreateWishlistResponse is shared with addWishlist,
	 * copyLocalWishlist and setWishlistProductCount.
	 */
	@GET("/wl/{id}")
	public void getWishlist(@Path("id") String id, @Query(value = "userid") String userId,
			@Query(value = "token") String token, @Query(value = "api_version") String apiVersion,
			@Query(value = "lang") String language,
			@Query(value = "hloc") String inlocations, @Query(value = "reg") String region,
			@Query(value = "app_version") String app_version, Callback<CreateWishlistResponse> response);

	/**
	 * contents is forwarded as given, and the reply shares WishlistResponse with the rename,
	 * delete and visibility calls.
	 */
	@GET("/wl/")
	public void getWishlists(@Query(value = "userid") String userId,
			@Query(value = "token") String token, @Query(value = "contents") String contents,
			@Query(value = "api_version") String apiVersion, @Query(value = "lang") String language,
			@Query(value = "reg") String region, @Query(value = "app_version") String app_version,
			Callback<WishlistResponse> response);

	/**
	 * Shares the login path with loginFB; the two differ only in the query parameters they send,
	 * here mail (unencoded), passdata and keyver.
	 */
	@GET("/login/")
	public void login(@Query(value = "mail", encodeValue = false) String mail, @Query(value = "passdata") String passData,
			@Query(value = "keyver") String keyVersion,
			@Query(value = "api_version") String apiVersion, @Query(value = "app_version") String appVersion,
			Callback<LoginResponse> loginResponse);

	/**
	 * Sends only access_token and the two version values, and parses into the same LoginResponse
	 * as the mail login.
	 */
	@GET("/login/")
	public void loginFB(@Query(value = "access_token") String accessToken,
			@Query(value = "api_version") String apiVersion, @Query(value = "app_version") String appVersion,
			Callback<LoginResponse> loginResponse);

	/**
	 * Publish wishlist to the public
	 */
	@FormUrlEncoded
	@POST("/wl/{id}/publish/")
	public void publishWishlist(@Path(value = "id") String wishlistId, @Field(value = "userid") String userId,
			@Field(value = "token") String token, @Field("api_version") String api_version,
			@Field(value = "lang") String language, @Field(value = "reg") String region,
			@Field(value = "app_version") String app_version, Callback<WishlistResponse> list);

	/**
	 * The new title goes unencoded into the form body, so the caller must form-encode characters
	 * such as '&' or '=' or they split the body into extra fields.
	 */
	@FormUrlEncoded
	@POST("/wl/{id}/rename/")
	public void renameWishList(@Path(value = "id") String wishlistId, @Field(value = "userid") String userId,
			@Field(value = "token") String token, @Field(value = "title", encodeValue = false) String title,
			@Field(value = "api_version") String api_version, @Field(value = "lang") String language,
			@Field(value = "reg") String region, @Field(value = "app_version") String app_version,
			Callback<WishlistResponse> list);

	/**
	 * Retrofit turns productId and count into their decimal text for the id and n fields; the form
	 * field id holds the product, while the path id holds the wishlist. The title is sent
	 * unencoded as in the other wishlist calls.
	 */
	@FormUrlEncoded
	@POST("/wl/{id}/set_item/")
	public void setWishlistProductCount(@Path("id") String wishlistId, @Field("userid") String userId,
			@Field("token") String token, @Field(value = "title", encodeValue = false) String title,
			@Field("id") long productId, @Field("n") int count, @Field("api_version") String api_version,
			@Field(value = "lang") String language, @Field(value = "reg") String region,
			@Field(value = "app_version") String app_version, Callback<CreateWishlistResponse> list);

	/**
	 * Wishlist hide
	 */
	@FormUrlEncoded
	@POST("/wl/{id}/private")
	public void setWishlistPrivate(@Path(value = "id") String wishlistId, @Field(value = "userid") String userId,
			@Field(value = "token") String token, @Field(value = "api_version") String api_version,
			@Field(value = "lang") String language, @Field(value = "reg") String region,
			@Field(value = "app_version") String app_version, Callback<WishlistResponse> list);

	/**
	 * Wishlist visible
	 */
	@FormUrlEncoded
	@POST("/wl/{id}/public")
	public void setWishlistPublic(@Path(value = "id") String wishlistId, @Field(value = "userid") String userId,
			@Field(value = "token") String token, @Field(value = "api_version") String api_version,
			@Field(value = "lang") String language, @Field(value = "reg") String region,
			@Field(value = "app_version") String app_version, Callback<WishlistResponse> list);

	/**
	 * Sends only hid in the path, urlId as id and api_version, with no locale or app_version.
	 */
	@GET("/notify_call/{hid}")
	public void trackCall(@Path("hid") String hid, @Query("id") String urlId,
			@Query(value = "api_version") String api_version, Callback<NotifyCallResponse> result);

	/**
	 * Same shape as trackCall on the notify_mail path, parsing into NotifyMailResponse.
	 */
	@GET("/notify_mail/{hid}")
	public void trackMail(@Path("hid") String hid, @Query("id") String urlId,
			@Query(value = "api_version") String api_version, Callback<NotifyMailResponse> result);
}
