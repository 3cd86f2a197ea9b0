/*
 * Binds three views of a Top100Fragment into its package-visible fields and clears them again.
 * inject looks up each id as a required view and casts it to its field's type. reset nulls the
 * same three fields.
 */
package at.ixtevia.pv.content.top100;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class Top100Fragment$$ViewInjector<T extends Top100Fragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is what findRequiredView reports if the id is absent, so a
    // layout lacking any of these three ids stops injection.
    view = (View) finder.findRequiredView(source, R.id.rv_product_overview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_product_overview, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.pg_product_overview, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.pg_product_overview, "field 'mProgressBar'");
    view = (View) finder.findRequiredView(source, R.id.ll_filter_info_container, "field 'mInfoContainer'");
    target.mInfoContainer = (LinearLayout) finder.castView(view, R.id.ll_filter_info_container, "field 'mInfoContainer'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mInfoContainer = null;
  }
}
