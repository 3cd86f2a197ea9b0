/*
 * ButterKnife.inject calls this on a TwoPaneFragment. It looks up frame_layout_master,
 * frame_layout_detail and pb in the inflated view and assigns them to the fragment's
 * package-private fields, which is why those fields cannot be private. Each lookup is required: a
 * missing id or a view of the wrong type makes injection fail, with the field named in the
 * message.
 */
package at.ixtevia.pv.content;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class TwoPaneFragment$$ViewInjector<T extends TwoPaneFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.frame_layout_master, "field 'mFrameLayoutMaster'");
    target.mFrameLayoutMaster = (FrameLayout) finder.castView(view, R.id.frame_layout_master, "field 'mFrameLayoutMaster'");
    view = (View) finder.findRequiredView(source, R.id.frame_layout_detail, "field 'mFrameLayoutDetail'");
    target.mFrameLayoutDetail = (FrameLayout) finder.castView(view, R.id.frame_layout_detail, "field 'mFrameLayoutDetail'");
    view = (View) finder.findRequiredView(source, R.id.pb, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.pb, "field 'mProgressBar'");
  }

  /**
   * Clears all three bindings, leaving the fields null until the next inject.
   */
  @Override public void reset(T target) {
    target.mFrameLayoutMaster = null;
    target.mFrameLayoutDetail = null;
    target.mProgressBar = null;
  }
}
