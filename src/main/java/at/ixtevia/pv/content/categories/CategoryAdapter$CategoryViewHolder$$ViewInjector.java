/*
 * Binds the four views of a category row to CategoryViewHolder's fields by id when
 * ButterKnife.inject runs in its constructor. Each lookup fails with an error naming the field if
 * the view is missing or has the wrong type.
 */
package at.ixtevia.pv.content.categories;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class CategoryAdapter$CategoryViewHolder$$ViewInjector<T extends at.ixtevia.pv.content.categories.CategoryAdapter.CategoryViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_category_item, "field 'mRelativeLayout'");
    target.mRelativeLayout = (RelativeLayout) finder.castView(view, R.id.rl_category_item, "field 'mRelativeLayout'");
    view = finder.findRequiredView(source, R.id.tv_category_item_head, "field 'mTextViewHead'");
    target.mTextViewHead = (TextView) finder.castView(view, R.id.tv_category_item_head, "field 'mTextViewHead'");
    // The id is looked up exactly as it is spelled in the resources, so renaming it means changing
    // both places.
    view = finder.findRequiredView(source, R.id.tv_categoty_item_body, "field 'mTextViewBody'");
    target.mTextViewBody = (TextView) finder.castView(view, R.id.tv_categoty_item_body, "field 'mTextViewBody'");
    view = finder.findRequiredView(source, R.id.iv_category_item, "field 'mImageView'");
    target.mImageView = (ImageView) finder.castView(view, R.id.iv_category_item, "field 'mImageView'");
  }

  /**
   * Nulls all four fields, so the holder no longer refers to the row's views.
   */
  @Override public void reset(T target) {
    target.mRelativeLayout = null;
    target.mTextViewHead = null;
    target.mTextViewBody = null;
    target.mImageView = null;
  }
}
