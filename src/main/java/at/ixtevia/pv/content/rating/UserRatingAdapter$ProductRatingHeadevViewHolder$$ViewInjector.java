/*
 * Connects ProductRatingHeadevViewHolder's three fields (the overall bar and two texts) to the
 * views with matching ids in the product header layout. The holder's constructor calls
 * ButterKnife.inject before it tints mProductOverallRating, so the bar is already assigned when
 * the tint is applied.
 */
package at.ixtevia.pv.content.rating;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class UserRatingAdapter$ProductRatingHeadevViewHolder$$ViewInjector<T extends UserRatingAdapter.ProductRatingHeadevViewHolder>
    implements ButterKnife.Injector<T> {

  /**
   * Each view is found, failing with the quoted field name if the id is absent, and is then cast
   * to the field's type.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_product_overall_rating, "field 'mProductOverallRating'");
    target.mProductOverallRating = finder.castView(view, R.id.rb_product_overall_rating, "field 'mProductOverallRating'");
    view = finder.findRequiredView(source, R.id.tv_product_detail_rating_value, "field 'mProductDetailRatingValue'");
    target.mProductDetailRatingValue = finder.castView(view, R.id.tv_product_detail_rating_value, "field 'mProductDetailRatingValue'");
    view = finder.findRequiredView(source, R.id.tv_product_detail_rating_amount, "field 'mProductDetailRatingAmount'");
    target.mProductDetailRatingAmount = finder.castView(view, R.id.tv_product_detail_rating_amount, "field 'mProductDetailRatingAmount'");
  }

  /**
   * Nulls all three fields so the holder no longer refers to the header views.
   */
  @Override public void reset(T target) {
    target.mProductOverallRating = null;
    target.mProductDetailRatingValue = null;
    target.mProductDetailRatingAmount = null;
  }
}
