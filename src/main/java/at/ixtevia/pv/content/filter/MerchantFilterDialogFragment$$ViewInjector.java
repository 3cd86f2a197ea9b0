/*
 * Binds the view with id ll_merchant_filter_root from the inflated layout into
 * MerchantFilterDialogFragment's root field, and nulls that field again on reset.
 */
package at.ixtevia.pv.content.filter;

import android.view.View;
import android.widget.LinearLayout;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class MerchantFilterDialogFragment$$ViewInjector<T extends MerchantFilterDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws at once when the layout lacks this id; the quoted field name goes into that error.
    view = (View) finder.findRequiredView(source, R.id.ll_merchant_filter_root, "field 'mMerchantFilterRoot'");
    target.mMerchantFilterRoot = (LinearLayout) finder.castView(view, R.id.ll_merchant_filter_root, "field 'mMerchantFilterRoot'");
  }

  @Override public void reset(T target) {
    target.mMerchantFilterRoot = null;
  }
}
