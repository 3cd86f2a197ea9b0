/*
 * Wires MerchantRatingHeaderViewHolder's thirteen fields to views in the merchant header layout.
 * They are the overall rating bar, the detail value and amount texts, and a value text plus a
 * rating bar for each of the five sub-ratings (shop, shipping, stock, order status, service).
 * ButterKnife.inject in the holder's constructor runs inject once per created holder, and
 * bindMerchantRatingHeader then writes into these fields on every bind. reset is the reverse step
 * and leaves every field null.
 */
package at.ixtevia.pv.content.rating;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class UserRatingAdapter$MerchantRatingHeaderViewHolder$$ViewInjector<T extends UserRatingAdapter.MerchantRatingHeaderViewHolder> implements ButterKnife.Injector<T> {

    /**
     * Each field takes two calls. findRequiredView looks the id up in source and fails with the
     * quoted field description if it is missing, and castView then hands the view back typed as
     * the field. The pairs do not depend on each other, so their order carries no meaning.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup; it only carries a view from the find call to the
        // cast on the next line.
        View view;
        view = finder.findRequiredView(source, R.id.rb_merchant_overall_rating, "field 'mMerchantOverallRating'");
        target.mMerchantOverallRating = finder.castView(view, R.id.rb_merchant_overall_rating, "field 'mMerchantOverallRating'");
        view = finder.findRequiredView(source, R.id.tv_merchant_detail_rating_value, "field 'mMerchantDetailRatingValue'");
        target.mMerchantDetailRatingValue = finder.castView(view, R.id.tv_merchant_detail_rating_value, "field 'mMerchantDetailRatingValue'");
        view = finder.findRequiredView(source, R.id.tv_merchant_detail_rating_amount, "field 'mMerchantDetailRatingAmount'");
        target.mMerchantDetailRatingAmount = finder.castView(view, R.id.tv_merchant_detail_rating_amount, "field 'mMerchantDetailRatingAmount'");
        // From here on the pairs alternate between a sub-rating's value text and its RatingBar,
        // with tv_ ids for texts and rb_ ids for bars. An id pointing at a view of the other kind
        // could not be assigned to the field.
        view = finder.findRequiredView(source, R.id.tv_merchant_rating_shop_value, "field 'mMerchantShopRatingValue'");
        target.mMerchantShopRatingValue = finder.castView(view, R.id.tv_merchant_rating_shop_value, "field 'mMerchantShopRatingValue'");
        view = finder.findRequiredView(source, R.id.rb_merchant_rating_shop, "field 'mMerchantShopRatingBar'");
        target.mMerchantShopRatingBar = finder.castView(view, R.id.rb_merchant_rating_shop, "field 'mMerchantShopRatingBar'");
        view = finder.findRequiredView(source, R.id.tv_merchant_rating_shipping_value, "field 'mMerchantShippingRatingValue'");
        target.mMerchantShippingRatingValue = finder.castView(view, R.id.tv_merchant_rating_shipping_value, "field 'mMerchantShippingRatingValue'");
        view = finder.findRequiredView(source, R.id.rb_merchant_rating_shipping, "field 'mMerchantShippingRatingBar'");
        target.mMerchantShippingRatingBar = finder.castView(view, R.id.rb_merchant_rating_shipping, "field 'mMerchantShippingRatingBar'");
        view = finder.findRequiredView(source, R.id.tv_merchant_rating_stock_value, "field 'mMerchantStockRatingValue'");
        target.mMerchantStockRatingValue = finder.castView(view, R.id.tv_merchant_rating_stock_value, "field 'mMerchantStockRatingValue'");
        view = finder.findRequiredView(source, R.id.rb_merchant_rating_stock, "field 'mMerchantStockRatingBar'");
        target.mMerchantStockRatingBar = finder.castView(view, R.id.rb_merchant_rating_stock, "field 'mMerchantStockRatingBar'");
        view = finder.findRequiredView(source, R.id.tv_merchant_rating_order_status_value, "field 'mMerchantOrderStatusRatingValue'");
        target.mMerchantOrderStatusRatingValue = finder.castView(view, R.id.tv_merchant_rating_order_status_value, "field 'mMerchantOrderStatusRatingValue'");
        view = finder.findRequiredView(source, R.id.rb_merchant_rating_order_status, "field 'mMerchantOrderStatusRatingBar'");
        target.mMerchantOrderStatusRatingBar = finder.castView(view, R.id.rb_merchant_rating_order_status, "field 'mMerchantOrderStatusRatingBar'");
        view = finder.findRequiredView(source, R.id.tv_merchant_rating_service_value, "field 'mMerchantServiceRatingValue'");
        target.mMerchantServiceRatingValue = finder.castView(view, R.id.tv_merchant_rating_service_value, "field 'mMerchantServiceRatingValue'");
        view = finder.findRequiredView(source, R.id.rb_merchant_rating_service, "field 'mMerchantServiceRatingBar'");
        target.mMerchantServiceRatingBar = finder.castView(view, R.id.rb_merchant_rating_service, "field 'mMerchantServiceRatingBar'");
    }

    /**
     * After reset the holder refers to none of the header's views, so binding it afterwards would
     * throw a NullPointerException on the first field it touches.
     */
    @Override
    public void reset(T target) {
        target.mMerchantOverallRating = null;
        target.mMerchantDetailRatingValue = null;
        target.mMerchantDetailRatingAmount = null;
        target.mMerchantShopRatingValue = null;
        target.mMerchantShopRatingBar = null;
        target.mMerchantShippingRatingValue = null;
        target.mMerchantShippingRatingBar = null;
        target.mMerchantStockRatingValue = null;
        target.mMerchantStockRatingBar = null;
        target.mMerchantOrderStatusRatingValue = null;
        target.mMerchantOrderStatusRatingBar = null;
        target.mMerchantServiceRatingValue = null;
        target.mMerchantServiceRatingBar = null;
    }
}
