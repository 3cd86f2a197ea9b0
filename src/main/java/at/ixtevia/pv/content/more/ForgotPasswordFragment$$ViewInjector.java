/*
 * Binds ForgotPasswordFragment's email field and progress layer from the inflated view, and sends
 * clicks on the reset button to onForgotPasswordButtonClick; reset clears the two field references
 * again.
 */
package at.ixtevia.pv.content.more;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ForgotPasswordFragment$$ViewInjector<T extends at.ixtevia.pv.content.more.ForgotPasswordFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so the layout
    // and the annotated fields must stay in step.
    view = finder.findRequiredView(source, R.id.ced_forgot_password, "field 'mResetPasswordEmail'");
    target.mResetPasswordEmail = finder.castView(view, R.id.ced_forgot_password, "field 'mResetPasswordEmail'");
    view = finder.findRequiredView(source, R.id.rl_reset_password_progress_layer, "field 'mProgressLayer'");
    target.mProgressLayer = finder.castView(view, R.id.rl_reset_password_progress_layer, "field 'mProgressLayer'");
    view = finder.findRequiredView(source, R.id.btn_forgot_password, "method 'onForgotPasswordButtonClick'");
    // The debouncing listener ignores clicks that arrive before the current one has finished
    // dispatching.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onForgotPasswordButtonClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listener stays on the button view.
   */
  @Override public void reset(T target) {
    target.mResetPasswordEmail = null;
    target.mProgressLayer = null;
  }
}
