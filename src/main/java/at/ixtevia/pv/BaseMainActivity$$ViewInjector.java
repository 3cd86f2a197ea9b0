/*
 * Binds the search box, toolbar and floating action button from the layout into a
 * BaseMainActivity's fields, and routes the button's taps to onFABClick and its long presses to
 * onFABLongClick. Call inject once the content view exists and before those fields are used; reset
 * clears the same three fields.
 */
package at.ixtevia.pv;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BaseMainActivity$$ViewInjector<T extends at.ixtevia.pv.BaseMainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fab, "field 'mFloatingActionButton', method 'onFABClick', and method 'onFABLongClick'");
    target.mFloatingActionButton = finder.castView(view, R.id.fab, "field 'mFloatingActionButton'");
    // The debouncing listener drops taps that repeat too quickly, so one burst of taps opens the
    // search only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFABClick();
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          // onFABLongClick returns true, which consumes the long press so the button does not also
          // fire a normal click.
          return target.onFABLongClick(p0);
        }
      });
    // If either view is missing from the layout, findRequiredView fails, and the string names the
    // field it was meant for.
    view = finder.findRequiredView(source, R.id.searchbox2, "field 'mSearchBox'");
    target.mSearchBox = finder.castView(view, R.id.searchbox2, "field 'mSearchBox'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void reset(T target) {
    target.mFloatingActionButton = null;
    target.mSearchBox = null;
    target.mToolbar = null;
  }
}
