/*
 * Binds each required view of the filter dialog's layout to a field of the target fragment. It
 * looks every view up by resource id through the supplied finder and casts it to the field's type.
 * The two tab containers also get click listeners that call the fragment's tab-switch methods.
 * inject must run before the fragment touches any of these fields, and reset sets the same fields
 * back to null afterwards.
 */
package at.ixtevia.pv.content.filter;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type parameter accepts the fragment or any subclass of it, so the same binding code serves
 * both, because every field it writes is declared on the base fragment.
 */
public class ProductFilterDialogFragment$$ViewInjector<T extends ProductFilterDialogFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup, so each result must be cast and stored in its
    // field before the next lookup overwrites it.
    View view;
    // The description string names the field, so a missing id or a failed cast can report which
    // binding broke.
    view = finder.findRequiredView(source, R.id.ll_root_product_filter_list_view, "field 'mFilterRootProductLinLayout'");
    target.mFilterRootProductLinLayout = finder.castView(view, R.id.ll_root_product_filter_list_view, "field 'mFilterRootProductLinLayout'");
    view = finder.findRequiredView(source, R.id.ll_root_filter_list_options_filter_list_view, "field 'mFilterRootFilterListOptionsLinLayout'");
    target.mFilterRootFilterListOptionsLinLayout = finder.castView(view, R.id.ll_root_filter_list_options_filter_list_view, "field 'mFilterRootFilterListOptionsLinLayout'");
    view = finder.findRequiredView(source, R.id.ll_filter_loading_overlay, "field 'mLoadingOverlay'");
    target.mLoadingOverlay = finder.castView(view, R.id.ll_filter_loading_overlay, "field 'mLoadingOverlay'");
    view = finder.findRequiredView(source, R.id.ll_filter_reload_overlay, "field 'mReloadOverlay'");
    target.mReloadOverlay = finder.castView(view, R.id.ll_filter_reload_overlay, "field 'mReloadOverlay'");
    view = finder.findRequiredView(source, R.id.switch_remember_filter, "field 'mRemeberFilterSwitch'");
    target.mRemeberFilterSwitch = finder.castView(view, R.id.switch_remember_filter, "field 'mRemeberFilterSwitch'");
    // This description names both the field and the click method, because the one container view
    // serves both bindings.
    view = finder.findRequiredView(source, R.id.rl_list_options_container, "field 'mListOptionsTabContainer' and method 'onListOptionsFilterTabClicked'");
    target.mListOptionsTabContainer = finder.castView(view, R.id.rl_list_options_container, "field 'mListOptionsTabContainer'");
    // The debouncing listener ignores a click that arrives before it has re-enabled itself, so a
    // fast double tap calls the tab handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onListOptionsFilterTabClicked();
      }
    });
    // The second tab container follows the same pattern: its field is bound first and then its
    // click is routed to the product-tab handler.
    view = finder.findRequiredView(source, R.id.rl_product_filter_container, "field 'mProductFilterTabContainter' and method 'onProductFilterTabClicked'");
    target.mProductFilterTabContainter = finder.castView(view, R.id.rl_product_filter_container, "field 'mProductFilterTabContainter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onProductFilterTabClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_filter_title_product_amount, "field 'mTitleProductAmount'");
    target.mTitleProductAmount = finder.castView(view, R.id.tv_filter_title_product_amount, "field 'mTitleProductAmount'");
    view = finder.findRequiredView(source, R.id.btn_reload_filter, "field 'mReloadButton'");
    target.mReloadButton = finder.castView(view, R.id.btn_reload_filter, "field 'mReloadButton'");
    view = finder.findRequiredView(source, R.id.sv_filter_product_filter, "field 'mProductFilterScrollView'");
    target.mProductFilterScrollView = finder.castView(view, R.id.sv_filter_product_filter, "field 'mProductFilterScrollView'");
    view = finder.findRequiredView(source, R.id.sv_filter_list_option, "field 'mListOptionsScrollView'");
    target.mListOptionsScrollView = finder.castView(view, R.id.sv_filter_list_option, "field 'mListOptionsScrollView'");
    view = finder.findRequiredView(source, R.id.va_filter_dilog, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.va_filter_dilog, "field 'mViewAnimator'");
    // The tab indicators are declared as plain Views, so the found view is assigned directly
    // without a cast.
    view = finder.findRequiredView(source, R.id.filter_tabs_product_idicator, "field 'mTabIndicatorProduct'");
    target.mTabIndicatorProduct = view;
    view = finder.findRequiredView(source, R.id.filter_tabs_list_option_idicator, "field 'mTabIndicatorListOption'");
    target.mTabIndicatorListOption = view;
    view = finder.findRequiredView(source, R.id.rl_filter_dialog_root_layout, "field 'mFilterRootLayout'");
    target.mFilterRootLayout = finder.castView(view, R.id.rl_filter_dialog_root_layout, "field 'mFilterRootLayout'");
    view = finder.findRequiredView(source, R.id.et_product_filter_searchbox, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.et_product_filter_searchbox, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.ed_filter_price_from, "field 'mMinPriceEditText'");
    target.mMinPriceEditText = finder.castView(view, R.id.ed_filter_price_from, "field 'mMinPriceEditText'");
    view = finder.findRequiredView(source, R.id.ed_filter_price_to, "field 'mMaxPriceEditText'");
    target.mMaxPriceEditText = finder.castView(view, R.id.ed_filter_price_to, "field 'mMaxPriceEditText'");
  }

  /**
   * Nulls exactly the fields that inject set. The click listeners stay attached to the views; only
   * the fragment's references are dropped.
   */
  @Override
  public void reset(T target) {
    target.mFilterRootProductLinLayout = null;
    target.mFilterRootFilterListOptionsLinLayout = null;
    target.mLoadingOverlay = null;
    target.mReloadOverlay = null;
    target.mRemeberFilterSwitch = null;
    target.mListOptionsTabContainer = null;
    target.mProductFilterTabContainter = null;
    target.mTitleProductAmount = null;
    target.mReloadButton = null;
    target.mProductFilterScrollView = null;
    target.mListOptionsScrollView = null;
    target.mViewAnimator = null;
    target.mTabIndicatorProduct = null;
    target.mTabIndicatorListOption = null;
    target.mFilterRootLayout = null;
    target.mSearchEditText = null;
    target.mMinPriceEditText = null;
    target.mMaxPriceEditText = null;
  }
}
