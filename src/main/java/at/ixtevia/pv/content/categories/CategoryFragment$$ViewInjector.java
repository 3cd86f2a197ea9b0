/*
 * Binds CategoryFragment's RecyclerView from the fragment layout by id, failing with an error
 * naming the field if it is absent or of another type; reset nulls it.
 */
package at.ixtevia.pv.content.categories;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class CategoryFragment$$ViewInjector<T extends at.ixtevia.pv.content.categories.CategoryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_categories, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.lv_categories, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
