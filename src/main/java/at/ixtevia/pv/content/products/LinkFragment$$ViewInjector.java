/*
 * Binds the link screen's five layouts to LinkFragment fields by resource id and wires the
 * manufacturer row's click to the fragment's handler; reset clears those fields again. inject must
 * run before the fragment uses the fields, and after reset they are null, so later access to them
 * throws.
 */
package at.ixtevia.pv.content.products;

import android.view.View;
import android.widget.LinearLayout;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LinkFragment$$ViewInjector<T extends at.ixtevia.pv.content.products.LinkFragment> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails if the id is absent from source, and the quoted text names
   * the field in that failure; castView converts the found view to the field's LinearLayout type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_parent_test_reports, "field 'mLinearLayoutParentTestReports'");
    target.mLinearLayoutParentTestReports = finder.castView(view, R.id.ll_parent_test_reports, "field 'mLinearLayoutParentTestReports'");
    view = finder.findRequiredView(source, R.id.ll_test_reports, "field 'mLinearLayoutTestReports'");
    target.mLinearLayoutTestReports = finder.castView(view, R.id.ll_test_reports, "field 'mLinearLayoutTestReports'");
    view = finder.findRequiredView(source, R.id.ll_links, "field 'mLinearLayoutLinks'");
    target.mLinearLayoutLinks = finder.castView(view, R.id.ll_links, "field 'mLinearLayoutLinks'");
    view = finder.findRequiredView(source, R.id.ll_links_parent, "field 'mLinearLayoutLinksParent'");
    target.mLinearLayoutLinksParent = finder.castView(view, R.id.ll_links_parent, "field 'mLinearLayoutLinksParent'");
    // This row is both stored in a field and given a click listener, so its description names the
    // method as well.
    view = finder.findRequiredView(source, R.id.ll_manufacturer_link, "field 'mManifacturerLink' and method 'onManufacturerLinkClicked'");
    target.mManifacturerLink = finder.castView(view, R.id.ll_manufacturer_link, "field 'mManifacturerLink'");
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so rapid taps
    // call the handler once; the clicked view argument is not used.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onManufacturerLinkClicked();
        }
      });
  }

  /**
   * Nulls exactly the fields set by inject; the click listener stays attached to the view.
   */
  @Override public void reset(T target) {
    target.mLinearLayoutParentTestReports = null;
    target.mLinearLayoutTestReports = null;
    target.mLinearLayoutLinks = null;
    target.mLinearLayoutLinksParent = null;
    target.mManifacturerLink = null;
  }
}
