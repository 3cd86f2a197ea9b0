/*
 * Binds the price history screen's views to the activity. It looks up the toolbar, progress bar
 * and chart by id, and attaches one click listener per duration tab, each forwarding the tapped
 * view to onChangeDurationClick. It also collects the seven indicator views into a list. Every
 * lookup goes through findRequiredView, so a layout lacking any of these ids fails inside inject
 * rather than later, and reset clears the view fields again.
 */
package at.ixtevia.pv.content.pricehistory;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PriceHistoryActivity$$ViewInjector<T extends PriceHistoryActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the object the finder searches and target receives the results; the fields are
   * assigned directly, so they must be visible to this class and of the cast types.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error raised for a missing id; the view is found
    // first and then cast to the field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.pb_price_histroy_chart, "field 'mProgressBarChart'");
    target.mProgressBarChart = finder.castView(view, R.id.pb_price_histroy_chart, "field 'mProgressBarChart'");
    view = finder.findRequiredView(source, R.id.chart_price_history, "field 'mLineChart'");
    target.mLineChart = finder.castView(view, R.id.chart_price_history, "field 'mLineChart'");
    view = finder.findRequiredView(source, R.id.tab_price_history_1week, "method 'onChangeDurationClick'");
    // DebouncingOnClickListener passes a click on to doClick and swallows repeat clicks arriving
    // in quick succession, so fast taps on a tab do not post several reloads.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChangeDurationClick(p0);
        }
      });
    // Same listener shape for every tab; which duration was chosen is read later from the tapped
    // view's tag, not from the listener.
    view = finder.findRequiredView(source, R.id.tab_price_history_2weeks, "method 'onChangeDurationClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChangeDurationClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_price_history_4weeks, "method 'onChangeDurationClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChangeDurationClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_price_history_3months, "method 'onChangeDurationClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChangeDurationClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_price_history_6months, "method 'onChangeDurationClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChangeDurationClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_price_history_1year, "method 'onChangeDurationClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChangeDurationClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_price_history_all, "method 'onChangeDurationClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChangeDurationClick(p0);
        }
      });
    // The list follows the ids from one week to all, matching the @InjectViews order on the field;
    // setIndicators scans the whole list, so the order matters only to code that indexes it.
    target.mIndicators = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.indicator_price_history_1week, "field 'mIndicators'"), 
        finder.<View>findRequiredView(source, R.id.indicator_price_history_2weeks, "field 'mIndicators'"), 
        finder.<View>findRequiredView(source, R.id.indicator_price_history_4weeks, "field 'mIndicators'"), 
        finder.<View>findRequiredView(source, R.id.indicator_price_history_3months, "field 'mIndicators'"), 
        finder.<View>findRequiredView(source, R.id.indicator_price_history_6months, "field 'mIndicators'"), 
        finder.<View>findRequiredView(source, R.id.indicator_price_history_1year, "field 'mIndicators'"), 
        finder.<View>findRequiredView(source, R.id.indicator_price_history_all, "field 'mIndicators'"));
  }

  /**
   * After reset, code reading these fields sees null.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mProgressBarChart = null;
    target.mLineChart = null;
    target.mIndicators = null;
  }
}
