/*
 * Binds the fragment's line chart from the inflated view by id, failing during inject if the
 * layout lacks it; reset sets the field back to null.
 */
package at.ixtevia.pv.content.pricehistory;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class PriceHistoryFragment$$ViewInjector<T extends PriceHistoryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart_price_history, "field 'mLineChart'");
    target.mLineChart = finder.castView(view, R.id.chart_price_history, "field 'mLineChart'");
  }

  @Override public void reset(T target) {
    target.mLineChart = null;
  }
}
