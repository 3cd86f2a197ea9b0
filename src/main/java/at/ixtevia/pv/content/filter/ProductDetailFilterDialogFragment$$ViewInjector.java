/*
 * Binds two views of the product detail filter layout into ProductDetailFilterDialogFragment: the
 * LinearLayout that receives the filter view and the TextView for the product title. reset nulls
 * both.
 */
package at.ixtevia.pv.content.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class ProductDetailFilterDialogFragment$$ViewInjector<T extends ProductDetailFilterDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_product_detail_filter_root, "field 'mProductDetailFilterRoot'");
    target.mProductDetailFilterRoot = (LinearLayout) finder.castView(view, R.id.ll_product_detail_filter_root, "field 'mProductDetailFilterRoot'");
    // A layout without this id throws here, after the root field has already been assigned.
    view = (View) finder.findRequiredView(source, R.id.tv_filter_title_product_name, "field 'mProductTitleText'");
    target.mProductTitleText = (TextView) finder.castView(view, R.id.tv_filter_title_product_name, "field 'mProductTitleText'");
  }

  @Override public void reset(T target) {
    target.mProductDetailFilterRoot = null;
    target.mProductTitleText = null;
  }
}
