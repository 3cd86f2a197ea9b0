/*
 * Binds the four views the wishlist products fragment uses, by resource id, into its public
 * fields, and clears them again. inject looks up each id in the source with findRequiredView,
 * which raises an error naming the field when the id is absent, then casts the view to the field's
 * type. reset sets the same four fields to null, reversing inject.
 */
package at.ixtevia.pv.content.wishlist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class WishlistProductsFragment$$ViewInjector<T extends WishlistProductsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_products, "field 'mRecyclerViewProducts'");
    target.mRecyclerViewProducts = finder.castView(view, R.id.rv_products, "field 'mRecyclerViewProducts'");
    view = finder.findRequiredView(source, R.id.tv_total_costs, "field 'mTextViewTotalCosts'");
    target.mTextViewTotalCosts = finder.castView(view, R.id.tv_total_costs, "field 'mTextViewTotalCosts'");
    view = finder.findRequiredView(source, R.id.tv_wishlist_empty, "field 'mTextEmptyWishlist'");
    target.mTextEmptyWishlist = finder.castView(view, R.id.tv_wishlist_empty, "field 'mTextEmptyWishlist'");
    view = finder.findRequiredView(source, R.id.srl_local_product_wishlist, "field 'mSwipeRefreshLayoutProductWishlist'");
    target.mSwipeRefreshLayoutProductWishlist = finder.castView(view, R.id.srl_local_product_wishlist, "field 'mSwipeRefreshLayoutProductWishlist'");
  }

  /**
   * Must clear every field that inject sets, so a newly bound field needs a line in both methods.
   */
  @Override public void reset(T target) {
    target.mRecyclerViewProducts = null;
    target.mTextViewTotalCosts = null;
    target.mTextEmptyWishlist = null;
    target.mSwipeRefreshLayoutProductWishlist = null;
  }
}
