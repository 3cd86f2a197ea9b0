/*
 * Binds the eight country views of a LimitOfferProductDetailOnCheckChangeListener in ButterKnife's
 * injector form. inject finds four flag images and four country checkmarks in source, in a fixed
 * order, and stores them as the target's mViewList; reset sets the list back to null.
 * findRequiredView makes inject fail if any id is missing, so source must contain all eight views.
 */
package at.ixtevia.pv.utils.detailfilter;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class LimitOfferProductDetailOnCheckChangeListener$$ViewInjector<T extends LimitOfferProductDetailOnCheckChangeListener> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The order matches the @InjectViews array on the field: the flags first, then the checkmarks.
    target.mViewList = ButterKnife.Finder.listOf(new View[]{
        (View) finder.findRequiredView(source, R.id.iv_sub_flag_at, "field 'mViewList'"),
        (View) finder.findRequiredView(source, R.id.iv_sub_flag_ger, "field 'mViewList'"),
        (View) finder.findRequiredView(source, R.id.iv_sub_flag_uk, "field 'mViewList'"),
        (View) finder.findRequiredView(source, R.id.iv_sub_flag_pl, "field 'mViewList'"),
        (View) finder.findRequiredView(source, R.id.fc_filter_at, "field 'mViewList'"),
        (View) finder.findRequiredView(source, R.id.fc_filter_de, "field 'mViewList'"),
        (View) finder.findRequiredView(source, R.id.fc_filter_uk, "field 'mViewList'"),
        (View) finder.findRequiredView(source, R.id.fc_filter_pl, "field 'mViewList'")});
  }

  @Override public void reset(T target) {
    target.mViewList = null;
  }
}
