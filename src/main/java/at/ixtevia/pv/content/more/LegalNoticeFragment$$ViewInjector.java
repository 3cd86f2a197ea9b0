/*
 * Looks up the shipping-notice TextView in the inflated layout and fails with a field description
 * if it is absent. It assigns the view to LegalNoticeFragment and clears that reference again on
 * reset.
 */
package at.ixtevia.pv.content.more;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class LegalNoticeFragment$$ViewInjector<T extends at.ixtevia.pv.content.more.LegalNoticeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_legal_notice_shipping, "field 'legalNoticeShipping'");
    target.legalNoticeShipping = finder.castView(view, R.id.tv_legal_notice_shipping, "field 'legalNoticeShipping'");
  }

  @Override public void reset(T target) {
    target.legalNoticeShipping = null;
  }
}
