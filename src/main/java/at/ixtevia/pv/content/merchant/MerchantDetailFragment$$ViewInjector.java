/*
 * Binds each view field of a MerchantDetailFragment to the view with the same id under a source
 * root, and attaches click handlers to the rating cell and the close button; reset later nulls
 * those fields. Every lookup goes through findRequiredView, which fails with the quoted
 * description when the id is missing from the layout. castView then converts the found view to the
 * field's declared type. inject has to run before the fragment touches any of these fields, and
 * reset lets the views be released while the fragment object lives on.
 */
package at.ixtevia.pv.content.merchant;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The bound on T lets one injector serve MerchantDetailFragment and any subclass; ButterKnife
 * finds this class by the target's class name plus the $$ViewInjector suffix when the fragment
 * calls ButterKnife.inject(this, root).
 */
public class MerchantDetailFragment$$ViewInjector<T extends at.ixtevia.pv.content.merchant.MerchantDetailFragment> implements ButterKnife.Injector<T> {
  /**
   * target is final so the anonymous click listeners below can call back into it. source is the
   * root view handed to ButterKnife. The single view variable is reused for every lookup, so each
   * cast only ever sees the view just found.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the error raised when the id is absent, so it names
    // the field that could not be filled.
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.tv_price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.iv_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.expandtext_avl, "field 'mIxteviaProductAvailability'");
    target.mIxteviaProductAvailability = finder.castView(view, R.id.expandtext_avl, "field 'mIxteviaProductAvailability'");
    view = finder.findRequiredView(source, R.id.tv_merchant, "field 'mMerchantName'");
    target.mMerchantName = finder.castView(view, R.id.tv_merchant, "field 'mMerchantName'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.iv_logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.iv_flag, "field 'mFlag'");
    target.mFlag = finder.castView(view, R.id.iv_flag, "field 'mFlag'");
    view = finder.findRequiredView(source, R.id.tv_price_since, "field 'mPriceSince'");
    target.mPriceSince = finder.castView(view, R.id.tv_price_since, "field 'mPriceSince'");
    view = finder.findRequiredView(source, R.id.tv_price_free_shipping, "field 'mFreeShipping'");
    target.mFreeShipping = finder.castView(view, R.id.tv_price_free_shipping, "field 'mFreeShipping'");
    view = finder.findRequiredView(source, R.id.tv_go_to_shop, "field 'mGoToShop'");
    target.mGoToShop = finder.castView(view, R.id.tv_go_to_shop, "field 'mGoToShop'");
    view = finder.findRequiredView(source, R.id.ll_titlebar, "field 'mLinearLayoutTitleBar'");
    target.mLinearLayoutTitleBar = finder.castView(view, R.id.ll_titlebar, "field 'mLinearLayoutTitleBar'");
    view = finder.findRequiredView(source, R.id.iv_filter_icon_idicator, "field 'mFilterIndicator'");
    target.mFilterIndicator = finder.castView(view, R.id.iv_filter_icon_idicator, "field 'mFilterIndicator'");
    view = finder.findRequiredView(source, R.id.tv_titlebar, "field 'mTextViewTitlebar'");
    target.mTextViewTitlebar = finder.castView(view, R.id.tv_titlebar, "field 'mTextViewTitlebar'");
    view = finder.findRequiredView(source, R.id.expandtextll, "field 'mIxteviaProductDetaillExpandText'");
    target.mIxteviaProductDetaillExpandText = finder.castView(view, R.id.expandtextll, "field 'mIxteviaProductDetaillExpandText'");
    view = finder.findRequiredView(source, R.id.table_layout_contact, "field 'mTableLayoutContact'");
    target.mTableLayoutContact = finder.castView(view, R.id.table_layout_contact, "field 'mTableLayoutContact'");
    view = finder.findRequiredView(source, R.id.tv_web, "field 'mWeb'");
    target.mWeb = finder.castView(view, R.id.tv_web, "field 'mWeb'");
    view = finder.findRequiredView(source, R.id.tv_adr1, "field 'mAdr1'");
    target.mAdr1 = finder.castView(view, R.id.tv_adr1, "field 'mAdr1'");
    view = finder.findRequiredView(source, R.id.tv_adr2, "field 'mAdr2'");
    target.mAdr2 = finder.castView(view, R.id.tv_adr2, "field 'mAdr2'");
    view = finder.findRequiredView(source, R.id.tv_adr3, "field 'mAdr3'");
    target.mAdr3 = finder.castView(view, R.id.tv_adr3, "field 'mAdr3'");
    view = finder.findRequiredView(source, R.id.tv_mail, "field 'mMail'");
    target.mMail = finder.castView(view, R.id.tv_mail, "field 'mMail'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.tv_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.tv_opening_hours, "field 'mOpeningHours'");
    target.mOpeningHours = finder.castView(view, R.id.tv_opening_hours, "field 'mOpeningHours'");
    view = finder.findRequiredView(source, R.id.tv_pickup, "field 'mPickUp'");
    target.mPickUp = finder.castView(view, R.id.tv_pickup, "field 'mPickUp'");
    view = finder.findRequiredView(source, R.id.pb_hq, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.pb_hq, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.ll_shipping, "field 'mLinearLayoutShipping'");
    target.mLinearLayoutShipping = finder.castView(view, R.id.ll_shipping, "field 'mLinearLayoutShipping'");
    view = finder.findRequiredView(source, R.id.ll_payment, "field 'mLinearLayoutPayment'");
    target.mLinearLayoutPayment = finder.castView(view, R.id.ll_payment, "field 'mLinearLayoutPayment'");
    view = finder.findRequiredView(source, R.id.view_payment_container_top_divider, "field 'mPaymentTopDivider'");
    // The divider field is declared as plain View, so the found view is stored directly with no
    // cast step; the pickup separator further down is handled the same way.
    target.mPaymentTopDivider = view;
    view = finder.findRequiredView(source, R.id.rl_payment_container, "field 'mPaymentContainer'");
    target.mPaymentContainer = finder.castView(view, R.id.rl_payment_container, "field 'mPaymentContainer'");
    view = finder.findRequiredView(source, R.id.pb_payment, "field 'mProgressBarPayment'");
    target.mProgressBarPayment = finder.castView(view, R.id.pb_payment, "field 'mProgressBarPayment'");
    view = finder.findRequiredView(source, R.id.pb_shipping, "field 'mProgressBarShipping'");
    target.mProgressBarShipping = finder.castView(view, R.id.pb_shipping, "field 'mProgressBarShipping'");
    view = finder.findRequiredView(source, R.id.pickupContainer, "field 'mPickupContainer'");
    target.mPickupContainer = finder.castView(view, R.id.pickupContainer, "field 'mPickupContainer'");
    view = finder.findRequiredView(source, R.id.tv_product_description_row4b, "field 'tv_product_description_row4b'");
    target.tv_product_description_row4b = finder.castView(view, R.id.tv_product_description_row4b, "field 'tv_product_description_row4b'");
    view = finder.findRequiredView(source, R.id.pickupSeperator, "field 'v_pickup_seperator'");
    target.v_pickup_seperator = view;
    // This view feeds both a field and a click method, which is why its description mentions both;
    // the field is filled first and the listener is attached to the same view afterwards.
    view = finder.findRequiredView(source, R.id.cell_merchant_rating, "field 'mMerchantRatingCell' and method 'showMerchantRating'");
    target.mMerchantRatingCell = finder.castView(view, R.id.cell_merchant_rating, "field 'mMerchantRatingCell'");
    // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap opens the
    // merchant rating once. The fragment later calls setClickable(false) on this cell when there
    // is no rating count, which stops taps from reaching this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showMerchantRating();
      }
    });
    view = finder.findRequiredView(source, R.id.rb_merchant_overview_item, "field 'mRatingBarYellow'");
    target.mRatingBarYellow = finder.castView(view, R.id.rb_merchant_overview_item, "field 'mRatingBarYellow'");
    view = finder.findRequiredView(source, R.id.tv_merchant_overview_rating_value, "field 'mRatingValue'");
    target.mRatingValue = finder.castView(view, R.id.tv_merchant_overview_rating_value, "field 'mRatingValue'");
    view = finder.findRequiredView(source, R.id.tv_merchant_overview_rating_count, "field 'mRatingCount'");
    target.mRatingCount = finder.castView(view, R.id.tv_merchant_overview_rating_count, "field 'mRatingCount'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mImageViewBack'");
    target.mImageViewBack = finder.castView(view, R.id.iv_back, "field 'mImageViewBack'");
    // The close button has no field in the fragment, only a click handler, so nothing is assigned
    // here and reset has nothing to clear for it. It is still required, so a layout without
    // iv_close fails at this lookup.
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onCloseDialogClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCloseDialogClick();
      }
    });
  }

  /**
   * Nulls the same fields that inject filled, in the same order, without null checks and without
   * removing the click listeners; calling it before inject just writes null over fields that were
   * already null.
   */
  @Override public void reset(T target) {
    target.mPrice = null;
    target.mStatus = null;
    target.mIxteviaProductAvailability = null;
    target.mMerchantName = null;
    target.mLogo = null;
    target.mFlag = null;
    target.mPriceSince = null;
    target.mFreeShipping = null;
    target.mGoToShop = null;
    target.mLinearLayoutTitleBar = null;
    target.mFilterIndicator = null;
    target.mTextViewTitlebar = null;
    target.mIxteviaProductDetaillExpandText = null;
    target.mTableLayoutContact = null;
    target.mWeb = null;
    target.mAdr1 = null;
    target.mAdr2 = null;
    target.mAdr3 = null;
    target.mMail = null;
    target.mPhone = null;
    target.mOpeningHours = null;
    target.mPickUp = null;
    target.mProgressBar = null;
    target.mLinearLayoutShipping = null;
    target.mLinearLayoutPayment = null;
    target.mPaymentTopDivider = null;
    target.mPaymentContainer = null;
    target.mProgressBarPayment = null;
    target.mProgressBarShipping = null;
    target.mPickupContainer = null;
    target.tv_product_description_row4b = null;
    target.v_pickup_seperator = null;
    target.mMerchantRatingCell = null;
    target.mRatingBarYellow = null;
    target.mRatingValue = null;
    target.mRatingCount = null;
    target.mImageViewBack = null;
  }
}
