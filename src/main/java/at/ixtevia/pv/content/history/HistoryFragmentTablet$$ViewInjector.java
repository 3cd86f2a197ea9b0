/*
 * Binds the two RecyclerView fields of HistoryFragmentTablet to the views with matching ids in an
 * inflated layout, and clears them again on reset. Each lookup is required, so a layout lacking
 * either id makes inject fail rather than leave a null field.
 */
package at.ixtevia.pv.content.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class HistoryFragmentTablet$$ViewInjector<T extends HistoryFragmentTablet> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_history_category, "field 'mRecyclerViewCategory'");
    target.mRecyclerViewCategory = finder.castView(view, R.id.rv_history_category, "field 'mRecyclerViewCategory'");
    view = finder.findRequiredView(source, R.id.rv_history_product, "field 'mRecyclerViewProduct'");
    target.mRecyclerViewProduct = finder.castView(view, R.id.rv_history_product, "field 'mRecyclerViewProduct'");
  }

  @Override public void reset(T target) {
    target.mRecyclerViewCategory = null;
    target.mRecyclerViewProduct = null;
  }
}
