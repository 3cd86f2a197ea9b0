/*
 * Fills the separator holder's single text field from the source by id, and clears it in reset.
 * Both separator layouts inflated by the adapter go through this lookup, so each must contain this
 * id.
 */
package at.ixtevia.pv.content.search;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class SearchOverviewAdapter$SearchSeparatorViewHolder$$ViewInjector<T extends SearchOverviewAdapter.SearchSeparatorViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_search_separator, "field 'mTextViewSearchSeparator'");
    target.mTextViewSearchSeparator = finder.castView(view, R.id.tv_search_separator, "field 'mTextViewSearchSeparator'");
  }

  @Override public void reset(T target) {
    target.mTextViewSearchSeparator = null;
  }
}
