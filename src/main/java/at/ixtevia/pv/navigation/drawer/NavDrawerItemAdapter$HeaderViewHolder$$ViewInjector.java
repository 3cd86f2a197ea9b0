/*
 * Binds the two login text views of the drawer header holder. inject looks up each id in the
 * inflated view and stores the result, and reset clears both fields.
 */
package at.ixtevia.pv.navigation.drawer;

import android.view.View;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class NavDrawerItemAdapter$HeaderViewHolder$$ViewInjector<T extends at.ixtevia.pv.navigation.drawer.NavDrawerItemAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    // findRequiredView throws with a message naming the field when the id is absent, so the header
    // layout must contain both views.
    view = (View) finder.findRequiredView(source, R.id.nav_drawer_login_label, "field 'mTextViewLoginLabel'");
    target.mTextViewLoginLabel = (TextView) finder.castView(view, R.id.nav_drawer_login_label, "field 'mTextViewLoginLabel'");
    view = (View) finder.findRequiredView(source, R.id.nav_drawer_login_username, "field 'mTextViewLoginUsername'");
    target.mTextViewLoginUsername = (TextView) finder.castView(view, R.id.nav_drawer_login_username, "field 'mTextViewLoginUsername'");
  }

  @Override
  public void reset(final T target) {
    target.mTextViewLoginLabel = null;
    target.mTextViewLoginUsername = null;
  }
}
