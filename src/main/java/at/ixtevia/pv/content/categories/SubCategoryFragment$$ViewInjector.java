/*
 * Binds the three views of the sub-category layout into a SubCategoryFragment and sends clicks on
 * the reload view to the fragment's reload handler. reset clears the same three fields so the
 * fragment stops holding its views.
 */
package at.ixtevia.pv.content.categories;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SubCategoryFragment$$ViewInjector<T extends SubCategoryFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is first looked up in source by id and then cast to the field's type. The
   * description string names the field in the error ButterKnife raises when a required view is
   * missing.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_sub_category, "field 'mRecyclerViewSubCategory'");
    target.mRecyclerViewSubCategory = finder.castView(view, R.id.rv_sub_category, "field 'mRecyclerViewSubCategory'");
    view = finder.findRequiredView(source, R.id.pg_sub_category_top10, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.pg_sub_category_top10, "field 'mProgressBar'");
    // The description here names both the field and the click method, because this one lookup
    // serves both bindings.
    view = finder.findRequiredView(source, R.id.pg_sub_category_top10_reaload, "field 'mProgressBarReload' and method 'onProgressBarReloadClick'");
    target.mProgressBarReload = finder.castView(view, R.id.pg_sub_category_top10_reaload, "field 'mProgressBarReload'");
    // target is final so the anonymous listener can call back into it. The debouncing base class
    // drops rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onProgressBarReloadClick();
      }
    });
  }

  /**
   * Nulls exactly the fields set in inject. The click listener stays on the view itself.
   */
  @Override public void reset(T target) {
    target.mRecyclerViewSubCategory = null;
    target.mProgressBar = null;
    target.mProgressBarReload = null;
  }
}
