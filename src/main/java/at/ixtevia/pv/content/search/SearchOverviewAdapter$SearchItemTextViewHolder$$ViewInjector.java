/*
 * Fills the text-only row holder's root layout and title fields from views found by id in the
 * source, and clears both again in reset. Each lookup is required, so a layout missing either id
 * fails when the holder is built.
 */
package at.ixtevia.pv.content.search;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class SearchOverviewAdapter$SearchItemTextViewHolder$$ViewInjector<T extends SearchOverviewAdapter.SearchItemTextViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_root_search_item_text_only, "field 'mRootLinearLayout'");
    target.mRootLinearLayout = finder.castView(view, R.id.ll_root_search_item_text_only, "field 'mRootLinearLayout'");
    view = finder.findRequiredView(source, R.id.tv_search_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.tv_search_title, "field 'mTextViewTitle'");
  }

  @Override public void reset(T target) {
    target.mRootLinearLayout = null;
    target.mTextViewTitle = null;
  }
}
