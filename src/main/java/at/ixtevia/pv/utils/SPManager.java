package at.ixtevia.pv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.model.rest.response.categories.CategoriesResponse;
import at.ixtevia.pv.model.rest.response.categoriesdetail.FilterValue;
import at.ixtevia.pv.model.rest.response.login.LoginResponse;
import at.ixtevia.pv.network.parser.DateTimeAdapter;
import at.ixtevia.pv.utils.merchantfilter.RememberAcquisitionFilter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;

/**
 * This class will handle SharedPreferences access for this project
 */
public class SPManager {

    /**
     * All keys live in this one private file. Product filters use the raw category string as the
     * key, so a category string equal to a fixed key would share that entry.
     */
    public static final String SHARED_PREFS = "GPrefs";

    // SharedPref Keys
    public static final String KEY_FIRST_APP_START = "KEY_FIRST_APP_START";

    public static final String KEY_GOOGLE_ANALYTICS = "KEY_GOOGLE_ANALYTICS";
    public static final String KEY_CATEGORIES_LIST = "KEY_CATEGORIES_LIST";

    public static final String KEY_USER_TOKEN = "KEY_USER_TOKEN";
    public static final String KEY_USER_DATA = "KEY_USER_DATA";
    public static final String KEY_USER_EMAIL = "KEY_USER_EMAIL";
    public static final String KEY_REGION_SELECTED = "KEY_REGION_SELECTED";

    public static final String KEY_USER_REGION = "KEY_USER_REGION";
    public static final String KEY_SAVE_SORT = "KEY_SAVE_SORT";
    public static final String KEY_LIMIT_OFFER_FILTER = "KEY_LIMIT_OFFER_FILTER";
    public static final String KEY_MERCHANT_ACQUISITION_FILTER = "KEY_MERCHANT_ACQUISITION_FILTER";
    public static final String KEY_PRODUCT_FILTER_INFO_WINDOW = "KEY_PRODUCT_FILTER_INFO_WINDOW";
    public static final String KEY_PRODUCT_FILTER_REMEBER_SWITCH = "KEY_PRODUCT_FILTER_REMEBER_SWITCH";
    public static final String KEY_LIST_OPTION_FILTER_REMEBER_SWITCH = "KEY_LIST_OPTION_FILTER_REMEBER_SWITCH";

    public static final String KEY_USER_GOT_ASKED_IF_HE_PERMITS_MAIL_CALL_TRACKING = "KEY_USER_GOT_ASKED_IF_HE_PERMITS_MAIL_CALL_TRACKING";
    public static final String KEY_CALL_MAIL_TRACKING_PERMITTED = "CALL_MAIL_TRACKING_PERMITTED";

    public static final String KEY_LAST_WISHLIST_UPDATE = "KEY_LAST_WISHLIST_UPDATE";

    /**
     * DateTime fields need the registered adapter to round-trip through JSON.
     */
    private static final Gson mGson = new GsonBuilder().registerTypeAdapter(DateTime.class, new DateTimeAdapter()).create();

    /**
     * This method will handle savings for the value "first appstart"
     *
     * @return If it is the first app start we return the true,
     * If not it's false.
     */
    public static boolean isFirstAppStart() {
        boolean firstAppStart = false;

        // Only the presence of the key is checked here, not its value. The key is written on the
        // first call either way, so later calls return false.
        if (!getSharedPrefs(IxteviaApplication.getContext()).contains(KEY_FIRST_APP_START)) {
            // A "first" entry in the default preferences counts as an earlier start, so such
            // installs are not treated as a first start.
            if (PreferenceManager.getDefaultSharedPreferences(IxteviaApplication.getContext()).contains("first")) {
                saveBoolean(IxteviaApplication.getContext(), KEY_FIRST_APP_START, false);
            } else {
                saveBoolean(IxteviaApplication.getContext(), KEY_FIRST_APP_START, false);
                firstAppStart = true;
            }
        }

        return firstAppStart;
    }

