/*
 * Binds the views of an inflated rating layout into the fields of a RatingFragment, and wires the
 * filter indicator to onFilterClicked and the back button to onCloseDialogClick. reset sets every
 * bound field back to null, so the fragment keeps no view references once its view is gone. inject
 * has to run before the fragment uses any of these fields.
 */
package at.ixtevia.pv.content.rating;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RatingFragment$$ViewInjector<T extends RatingFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the searched
    // view. Each of these ids must therefore exist in the layout that was inflated.
    view = finder.findRequiredView(source, R.id.pb_rating, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.pb_rating, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.rv_product_rating, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_product_rating, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_titlebar, "field 'mLinearLayoutTitleBar'");
    target.mLinearLayoutTitleBar = finder.castView(view, R.id.ll_titlebar, "field 'mLinearLayoutTitleBar'");
    view = finder.findRequiredView(source, R.id.iv_filter_icon_idicator, "field 'mFilterIndicator' and method 'onFilterClicked'");
    target.mFilterIndicator = finder.castView(view, R.id.iv_filter_icon_idicator, "field 'mFilterIndicator'");
    // view still points to the filter indicator found just above, so the listener is attached to
    // that view. The debouncing listener drops further clicks that arrive in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFilterClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mCloseButton'");
    target.mCloseButton = finder.castView(view, R.id.iv_close, "field 'mCloseButton'");
    view = finder.findRequiredView(source, R.id.tv_titlebar, "field 'mTextViewTitlebar'");
    target.mTextViewTitlebar = finder.castView(view, R.id.tv_titlebar, "field 'mTextViewTitlebar'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mImageViewBack' and method 'onCloseDialogClick'");
    target.mImageViewBack = finder.castView(view, R.id.iv_back, "field 'mImageViewBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked back button itself is passed on, so the handler sees the iv_back id.
          target.onCloseDialogClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mProgressBar = null;
    target.mRecyclerView = null;
    target.mLinearLayoutTitleBar = null;
    target.mFilterIndicator = null;
    target.mCloseButton = null;
    target.mTextViewTitlebar = null;
    target.mImageViewBack = null;
  }
}
