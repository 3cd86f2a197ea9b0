/*
 * Binds the eight country flag images and country checkmarks into the target's mViewList. Each
 * view is looked up by id in the given source, in the same order as the @InjectViews annotation.
 * findRequiredView fails if any of the eight ids is missing from the source.
 */
package at.ixtevia.pv.utils.filter;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class LimitOfferOnCheckChangeListener$$ViewInjector<T extends LimitOfferOnCheckChangeListener> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mViewList = ButterKnife.Finder.listOf(
        (View) finder.findRequiredView(source, R.id.iv_sub_flag_at, "field 'mViewList'"),
        (View) finder.findRequiredView(source, R.id.iv_sub_flag_ger, "field 'mViewList'"),
        (View) finder.findRequiredView(source, R.id.iv_sub_flag_uk, "field 'mViewList'"),
        (View) finder.findRequiredView(source, R.id.iv_sub_flag_pl, "field 'mViewList'"),
        (View) finder.findRequiredView(source, R.id.fc_filter_at, "field 'mViewList'"),
        (View) finder.findRequiredView(source, R.id.fc_filter_de, "field 'mViewList'"),
        (View) finder.findRequiredView(source, R.id.fc_filter_uk, "field 'mViewList'"),
        (View) finder.findRequiredView(source, R.id.fc_filter_pl, "field 'mViewList'")
    );
  }

  @Override public void reset(T target) {
    // Drops the list so the target no longer holds references to the bound views.
    target.mViewList = null;
  }
}
