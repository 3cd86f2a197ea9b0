/*
 * Binds one category history row: inject looks up five required views in the source, keeps the
 * root as a plain View, and casts the image and the three text views to their field types.
 * findRequiredView fails when an id is not found, so the row layout must contain all five. reset
 * sets all five fields back to null.
 */
package at.ixtevia.pv.content.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class CategoryHistoryAdapter$CategoryHistoryViewHolder$$ViewInjector<T extends at.ixtevia.pv.content.history.CategoryHistoryAdapter.CategoryHistoryViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRootView'");
    // No cast is needed because the field's type is View.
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

  @Override public void reset(T target) {
    target.mRootView = null;
    target.mImageView = null;
    target.mTextViewTop = null;
    target.mTextViewMain = null;
    target.mTextViewDate = null;
  }
}
