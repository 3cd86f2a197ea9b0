package at.ixtevia.pv.content.wishlist;

/**
 * To distinguish the type of wishlist (local or remote)
 */
public enum WishlistLocation
{
    /**
     * Exactly two values; a switch over this enum needs only these two cases.
     */
    LOCAL, REMOTE
}
