/*
 * Binds the registration form's views into a RegisterAccountFragment and routes its register
 * button to the fragment's click handler. inject looks up each view in source by resource id,
 * casts it to the field's type and assigns it; the quoted text is the description findRequiredView
 * reports when that id is missing. reset clears the view fields afterwards.
 */
package at.ixtevia.pv.content.more;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RegisterAccountFragment$$ViewInjector<T extends at.ixtevia.pv.content.more.RegisterAccountFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ced_user_account_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.ced_user_account_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.ced_user_account_email, "field 'mUserEmail'");
    target.mUserEmail = finder.castView(view, R.id.ced_user_account_email, "field 'mUserEmail'");
    view = finder.findRequiredView(source, R.id.ced_user_account_password, "field 'mUserPassword'");
    target.mUserPassword = finder.castView(view, R.id.ced_user_account_password, "field 'mUserPassword'");
    view = finder.findRequiredView(source, R.id.ced_user_account_password_repeat, "field 'mUserPasswordRepeat'");
    target.mUserPasswordRepeat = finder.castView(view, R.id.ced_user_account_password_repeat, "field 'mUserPasswordRepeat'");
    view = finder.findRequiredView(source, R.id.rl_progress_layer, "field 'mProgressOverlay'");
    target.mProgressOverlay = finder.castView(view, R.id.rl_progress_layer, "field 'mProgressOverlay'");
    // The register button gets no field and is only wired to a click handler.
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap leads to a single
    // onRegisterButtonClick call with the clicked view.
    view = finder.findRequiredView(source, R.id.btn_user_account_login, "method 'onRegisterButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRegisterButtonClick(p0);
        }
      });
  }

  /**
   * Nulls the five view fields that inject assigned. The listener set on the button stays on that
   * view, because no field holds it.
   */
  @Override public void reset(T target) {
    target.mUserName = null;
    target.mUserEmail = null;
    target.mUserPassword = null;
    target.mUserPasswordRepeat = null;
    target.mProgressOverlay = null;
  }
}
