/*
 * Binds six views of the inflated search overview layout to the fields of a SearchOverviewFragment
 * and wires the reload text's clicks to its onReloadSearchClick method. inject looks up each view
 * by id in the given source, casts it and stores it on the target. The quoted description names
 * the field, and for the last view also the method, so a missing or wrongly typed view can be
 * reported. reset nulls the same six fields, so the target stops holding views after unbinding.
 */
package at.ixtevia.pv.content.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SearchOverviewFragment$$ViewInjector<T extends at.ixtevia.pv.content.search.SearchOverviewFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_product_overview, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_product_overview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.pg_product_overview, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) finder.castView(view, R.id.pg_product_overview, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.tv_product_overview_empty_view, "field 'mEmptyText'");
        target.mEmptyText = (TextView) finder.castView(view, R.id.tv_product_overview_empty_view, "field 'mEmptyText'");
        view = finder.findRequiredView(source, R.id.ll_filter_info_container, "field 'mFilterRootLinearLayout'");
        target.mFilterRootLinearLayout = (LinearLayout) finder.castView(view, R.id.ll_filter_info_container, "field 'mFilterRootLinearLayout'");
        view = finder.findRequiredView(source, R.id.tv_product_overview_search_take_long, "field 'mSearchTakeLongText'");
        target.mSearchTakeLongText = (TextView) finder.castView(view, R.id.tv_product_overview_search_take_long, "field 'mSearchTakeLongText'");
        view = finder.findRequiredView(source, R.id.tv_product_overview_search_took_too_long, "field 'mSearchTookTooLongText' and method 'onReloadSearchClick'");
        target.mSearchTookTooLongText = (TextView) finder.castView(view, R.id.tv_product_overview_search_took_too_long, "field 'mSearchTookTooLongText'");
        // The debouncing listener lets rapid repeat taps on the "took too long" text start only
        // one reload, not one search per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onReloadSearchClick(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Clearing these fields is what makes the fragment's delayed timer callbacks see null
        // views and do nothing after unbinding.
        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mEmptyText = null;
        target.mFilterRootLinearLayout = null;
        target.mSearchTakeLongText = null;
        target.mSearchTookTooLongText = null;
    }
}
