/*
 * Binds DetailsDialogFragment's views and click handlers from its inflated layout. inject looks up
 * each required id, casts it to the field's type and stores it in the target. It then wires three
 * clickable views to the fragment's navigateToOffer, showMerchantWebsite and showMerchantInfo
 * methods. reset clears the stored view fields again.
 */
package at.ixtevia.pv.content.merchant;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DetailsDialogFragment$$ViewInjector<T extends DetailsDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and its message uses the quoted description.
    // Every listed id must therefore exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.iv_availability, "field 'ivAvailability'");
    // castView casts to the field's declared type, so a view of the wrong type fails here during
    // binding rather than later when it is used.
    target.ivAvailability = finder.castView(view, R.id.iv_availability, "field 'ivAvailability'");
    view = finder.findRequiredView(source, R.id.price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_branch_name, "field 'tvBranchName'");
    target.tvBranchName = finder.castView(view, R.id.tv_branch_name, "field 'tvBranchName'");
    view = finder.findRequiredView(source, R.id.tv_price_since, "field 'tvPriceSince'");
    target.tvPriceSince = finder.castView(view, R.id.tv_price_since, "field 'tvPriceSince'");
    view = finder.findRequiredView(source, R.id.tv_rating, "field 'tvRating'");
    target.tvRating = finder.castView(view, R.id.tv_rating, "field 'tvRating'");
    view = finder.findRequiredView(source, R.id.rb_merchant_rating, "field 'rbMerchantRating'");
    target.rbMerchantRating = finder.castView(view, R.id.rb_merchant_rating, "field 'rbMerchantRating'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_distance_label, "field 'tvDistanceLabel'");
    target.tvDistanceLabel = finder.castView(view, R.id.tv_distance_label, "field 'tvDistanceLabel'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_navigation, "method 'navigateToOffer'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start navigation twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.navigateToOffer();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_shop_details, "method 'showMerchantWebsite'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showMerchantWebsite();
        }
      });
    // A click on main_layout opens the merchant info through the target fragment.
    view = finder.findRequiredView(source, R.id.main_layout, "method 'showMerchantInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showMerchantInfo();
        }
      });
  }

  /**
   * Only the nine view fields are cleared. The click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.ivAvailability = null;
    target.tvPrice = null;
    target.tvBranchName = null;
    target.tvPriceSince = null;
    target.tvRating = null;
    target.rbMerchantRating = null;
    target.tvDistance = null;
    target.tvDistanceLabel = null;
    target.tvAddress = null;
  }
}
