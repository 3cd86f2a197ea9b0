/*
 * Connects the progress row holder's single ProgressBar field to the view with its id in the item
 * layout, failing if the view is missing or has the wrong type. reset clears the field again.
 */
package at.ixtevia.pv.content.products;

import android.view.View;
import android.widget.ProgressBar;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class ProductOverviewAdapter$ProgressViewHolder$$ViewInjector<T extends ProductOverviewAdapter.ProgressViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_list_item_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.pb_list_item_progress, "field 'mProgressBar'");
  }

  @Override public void reset(T target) {
    target.mProgressBar = null;
  }
}
