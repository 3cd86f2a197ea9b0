/*
 * Binds each view field of the merchant offer row holder to its layout id, and releases the fields
 * again. inject looks up every id in source through the Finder, requiring each view to exist, and
 * casts it to the field's declared type before assigning it. reset sets the same fields back to
 * null. MerchantOverviewViewHolder's constructor calls ButterKnife.inject, which leads to this
 * inject, and then at once uses the two expand-text fields, so every view has to be found in that
 * one call.
 */
package at.ixtevia.pv.content.merchant;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;

public class MerchantListAdapter$MerchantOverviewViewHolder$$ViewInjector<T extends MerchantListAdapter.MerchantOverviewViewHolder>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each pair reuses the one local view. findRequiredView fails, naming the quoted field,
		// when the id is absent from source, and castView converts the view to the target field's
		// type, reporting the same label if the view has another class. So every id listed here
		// must exist in the offer row layout with a matching widget class.
		view = finder.findRequiredView(source, R.id.tv_price, "field 'mPrice'");
		target.mPrice = finder.castView(view, R.id.tv_price, "field 'mPrice'");
		view = finder.findRequiredView(source, R.id.iv_status, "field 'mStatus'");
		target.mStatus = finder.castView(view, R.id.iv_status, "field 'mStatus'");
		view = finder.findRequiredView(source, R.id.tv_availability_text, "field 'mAvailability'");
		target.mAvailability = finder.castView(view, R.id.tv_availability_text, "field 'mAvailability'");
		view = finder.findRequiredView(source, R.id.tv_merchant, "field 'mMerchant'");
		target.mMerchant = finder.castView(view, R.id.tv_merchant, "field 'mMerchant'");
		view = finder.findRequiredView(source, R.id.iv_logo, "field 'mLogo'");
		target.mLogo = finder.castView(view, R.id.iv_logo, "field 'mLogo'");
		view = finder.findRequiredView(source, R.id.tv_merchant_overview_rating_count, "field 'mRatingCount'");
		target.mRatingCount = finder.castView(view, R.id.tv_merchant_overview_rating_count, "field 'mRatingCount'");
		view = finder.findRequiredView(source, R.id.iv_flag, "field 'mFlag'");
		target.mFlag = finder.castView(view, R.id.iv_flag, "field 'mFlag'");
		view = finder.findRequiredView(source, R.id.tv_price_since, "field 'mPriceSince'");
		target.mPriceSince = finder.castView(view, R.id.tv_price_since, "field 'mPriceSince'");
		view = finder.findRequiredView(source, R.id.tv_price_free_shipping, "field 'mFreeShipping'");
		target.mFreeShipping = finder.castView(view, R.id.tv_price_free_shipping, "field 'mFreeShipping'");
		view = finder.findRequiredView(source, R.id.tv_go_to_shop, "field 'mGoToShop'");
		target.mGoToShop = finder.castView(view, R.id.tv_go_to_shop, "field 'mGoToShop'");
		// ll_item is cast to RelativeLayout, the type mLinearLayout is declared with, so the
		// layout must use that class for this id.
		view = finder.findRequiredView(source, R.id.ll_item, "field 'mLinearLayout'");
		target.mLinearLayout = finder.castView(view, R.id.ll_item, "field 'mLinearLayout'");
		view = finder.findRequiredView(source, R.id.rb_merchant_overview_item, "field 'mRatingBarYellow'");
		target.mRatingBarYellow = finder.castView(view, R.id.rb_merchant_overview_item, "field 'mRatingBarYellow'");
		// These two fields are package-private in the holder, and this class can reach them only
		// because it shares the holder's package.
		view = finder.findRequiredView(source, R.id.expandtextll, "field 'mIxteviaProductDetaillExpandText'");
		target.mIxteviaProductDetaillExpandText = finder.castView(view, R.id.expandtextll, "field 'mIxteviaProductDetaillExpandText'");
		view = finder.findRequiredView(source, R.id.expandtext_avl, "field 'mIxteviaProductAvailability'");
		target.mIxteviaProductAvailability = finder.castView(view, R.id.expandtext_avl, "field 'mIxteviaProductAvailability'");
		view = finder.findRequiredView(source, R.id.ll_shipping_price, "field 'mShippingPriceContainer'");
		target.mShippingPriceContainer = finder.castView(view, R.id.ll_shipping_price, "field 'mShippingPriceContainer'");
		view = finder.findRequiredView(source, R.id.tv_price_without_shipping, "field 'mPriceWithoutShipping'");
		target.mPriceWithoutShipping = finder.castView(view, R.id.tv_price_without_shipping, "field 'mPriceWithoutShipping'");
		view = finder.findRequiredView(source, R.id.tv_price_shipping, "field 'mPriceShipping'");
		target.mPriceShipping = finder.castView(view, R.id.tv_price_shipping, "field 'mPriceShipping'");
		view = finder.findRequiredView(source, R.id.tv_price_shipping_type, "field 'mPriceShippingType'");
		target.mPriceShippingType = finder.castView(view, R.id.tv_price_shipping_type, "field 'mPriceShippingType'");
		view = finder.findRequiredView(source, R.id.tv_price_with_shipping, "field 'mPriceWithShipping'");
		target.mPriceWithShipping = finder.castView(view, R.id.tv_price_with_shipping, "field 'mPriceWithShipping'");
		// The adapter shows or hides tv_curDistance and tv_merchant_distance together, depending
		// on whether the offer has a positive distance.
		view = finder.findRequiredView(source, R.id.tv_curDistance, "field 'mCurDistanceLabel'");
		target.mCurDistanceLabel = finder.castView(view, R.id.tv_curDistance, "field 'mCurDistanceLabel'");
		view = finder.findRequiredView(source, R.id.tv_merchant_distance, "field 'mCurDistance'");
		target.mCurDistance = finder.castView(view, R.id.tv_merchant_distance, "field 'mCurDistance'");
		// During binding, tv_curPrice's layout params are cast to RelativeLayout.LayoutParams, so
		// its parent in the layout must be a RelativeLayout.
		view = finder.findRequiredView(source, R.id.tv_curPrice, "field 'mCurPriceLabel'");
		target.mCurPriceLabel = finder.castView(view, R.id.tv_curPrice, "field 'mCurPriceLabel'");
    }

	@Override
	public void reset(T target) {
		target.mPrice = null;
		target.mStatus = null;
		target.mAvailability = null;
		target.mMerchant = null;
		target.mLogo = null;
		target.mRatingCount = null;
		target.mFlag = null;
		target.mPriceSince = null;
		target.mFreeShipping = null;
		target.mGoToShop = null;
		target.mLinearLayout = null;
		target.mRatingBarYellow = null;
		target.mIxteviaProductDetaillExpandText = null;
		target.mIxteviaProductAvailability = null;
		target.mShippingPriceContainer = null;
		target.mPriceWithoutShipping = null;
		target.mPriceShipping = null;
		target.mPriceShippingType = null;
		target.mPriceWithShipping = null;
		target.mCurDistanceLabel = null;
		target.mCurDistance = null;
		target.mCurPriceLabel = null;
	}
}
