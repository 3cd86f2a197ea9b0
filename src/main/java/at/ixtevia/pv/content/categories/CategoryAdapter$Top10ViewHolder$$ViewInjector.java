/*
 * Binds the top-10 row's RecyclerView to Top10ViewHolder.mRecyclerViewTop10 by id, failing with an
 * error naming the field if it is missing or not a RecyclerView; reset sets the field back to
 * null.
 */
package at.ixtevia.pv.content.categories;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class CategoryAdapter$Top10ViewHolder$$ViewInjector<T extends at.ixtevia.pv.content.categories.CategoryAdapter.Top10ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_sub_category_top10, "field 'mRecyclerViewTop10'");
    target.mRecyclerViewTop10 = (RecyclerView) finder.castView(view, R.id.rv_sub_category_top10, "field 'mRecyclerViewTop10'");
  }

  @Override public void reset(T target) {
    target.mRecyclerViewTop10 = null;
  }
}
