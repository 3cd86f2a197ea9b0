/*
 * Checks stored rules through events posted on GBus. WishlistManager must refresh wish-list
 * products from a ProductsMultipleResponseEvent. HistoryManager must turn product and search
 * replies into histories that keep one entry per item, newest first. The Before step waits for the
 * database to load, since both managers save and load through it. Assertions follow the posts
 * directly, so the test relies on the subscribers having run by the time post returns.
 */
package at.ixtevia.pv.jobs;

import org.junit.Before;
import org.junit.Test;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import at.ixtevia.pv.AppTestBase;
import at.ixtevia.pv.RushInitSingleton;
import at.ixtevia.pv.event.LocalWishlistsUpdatedEvent;
import at.ixtevia.pv.history.HistoryManager;
import at.ixtevia.pv.history.ProductHistory;
import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.model.database.wishlist.WishlistManager;
import at.ixtevia.pv.model.rest.request.search.SearchRequest;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.model.rest.response.product.ProductResponse;
import at.ixtevia.pv.model.rest.response.product.ProductsMultipleResponse;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.response.ProductResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.ProductsMultipleResponseEvent;
import at.ixtevia.pv.network.retrofit.event.response.SearchResponseEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The stored rules: WishlistManager's price update and HistoryManager's duplicates and order. */
public class WishlistHistoryStoreTest extends AppTestBase {

    @Before
    public void waitForDatabase() throws Exception {
        // The database singleton loads in the background, so every test waits until it reports
        // itself loaded.
        waitFor(() -> RushInitSingleton.getInstance().isLoaded());
    }

    private static ProductResponse response(String productJson) {
        // The product JSON is wrapped as {"product": ...}, so Gson builds the same ProductResponse
        // shape the reply events carry.
        return new Gson().fromJson("{\"product\":" + productJson + "}", ProductResponse.class);
    }

    private static Product product(long id, String price, Integer count) {
        Product product = new Product();
        product.setProductId(id);
        // The placeholder title "alt" makes it visible whether the reply replaced the stored
        // title.
        product.setTitle("alt");
        product.setBestPrice(price);
        product.setWishListCount(count);
        return product;
    }

    @Test
    public void multipleProductsReplyUpdatesListedProductsAndLeavesOthers() throws Exception {
        // made while no list has products, so it sends no request of its own
        WishlistManager.getInstance();
        // Idling lets the startup work of getInstance finish before any list holds products.
        idle();
        Wishlist wishlist = new Wishlist("Technik", Wishlist.TYPE_LOCAL);
        // The first product is in the reply and starts with a null wish-list count. The second
        // product is absent from the reply and must keep its price 3.00 and count 4.
        wishlist.getProductArrayList().add(product(320001L, "1.00", null));
        wishlist.getProductArrayList().add(product(999L, "3.00", 4));
        WishlistManager.save(wishlist);
        // A one-element array lets the anonymous subscriber count the update events.
        final int[] updates = new int[1];
        GBus.getInstance().register(new Object() {
            @Subscribe
            public void onUpdated(LocalWishlistsUpdatedEvent event) {
                updates[0]++;
            }
        });

        ProductsMultipleResponse reply = new ProductsMultipleResponse();
        HashMap<Long, ProductResponse> products = new HashMap<>();
        products.put(320001L, response("{\"id\":320001,\"title\":\"Vireo X12\",\"best_price\":\"679.00\",\"rating_percent\":90}"));
        reply.setProducts(products);
        GBus.post(new ProductsMultipleResponseEvent(reply));

        List<Product> stored = WishlistManager.loadWishlists().get(0).getProductArrayList();
        // The listed product takes its price, title and rating from the reply.
        assertEquals("679.00", stored.get(0).getBestPrice());
        assertEquals("Vireo X12", stored.get(0).getTitle());
        assertEquals(90f, stored.get(0).getRatingPercent(), 0);
        // best_price_eu is absent from the reply, so it ends up null: the stored fields are
        // replaced rather than merged.
        assertNull(stored.get(0).getBestPriceEu());
        // The null count does not stay null; the stored product has a count of 1 after the update.
        assertEquals(Integer.valueOf(1), stored.get(0).getWishListCount());
        assertEquals("3.00", stored.get(1).getBestPrice());
        assertEquals(Integer.valueOf(4), stored.get(1).getWishListCount());
        // The whole reply produces exactly one update event, even with two stored products.
        assertEquals(1, updates[0]);
    }

    @Test
    public void historyKeepsOneEntryPerProductAndSearchNewestFirst() throws Exception {
        Wishlist wishlist = new Wishlist("Technik", Wishlist.TYPE_LOCAL);
        // The wish list holds product 320001, so the test can show that the history dedup leaves
        // the wish list's copy alone.
        wishlist.getProductArrayList().add(product(320001L, "679.00", 1));
        WishlistManager.save(wishlist);
        // Posting A, B, A with short sleeps gives each entry a distinct time. The second A
        // replaces the first and becomes newest, which yields A, B.
        for (String json : new String[]{"{\"id\":320001,\"title\":\"A\"}", "{\"id\":310001,\"title\":\"B\"}", "{\"id\":320001,\"title\":\"A\"}"}) {
            GBus.post(new ProductResponseEvent(response(json)));
            Thread.sleep(5);
        }
        // In the same way, tv, handy, tv becomes tv, handy.
        for (String query : new String[]{"tv", "handy", "tv"}) {
            GBus.post(new SearchResponseEvent(null, new SearchRequest(query, null)));
            Thread.sleep(5);
        }

        final List<String> seen = new ArrayList<>();
        // The product titles are collected first and the search queries second, so the expected
        // string lists both histories in that order.
        HistoryManager.getInstance().loadProductHistory(data -> {
            for (ProductHistory entry : data) {
                seen.add(entry.getProduct().getTitle());
            }
        });
        HistoryManager.getInstance().loadSearchHistory(data -> {
            for (SearchRequest request : data) {
                seen.add(request.getQueryString());
            }
        });
        assertEquals("[A, B, tv, handy]", seen.toString());
        // the wish list's copy of the product is no history entry and stays
        assertEquals(Long.valueOf(320001L), WishlistManager.loadWishlists().get(0).getProductArrayList().get(0).getProductId());
    }
}
