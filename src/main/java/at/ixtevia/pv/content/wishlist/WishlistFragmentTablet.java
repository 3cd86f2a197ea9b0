/*
 * Adds nothing to WishlistFragment except a TAG that holds its own simple class name.
 */
package at.ixtevia.pv.content.wishlist;

public class WishlistFragmentTablet extends WishlistFragment {
    public static final String TAG = WishlistFragmentTablet.class.getSimpleName();
}
