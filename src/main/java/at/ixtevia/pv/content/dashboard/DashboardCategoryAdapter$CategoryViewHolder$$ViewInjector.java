/*
 * Binds the four views of a landscape category card into a
 * DashboardCategoryAdapter.CategoryViewHolder, looking each one up by id and casting it to its
 * field type. reset nulls the same four fields.
 */
package at.ixtevia.pv.content.dashboard;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class DashboardCategoryAdapter$CategoryViewHolder$$ViewInjector<T extends DashboardCategoryAdapter.CategoryViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so the card layout must contain all four ids. The description string
   * names the field in the error raised for a missing one.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_landscape_main_category, "field 'mTextViewMainCategory'");
    target.mTextViewMainCategory = finder.castView(view, R.id.card_landscape_main_category, "field 'mTextViewMainCategory'");
    view = finder.findRequiredView(source, R.id.card_landscape_sub_category, "field 'mTextViewSubCategory'");
    target.mTextViewSubCategory = finder.castView(view, R.id.card_landscape_sub_category, "field 'mTextViewSubCategory'");
    view = finder.findRequiredView(source, R.id.iv_card_landscape, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_card_landscape, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.cv_card_landscape, "field 'mCardView'");
    target.mCardView = finder.castView(view, R.id.cv_card_landscape, "field 'mCardView'");
  }

  /**
   * There are no click bindings to undo here, because the adapter sets the card's listener on each
   * bind.
   */
  @Override public void reset(T target) {
    target.mTextViewMainCategory = null;
    target.mTextViewSubCategory = null;
    target.mImageView = null;
    target.mCardView = null;
  }
}
