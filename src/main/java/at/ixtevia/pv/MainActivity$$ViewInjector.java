/*
 * Binds MainActivity's views: super first binds the base activity's views, then the drawer layout
 * and the drawer RecyclerView are bound. Reset clears them in the same order. Both ids must exist
 * in the layout.
 */
package at.ixtevia.pv;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector<T extends at.ixtevia.pv.MainActivity> extends at.ixtevia.pv.BaseMainActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.list_navigation_drawer, "field 'mDrawerList'");
    target.mDrawerList = finder.castView(view, R.id.list_navigation_drawer, "field 'mDrawerList'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mDrawerLayout = null;
    target.mDrawerList = null;
  }
}
