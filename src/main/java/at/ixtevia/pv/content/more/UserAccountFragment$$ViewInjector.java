/*
 * Connects UserAccountFragment's annotated fields and click handlers to the views of an inflated
 * layout, as the ButterKnife injector for that fragment. inject must run before the fragment reads
 * any of these fields. It looks up each view by resource id and casts it to the field's type. Each
 * clickable view gets a debouncing listener that forwards to one fragment method. reset later
 * clears the field references, but leaves the listeners attached to the views.
 */
package at.ixtevia.pv.content.more;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.views.ClearableFormEditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife uses the type parameter T so that subclasses of UserAccountFragment reuse this
 * injector with the same fields.
 */
public class UserAccountFragment$$ViewInjector<T extends UserAccountFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here with the description
   * string rather than later with a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ced_user_account_email, "field 'mUserEmail'");
    target.mUserEmail = finder.castView(view, R.id.ced_user_account_email, "field 'mUserEmail'");
    view = finder.findRequiredView(source, R.id.ced_user_account_password, "field 'mUserPassword'");
    target.mUserPassword = finder.castView(view, R.id.ced_user_account_password, "field 'mUserPassword'");
    view = finder.findRequiredView(source, R.id.rl_user_account_already_logged_in_container, "field 'mLogoutContainer'");
    target.mLogoutContainer = finder.castView(view, R.id.rl_user_account_already_logged_in_container, "field 'mLogoutContainer'");
    view = finder.findRequiredView(source, R.id.rl_user_account_login_container, "field 'mLoginContainer'");
    target.mLoginContainer = finder.castView(view, R.id.rl_user_account_login_container, "field 'mLoginContainer'");
    view = finder.findRequiredView(source, R.id.rl_progress_layer, "field 'mProgressOverlay'");
    target.mProgressOverlay = finder.castView(view, R.id.rl_progress_layer, "field 'mProgressOverlay'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.rl_user_account_change_password, "field 'mChangePasswordContainer' and method 'onChangePasswordClick'");
    target.mChangePasswordContainer = finder.castView(view, R.id.rl_user_account_change_password, "field 'mChangePasswordContainer'");
    // The debouncing listener suppresses rapid repeat taps, so quick double taps do not open the
    // change-password flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangePasswordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_logged_in_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.tv_user_logged_in_name, "field 'mUserName'");
    // The login button is bound only for its click, and it is the only handler that receives the
    // clicked view.
    view = finder.findRequiredView(source, R.id.btn_user_account_login, "method 'onLoginButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLoginButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_user_account_logout, "method 'onLogoutButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLogoutButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_user_account_facebook_login, "method 'onFacebookLoginButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onFacebookLoginButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user_account_forgot_password, "method 'onForgotPasswordButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onForgotPasswordButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user_account_register, "method 'onRegisterButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRegisterButtonClick();
      }
    });
  }

  /**
   * Only field references are nulled here; listeners set in inject stay on the views and still
   * point at the target.
   */
  @Override public void reset(T target) {
    target.mUserEmail = null;
    target.mUserPassword = null;
    target.mLogoutContainer = null;
    target.mLoginContainer = null;
    target.mProgressOverlay = null;
    target.mChangePasswordContainer = null;
    target.mUserName = null;
  }
}
