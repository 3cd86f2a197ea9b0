/*
 * Connects a WishlistProductsAdapter product row to its view holder. inject finds ten views by
 * resource id in the inflated row and casts each one into the matching public field of
 * ProductOverviewViewHolder. The adapter's bind helpers then write text, images and ratings into
 * these fields. reset nulls the same ten fields so the holder stops referencing the row's views.
 */
package at.ixtevia.pv.content.wishlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class WishlistProductsAdapter$ProductOverviewViewHolder$$ViewInjector<T extends at.ixtevia.pv.content.wishlist.WishlistProductsAdapter.ProductOverviewViewHolder> implements ButterKnife.Injector<T> {
  /**
   * source is the row view passed to ButterKnife.inject in the holder constructor. Each lookup
   * below searches that row only.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field if the id is absent, so
    // list_item_wishlist_product must contain all ten ids.
    view = finder.findRequiredView(source, R.id.tv_product_overview_wishlist_count, "field 'mTextViewCount'");
    // castView converts the found View to the field's declared type and fails, naming the field,
    // if the view type in the layout does not match.
    target.mTextViewCount = finder.castView(view, R.id.tv_product_overview_wishlist_count, "field 'mTextViewCount'");
    view = finder.findRequiredView(source, R.id.tv_product_overview_head, "field 'mTextViewHead'");
    target.mTextViewHead = finder.castView(view, R.id.tv_product_overview_head, "field 'mTextViewHead'");
    view = finder.findRequiredView(source, R.id.iv_product_overview_item, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_product_overview_item, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tv_product_overview_vendors, "field 'mTextViewVendors'");
    target.mTextViewVendors = finder.castView(view, R.id.tv_product_overview_vendors, "field 'mTextViewVendors'");
    view = finder.findRequiredView(source, R.id.tv_product_overview_price, "field 'mTextViewPrice'");
    target.mTextViewPrice = finder.castView(view, R.id.tv_product_overview_price, "field 'mTextViewPrice'");
    view = finder.findRequiredView(source, R.id.iv_product_overview_status, "field 'mImageViewStatus'");
    target.mImageViewStatus = finder.castView(view, R.id.iv_product_overview_status, "field 'mImageViewStatus'");
    view = finder.findRequiredView(source, R.id.rb_product_overview_item, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.rb_product_overview_item, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.tv_product_overview_rating_percent, "field 'mTextViewRatingPercent'");
    target.mTextViewRatingPercent = finder.castView(view, R.id.tv_product_overview_rating_percent, "field 'mTextViewRatingPercent'");
    view = finder.findRequiredView(source, R.id.tv_product_overview_rating_comments, "field 'mTextViewRatingComments'");
    target.mTextViewRatingComments = finder.castView(view, R.id.tv_product_overview_rating_comments, "field 'mTextViewRatingComments'");
    // The row's root LinearLayout receives the tap and long-press listeners that the adapter
    // attaches.
    view = finder.findRequiredView(source, R.id.ll_product_overview_item, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.ll_product_overview_item, "field 'mLinearLayout'");
  }

  /**
   * Every field bound in inject is cleared here. Adding a field to the holder requires matching
   * lines in both methods.
   */
  @Override public void reset(T target) {
    target.mTextViewCount = null;
    target.mTextViewHead = null;
    target.mImageView = null;
    target.mTextViewVendors = null;
    target.mTextViewPrice = null;
    target.mImageViewStatus = null;
    target.mRatingBar = null;
    target.mTextViewRatingPercent = null;
    target.mTextViewRatingComments = null;
    target.mLinearLayout = null;
  }
}
