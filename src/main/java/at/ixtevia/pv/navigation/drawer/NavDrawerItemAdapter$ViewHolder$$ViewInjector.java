/*
 * Binds the four row views of the drawer item holder. Each lookup is optional, so inject stores
 * null for any id the inflated layout lacks instead of failing, and reset clears all four fields.
 */
package at.ixtevia.pv.navigation.drawer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class NavDrawerItemAdapter$ViewHolder$$ViewInjector<T extends at.ixtevia.pv.navigation.drawer.NavDrawerItemAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
    View optionalView;
    // No description is passed because an optional lookup reports nothing when the view is
    // missing. castView then passes null through and only throws, naming the field, when the found
    // view has the wrong class.
    optionalView = (View) finder.findOptionalView(source, R.id.list_navigation_drawer, null);
    target.mRecyclerView = (RecyclerView) finder.castView(optionalView, R.id.list_navigation_drawer, "field 'mRecyclerView'");
    optionalView = (View) finder.findOptionalView(source, R.id.tv_navigation_drawer_item, null);
    target.mTextViewItem = (TextView) finder.castView(optionalView, R.id.tv_navigation_drawer_item, "field 'mTextViewItem'");
    optionalView = (View) finder.findOptionalView(source, R.id.iv_navigation_drawer_item, null);
    target.mImageViewItem = (ImageView) finder.castView(optionalView, R.id.iv_navigation_drawer_item, "field 'mImageViewItem'");
    optionalView = (View) finder.findOptionalView(source, R.id.rl_navigation_drawer, null);
    target.mRelatveLayout = (RelativeLayout) finder.castView(optionalView, R.id.rl_navigation_drawer, "field 'mRelatveLayout'");
  }

  @Override
  public void reset(final T target) {
    target.mRecyclerView = null;
    target.mTextViewItem = null;
    target.mImageViewItem = null;
    target.mRelatveLayout = null;
  }
}
