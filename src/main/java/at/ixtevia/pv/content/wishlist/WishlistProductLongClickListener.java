package at.ixtevia.pv.content.wishlist;

import at.ixtevia.pv.model.rest.response.product.Product;

/**
 * Notified when a product of a wishlist is long clicked
 */
public interface WishlistProductLongClickListener
{
    /**
     * Called with the product whose row was long pressed.
     */
    void onWishlistProductLongClick(Product product);
}
