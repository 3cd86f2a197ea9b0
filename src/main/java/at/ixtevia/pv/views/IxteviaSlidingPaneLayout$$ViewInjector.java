package at.ixtevia.pv.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

/**
 * Generated automatically
 */
public class IxteviaSlidingPaneLayout$$ViewInjector<T extends IxteviaSlidingPaneLayout> implements ButterKnife.Injector<T> {
	/**
	 * Each view is required, so a missing id throws with the field name in the message. castView
	 * also checks the view's type.
	 */
	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source) {
		// finding the view
		View viewLabel = finder.findRequiredView(source, R.id.nav_drawer_login_label, "field 'mTextViewLoginLabel'");
		// casting to field type and setting the field with annotation
		target.mTextViewLoginLabel = finder.<TextView>castView(viewLabel, R.id.nav_drawer_login_label, "field 'mTextViewLoginLabel'");

		// finding the view
		View viewUsername = finder.findRequiredView(source, R.id.nav_drawer_login_username, "field 'mTextViewLoginUsername'");
		// casting to field type and setting the field with annotation
		target.mTextViewLoginUsername = finder.<TextView>castView(viewUsername, R.id.nav_drawer_login_username, "field 'mTextViewLoginUsername'");

		// finding the view
		View viewLogoContainer = finder.findRequiredView(source, R.id.iv_ixtevia_logo_container, "field 'mLogoContainer'");
		// casting to field type and setting the field with annotation
		target.mLogoContainer = finder.<LinearLayout>castView(viewLogoContainer, R.id.iv_ixtevia_logo_container, "field 'mLogoContainer'");

		// finding the view
		View viewLoginContainer = finder.findRequiredView(source, R.id.nav_drawer_login_container, "field 'mLoginContainer'");
		// casting to field type and setting the field with annotation
		target.mLoginContainer = finder.<LinearLayout>castView(viewLoginContainer, R.id.nav_drawer_login_container, "field 'mLoginContainer'");
	}
	/**
	 * After reset, updateUserData does nothing until the fields are injected again.
	 */
	@Override
	public void reset(T target) {
		//resetting view
		target.mTextViewLoginLabel = null;
		target.mTextViewLoginUsername = null;
		target.mLogoContainer = null;
		target.mLoginContainer = null;
	}
}
