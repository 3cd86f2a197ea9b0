/*
 * Binds the dialog's filter container: inject looks up the required view with id
 * ll_product_rating_filter_root in the source, casts it and stores it in the target's field, and
 * reset sets that field back to null.
 */
package at.ixtevia.pv.content.filter;

import android.view.View;
import android.view.ViewGroup;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class ProductRatingFilterDialogFragment$$ViewInjector<T extends at.ixtevia.pv.content.filter.ProductRatingFilterDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_product_rating_filter_root, "field 'mProductRatingFilterRoot'");
    target.mProductRatingFilterRoot = finder.castView(view, R.id.ll_product_rating_filter_root, "field 'mProductRatingFilterRoot'");
  }

  @Override public void reset(T target) {
    target.mProductRatingFilterRoot = null;
  }
}
