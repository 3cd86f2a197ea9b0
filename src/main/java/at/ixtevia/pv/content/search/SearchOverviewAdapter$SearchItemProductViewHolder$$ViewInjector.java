/*
 * Fills the six view fields of a product search row holder from views found by resource id in the
 * given source, and clears them again. inject runs one lookup and one cast per field, passing a
 * field description that the finder uses when it reports a failure. reset sets the same six fields
 * to null so the holder no longer points at the row's views.
 */
package at.ixtevia.pv.content.search;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class SearchOverviewAdapter$SearchItemProductViewHolder$$ViewInjector<T extends SearchOverviewAdapter.SearchItemProductViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The required lookup fails, naming the field in its message, when the layout lacks this id,
    // so a missing id surfaces at holder creation rather than as a null later in binding.
    view = finder.findRequiredView(source, R.id.tv_product_overview_head, "field 'mTextViewHead'");
    target.mTextViewHead = finder.castView(view, R.id.tv_product_overview_head, "field 'mTextViewHead'");
    view = finder.findRequiredView(source, R.id.iv_product_overview_item, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.iv_product_overview_item, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tv_product_overview_offer_count, "field 'mTextViewOffers'");
    target.mTextViewOffers = finder.castView(view, R.id.tv_product_overview_offer_count, "field 'mTextViewOffers'");
    view = finder.findRequiredView(source, R.id.tv_product_overview_price, "field 'mTextViewPrice'");
    target.mTextViewPrice = finder.castView(view, R.id.tv_product_overview_price, "field 'mTextViewPrice'");
    view = finder.findRequiredView(source, R.id.tv_product_overview_from, "field 'mTextViewOverviewFrom'");
    target.mTextViewOverviewFrom = finder.castView(view, R.id.tv_product_overview_from, "field 'mTextViewOverviewFrom'");
    view = finder.findRequiredView(source, R.id.ll_product_overview_item, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.ll_product_overview_item, "field 'mLinearLayout'");
  }

  /**
   * Clears exactly the fields inject set; a holder that is used after reset would hit nulls in the
   * adapter's bind methods.
   */
  @Override public void reset(T target) {
    target.mTextViewHead = null;
    target.mImageView = null;
    target.mTextViewOffers = null;
    target.mTextViewPrice = null;
    target.mTextViewOverviewFrom = null;
    target.mLinearLayout = null;
  }
}
