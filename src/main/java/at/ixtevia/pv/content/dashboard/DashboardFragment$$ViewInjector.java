/*
 * Connects the dashboard layout's views to the fragment's public fields and routes taps on the
 * three reload labels to the fragment's reload handlers. inject looks up each id in source through
 * the finder, casts the result to the field's type and assigns it. Three of the nine views also
 * get a click listener that calls back into the same target. reset later nulls all nine fields so
 * the fragment stops holding views from a layout it no longer shows.
 */
package at.ixtevia.pv.content.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Typed to DashboardFragment so it can write the fragment's public view fields and call its public
 * reload methods directly.
 */
public class DashboardFragment$$ViewInjector<T extends at.ixtevia.pv.content.dashboard.DashboardFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent; the text names the
    // field so that failure says which binding broke.
    view = finder.findRequiredView(source, R.id.cards_recyclerview_top100, "field 'mRecyclerViewTop100'");
    // castView fails with the same field description if the view found under this id is not a
    // RecyclerView.
    target.mRecyclerViewTop100 = (RecyclerView) finder.castView(view, R.id.cards_recyclerview_top100, "field 'mRecyclerViewTop100'");
    view = finder.findRequiredView(source, R.id.cards_recyclerview_popular_categories, "field 'mRecyclerViewCategories'");
    target.mRecyclerViewCategories = (RecyclerView) finder.castView(view, R.id.cards_recyclerview_popular_categories, "field 'mRecyclerViewCategories'");
    view = finder.findRequiredView(source, R.id.cards_recyclerview_new_products, "field 'mRecyclerViewNewProducts'");
    target.mRecyclerViewNewProducts = (RecyclerView) finder.castView(view, R.id.cards_recyclerview_new_products, "field 'mRecyclerViewNewProducts'");
    view = finder.findRequiredView(source, R.id.pg_dashboard_top100, "field 'mProgressBarTop100'");
    target.mProgressBarTop100 = (ProgressBar) finder.castView(view, R.id.pg_dashboard_top100, "field 'mProgressBarTop100'");
    view = finder.findRequiredView(source, R.id.pg_dashboard_new_products, "field 'mProgressBarNewProducts'");
    target.mProgressBarNewProducts = (ProgressBar) finder.castView(view, R.id.pg_dashboard_new_products, "field 'mProgressBarNewProducts'");
    view = finder.findRequiredView(source, R.id.pg_dashboard_popular_categories, "field 'mProgressBarPopularCategories'");
    target.mProgressBarPopularCategories = (ProgressBar) finder.castView(view, R.id.pg_dashboard_popular_categories, "field 'mProgressBarPopularCategories'");
    // One view serves both a field and a click method, so the description names both.
    view = finder.findRequiredView(source, R.id.pg_dashboard_top100_reload, "field 'mProgressBarTop100Reload' and method 'onProgressBarTop100ReloadClick'");
    target.mProgressBarTop100Reload = (TextView) finder.castView(view, R.id.pg_dashboard_top100_reload, "field 'mProgressBarTop100Reload'");
    // DebouncingOnClickListener drops repeat taps that arrive before the first one has been
    // handled, so a quick double tap starts one reload, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The clicked view is ignored; the target captured from inject receives the call.
        @Override public void doClick(View p0) {
          target.onProgressBarTop100ReloadClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pg_dashboard_new_products_reload, "field 'mProgressBarNewProductsReload' and method 'onProgressBarNewProductsReloadClick'");
    target.mProgressBarNewProductsReload = (TextView) finder.castView(view, R.id.pg_dashboard_new_products_reload, "field 'mProgressBarNewProductsReload'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onProgressBarNewProductsReloadClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pg_dashboard_popular_categories_reload, "field 'mProgressBarPopularCategoriesReload' and method 'onProgressBarPopularCategoriesReloadClick'");
    target.mProgressBarPopularCategoriesReload = (TextView) finder.castView(view, R.id.pg_dashboard_popular_categories_reload, "field 'mProgressBarPopularCategoriesReload'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onProgressBarPopularCategoriesReloadClick();
        }
      });
  }

  /**
   * Clears the same nine fields that inject set; the click listeners stay attached to the detached
   * views.
   */
  @Override public void reset(T target) {
    target.mRecyclerViewTop100 = null;
    target.mRecyclerViewCategories = null;
    target.mRecyclerViewNewProducts = null;
    target.mProgressBarTop100 = null;
    target.mProgressBarNewProducts = null;
    target.mProgressBarPopularCategories = null;
    target.mProgressBarTop100Reload = null;
    target.mProgressBarNewProductsReload = null;
    target.mProgressBarPopularCategoriesReload = null;
  }
}
