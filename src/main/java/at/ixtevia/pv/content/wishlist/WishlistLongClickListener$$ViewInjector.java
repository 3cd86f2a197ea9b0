/*
 * Connects a WishlistLongClickListener to the views of its long-click dialog. inject looks up the
 * title and date TextViews by resource id and stores them in the target's public fields. It then
 * attaches click handlers to the delete, rename, local-copy and account-copy buttons, and each
 * handler calls the matching method on the target. reset clears only the two view fields and
 * leaves the button listeners attached.
 */
package at.ixtevia.pv.content.wishlist;

import android.view.View;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WishlistLongClickListener$$ViewInjector<T extends at.ixtevia.pv.content.wishlist.WishlistLongClickListener> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that names the field if the id is missing from
    // source, so the dialog layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.tv_wishlist_title, "field 'mWishlistTitle'");
    target.mWishlistTitle = finder.castView(view, R.id.tv_wishlist_title, "field 'mWishlistTitle'");
    view = finder.findRequiredView(source, R.id.tv_wishlist_date, "field 'mWishlistDate'");
    target.mWishlistDate = finder.castView(view, R.id.tv_wishlist_date, "field 'mWishlistDate'");
    view = finder.findRequiredView(source, R.id.btn_wishlist_delete, "method 'onDeleteButtonClick'");
    // DebouncingOnClickListener drops a second click that arrives before the first is handled. A
    // double tap therefore cannot start two deletes or two copies.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDeleteButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_wishlist_rename, "method 'onRenameButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRenameButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_wishlist_local_copy, "method 'onLocalCopyButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLocalCopyButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_wishlist_account_copy, "method 'onCopyAccountButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCopyAccountButtonClick();
        }
      });
  }

  /**
   * Only the view fields are nulled. After reset, the dialog views still hold their click
   * listeners and still reference the target.
   */
  @Override public void reset(T target) {
    target.mWishlistTitle = null;
    target.mWishlistDate = null;
  }
}
