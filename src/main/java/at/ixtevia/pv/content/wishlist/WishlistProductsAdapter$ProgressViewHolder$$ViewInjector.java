/*
 * Binds the progress bar of the loading row to ProgressViewHolder. The adapter marks that progress
 * bar indeterminate when binding. reset clears the field again.
 */
package at.ixtevia.pv.content.wishlist;

import android.view.View;
import android.widget.ProgressBar;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class WishlistProductsAdapter$ProgressViewHolder$$ViewInjector<T extends at.ixtevia.pv.content.wishlist.WishlistProductsAdapter.ProgressViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with an exception if list_item_progress lacks this id.
    view = finder.findRequiredView(source, R.id.pb_list_item_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.pb_list_item_progress, "field 'mProgressBar'");
  }

  @Override public void reset(T target) {
    target.mProgressBar = null;
  }
}
