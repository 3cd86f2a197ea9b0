/*
 * ButterKnife.inject uses this to bind the view with id toolbar to WebActivity.mToolbar, and reset
 * sets it back to null. A missing toolbar or a view of another type makes injection fail.
 */
package at.ixtevia.pv.content;

import android.support.v7.widget.Toolbar;
import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class WebActivity$$ViewInjector<T extends WebActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
  }
}
