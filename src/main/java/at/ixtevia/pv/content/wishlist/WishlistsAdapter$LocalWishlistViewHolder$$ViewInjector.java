/*
 * Binds the six views of one wishlist row into a LocalWishlistViewHolder and clears them again.
 * inject resolves each resource id in the source view with findRequiredView, which raises an error
 * naming the field when the id is missing, and casts the result to the field's type, so the row
 * layout must contain all six ids. reset sets the same six fields to null, reversing inject.
 */
package at.ixtevia.pv.content.wishlist;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class WishlistsAdapter$LocalWishlistViewHolder$$ViewInjector<T extends WishlistsAdapter.LocalWishlistViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_wishlist_item_root, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.rl_wishlist_item_root, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.tv_wishlist_title, "field 'mWishlistTitle'");
    target.mWishlistTitle = finder.castView(view, R.id.tv_wishlist_title, "field 'mWishlistTitle'");
    view = finder.findRequiredView(source, R.id.tv_wishlist_date, "field 'mWishlistDate'");
    target.mWishlistDate = finder.castView(view, R.id.tv_wishlist_date, "field 'mWishlistDate'");
    view = finder.findRequiredView(source, R.id.tv_wishlist_product_amount, "field 'mWishlistProductAmount'");
    target.mWishlistProductAmount = finder.castView(view, R.id.tv_wishlist_product_amount, "field 'mWishlistProductAmount'");
    view = finder.findRequiredView(source, R.id.tv_wishlist_private, "field 'mWishlistPrivateLabel'");
    target.mWishlistPrivateLabel = finder.castView(view, R.id.tv_wishlist_private, "field 'mWishlistPrivateLabel'");
    view = finder.findRequiredView(source, R.id.tv_wishlist_public, "field 'mWishlistPublicLabel'");
    target.mWishlistPublicLabel = finder.castView(view, R.id.tv_wishlist_public, "field 'mWishlistPublicLabel'");
  }

  /**
   * Must clear every field that inject sets, so a newly bound field needs a line in both methods.
   */
  @Override public void reset(T target) {
    target.mRootView = null;
    target.mWishlistTitle = null;
    target.mWishlistDate = null;
    target.mWishlistProductAmount = null;
    target.mWishlistPrivateLabel = null;
    target.mWishlistPublicLabel = null;
  }
}
