/*
 * Binds the product detail layout's views to the fields of a ProductDetailFragment, wires their
 * click handlers, and later clears those fields again. inject resolves each id against a source,
 * which is the root view the fragment inflates in onCreateView. For every required view it looks
 * the view up, casts it to the field's type and assigns it. Five optional containers get click
 * handlers only when they exist in the layout, and the three list fields are built last from ids
 * already bound to single fields. reset nulls every field that inject assigned.
 */
package at.ixtevia.pv.content.products;

import android.view.View;

import at.ixtevia.pv.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Implements ButterKnife's Injector contract for ProductDetailFragment and its subclasses. Both
 * methods write the fragment's package-private view fields directly, so those fields must stay
 * non-private and in this package for this class to compile.
 */
public class ProductDetailFragment$$ViewInjector<T extends ProductDetailFragment> implements ButterKnife.Injector<T>
{
	
	/**
	 * Required lookups run first in a fixed order, then the optional click targets, then the
	 * lists. The first required view that is missing or has the wrong type throws out of the
	 * method, and every field assigned before it keeps its value.
	 */
	public void inject(ButterKnife.Finder finder, final T target, Object source)
	{
		// One local is reused for every lookup, so a click listener has to be attached before the
		// next assignment replaces view.
		View view;
		// The description string only names the field in the error ButterKnife raises when the id
		// is absent from source.
		view = (View) finder.findRequiredView(source, R.id.iv_product_detail_image, "field 'mImageView'");
		// castView checks the view against the field's declared type, so a layout that swaps the
		// widget class fails here rather than later inside the fragment.
		target.mImageView = (android.widget.ImageView) finder.castView(view, R.id.iv_product_detail_image, "field 'mImageView'");
		// The debouncing listener ignores repeated clicks that arrive in the same frame, so a fast
		// double tap calls openGallery once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			public void doClick(View clickView)
			{
				target.openGallery();
			}
		});
		// Title, picture count, status and price views get no listeners; the fragment fills them
		// from setHeadCellData and setAvailabilityCellData.
		view = (View) finder.findRequiredView(source, R.id.tv_product_detail_title, "field 'mTextViewTitle'");
		target.mTextViewTitle = (android.widget.TextView) finder.castView(view, R.id.tv_product_detail_title, "field 'mTextViewTitle'");
		view = (View) finder.findRequiredView(source, R.id.tv_product_detail_pic_count, "field 'mTextViewPicCount'");
		target.mTextViewPicCount = (android.widget.TextView) finder.castView(view, R.id.tv_product_detail_pic_count, "field 'mTextViewPicCount'");
		view = (View) finder.findRequiredView(source, R.id.iv_availability_status, "field 'mImageViewStatus'");
		target.mImageViewStatus = (android.widget.ImageView) finder.castView(view, R.id.iv_availability_status, "field 'mImageViewStatus'");
		view = (View) finder.findRequiredView(source, R.id.tv_product_detail_merchants, "field 'mTextViewMerchants'");
		target.mTextViewMerchants = (android.widget.TextView) finder.castView(view, R.id.tv_product_detail_merchants, "field 'mTextViewMerchants'");
		view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'mTextViewPrice'");
		target.mTextViewPrice = (android.widget.TextView) finder.castView(view, R.id.tv_price, "field 'mTextViewPrice'");
		view = (View) finder.findRequiredView(source, R.id.rb_product_detail, "field 'mRatingBarYellow'");
		target.mRatingBarYellow = (android.widget.RatingBar) finder.castView(view, R.id.rb_product_detail, "field 'mRatingBarYellow'");
		view = (View) finder.findRequiredView(source, R.id.tv_product_detail_rating_percent, "field 'mTextViewRatingPercent'");
		target.mTextViewRatingPercent = (android.widget.TextView) finder.castView(view, R.id.tv_product_detail_rating_percent, "field 'mTextViewRatingPercent'");
		view = (View) finder.findRequiredView(source, R.id.tv_product_detail_ratings, "field 'mTextViewRatings'");
		target.mTextViewRatings = (android.widget.TextView) finder.castView(view, R.id.tv_product_detail_ratings, "field 'mTextViewRatings'");
		view = (View) finder.findRequiredView(source, R.id.tv_product_detail_price_min, "field 'mTextViewPriceMin'");
		target.mTextViewPriceMin = (android.widget.TextView) finder.castView(view, R.id.tv_product_detail_price_min, "field 'mTextViewPriceMin'");
		view = (View) finder.findRequiredView(source, R.id.tv_product_detail_price_max, "field 'mTextViewPriceMax'");
		target.mTextViewPriceMax = (android.widget.TextView) finder.castView(view, R.id.tv_product_detail_price_max, "field 'mTextViewPriceMax'");
		// This is the spinner that setPicsCount hides once the extended product data has been
		// loaded.
		view = (View) finder.findRequiredView(source, R.id.pb_product_detail_pics, "field 'mProgressBarPics'");
		target.mProgressBarPics = (android.widget.ProgressBar) finder.castView(view, R.id.pb_product_detail_pics, "field 'mProgressBarPics'");
		view = (View) finder.findRequiredView(source, R.id.expandtextll, "field 'mIxteviaProductDetialExpandText'");
		target.mIxteviaProductDetialExpandText = (at.ixtevia.pv.views.IxteviaProductDetailExpandText) finder.castView(view, R.id.expandtextll, "field 'mIxteviaProductDetialExpandText'");
		// ScrollToTopRunnable scrolls this view, so the runnable only works after inject has run.
		view = (View) finder.findRequiredView(source, R.id.sv_product_detail_root_container, "field 'mScrolliewRoot'");
		target.mScrolliewRoot = (android.widget.ScrollView) finder.castView(view, R.id.sv_product_detail_root_container, "field 'mScrolliewRoot'");
		view = (View) finder.findRequiredView(source, R.id.rl_product_detail_subtitle_container, "field 'mProductSubtitleRoot'");
		target.mProductSubtitleRoot = (android.widget.RelativeLayout) finder.castView(view, R.id.rl_product_detail_subtitle_container, "field 'mProductSubtitleRoot'");
		view = (View) finder.findRequiredView(source, R.id.tv_product_price_history_cell_max_date, "field 'mTextViewProductMaxDate'");
		target.mTextViewProductMaxDate = (android.widget.TextView) finder.castView(view, R.id.tv_product_price_history_cell_max_date, "field 'mTextViewProductMaxDate'");
		view = (View) finder.findRequiredView(source, R.id.tv_product_price_history_cell_min_date, "field 'mTextViewProductMinDate'");
		target.mTextViewProductMinDate = (android.widget.TextView) finder.castView(view, R.id.tv_product_price_history_cell_min_date, "field 'mTextViewProductMinDate'");
		// The five flag views bound here are looked up again for mAvlFlags. Both lookups resolve
		// the same id in the same source, so each single field and its matching list entry are the
		// same ImageView.
		view = (View) finder.findRequiredView(source, R.id.iv_product_detail_flag_at, "field 'mAvlFlagAT'");
		target.mAvlFlagAT = (android.widget.ImageView) finder.castView(view, R.id.iv_product_detail_flag_at, "field 'mAvlFlagAT'");
		view = (View) finder.findRequiredView(source, R.id.iv_product_detail_flag_de, "field 'mAvlFlagDE'");
		target.mAvlFlagDE = (android.widget.ImageView) finder.castView(view, R.id.iv_product_detail_flag_de, "field 'mAvlFlagDE'");
		view = (View) finder.findRequiredView(source, R.id.iv_product_detail_flag_uk, "field 'mAvlFlagUK'");
		target.mAvlFlagUK = (android.widget.ImageView) finder.castView(view, R.id.iv_product_detail_flag_uk, "field 'mAvlFlagUK'");
		view = (View) finder.findRequiredView(source, R.id.iv_product_detail_flag_pl, "field 'mAvlFlagPL'");
		target.mAvlFlagPL = (android.widget.ImageView) finder.castView(view, R.id.iv_product_detail_flag_pl, "field 'mAvlFlagPL'");
		view = (View) finder.findRequiredView(source, R.id.iv_product_detail_flag_eu, "field 'mAvlFlagEU'");
		target.mAvlFlagEU = (android.widget.ImageView) finder.castView(view, R.id.iv_product_detail_flag_eu, "field 'mAvlFlagEU'");
		view = (View) finder.findRequiredView(source, R.id.tv_show_more_test_reports, "field 'mTextViewShowMoreTestReports'");
		target.mTextViewShowMoreTestReports = (android.widget.TextView) finder.castView(view, R.id.tv_show_more_test_reports, "field 'mTextViewShowMoreTestReports'");
		view = (View) finder.findRequiredView(source, R.id.product_detail_manufacturer_link, "field 'mLinearLayoutMerchantLink'");
		target.mLinearLayoutMerchantLink = (android.widget.LinearLayout) finder.castView(view, R.id.product_detail_manufacturer_link, "field 'mLinearLayoutMerchantLink'");
		// The listener goes on the manufacturer link container found just above, so taps reach
		// openManufacturereLink with the same debouncing.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			public void doClick(View clickView)
			{
				target.openManufacturereLink();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.view_merchant_link_separator, "field 'mViewMerchantLinkSeparator'");
		// The separator field is declared as plain View, so it is assigned without a cast.
		target.mViewMerchantLinkSeparator = view;
		view = (View) finder.findRequiredView(source, R.id.tv_filter_info_avl, "field 'mInfoContainerAvailText'");
		target.mInfoContainerAvailText = (android.widget.TextView) finder.castView(view, R.id.tv_filter_info_avl, "field 'mInfoContainerAvailText'");
		view = (View) finder.findRequiredView(source, R.id.iv_filter_info_flag_at, "field 'mInfoContainerFlagAT'");
		target.mInfoContainerFlagAT = (android.widget.ImageView) finder.castView(view, R.id.iv_filter_info_flag_at, "field 'mInfoContainerFlagAT'");
		view = (View) finder.findRequiredView(source, R.id.iv_filter_info_flag_de, "field 'mInfoContainerFlagDE'");
		target.mInfoContainerFlagDE = (android.widget.ImageView) finder.castView(view, R.id.iv_filter_info_flag_de, "field 'mInfoContainerFlagDE'");
		view = (View) finder.findRequiredView(source, R.id.iv_filter_info_flag_uk, "field 'mInfoContainerFlagUK'");
		target.mInfoContainerFlagUK = (android.widget.ImageView) finder.castView(view, R.id.iv_filter_info_flag_uk, "field 'mInfoContainerFlagUK'");
		view = (View) finder.findRequiredView(source, R.id.iv_filter_info_flag_pl, "field 'mInfoContainerFlagPL'");
		target.mInfoContainerFlagPL = (android.widget.ImageView) finder.castView(view, R.id.iv_filter_info_flag_pl, "field 'mInfoContainerFlagPL'");
		view = (View) finder.findRequiredView(source, R.id.iv_filter_info_flag_eu, "field 'mInfoContainerFlagEU'");
		target.mInfoContainerFlagEU = (android.widget.ImageView) finder.castView(view, R.id.iv_filter_info_flag_eu, "field 'mInfoContainerFlagEU'");
		view = (View) finder.findRequiredView(source, R.id.ll_test_reports, "field 'mLinearLayoutTestReports'");
		target.mLinearLayoutTestReports = (android.widget.LinearLayout) finder.castView(view, R.id.ll_test_reports, "field 'mLinearLayoutTestReports'");
		view = (View) finder.findRequiredView(source, R.id.pb_test_reports, "field 'mProgressBarTestReports'");
		target.mProgressBarTestReports = (android.widget.ProgressBar) finder.castView(view, R.id.pb_test_reports, "field 'mProgressBarTestReports'");
		view = (View) finder.findRequiredView(source, R.id.ll_links, "field 'mLinearLayoutLinks'");
		target.mLinearLayoutLinks = (android.widget.LinearLayout) finder.castView(view, R.id.ll_links, "field 'mLinearLayoutLinks'");
		view = (View) finder.findRequiredView(source, R.id.ll_parent_test_reports, "field 'mLinearLayoutParentTestReports'");
		target.mLinearLayoutParentTestReports = (android.widget.LinearLayout) finder.castView(view, R.id.ll_parent_test_reports, "field 'mLinearLayoutParentTestReports'");
		view = (View) finder.findRequiredView(source, R.id.ll_links_parent, "field 'mLinearLayoutLinksParent'");
		target.mLinearLayoutLinksParent = (android.widget.LinearLayout) finder.castView(view, R.id.ll_links_parent, "field 'mLinearLayoutLinksParent'");
		// Optional lookups return null instead of throwing when the id is absent, so a layout may
		// omit any of these five containers. When one is absent, it simply gets no click handler.
		view = (View) finder.findOptionalView(source, R.id.ll_product_detail_pics, null);
		if(view != null)
		{
			view.setOnClickListener(new DebouncingOnClickListener()
			{
				public void doClick(View clickView)
				{
					target.openGallery();
				}
			});
		}
		// The price history container, when present, routes taps to openPriceHistory.
		view = (View) finder.findOptionalView(source, R.id.ll_product_detail_price_history, null);
		if(view != null)
		{
			view.setOnClickListener(new DebouncingOnClickListener()
			{
				public void doClick(View clickView)
				{
					target.openPriceHistory();
				}
			});
		}
		// The rating cell, when present, routes taps to openProductRating.
		view = (View) finder.findOptionalView(source, R.id.cell_product_rating, null);
		if(view != null)
		{
			view.setOnClickListener(new DebouncingOnClickListener()
			{
				public void doClick(View clickView)
				{
					target.openProductRating();
				}
			});
		}
		// The availability cell, when present, routes taps to openMerchantOverview.
		view = (View) finder.findOptionalView(source, R.id.ll_product_detail_availability, null);
		if(view != null)
		{
			view.setOnClickListener(new DebouncingOnClickListener()
			{
				public void doClick(View clickView)
				{
					target.openMerchantOverview();
				}
			});
		}
		// The head cell routes to onProductHeaderCellClick, which only calls openMerchantOverview,
		// so this cell and the availability cell open the same screen.
		view = (View) finder.findOptionalView(source, R.id.ll_product_detail_cell_head, null);
		if(view != null)
		{
			view.setOnClickListener(new DebouncingOnClickListener()
			{
				public void doClick(View clickView)
				{
					target.onProductHeaderCellClick();
				}
			});
		}
		// Both price history spinners go into one list in min, max order, so the fragment can hide
		// them in a single loop.
		target.mProgressBarsPriceHistory = ButterKnife.Finder.listOf(new android.widget.ProgressBar[]{(android.widget.ProgressBar) finder.findRequiredView(source, R.id.pb_product_detail_price_min, "field 'mProgressBarsPriceHistory'"), (android.widget.ProgressBar) finder.findRequiredView(source, R.id.pb_product_detail_price_max, "field 'mProgressBarsPriceHistory'")});
		// List order follows the id array: at, de, uk, pl, eu. The fragment hides every entry
		// through this list before showing chosen ones through the single flag fields.
		target.mAvlFlags = ButterKnife.Finder.listOf(new android.widget.ImageView[]{(android.widget.ImageView) finder.findRequiredView(source, R.id.iv_product_detail_flag_at, "field 'mAvlFlags'"), (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_product_detail_flag_de, "field 'mAvlFlags'"), (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_product_detail_flag_uk, "field 'mAvlFlags'"), (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_product_detail_flag_pl, "field 'mAvlFlags'"), (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_product_detail_flag_eu, "field 'mAvlFlags'")});
		// Same five-entry pattern for the filter info flags; each entry is the same view as the
		// matching mInfoContainerFlag field.
		target.mInfoContainerFlags = ButterKnife.Finder.listOf(new android.widget.ImageView[]{(android.widget.ImageView) finder.findRequiredView(source, R.id.iv_filter_info_flag_at, "field 'mInfoContainerFlags'"), (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_filter_info_flag_de, "field 'mInfoContainerFlags'"), (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_filter_info_flag_uk, "field 'mInfoContainerFlags'"), (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_filter_info_flag_pl, "field 'mInfoContainerFlags'"), (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_filter_info_flag_eu, "field 'mInfoContainerFlags'")});
	}
	
	/**
	 * Sets every field that inject assigned back to null, lists included, so the fragment stops
	 * holding views of a discarded layout. The click listeners stay on the views themselves,
	 * because nothing removes them here.
	 */
	public void reset(T target)
	{
		target.mImageView = null;
		target.mTextViewTitle = null;
		target.mTextViewPicCount = null;
		target.mImageViewStatus = null;
		target.mTextViewMerchants = null;
		target.mTextViewPrice = null;
		target.mRatingBarYellow = null;
		target.mTextViewRatingPercent = null;
		target.mTextViewRatings = null;
		target.mTextViewPriceMin = null;
		target.mTextViewPriceMax = null;
		target.mProgressBarPics = null;
		target.mIxteviaProductDetialExpandText = null;
		target.mScrolliewRoot = null;
		target.mProductSubtitleRoot = null;
		target.mTextViewProductMaxDate = null;
		target.mTextViewProductMinDate = null;
		target.mAvlFlagAT = null;
		target.mAvlFlagDE = null;
		target.mAvlFlagUK = null;
		target.mAvlFlagPL = null;
		target.mAvlFlagEU = null;
		target.mTextViewShowMoreTestReports = null;
		target.mLinearLayoutMerchantLink = null;
		target.mViewMerchantLinkSeparator = null;
		target.mInfoContainerAvailText = null;
		target.mInfoContainerFlagAT = null;
		target.mInfoContainerFlagDE = null;
		target.mInfoContainerFlagUK = null;
		target.mInfoContainerFlagPL = null;
		target.mInfoContainerFlagEU = null;
		target.mLinearLayoutTestReports = null;
		target.mProgressBarTestReports = null;
		target.mLinearLayoutLinks = null;
		target.mLinearLayoutParentTestReports = null;
		target.mLinearLayoutLinksParent = null;
		target.mProgressBarsPriceHistory = null;
		target.mAvlFlags = null;
		target.mInfoContainerFlags = null;
	}
	
}
