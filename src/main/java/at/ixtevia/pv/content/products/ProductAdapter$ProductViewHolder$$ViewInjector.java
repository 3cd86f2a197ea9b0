/*
 * Binds the five views of a product card to ProductViewHolder fields by id and clears them again
 * in reset. Every lookup is required, so both card layouts ProductAdapter inflates must contain
 * all five ids.
 */
package at.ixtevia.pv.content.products;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class ProductAdapter$ProductViewHolder$$ViewInjector<T extends at.ixtevia.pv.content.products.ProductAdapter.ProductViewHolder> implements ButterKnife.Injector<T> {
  /**
   * A missing id makes the lookup fail with the quoted field name, and castView turns each view
   * into the field's declared type: TextView, ImageView or CardView.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_portrait_label, "field 'mTextViewLabel'");
    target.mTextViewLabel = finder.castView(view, R.id.card_portrait_label, "field 'mTextViewLabel'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTextViewPrice'");
    target.mTextViewPrice = finder.castView(view, R.id.tv_price, "field 'mTextViewPrice'");
    view = finder.findRequiredView(source, R.id.iv_card_portrait, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_card_portrait, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.cv_card_portrait, "field 'mCardView'");
    target.mCardView = finder.castView(view, R.id.cv_card_portrait, "field 'mCardView'");
    view = finder.findRequiredView(source, R.id.iv_availability_status, "field 'mImageViewStatus'");
    target.mImageViewStatus = finder.castView(view, R.id.iv_availability_status, "field 'mImageViewStatus'");
  }

  /**
   * Clears every field set by inject; no listeners are involved.
   */
  @Override public void reset(T target) {
    target.mTextViewLabel = null;
    target.mTextViewPrice = null;
    target.mImageView = null;
    target.mCardView = null;
    target.mImageViewStatus = null;
  }
}
