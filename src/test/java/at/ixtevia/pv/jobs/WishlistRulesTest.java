/*
 * Checks, in plain JUnit without Android, how Wishlist merges and counts products by id and how
 * BaseMainPresenter totals a list, using products built from an id and price strings only.
 */
package at.ixtevia.pv.jobs;

import org.junit.Test;

import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.model.database.wishlist.Wishlist;
import at.ixtevia.pv.model.rest.response.product.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The wish list rules that need no Android: adding, counting, removing, the total cost. */
public class WishlistRulesTest {

    private static Product product(long id, String price, String priceEu) {
        Product product = new Product();
        product.setProductId(id);
        product.setBestPrice(price);
        product.setBestPriceEu(priceEu);
        return product;
    }

    @Test
    public void addProductStartsAtOneAndRaisesTheCountOfTheSameId() {
        Wishlist wishlist = new Wishlist("Technik", Wishlist.TYPE_LOCAL);
        // The same id added twice gives one entry with count 2, while a different id gets its own
        // entry at count 1.
        wishlist.addProduct(product(1, "10", null));
        wishlist.addProduct(product(2, "10", null));
        wishlist.addProduct(product(1, "10", null));
        assertEquals(2, wishlist.getProductArrayList().size());
        assertEquals(Integer.valueOf(2), wishlist.findProductWithSameId(1L).getWishListCount());
        assertEquals(Integer.valueOf(1), wishlist.findProductWithSameId(2L).getWishListCount());
    }

    @Test
    public void setProductCountStoresTheCountAndZeroRemoves() {
        Wishlist wishlist = new Wishlist("Technik", Wishlist.TYPE_LOCAL);
        wishlist.addProduct(product(1, "10", null));
        wishlist.addProduct(product(2, "10", null));
        wishlist.setProductCount(1, 7);
        assertEquals(Integer.valueOf(7), wishlist.findProductWithSameId(1L).getWishListCount());
        // Count 0 removes the entry. Repeating it for an id no longer present leaves the list
        // unchanged at one product.
        wishlist.setProductCount(2, 0);
        assertNull(wishlist.findProductWithSameId(2L));
        wishlist.setProductCount(2, 0);
        assertEquals(1, wishlist.getProductArrayList().size());
    }

    @Test
    public void totalCostIsPriceTimesCountWithTheEuPriceAsFallback() {
        Wishlist wishlist = new Wishlist("Technik", Wishlist.TYPE_LOCAL);
        // An empty list totals 0. Then product 1 gives 19.99 × 2 = 39.98, product 2 falls back to
        // its EU price of 5 at count 1, and product 3 without any price adds nothing: 39.98 + 5 =
        // 44.98.
        assertEquals(0.0, BaseMainPresenter.calculateTotalWishlistCost(wishlist), 0);
        wishlist.addProduct(product(1, "19.99", "18.00"));
        wishlist.addProduct(product(2, null, "5"));
        wishlist.addProduct(product(3, null, null));
        wishlist.setProductCount(1, 2);
        assertEquals(44.98, BaseMainPresenter.calculateTotalWishlistCost(wishlist), 1e-9);
    }
}
