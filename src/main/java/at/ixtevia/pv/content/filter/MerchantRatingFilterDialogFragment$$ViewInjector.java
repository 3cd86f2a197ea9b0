/*
 * Binds the ll_merchant_rating_filter_root view of the inflated layout into
 * MerchantRatingFilterDialogFragment's root field as a ViewGroup, and nulls it on reset.
 */
package at.ixtevia.pv.content.filter;

import android.view.View;
import android.view.ViewGroup;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class MerchantRatingFilterDialogFragment$$ViewInjector<T extends MerchantRatingFilterDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_merchant_rating_filter_root, "field 'mMerchantRatingFilterRoot'");
    // castView throws, naming the quoted field, if the view found is not a ViewGroup.
    target.mMerchantRatingFilterRoot = (ViewGroup) finder.castView(view, R.id.ll_merchant_rating_filter_root, "field 'mMerchantRatingFilterRoot'");
  }

  @Override public void reset(T target) {
    target.mMerchantRatingFilterRoot = null;
  }
}