    /**
     * Every save commits synchronously, so the value is on disk when the save method returns. The
     * commit result is ignored.
     */
    private static Editor getPrefEditor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        return editor;
    }

    private static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public static void saveString(Context c, String key, String value) {
        Editor editor = getPrefEditor(c);
        editor.putString(key, value);
        editor.commit();
    }

    public static String loadString(Context c, String key) {
        // Missing keys load as null.
        return getSharedPrefs(c).getString(key, null);
    }

    public static Boolean loadBoolean(Context c, String key) {
        // Missing keys load as false.
        return getSharedPrefs(c).getBoolean(key, false);
    }

    public static void saveBoolean(Context c, String key, boolean value) {
        Editor editor = getPrefEditor(c);
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveInt(Context c, String key, int value) {
        Editor editor = getPrefEditor(c);
        editor.putInt(key, value);
        editor.commit();
    }

    public static int loadInt(Context c, String key) {
        // Missing keys load as -1, so a stored -1 cannot be told apart from no value.
        // loadUserRegion relies on this.
        return getSharedPrefs(c).getInt(key, -1);
    }

    public static void saveLong(Context c, String key, long value) {
        Editor editor = getPrefEditor(c);
        editor.putLong(key, value);
        editor.commit();
    }

    public static long loadLong(Context c, String key) {
        // Missing keys load as -1, which shouldLoadWishListUpdate treats as never updated.
        return getSharedPrefs(c).getLong(key, -1);
    }

    public static void saveCategoryList(Context c, CategoriesResponse categoriesReponse) {
        // Mutates the passed response, because the save time is stamped on it before it is
        // serialized.
        categoriesReponse.setTimestampSaved(System.currentTimeMillis());
        String categoryJsonString = mGson.toJson(categoriesReponse);
        saveString(c, KEY_CATEGORIES_LIST, categoryJsonString);
    }

    public static CategoriesResponse loadCategoryList(Context c) {
        String categoryListString = loadString(c, KEY_CATEGORIES_LIST);
        // Returns null when nothing is saved, since Gson returns null for null input.
        CategoriesResponse categoriesResponse = mGson
                .fromJson(categoryListString, CategoriesResponse.class);
        return categoriesResponse;
    }

    /**
     * This method will allow the user to save one Product filter for every category.
     * Also the user will only allow to save one filter for every category.
     * The filters are from the server.
     * When a new filter is saved for an category the old one will be overiden.
     *
     * @param categoryString       - The category list from the product detail that is clicked on
     * @param productFilterToParse - The string representation of the filter "hwmon=1146,1134 hwmon=1146,1134"
     */
    public static void saveProductFilter(String categoryString, String productFilterToParse) {
        // The category string itself is the key, so each category holds one filter and a new save
        // replaces the old one.
        saveString(IxteviaApplication.getContext(), categoryString, productFilterToParse);
    }

    /**
     * This method will delete the filter from which category you want to
     *
     * @param categoryString - The category list from the product detail that is clicked on
     */
    public static void deleteProductFilter(String categoryString) {
        Editor editor = getPrefEditor(IxteviaApplication.getContext());
        // Removes the filter and the category's info window entry. The remember switch is kept;
        // deleteRememberProductSwitch clears it.
        editor.remove(categoryString).commit();

        editor.remove(KEY_PRODUCT_FILTER_INFO_WINDOW + "_" + categoryString).commit();
    }

    /**
     * This will load an filter from the selected category
     *
     * @param categoryString - If the category exists we get the filters back
     */
    public static String loadProductFilter(String categoryString) {
        return loadString(IxteviaApplication.getContext(), categoryString);
    }

    public static void saveInfoWindProductFilter(String selectedProductDetailFilter, String url) {
        // Duplicates are removed before storing. The input must not be null, and the item order is
        // not kept.
        selectedProductDetailFilter = StringUtils.removeDuplicatesFromCommaSeparatedString(selectedProductDetailFilter);
        // The url becomes the key suffix, the same form loadInfoWindowProductFilter builds from
        // its category string, so both must be the same value to find the entry.
        saveString(IxteviaApplication.getContext(), KEY_PRODUCT_FILTER_INFO_WINDOW + "_" + url, selectedProductDetailFilter);
    }

    public static String loadInfoWindowProductFilter(String categoryString) {
        return loadString(IxteviaApplication.getContext(), KEY_PRODUCT_FILTER_INFO_WINDOW + "_" + categoryString);
    }

    public static void saveRememberProductSwitch(boolean rememberProductDetailFilter, String categoryString) {
        saveBoolean(IxteviaApplication.getContext(), KEY_PRODUCT_FILTER_REMEBER_SWITCH + "_" + categoryString, rememberProductDetailFilter);
    }

    public static boolean loadRememberProductSwitch(String categoryString) {
        // False when never saved.
        return loadBoolean(IxteviaApplication.getContext(), KEY_PRODUCT_FILTER_REMEBER_SWITCH + "_" + categoryString);
    }

    public static void deleteRememberProductSwitch(String categoryString) {
        Editor editor = getPrefEditor(IxteviaApplication.getContext());
        editor.remove(KEY_PRODUCT_FILTER_REMEBER_SWITCH + "_" + categoryString).commit();
    }

    public static void saveRemeberListOptionLimitOfferSwitch(boolean limitoffer) {
        saveBoolean(IxteviaApplication.getContext(), KEY_LIST_OPTION_FILTER_REMEBER_SWITCH, limitoffer);
    }

    public static boolean loadRemeberListOptionLimitOfferSwitch() {
        return loadBoolean(IxteviaApplication.getContext(), KEY_LIST_OPTION_FILTER_REMEBER_SWITCH);
    }

    public static void deleteRemeberListOptionLimitOfferSwitch() {
        Editor editor = getPrefEditor(IxteviaApplication.getContext());
        editor.remove(KEY_LIST_OPTION_FILTER_REMEBER_SWITCH).commit();
    }

    public static void saveProductFilterIfExist(boolean isMainListRequest, String categoryId, String productFilter) {
        // Only replaces a filter already stored for the category and never creates a new entry. It
        // is skipped for main list requests and null filters.
        if (!isMainListRequest && productFilter != null) {
            if (!TextUtils.isEmpty(SPManager.loadProductFilter(categoryId))) {
                SPManager.saveProductFilter(categoryId, productFilter);
            }
        }
    }

    /**
     * This method will save the original filter, the filter the user has set on the merchant list
     *
     * @param originalFilter - the filter to save
     */
    public static void saveLimitOffers(LimitOfferFilter originalFilter) {
        // Limit offers are stored under one global key, not per product or category.
        String limitofferString = mGson.toJson(originalFilter);
        saveString(IxteviaApplication.getContext(), KEY_LIMIT_OFFER_FILTER, limitofferString);
    }

    /**
     * This method will delete the limit offer filter from this selected product
     *
     */
    public static void deleteProductDetailLimitOffers() {
        // Uses the same single key as deleteMerchantLimitOffers, so both clear the one stored
        // filter.
        deleteLimitOffers();
    }

    /**
     * This method will delete the limit offer filter from this selected category
     *
     */
    public static void deleteMerchantLimitOffers() {
        // Same effect as deleteProductDetailLimitOffers.
        deleteLimitOffers();
    }

    public static void deleteLimitOffers() {
        Editor editor = getPrefEditor(IxteviaApplication.getContext());
        editor.remove(KEY_LIMIT_OFFER_FILTER).commit();
    }

    /**
     * This method will load the limit offer filter from this selected category
     *
     */
    public static LimitOfferFilter loadLimitOffers() {
        String limitOfferFilterString = loadString(IxteviaApplication.getContext(), KEY_LIMIT_OFFER_FILTER);
        LimitOfferFilter limitOfferFilter = null;

        // Null when nothing or an empty string is stored.
        if (!TextUtils.isEmpty(limitOfferFilterString)) {
            limitOfferFilter = mGson.fromJson(limitOfferFilterString, LimitOfferFilter.class);
        }

        return limitOfferFilter;
    }

    /**
     * This method will save the original acquisition filter
     *
     * @param originalRememberAcquisitionFilter - the acquisition filter to save
     */
    public static void saveMerchantAcquisition(
            RememberAcquisitionFilter originalRememberAcquisitionFilter) {
        String limitofferString = mGson.toJson(originalRememberAcquisitionFilter);
        saveString(IxteviaApplication.getContext(), KEY_MERCHANT_ACQUISITION_FILTER, limitofferString);
    }

    public static void deleteMerchantAcquisition() {
        Editor editor = getPrefEditor(IxteviaApplication.getContext());
        editor.remove(KEY_MERCHANT_ACQUISITION_FILTER).commit();
    }

    /**
     * This method will load the acquisition filter from this selected category
     *
     */
    public static RememberAcquisitionFilter loadMerchantAcquisition() {
        String merchantAcquisitionFilterString = loadString(IxteviaApplication.getContext(), KEY_MERCHANT_ACQUISITION_FILTER);
        RememberAcquisitionFilter rememberAcquisitionFilter = null;

        if (!TextUtils.isEmpty(merchantAcquisitionFilterString)) {
            rememberAcquisitionFilter = mGson.fromJson(merchantAcquisitionFilterString, RememberAcquisitionFilter.class);
        }

        return rememberAcquisitionFilter;
    }

    public static boolean isMerchantAcquisitionRemembered() {
        String merchantAcquisitionFilterString = loadString(IxteviaApplication.getContext(), KEY_MERCHANT_ACQUISITION_FILTER);
        // Checks only that a non-empty string is stored; it is not parsed.
        return !TextUtils.isEmpty(merchantAcquisitionFilterString);
    }

    public static boolean rememberProductDetailLimitOffer() {
        return rememberLimitOffer();
    }

    /**
     * This method will tell us if the user has set an offer filter for merchants.
     * So if he want to set an other kind of filter he has to delete this one
     * in order to set an other one.
     *
     * @return - if the user has set an filter we get back true,
     * if not false
     */
    public static boolean rememberLimitOffer() {
        String limitOfferFilterString = loadString(IxteviaApplication.getContext(), KEY_LIMIT_OFFER_FILTER);
        boolean isLimitOfferRemembered = true;

        // Only the presence of a non-empty stored string counts, and the filter is not parsed.
        if (TextUtils.isEmpty(limitOfferFilterString)) {
            isLimitOfferRemembered = false;
        }

        return isLimitOfferRemembered;
    }

    /**
     * This will save the sort filter for an category
     *
     * @param filterValue - the filter that should be saved
     */
    public static void saveSortFilter(FilterValue filterValue) {
        // One global sort key, so a later save replaces the sort saved from any other category.
        String sortFilterString = mGson.toJson(filterValue);
        saveString(IxteviaApplication.getContext(), KEY_SAVE_SORT, sortFilterString);
    }


    /**
     * This method will delete the sort filter
     */
    public static void deleteSortFilter() {
        Editor editor = getPrefEditor(IxteviaApplication.getContext());
        editor.remove(KEY_SAVE_SORT).commit();
    }

    /**
     * This method will load the sort filter
     *
     * @return The sort filter from an category
     */
    public static FilterValue loadSortFilter() {
        String sortFilterString = loadString(IxteviaApplication.getContext(), KEY_SAVE_SORT);
        FilterValue sortFilter = null;
        if (!TextUtils.isEmpty(sortFilterString)) {
            sortFilter = mGson.fromJson(sortFilterString, FilterValue.class);
        }

        return sortFilter;
    }

    /**
     * This method will look if the user has save
     * an sort filter for this category
     *
     * @return - if there is an filter for this category we return true,
     * if not we return false
     */
    public static boolean rememberSortFilter() {
        String sortFilterString = loadString(IxteviaApplication.getContext(), KEY_SAVE_SORT);
        boolean isFilterRemembered = true;

        if (TextUtils.isEmpty(sortFilterString)) {
            isFilterRemembered = false;
        }

        return isFilterRemembered;
    }

    /**
     * This method will return the hloc string representation
     * for the saved limit offers (merchants) filter
     * if there is no one return null
     */
    public static String getHlocString() {
        LimitOfferFilter limitOfferFilter = loadLimitOffers();

        String filterValue = null;

        // A stored filter that doesn't limit offers maps to "eu", and no stored filter gives null.
        if (limitOfferFilter != null && !limitOfferFilter.shouldLimitOffers()) {
            filterValue = "eu";
        } else if (limitOfferFilter != null) {
            // we still want to check if the filter is only
            // local we assume that every filter that is not eu is local
            filterValue = limitOfferFilter.getMercantLocationsString();
        }

        return filterValue;
    }

    public static String loadUserToken() {
        return loadString(IxteviaApplication.getContext(), KEY_USER_TOKEN);
    }

    public static void saveUserToken(String token) {
        saveString(IxteviaApplication.getContext(), KEY_USER_TOKEN, token);
    }

    public static void deleteUserToken() {
        Editor editor = getPrefEditor(IxteviaApplication.getContext());
        editor.remove(KEY_USER_TOKEN).commit();
    }

    public static void saveUserData(LoginResponse userData) {
        String jsonUserData = mGson.toJson(userData);
        saveString(IxteviaApplication.getContext(), KEY_USER_DATA, jsonUserData);
    }

    public static LoginResponse loadUserData() {
        String userDataString = loadString(IxteviaApplication.getContext(), KEY_USER_DATA);
        LoginResponse loginResponse = null;

        if (!TextUtils.isEmpty(userDataString)) {
            loginResponse = mGson.fromJson(userDataString, LoginResponse.class);
        }

        return loginResponse;
    }

    public static boolean isUserLoggedIn() {
        String userDataString = SPManager.loadString(IxteviaApplication.getContext(), SPManager.KEY_USER_DATA);
        // Logged in means user data is stored; the token is not checked.
        boolean isUserLoggedIn = true;

        if (TextUtils.isEmpty(userDataString)) {
            isUserLoggedIn = false;
        }

        return isUserLoggedIn;
    }

    public static void deleteUserData() {
        Editor editor = getPrefEditor(IxteviaApplication.getContext());
        // Also clears the email. The token stays until deleteUserToken is called.
        editor.remove(KEY_USER_DATA).commit();
        deleteUserEmail();
    }

    public static void saveUserEmail(String userEmail) {
        saveString(IxteviaApplication.getContext(), KEY_USER_EMAIL, userEmail);
    }

    public static String loadUserEmail() {
        return loadString(IxteviaApplication.getContext(), KEY_USER_EMAIL);
    }

    public static void deleteUserEmail() {
        Editor editor = getPrefEditor(IxteviaApplication.getContext());
        editor.remove(KEY_USER_EMAIL).commit();
    }

    public static void saveUserRegion(int userRegion) {
        saveInt(IxteviaApplication.getContext(), KEY_USER_REGION, userRegion);
        // API_REG is copied from the region string only after setCurrentRegionString has updated
        // it, so these lines keep their order.
        IxteviaApplication.setCurrentRegionString(IxteviaApplication.getCurrentUserRegion());
        IxteviaApplication.API_REG = IxteviaApplication.getCurrentRegionString();
    }

    public static int loadUserRegion() {
        int userRegion = loadInt(IxteviaApplication.getContext(), KEY_USER_REGION);

        // if we don't have a user region we set one
        if (userRegion == -1) {
            // -1 means no region saved. 0 is stored so the next load finds it, which also runs the
            // application updates in saveUserRegion.
            saveUserRegion(0);
            userRegion = 0;
        }

        return userRegion;
    }

    /**
     * This method will give us the current flag.
     * We get the flag from the saved user region.
     *
     * @return The flag drawable id
     */
    public static int getCurrentRegionFlag() {
        int regionFlag = R.drawable.flag_at;

        int userRegion = loadUserRegion();
        // Regions 0 to 4 have a flag. Any other value keeps the flag_at default set above.
        switch (userRegion) {
            case 0:
                regionFlag = R.drawable.flag_at;
                break;
            case 1:
                regionFlag = R.drawable.flag_de;
                break;
            case 2:
                regionFlag = R.drawable.flag_uk;
                break;
            case 3:
                regionFlag = R.drawable.flag_pl;
                break;
            case 4:
                regionFlag = R.drawable.flag_eu;
                break;
        }

        return regionFlag;
    }

    public static String getCurrentRegionString() {
        String regionString = null;

        Context c = IxteviaApplication.getContext();
        int userRegion = loadUserRegion();
        // Only regions 0 to 3 have a name, so 4 and any other value return null.
        switch (userRegion) {
            case 0:
                regionString = c.getString(R.string.country_austria);
                break;
            case 1:
                regionString = c.getString(R.string.country_germany);
                break;
            case 2:
                regionString = c.getString(R.string.country_uk);
                break;
            case 3:
                regionString = c.getString(R.string.country_poland);
                break;
        }

        return regionString;
    }

    public static boolean isRegionSelected() {
        boolean isRegionSelected = loadBoolean(IxteviaApplication.getContext(), KEY_REGION_SELECTED);
        return isRegionSelected;
    }

    public static void setRegionSelected(boolean isSelected) {
        saveBoolean(IxteviaApplication.getContext(), KEY_REGION_SELECTED, isSelected);
    }

    public static boolean loadGoogleAnalytics() {
        return loadBoolean(IxteviaApplication.getContext(), KEY_GOOGLE_ANALYTICS);
    }

    public static void saveGoogleAnalytics(boolean enabled) {
        saveBoolean(IxteviaApplication.getContext(), KEY_GOOGLE_ANALYTICS, enabled);
    }

    public static void saveUserGotAskedIfHePermitsCallMailTracking(boolean gotAsked) {
        saveBoolean(IxteviaApplication.getContext(), KEY_USER_GOT_ASKED_IF_HE_PERMITS_MAIL_CALL_TRACKING, gotAsked);
    }

    public static boolean loadUserGotAskedIfHePermitsCallMailTracking() {
        return loadBoolean(IxteviaApplication.getContext(), KEY_USER_GOT_ASKED_IF_HE_PERMITS_MAIL_CALL_TRACKING);
    }

    public static boolean loadMailCallTracking() {
        return loadBoolean(IxteviaApplication.getContext(), KEY_CALL_MAIL_TRACKING_PERMITTED);
    }

    public static void saveMailCallTracking(boolean mailCallTracking) {
        saveBoolean(IxteviaApplication.getContext(), KEY_CALL_MAIL_TRACKING_PERMITTED, mailCallTracking);
        // Saving the choice also marks the user as asked.
        saveUserGotAskedIfHePermitsCallMailTracking(true);
    }

    public static boolean contains(String key) {
        // Looks only in the GPrefs file, not in the default preferences.
        return getSharedPrefs(IxteviaApplication.getContext()).contains(key);
    }

    public static long loadLastWishlistUpdate() {
        return loadLong(IxteviaApplication.getContext(), KEY_LAST_WISHLIST_UPDATE);
    }

    public static void saveLastWishlistUpdate() {
        long timeStamp = System.currentTimeMillis();
        SPManager.saveLong(IxteviaApplication.getContext(), KEY_LAST_WISHLIST_UPDATE, timeStamp);
    }

    public static boolean shouldLoadWishListUpdate() {
        boolean shouldUpdate = false;

        long lastWishlistUpdate = SPManager.loadLastWishlistUpdate();
        long currentTimeStamp = System.currentTimeMillis();

        // at most one request every 30 minutes
        long thirtyMinutes = 1 * 1000 * 60 * 30;

        // -1 means no update was saved yet. If the clock went back, the difference is negative and
        // no update runs until the interval has passed again.
        if (lastWishlistUpdate == -1 ||
                (currentTimeStamp - lastWishlistUpdate > thirtyMinutes)) {
            shouldUpdate = true;
        }

        return shouldUpdate;
    }
}
