/*
 * Refreshes the product data inside locally stored wishlists over the event bus. The first
 * getInstance call registers the singleton with GBus and starts an update, which gathers every
 * stored product id, posts a GET_MULTIPLE_PRODUCTS load event and marks a request as running. The
 * answer arrives as a ProductsMultipleResponseEvent, whose handler merges fresh fields into the
 * stored products, saves each wishlist, clears the running state and posts
 * LocalWishlistsUpdatedEvent. The isRunning flag keeps updateWishLists and forceUpdateWishlists
 * from sending overlapping requests, and a 10-second Handler timeout clears it when no answer
 * comes.
 */
package at.ixtevia.pv.model.database.wishlist;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import at.ixtevia.pv.content.MainPresenterImpl;
import at.ixtevia.pv.event.LocalWishlistsUpdatedEvent;
import at.ixtevia.pv.model.rest.request.product.ProductRequest;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.model.rest.response.product.ProductResponse;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.RegionChanged;
import at.ixtevia.pv.network.retrofit.event.response.ProductsMultipleResponseEvent;
import at.ixtevia.pv.utils.SPManager;

import co.uk.rushorm.core.RushSearch;

import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WishlistManager {
    private static WishlistManager mInstance;
    private static final String TAG = WishlistManager.class.getSimpleName();
    private boolean isRunning = false;
    private Handler mIsRunningHandler;

    private WishlistManager() {
        GBus.getInstance().register(this);
        // The no-argument Handler binds to the Looper of the calling thread, so the first
        // getInstance call must come from a thread that has one.
        mIsRunningHandler = new Handler();
        try {
            updateLocalWishlists();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static WishlistManager getInstance() {
        if (mInstance == null) {
            mInstance = new WishlistManager();
        }
        return mInstance;
    }


    public static void save(Wishlist wishlist) {
        Log.d(TAG, String.format("Saving Wishlist: %s (%d items)", wishlist.getTitle(), wishlist.getProductArrayList().size()));
        wishlist.save();
    }

    public static List<Wishlist> loadWishlists() {
        // Newest wishlists first, ordered descending by the rush_created column.
        List<Wishlist> wishlists = new RushSearch().orderDesc("rush_created").find(Wishlist.class);
        return wishlists;
    }

    public static List<Wishlist> loadWishlistsWithId(String id) {

        List<Wishlist> wishlists = new RushSearch().whereId(id).find(Wishlist.class);

        return wishlists;

    }

    private static void deleteDuplicates(Product product) {
        List<Product> productList = new RushSearch().find(Product.class);
        for (Product p : productList) {
            if (p.getProductId() == product.getProductId()) {
                p.delete();

            }
        }
    }

    @Subscribe
    public void onRegionChangeEvent(RegionChanged event) {
        try {
            // A region change starts a new update without checking isRunning, restarting the
            // timeout and sending a request for the new hLoc.
            updateLocalWishlists();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Updates the local wishlists if an update is due and none is running.
     */
    public void updateWishLists() {
        // Sends a request only when SPManager reports an update is due and no earlier request is
        // still waiting.
        if (SPManager.shouldLoadWishListUpdate() && !isRunning) {
            try {
                updateLocalWishlists();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public void forceUpdateWishlists() {
        try {
            // Skips the due check of updateWishLists but still does not overlap a running request.
            if (!isRunning) {
                updateLocalWishlists();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Does the same as updateLocalWishlists for the wishlist with the given id only; with no
     * products it posts nothing, so the running flag is cleared only by the timeout.
     */
    private void updateSingleLocalWishlist(String wishListId) throws UnsupportedEncodingException {

        setRunning();

        List<Wishlist> wishlists = loadWishlistsWithId(wishListId);
        ArrayList<String> productList = new ArrayList<>();
        for (Wishlist wishlist : wishlists) {
            for (Product product : wishlist.getProductArrayList()) {
                productList.add(product.getProductId() + "");
            }
        }

        if (productList.size() != 0) {
            // Builds the same comma-separated id list as updateLocalWishlists.
            String products = productList.toString();
            products = products.replace("[", "");
            products = products.replace("]", "");
            products = products.replaceAll(" ", "");
            products = URLDecoder.decode(products, "ISO-8859-1");
            ProductRequest request = new ProductRequest(products);
            request.sethLoc(MainPresenterImpl.getProductHLoc());
            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_MULTIPLE_PRODUCTS, request));
        }


    }

    private void updateLocalWishlists() throws UnsupportedEncodingException {

        setRunning();

        List<Wishlist> wishlists = loadWishlists();
        ArrayList<String> productList = new ArrayList<>();
        for (Wishlist wishlist : wishlists) {
            for (Product product : wishlist.getProductArrayList()) {
                productList.add(product.getProductId() + "");
            }
        }

        // With no stored products the updated event is posted at once; setDone is not called, so
        // the last-update time is not saved and isRunning stays set until the timeout.
        if (productList.size() == 0) {
            GBus.post(new LocalWishlistsUpdatedEvent());
        } else {
            // The list's toString gives for example [101, 202]; removing the brackets and spaces
            // leaves the comma list 101,202 that ProductRequest takes.
            String products = productList.toString();
            products = products.replace("[", "");
            products = products.replace("]", "");
            products = products.replaceAll(" ", "");
            // Decoding a list of digits and commas leaves it unchanged; this call is what brings
            // in UnsupportedEncodingException.
            products = URLDecoder.decode(products, "ISO-8859-1");
            ProductRequest request = new ProductRequest(products);
            // The request carries the current location code from MainPresenterImpl.getProductHLoc.
            request.sethLoc(MainPresenterImpl.getProductHLoc());
            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_MULTIPLE_PRODUCTS, request));
        }

    }


    @Subscribe
    public void onMultipleProductResponseEventHashMap(final ProductsMultipleResponseEvent event) {


        // Wishlists are reloaded from storage here instead of reusing those read when the request
        // was sent, so lists saved in between are also refreshed.
        List<Wishlist> wishlists = loadWishlists();
        HashMap<Long, ProductResponse> productsMap = event.getResponse().getProducts();

        for (Wishlist wishlist : wishlists) {
            ArrayList<Product> productArrayList = wishlist.getProductArrayList();

            for (int i = 0; i < productArrayList.size(); i++) {
                Product wProduct = productArrayList.get(i);
                // Products missing from the response keep their stored data unchanged.
                if (productsMap.containsKey(wProduct.getProductId())) {
                    Product remoteProduct = productsMap.get(wProduct.getProductId()).getProduct();

                    // Each field is copied only when the response has a non-empty string or
                    // non-null number, so gaps in the response never erase stored values.
                    if (!TextUtils.isEmpty(remoteProduct.getBestPrice())) {
                        wProduct.setBestPrice(remoteProduct.getBestPrice());
                    }

                    if (!TextUtils.isEmpty(remoteProduct.getBestPriceEu())) {
                        wProduct.setBestPriceEu(remoteProduct.getBestPriceEu());
                    }

                    Integer bestAvl = remoteProduct.getBestAvailability();
                    if (bestAvl != null) {
                        wProduct.setBestAvailability(remoteProduct.getBestAvailability());
                    }

                    Integer offerCount = remoteProduct.getOfferCount();
                    if (offerCount != null) {
                        wProduct.setOfferCount(remoteProduct.getOfferCount());
                    }

                    Float ratingCount = remoteProduct.getRatingCount();
                    if (ratingCount != null) {
                        wProduct.setRatingCount(remoteProduct.getRatingCount());
                    }

                    Float ratingstarts = remoteProduct.getRatingStarts();
                    if (ratingstarts != null) {
                        wProduct.setRatingStarts(remoteProduct.getRatingStarts());
                    }

                    Float ratingPercent = remoteProduct.getRatingPercent();
                    if (ratingPercent != null) {
                        wProduct.setRatingPercent(remoteProduct.getRatingPercent());
                    }

                    if (!TextUtils.isEmpty(remoteProduct.getRatingComments())) {
                        wProduct.setRatingComments(remoteProduct.getRatingComments());
                    }

                    if (!TextUtils.isEmpty(remoteProduct.getiPhoneIcon())) {
                        wProduct.setiPhoneIcon(remoteProduct.getiPhoneIcon());
                    }

                    if (!TextUtils.isEmpty(remoteProduct.getIphoneIconHires())) {
                        wProduct.setIphoneIconHires(remoteProduct.getIphoneIconHires());
                    }

                    if (!TextUtils.isEmpty(remoteProduct.getTitle())) {
                        wProduct.setTitle(remoteProduct.getTitle());
                    }

                    // A missing count becomes 1, the count Wishlist.addProduct gives a new entry.
                    if (wProduct.getWishListCount() == null) {
                        wProduct.setWishListCount(1);
                    }
                }
            }

            // Each wishlist is saved even when none of its products were in the response.
            wishlist.save();

        }
        // This runs for every ProductsMultipleResponseEvent on the bus, whichever code sent the
        // request.
        setDone();
        GBus.post(new LocalWishlistsUpdatedEvent());

    }

    /**
     * Records the update time, cancels the pending timeout and clears the running flag.
     */
    public void setDone() {
        SPManager.saveLastWishlistUpdate();
        mIsRunningHandler.removeCallbacksAndMessages(null);
        isRunning = false;
    }

    private void setRunning() {
        // Cancelling first leaves only one pending reset, so each new request gets a full 10000 ms
        // (10 s) before the flag is cleared.
        mIsRunningHandler.removeCallbacksAndMessages(null);
        isRunning = true;
        // Reset the running flag if no response arrives in time
        mIsRunningHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRunning = false;

            }
        }, 10000);

    }
}
