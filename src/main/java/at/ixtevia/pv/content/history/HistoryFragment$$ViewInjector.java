/*
 * Binds the history screen: inject looks up seven required views and stores them in the target's
 * fields, casting all of them except the two indicator views to their field types. It then
 * attaches click listeners to the product and category tab containers, which call
 * switchToProductsHistory and switchToCategoriesHistory. DebouncingOnClickListener ignores a click
 * that follows another one too quickly. reset sets the seven fields back to null and does not
 * touch the container listeners.
 */
package at.ixtevia.pv.content.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HistoryFragment$$ViewInjector<T extends at.ixtevia.pv.content.history.HistoryFragment> implements ButterKnife.Injector<T> {
  /**
   * target is final so the anonymous click listeners below can call its methods.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.va_histories, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.va_histories, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.rv_history_category, "field 'mRecyclerViewCategory'");
    target.mRecyclerViewCategory = finder.castView(view, R.id.rv_history_category, "field 'mRecyclerViewCategory'");
    view = finder.findRequiredView(source, R.id.rv_history_product, "field 'mRecyclerViewProduct'");
    target.mRecyclerViewProduct = finder.castView(view, R.id.rv_history_product, "field 'mRecyclerViewProduct'");
    view = finder.findRequiredView(source, R.id.tv_header_categories, "field 'mTextViewHeaderCategories'");
    target.mTextViewHeaderCategories = finder.castView(view, R.id.tv_header_categories, "field 'mTextViewHeaderCategories'");
    view = finder.findRequiredView(source, R.id.tv_header_products, "field 'mTextViewHeaderProducts'");
    target.mTextViewHeaderProducts = finder.castView(view, R.id.tv_header_products, "field 'mTextViewHeaderProducts'");
    view = finder.findRequiredView(source, R.id.v_category_indicator, "field 'mCategoryIndicator'");
    // The indicator fields are plain Views, so they are stored without a cast.
    target.mCategoryIndicator = view;
    view = finder.findRequiredView(source, R.id.v_product_indicator, "field 'mProductIndicator'");
    target.mProductIndicator = view;
    // The container views are not stored; they serve only as click targets.
    view = finder.findRequiredView(source, R.id.rl_history_product_container, "method 'switchToProductsHistory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.switchToProductsHistory();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_history_category_container, "method 'switchToCategoriesHistory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.switchToCategoriesHistory();
        }
      });
  }

  @Override public void reset(T target) {
    target.mViewAnimator = null;
    target.mRecyclerViewCategory = null;
    target.mRecyclerViewProduct = null;
    target.mTextViewHeaderCategories = null;
    target.mTextViewHeaderProducts = null;
    target.mCategoryIndicator = null;
    target.mProductIndicator = null;
  }
}
