/*
 * Binds the five views of a product history row, the clickable root, the product image and the
 * top, main and date text fields, to ProductHistoryViewHolder by id, and nulls them on reset. Each
 * lookup is required, so a row layout missing any of the ids makes inject fail.
 */
package at.ixtevia.pv.content.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class ProductHistoryAdapter$ProductHistoryViewHolder$$ViewInjector<T extends ProductHistoryAdapter.ProductHistoryViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRootView'");
    // The root needs no cast because the field is a plain View.
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.iv_product_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_product_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tv_history_item_top, "field 'mTextViewTop'");
    target.mTextViewTop = finder.castView(view, R.id.tv_history_item_top, "field 'mTextViewTop'");
    view = finder.findRequiredView(source, R.id.tv_history_item_main, "field 'mTextViewMain'");
    target.mTextViewMain = finder.castView(view, R.id.tv_history_item_main, "field 'mTextViewMain'");
    view = finder.findRequiredView(source, R.id.tv_history_item_date, "field 'mTextViewDate'");
    target.mTextViewDate = finder.castView(view, R.id.tv_history_item_date, "field 'mTextViewDate'");
  }

  /**
   * Nulling every field releases the holder's references to the row's views.
   */
  @Override public void reset(T target) {
    target.mRootView = null;
    target.mImageView = null;
    target.mTextViewTop = null;
    target.mTextViewMain = null;
    target.mTextViewDate = null;
  }
}
