/*
 * Connects the nine view fields of a product overview row holder to the views in its item layout,
 * and clears them again. ButterKnife.inject, called from the holder's constructor, reaches inject
 * here. inject looks up each id under the source and casts the found view to the field's type.
 * reset drops every reference so the holder no longer keeps the views.
 */
package at.ixtevia.pv.content.products;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class ProductOverviewAdapter$ProductOverviewViewHolder$$ViewInjector<T extends ProductOverviewAdapter.ProductOverviewViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The source is the row's item view. Each field takes two steps: findRequiredView fails if the
   * id is absent, and castView fails if the view has the wrong type. Both use the quoted field
   * name in their error message.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The same local variable is reused for every lookup, because each found view is stored in the
    // target field right after it is found.
    view = finder.findRequiredView(source, R.id.tv_product_overview_head, "field 'mTextViewHead'");
    target.mTextViewHead = finder.castView(view, R.id.tv_product_overview_head, "field 'mTextViewHead'");
    view = finder.findRequiredView(source, at.ixtevia.pv.R.id.iv_product_overview_item, "field 'mImageView'");
    target.mImageView = finder.castView(view, at.ixtevia.pv.R.id.iv_product_overview_item, "field 'mImageView'");
    view = finder.findRequiredView(source, at.ixtevia.pv.R.id.tv_product_overview_vendors, "field 'mTextViewVendors'");
    target.mTextViewVendors = finder.castView(view, at.ixtevia.pv.R.id.tv_product_overview_vendors, "field 'mTextViewVendors'");
    view = finder.findRequiredView(source, at.ixtevia.pv.R.id.tv_product_overview_price, "field 'mTextViewPrice'");
    target.mTextViewPrice = finder.castView(view, at.ixtevia.pv.R.id.tv_product_overview_price, "field 'mTextViewPrice'");
    view = finder.findRequiredView(source, at.ixtevia.pv.R.id.iv_product_overview_status, "field 'mImageViewStatus'");
    target.mImageViewStatus = finder.castView(view, at.ixtevia.pv.R.id.iv_product_overview_status, "field 'mImageViewStatus'");
    view = finder.findRequiredView(source, at.ixtevia.pv.R.id.rb_product_overview_item, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, at.ixtevia.pv.R.id.rb_product_overview_item, "field 'mRatingBar'");
    view = finder.findRequiredView(source, at.ixtevia.pv.R.id.tv_product_overview_rating_percent, "field 'mTextViewRatingPercent'");
    target.mTextViewRatingPercent = finder.castView(view, at.ixtevia.pv.R.id.tv_product_overview_rating_percent, "field 'mTextViewRatingPercent'");
    view = finder.findRequiredView(source, at.ixtevia.pv.R.id.tv_product_overview_rating_comments, "field 'mTextViewRatingComments'");
    target.mTextViewRatingComments = finder.castView(view, at.ixtevia.pv.R.id.tv_product_overview_rating_comments, "field 'mTextViewRatingComments'");
    view = finder.findRequiredView(source, at.ixtevia.pv.R.id.ll_product_overview_item, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, at.ixtevia.pv.R.id.ll_product_overview_item, "field 'mLinearLayout'");
  }

  /**
   * Sets every field that inject filled back to null, so the holder keeps no references to views
   * from the layout.
   */
  @Override public void reset(T target) {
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
