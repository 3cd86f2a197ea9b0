/*
 * Binds the merchant overview fragment's views and click handlers from an inflated layout, and
 * clears them again. inject looks up each view by resource id through the ButterKnife finder,
 * casts it to the field's declared type and assigns it to the target. It then wires the list and
 * map tabs to switchToList and switchToMapView, and collects the five flag image views into one
 * list. reset nulls every field that inject assigned.
 */
package at.ixtevia.pv.content.merchant;

import android.view.View;
import android.widget.ImageView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * T is bounded by the fragment type, so the same bindings serve any subclass; the bound fields
 * must be non-private because they are assigned directly.
 */
public class MerchantOverviewFragment$$ViewInjector<T extends at.ixtevia.pv.content.merchant.MerchantOverviewFragment>
        implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field or method description when an id is not in
   * source, so every id used here must exist in the fragment's layout; castView reports the same
   * description when the view's type does not match the field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator_merchant_overview_list, "field 'mIndicatorList'");
    // The two indicator fields are declared as plain View, so these assignments need no cast.
    target.mIndicatorList = view;
    view = finder.findRequiredView(source, R.id.indicator_merchant_overview_map, "field 'mIndicatorMap'");
    target.mIndicatorMap = view;
    view = finder.findRequiredView(source, R.id.va_list_or_map, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.va_list_or_map, "field 'mViewAnimator'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.tv_empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map_view, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tv_filter_info_avl, "field 'mInfoContainerAvailText'");
    target.mInfoContainerAvailText = finder.castView(view, R.id.tv_filter_info_avl, "field 'mInfoContainerAvailText'");
    view = finder.findRequiredView(source, R.id.iv_filter_info_flag_at, "field 'mInfoContainerFlagAT'");
    target.mInfoContainerFlagAT = finder.castView(view, R.id.iv_filter_info_flag_at, "field 'mInfoContainerFlagAT'");
    view = finder.findRequiredView(source, R.id.iv_filter_info_flag_de, "field 'mInfoContainerFlagDE'");
    target.mInfoContainerFlagDE = finder.castView(view, R.id.iv_filter_info_flag_de, "field 'mInfoContainerFlagDE'");
    view = finder.findRequiredView(source, R.id.iv_filter_info_flag_uk, "field 'mInfoContainerFlagUK'");
    target.mInfoContainerFlagUK = finder.castView(view, R.id.iv_filter_info_flag_uk, "field 'mInfoContainerFlagUK'");
    view = finder.findRequiredView(source, R.id.iv_filter_info_flag_pl, "field 'mInfoContainerFlagPL'");
    target.mInfoContainerFlagPL = finder.castView(view, R.id.iv_filter_info_flag_pl, "field 'mInfoContainerFlagPL'");
    view = finder.findRequiredView(source, R.id.iv_filter_info_flag_eu, "field 'mInfoContainerFlagEU'");
    target.mInfoContainerFlagEU = finder.castView(view, R.id.iv_filter_info_flag_eu, "field 'mInfoContainerFlagEU'");
    view = finder.findRequiredView(source, R.id.ll_filter_info_product_filter_container, "field 'mInfoContainerProduct'");
    target.mInfoContainerProduct = finder.castView(view, R.id.ll_filter_info_product_filter_container, "field 'mInfoContainerProduct'");
    view = finder.findRequiredView(source, R.id.tv_filter_info_product_filter, "field 'mInfoContainerProductText'");
    target.mInfoContainerProductText = finder.castView(view, R.id.tv_filter_info_product_filter, "field 'mInfoContainerProductText'");
    view = finder.findRequiredView(source, R.id.tv_filter_info_product_filter_label, "field 'mInfoContainerProductTextLabel'");
    target.mInfoContainerProductTextLabel = finder.castView(view, R.id.tv_filter_info_product_filter_label, "field 'mInfoContainerProductTextLabel'");
    view = finder.findRequiredView(source, R.id.tab_merchant_overview_list, "method 'switchToList'");
    // The debouncing listener forwards a tap to doClick while filtering repeated clicks that
    // arrive together, so a burst of taps starts only one list switch.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.switchToList();
        }
      });
    view = finder.findRequiredView(source, R.id.tab_merchant_overview_map, "method 'switchToMapView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.switchToMapView();
        }
      });
    // The flag views are looked up again for the list, so the list holds the same view objects as
    // the five single flag fields. The order at, de, uk, pl, eu follows the @InjectViews
    // declaration on the fragment, and the fragment hides all flags through this list before
    // showing selected ones.
    target.mInfoContainerFlags = ButterKnife.Finder.listOf(
      finder.<ImageView>findRequiredView(source, R.id.iv_filter_info_flag_at, "field 'mInfoContainerFlags'"),
      finder.<ImageView>findRequiredView(source, R.id.iv_filter_info_flag_de, "field 'mInfoContainerFlags'"),
      finder.<ImageView>findRequiredView(source, R.id.iv_filter_info_flag_uk, "field 'mInfoContainerFlags'"),
      finder.<ImageView>findRequiredView(source, R.id.iv_filter_info_flag_pl, "field 'mInfoContainerFlags'"),
      finder.<ImageView>findRequiredView(source, R.id.iv_filter_info_flag_eu, "field 'mInfoContainerFlags'")
    );
  }

  /**
   * Undoes inject by nulling every bound field, including the flag list. The click listeners set
   * above stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.mIndicatorList = null;
    target.mIndicatorMap = null;
    target.mViewAnimator = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mMapView = null;
    target.mInfoContainerAvailText = null;
    target.mInfoContainerFlagAT = null;
    target.mInfoContainerFlagDE = null;
    target.mInfoContainerFlagUK = null;
    target.mInfoContainerFlagPL = null;
    target.mInfoContainerFlagEU = null;
    target.mInfoContainerProduct = null;
    target.mInfoContainerProductText = null;
    target.mInfoContainerProductTextLabel = null;
    target.mInfoContainerFlags = null;
  }
}
