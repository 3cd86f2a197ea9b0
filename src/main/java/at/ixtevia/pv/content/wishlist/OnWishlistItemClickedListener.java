/*
 * Callback contract for a single tap or a long press on a wishlist entry.
 */
package at.ixtevia.pv.content.wishlist;

import at.ixtevia.pv.model.database.wishlist.Wishlist;

public interface OnWishlistItemClickedListener
{
    void onWishlistItemClicked(Wishlist wishlist);
    void onWishlistItemLongClicked(Wishlist wishlist);
}
