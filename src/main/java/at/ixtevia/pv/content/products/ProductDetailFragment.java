/*
 * Shows one product's detail screen: head cell with image, rating, price trend, description,
 * availability, test report and link lists, plus a filter info container. The product and request
 * are handed in by setters before the view is created. onCreateView binds views and fills every
 * cell only when a product is present, and later calls to updateProduct and setPriceHistory refill
 * cells as fuller data arrives. Navigation, sharing and web links go through BaseMainPresenter,
 * which the fragment fetches from BaseMainActivity when none was set and registers itself with.
 * Product and request survive recreation through the saved-state bundle, and a restored request is
 * posted as a GET_PRODUCT load event.
 */
package at.ixtevia.pv.content.products;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.IconTextAndUrl;
import at.ixtevia.pv.content.wishlist.WishlistFragment;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.LimitOfferFilter;
import at.ixtevia.pv.model.rest.request.product.ProductRequest;
import at.ixtevia.pv.model.rest.response.product.Link;
import at.ixtevia.pv.model.rest.response.product.Offer;
import at.ixtevia.pv.model.rest.response.product.Pic;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.model.rest.response.product.price_history.PriceHistory;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.requestparams.Availability;
import at.ixtevia.pv.utils.DateUtils;
import at.ixtevia.pv.utils.ImageUtils;
import at.ixtevia.pv.utils.ProductUtils;
import at.ixtevia.pv.utils.StringUtils;
import at.ixtevia.pv.utils.UIHelper;
import at.ixtevia.pv.utils.merchantfilter.LimitOfferMerchantOnCheckChangeListener;
import at.ixtevia.pv.views.GalleryFragment;
import at.ixtevia.pv.views.IxteviaProductDetailExpandText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;
import butterknife.Optional;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Reports description expand and collapse to analytics through ExpandTextListener. It also hands
 * out mLimitOfferFilter through the LimitOfferFilterProvider interface.
 */
public class ProductDetailFragment extends BaseFragment implements IxteviaProductDetailExpandText.ExpandTextListener, LimitOfferMerchantOnCheckChangeListener.LimitOfferFilterProvider
{
	
	public static final String TAG = ProductDetailFragment.class.getSimpleName();
	
	/**
	 * onSaveInstanceState stores the product and request under these keys, and both onCreate and
	 * onViewStateRestored read them back.
	 */
	private static final String BUNDLE_KEY_PRODUCT = "KEY_PRODUCT";
	private static final String BUNDLE_KEY_REQUEST = "KEY_REQUEST";
	
	@InjectView(R.id.tv_product_detail_title)
	TextView mTextViewTitle;
	
	@InjectView(R.id.tv_product_detail_pic_count)
	TextView mTextViewPicCount;
	
	@InjectView(R.id.iv_availability_status)
	ImageView mImageViewStatus;
	
	@InjectView(R.id.tv_product_detail_merchants)
	TextView mTextViewMerchants;
	
	@InjectView(R.id.tv_price)
	TextView mTextViewPrice;
	

	

	@InjectView(R.id.iv_product_detail_image)
	ImageView mImageView;

	@InjectView(R.id.rb_product_detail)
	RatingBar mRatingBarYellow;

	@InjectView(R.id.tv_product_detail_rating_percent)
	TextView mTextViewRatingPercent;

	@InjectView(R.id.tv_product_detail_ratings)
	TextView mTextViewRatings;

	// Price History
	@InjectView(R.id.tv_product_detail_price_min)
	TextView mTextViewPriceMin;

	@InjectView(R.id.tv_product_detail_price_max)
	TextView mTextViewPriceMax;

	@InjectView(R.id.pb_product_detail_pics)
	ProgressBar mProgressBarPics;

	// product detail
	@InjectView(R.id.expandtextll)
	IxteviaProductDetailExpandText mIxteviaProductDetialExpandText;



	@InjectView(R.id.sv_product_detail_root_container)
	ScrollView mScrolliewRoot;
	

	
	
	@InjectView(R.id.rl_product_detail_subtitle_container)
	RelativeLayout mProductSubtitleRoot;
	
	@InjectView(R.id.tv_product_price_history_cell_max_date)
	TextView mTextViewProductMaxDate;
	
	@InjectView(R.id.tv_product_price_history_cell_min_date)
	TextView mTextViewProductMinDate;
	
	@InjectView(R.id.iv_product_detail_flag_at)
	ImageView mAvlFlagAT;
	
	@InjectView(R.id.iv_product_detail_flag_de)
	ImageView mAvlFlagDE;
	
	@InjectView(R.id.iv_product_detail_flag_uk)
	ImageView mAvlFlagUK;
	
	@InjectView(R.id.iv_product_detail_flag_pl)
	ImageView mAvlFlagPL;
	
	@InjectView(R.id.iv_product_detail_flag_eu)
	ImageView mAvlFlagEU;
	
	

	
	@InjectView(R.id.tv_show_more_test_reports)
	TextView mTextViewShowMoreTestReports;
	
	@InjectView(R.id.product_detail_manufacturer_link)
	LinearLayout mLinearLayoutMerchantLink;
	
	@InjectView(R.id.view_merchant_link_separator)
	View mViewMerchantLinkSeparator;
	
	
	@InjectView(R.id.tv_filter_info_avl)
	TextView mInfoContainerAvailText;
	
	@InjectView(R.id.iv_filter_info_flag_at)
	ImageView mInfoContainerFlagAT;
	
	@InjectView(R.id.iv_filter_info_flag_de)
	ImageView mInfoContainerFlagDE;
	
	@InjectView(R.id.iv_filter_info_flag_uk)
	ImageView mInfoContainerFlagUK;
	
	@InjectView(R.id.iv_filter_info_flag_pl)
	ImageView mInfoContainerFlagPL;
	
	@InjectView(R.id.iv_filter_info_flag_eu)
	ImageView mInfoContainerFlagEU;
	
	@InjectView(R.id.ll_test_reports)
	LinearLayout mLinearLayoutTestReports;
	
	@InjectView(R.id.pb_test_reports)
	ProgressBar mProgressBarTestReports;
	
	@InjectView(R.id.ll_links)
	LinearLayout mLinearLayoutLinks;
	
	@InjectView(R.id.ll_parent_test_reports)
	LinearLayout mLinearLayoutParentTestReports;
	
	@InjectView(R.id.ll_links_parent)
	LinearLayout mLinearLayoutLinksParent;
	
	/**
	 * These lists share their views with the single fields above, so one loop can hide a whole
	 * group.
	 */
	@InjectViews({R.id.pb_product_detail_price_min, R.id.pb_product_detail_price_max})
	List<ProgressBar> mProgressBarsPriceHistory;
	
	@InjectViews({R.id.iv_product_detail_flag_at, R.id.iv_product_detail_flag_de, R.id.iv_product_detail_flag_uk, R.id.iv_product_detail_flag_pl, R.id.iv_product_detail_flag_eu})
	List<ImageView> mAvlFlags;
	
	@InjectViews({R.id.iv_filter_info_flag_at, R.id.iv_filter_info_flag_de, R.id.iv_filter_info_flag_uk, R.id.iv_filter_info_flag_pl, R.id.iv_filter_info_flag_eu})
	List<ImageView> mInfoContainerFlags;
	
	/**
	 * onCreateView stores the inflater even when no product is set, and addReportLinksToLayout
	 * later uses it to inflate rows.
	 */
	public LayoutInflater mInflater;

	/**
	 * Comes either from setPresenter or from BaseMainActivity in onAttach, onCreate or
	 * onViewStateRestored; deleteReferences clears it.
	 */
	protected BaseMainPresenter mPresenter;
	public Product mProduct;
	public PriceHistory mPriceHistory;
	/**
	 * Holds the offers passed to updateProduct and is null before then. openMerchantOverview
	 * passes it on as is, and setPriceTrendCellData treats null like an empty list.
	 */
	private List<Offer> mOfferList;
	/**
	 * Set to true in updateProduct and never reset; setPicsCount shows the picture count only once
	 * it is true.
	 */
	private boolean mExtendedDataOfProductLoaded = false;
	/**
	 * Whether every test report row is shown. The show-more toggle flips it, and it resets to
	 * false whenever the report layout is filled from empty.
	 */
	private boolean mShowAllTestReports = false;
	protected Context mContext;
	protected ProductRequest mRequest;
	private LimitOfferFilter mLimitOfferFilter = new LimitOfferFilter(true);
	
	/**
	 * Also updates the manufacturer link visibility. Before views are bound, that update changes
	 * nothing (see checkMerchantUrlForVisibility).
	 */
	public void setProduct(Product product)
	{
		mProduct = product;
		checkMerchantUrlForVisibility();
		
	}

	public Product getProduct()
	{
		return mProduct;
	}
	
	public void setPresenter(BaseMainPresenter presenter)
	{
		mPresenter = presenter;
	}
	
	public LimitOfferFilter getLimitOfferFilter()
	{
		return mLimitOfferFilter;
	}

	public void setLimitOfferFilter(LimitOfferFilter limitOfferFilter)
	{
		this.mLimitOfferFilter = limitOfferFilter;
	}
	
	@Override
	public String getFragmentTag()
	{
		return TAG;
	}

	@Override
	public NavIcon getNavIcon()
	{
		return NavIcon.BACK;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Runs only on recreation. It restores product and request, posts a GET_PRODUCT load event
		// carrying the restored request, and registers this instance with the presenter. Any
		// exception, such as a host that is not a BaseMainActivity, is printed, and the remaining
		// restore steps are skipped.
		if(savedInstanceState != null)
		{
			try
			{
				mProduct = (Product)savedInstanceState.getSerializable(BUNDLE_KEY_PRODUCT);
				mRequest = (ProductRequest) savedInstanceState.getSerializable(BUNDLE_KEY_REQUEST);
				GBus.post(new GenericLoadDataEvent<ProductRequest>(LoadDataEnum.GET_PRODUCT, mRequest));
				// onAttach runs before onCreate and normally sets the presenter already; this
				// fallback covers a presenter that is still null.
				if(mPresenter == null)
				{
					mPresenter = (BaseMainPresenter) ((BaseMainActivity) getActivity()).getPresenter();
				}
				mPresenter.setProductDetailFragment(this);
				checkMerchantUrlForVisibility();
				Log.d("SAVEINSTANCESTATE", "YEP");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
		// The options menu is enabled whether or not a restore took place.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		// Fetches the presenter from the host activity when none was injected. It registers this
		// fragment only if the presenter holds no detail fragment yet, so an existing registration
		// is not replaced here. A host that is not a BaseMainActivity throws a ClassCastException,
		// which is printed, and mPresenter stays as it was.
		try
		{
			BaseMainActivity baseMainActivity = (BaseMainActivity) activity;
			if(mPresenter == null)
			{
				mPresenter = (BaseMainPresenter) baseMainActivity.getPresenter();
			}
			
			if(mPresenter.getProductDetailFragment() == null)
			{
				mPresenter.setProductDetailFragment(this);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.product_detail, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		switch (id)
		{
			case R.id.action_filter:
				// The filter screen gets the current request and the product title, or an empty
				// string while the product or its title is missing.
				mPresenter.onFilterProductDetailClicked(mRequest, mProduct != null && !TextUtils.isEmpty(mProduct.getTitle()) ? mProduct.getTitle() : "", ProductDetailFragment.this);
				IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "Filter", "Open");
				break;
			case R.id.action_share_product:
				ProductUtils.shareProduct(getActivity(), mProduct);
				IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "Share", "");
				break;
			case R.id.action_add_to_wishlist:
				// The wishlist dialog opens only while the fragment is attached to an activity,
				// but the tracking call below runs in either case.
				Context context = getActivity();
                if (context != null)
                {
                	 WishlistFragment wishlistFragment = WishlistFragment.newInstance(mProduct);
                     wishlistFragment.setMainPresenter(mPresenter);
                     wishlistFragment.setIsFromProductDetail(true);
                     wishlistFragment.show(getChildFragmentManager(), null);
                }
                IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "AddToWishlist", "Open");
				break;
			default:
				break;
		}
		// Every item still goes on to the superclass, and its return value is passed back.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Refreshes the head cell, test reports, links and manufacturer link on every resume.
		// Report and link rows are added only to empty layouts, so repeated resumes do not
		// duplicate them. If no product was set and the views were never bound, the resulting
		// NullPointerException shows an error toast instead.
		try
		{
			setHeadCellData();
			initTestReportCell();
			initLinksCell();
			checkMerchantUrlForVisibility();
		}
		catch (NullPointerException e)
		{
			Toast.makeText(IxteviaApplication.getContext(), "Fehlen beim Laden des Produkts", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mInflater = inflater;
		View root = inflater.inflate(R.layout.fragment_product_detail, container, false);
		
		// container must not be null here, because its context is read and later used for Picasso
		// and string lookups.
		mContext = container.getContext();
		
		// Views are bound and cells filled only when a product was set beforehand; without one,
		// every view field stays null.
		if (mProduct != null)
		{
			// Binding has to come before the cell setters, because each of them writes to injected
			// fields.
			ButterKnife.inject(this, root);
			initInfoContainer();
			setHeadCellData();
			setRatingCellData();
			setPriceTrendCellData();
			setMoreDetailsCellData();
			setAvailabilityCellData();
			setExpandTextListener();
			
			if (!TextUtils.isEmpty(mProduct.getTitle()) && getActivity() != null)
			{
				((BaseMainActivity) getActivity()).setToolbarTitle(mProduct.getTitle());
			}
		}
		
		// Shows the request's merchant location flags in the info container when the request
		// carries a location list.
		if (mRequest != null && !TextUtils.isEmpty(mRequest.gethLoc()))
		{
			setInfoContainerMerchantLocations(mRequest.gethLoc());
		}
		
		return root;
	}
	
	/**
	 * Needs mRequest to be set. The availability text starts from the unfiltered string, is then
	 * replaced by the request's availability, and the info flags follow the request's location
	 * list.
	 */
	private void initInfoContainer()
	{
		//initial ohne Filter
		mInfoContainerAvailText.setText(Availability.getFilterInfoString(null));
		setInfoContainerAvailability(mRequest.getAvailability());
		setInfoContainerMerchantLocations(mRequest.gethLoc());
	}
	
	
	/**
	 * Loads the high resolution image for the product id with Picasso and shows the nopic drawable
	 * on error. Tagging requests with TAG lets Picasso pause or cancel them as a group.
	 */
	private void setHeadCellData()
	{
		mTextViewTitle.setText(mProduct.getTitle());
		String highResUrl = ImageUtils.getHighResImageUrlForProduct(mProduct.getProductId());
		Picasso.with(mContext).load(highResUrl)
				.error(R.drawable.nopic)
				.tag(TAG)
				.into(mImageView);
		
		setPicsCount();
	}
	
	private void setAvailabilityCellData()
	{
		mTextViewMerchants.setText(mProduct.getOfferCount() + " " + StringUtils.getOfferString(mProduct.getOfferCount(), mContext));
		UIHelper.initViewPriceAndAvailability(mTextViewPrice, mImageViewStatus, mProduct);
	}
	
	/**
	 * Hides the percentage when there are no ratings. Otherwise it rounds the percentage, so 87.6
	 * shows as 88%. The comment count falls back to "0 " when empty.
	 */
	private void setRatingCellData()
	{
		UIHelper.initRatingStars(mRatingBarYellow, mProduct.getRatingCount(), mProduct.getRatingPercent());
		if (mProduct.getRatingCount() < 1)
		{
			mTextViewRatingPercent.setVisibility(View.GONE);
		}
		else
		{
			mTextViewRatingPercent.setVisibility(View.VISIBLE);
			mTextViewRatingPercent.setText((Math.round(mProduct.getRatingPercent())) + "%");
		}
        mTextViewRatings.setText(!TextUtils.isEmpty(mProduct.getRatingComments()) ? mProduct.getRatingComments() + " " : "0 ");
	}
	
	/**
	 * Fills the min and max price labels and their date labels from mPriceHistory, and hides both
	 * loading bars in either branch. Without a history, both prices show "-" and the date labels
	 * are left as they were.
	 */
	private void setPriceTrendCellData()
	{
		if (mPriceHistory != null)
		{
			if(mProgressBarsPriceHistory != null)
			{
				for (ProgressBar progressBar : mProgressBarsPriceHistory)
				{
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
			
			// Index 0 is the date shown under the minimum and index 1 the date shown under the
			// maximum.
			String[] minMaxDate = mPriceHistory.getMinMaxDate();
			
			mTextViewPriceMax.setVisibility(View.VISIBLE);
			String maxPrice = UIHelper.getPriceString(mPriceHistory.getMaxPrice());
			mTextViewPriceMax.setText(maxPrice);

            mTextViewPriceMin.setVisibility(View.VISIBLE);
            String minPrice = UIHelper.getPriceString(mPriceHistory.getMinPrice());
			
			//best price anzeigen, falls niedriger als das Minimum der Preishistorie
			if(mProduct != null && mProduct.getBestPrice() != null)
			{
				// Example: a history minimum of 199 and a best price of "189.5" gives 199 > 189.5.
				// The minimum label then shows the best price, and its date comes from the first
				// offer's list time. With no offers, or a time that does not parse, the date is
				// empty. A best price at or above the history minimum leaves the history values in
				// place.
				float bestPrice = Float.valueOf(mProduct.getBestPrice());
				if(mPriceHistory.getMinPrice() > bestPrice)
				{
					minPrice = UIHelper.getPriceString(mProduct.getBestPrice());
					if(mOfferList != null && mOfferList.size() > 0)
					{
						String bestPriceDate = mOfferList.get(0).getListTime();
						DateTime bestPriceDateTime = DateUtils.getDateTime(bestPriceDate);
						if (bestPriceDateTime != null)
						{
							String bestPriceDateFormatted = DateUtils.getDayDateString(bestPriceDateTime);
							minMaxDate[0] = bestPriceDateFormatted;
						}
						else
						{
							minMaxDate[0] = "";
						}
					}
					else
					{
						minMaxDate[0] = "";
					}
				}
			}
			
            mTextViewPriceMin.setText(minPrice);
            mTextViewProductMinDate.setVisibility(View.VISIBLE);
            mTextViewProductMinDate.setText(mContext.getString(R.string.product_detail_price_history_level, minMaxDate[0]));
            
            mTextViewProductMaxDate.setVisibility(View.VISIBLE);
            mTextViewProductMaxDate.setText(mContext.getString(R.string.product_detail_price_history_level, minMaxDate[1]));

			
		}
		else
		{
			if(mProgressBarsPriceHistory != null)
			{
				for (ProgressBar progressBar : mProgressBarsPriceHistory)
				{
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
			mTextViewPriceMin.setText("-");
			mTextViewPriceMax.setText("-");
			mTextViewPriceMax.setVisibility(View.VISIBLE);
			mTextViewPriceMin.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Gives the expand text both the raw subtitle list and the same list joined into bullet-point
	 * text.
	 */
	private void setMoreDetailsCellData()
	{
		String subtitles =  UIHelper.getProductDescriptionWithBulletPoints(mProduct.getSubtitle());
        mIxteviaProductDetialExpandText.setSubtitleList(mProduct.getSubtitle());
        mIxteviaProductDetialExpandText.setText(subtitles);

	}
	
	/**
	 * Once extended data is loaded, shows the count (4 pictures give "4" plus the image word for
	 * 4) and hides the spinner; before that the spinner stays up.
	 */
	private void setPicsCount()
	{
		if(mExtendedDataOfProductLoaded)
		{
			mTextViewPicCount.setText(mProduct.getPics().size() + " " + StringUtils.getImageString(mProduct.getPics().size(), mContext));
			
			mTextViewPicCount.setVisibility(View.VISIBLE);
			mProgressBarPics.setVisibility(View.INVISIBLE);
		}
		
	}
	
	
	/**
	 * Stores the history and tries to draw it right away. If views are not bound yet, the
	 * NullPointerException is printed, and onCreateView draws the stored history later through
	 * setPriceTrendCellData.
	 */
	public void setPriceHistory(PriceHistory priceHistory)
	{
		mPriceHistory = priceHistory;
		try
		{
			setPriceTrendCellData();
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}
	
	private void setExpandTextListener()
	{
		mIxteviaProductDetialExpandText.setExpandTextListener(this);
	}
	
	/**
	 * Replaces the product with its full data and offers, then refreshes every cell except the
	 * head image. The flag is set first because setPicsCount checks it. Report and link rows are
	 * added only where their layouts are still empty, so rows added earlier stay.
	 */
	public void updateProduct(Product product, List<Offer> offerlist)
	{
		mProduct = product;
		mOfferList = offerlist;
		mExtendedDataOfProductLoaded = true;
		setAvailabilityCellData();
		setPicsCount();
		initTestReportCell();
		initLinksCell();
		setPriceTrendCellData();
		setMoreDetailsCellData();
		checkMerchantUrlForVisibility();
		setRatingCellData();
	}

	@OnClick({R.id.iv_product_detail_image, R.id.ll_product_detail_pics} )
	@Optional
	public void openGallery()
	{
		// Does nothing when the product has no pictures; otherwise the presenter shows a gallery
		// of all pictures titled with the product title.
		if(mProduct.getPics() == null || mProduct.getPics().size() == 0) return;
		
		ArrayList<String> imageUrls = new ArrayList<>();
		for (Pic pic : mProduct.getPics())
		{
			imageUrls.add(pic.getUrl());
		}
		
		GalleryFragment galleryFragment = GalleryFragment.newInstance(mProduct.getPics(), mProduct.getTitle());
		mPresenter.onShowGalleryClick(galleryFragment);
		
		IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "PictureGallery", "Open");
	}
	
	@OnClick(R.id.ll_product_detail_price_history)
    @Optional
	public void openPriceHistory()
	{
        // Without a loaded history, the tap only records the tracking event.
        if (mPriceHistory != null)
        {
            mPresenter.onShowPriceHistoryClick(mPriceHistory, mProduct);
        }
		
		IxteviaApplication.trackGA(TAG, "ProductScreen", "PriceChart", "Open");
	}
	
	//TEST REPORTS
	
	public void initTestReportCell()
	{
		// linkSize counts test reports only. Example: 5 reports give a show-more text built from 5
		// - 3 = 2, and the toggle appears. With 3 or fewer reports, the toggle's visibility is not
		// touched here.
		int linkSize = UIHelper.getTestReports(mProduct.getLinks()).size();
		final String showMoreTestReportStr = getString(R.string.product_detail_show_more_reports, String.valueOf(linkSize - 3));
		final String showLessTestReportStr = getString(R.string.product_detail_show_less_reports);
		
		// Adding rows only to an empty layout keeps onResume and updateProduct from duplicating
		// them, and that first fill also resets the collapsed state.
		if (mLinearLayoutTestReports.getChildCount() == 0)
		{
			mShowAllTestReports = false;
			addReportLinksToLayout(Link.LINKTYPE_TESTREPORT, mLinearLayoutTestReports, mLinearLayoutParentTestReports, 0, 2);
		}
		
		if (linkSize > 3)
		{
			mTextViewShowMoreTestReports.setText(mShowAllTestReports ? showLessTestReportStr : showMoreTestReportStr);
			mTextViewShowMoreTestReports.setVisibility(View.VISIBLE);
			// The listener is replaced on every call. Each tap flips the state, clears all rows
			// and refills either every report or the collapsed range 0 to 2, then switches the
			// label to match.
			mTextViewShowMoreTestReports.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mShowAllTestReports = !mShowAllTestReports;
					
					clearReportLinksLayout(mLinearLayoutTestReports);
					
					if (mShowAllTestReports)
					{
						addReportLinksToLayout(Link.LINKTYPE_TESTREPORT, mLinearLayoutTestReports, mLinearLayoutParentTestReports);
						mTextViewShowMoreTestReports.setText(showLessTestReportStr);
						IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "ExpertReview", "More");
					}
					else
					{
						addReportLinksToLayout(Link.LINKTYPE_TESTREPORT, mLinearLayoutTestReports, mLinearLayoutParentTestReports, 0, 2);
						mTextViewShowMoreTestReports.setText(showMoreTestReportStr);
					}
					
				}
			});
		}
	}
	
	/**
	 * The end index passed on is the count of all product links, not only those of linkType.
	 */
	public void addReportLinksToLayout(final int linkType, final LinearLayout linearLayout, final LinearLayout parentLayout)
	{
		addReportLinksToLayout(linkType, linearLayout, parentLayout, 0, mProduct.getLinks().size());
	}
	
	/**
	 * Adds one icon-and-text row to linearLayout for each entry that UIHelper returns for the type
	 * and range. The parent container becomes visible only when at least one row is added, so
	 * without matching links it keeps its layout visibility. Taps open the URL in the presenter's
	 * web view with a tag and tracking event chosen by type; any other type does nothing on tap.
	 */
	public void addReportLinksToLayout(final int linkType, final LinearLayout linearLayout, final LinearLayout parentLayout, int startIndex, int endindex)
	{
		if (mProduct.getLinks() != null)
		{
			for (final IconTextAndUrl itu : UIHelper.getIconTextAndUrlForLinkType(linkType, mProduct.getLinks(), startIndex, endindex))
			{
				// Uses the inflater stored in onCreateView, so this must not run before the view
				// exists.
				View view = mInflater.inflate(R.layout.layout_icon_and_text, null);
				ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
				TextView label = (TextView) view.findViewById(R.id.tv_text);
				
				icon.setImageResource(itu.getImageId());
				label.setText(itu.getLabel());
				
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(linkType == Link.LINKTYPE_USER)
						{
							mPresenter.onWebViewClick(itu.getUrl(), mProduct.getTitle(), "PRODUCT_LINK_LINK");
							IxteviaApplication.trackScreenName("Link");
							IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "Link", "Open");
						}
						else if(linkType == Link.LINKTYPE_TESTREPORT)
						{
							mPresenter.onWebViewClick(itu.getUrl(), mProduct.getTitle(), "PRODUCT_TEST_LINK");
							IxteviaApplication.trackScreenName("ExpertReview");
							IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "ExpertReview", "Open");
						}
					}
				});
				
				parentLayout.setVisibility(View.VISIBLE);
				linearLayout.addView(view);
			}
			
		}
	}
	public void clearReportLinksLayout(final LinearLayout linearLayout)
	{
		linearLayout.removeAllViews();
	}
	
	//LINKS
	public void initLinksCell()
	{
		// Adds every user link row once, and only while the links layout is still empty.
		if (mLinearLayoutLinks.getChildCount() == 0)
		{
			addReportLinksToLayout(Link.LINKTYPE_USER, mLinearLayoutLinks, mLinearLayoutLinksParent);
		}
	}
	
	@OnClick(R.id.cell_product_rating)
	@Optional
	public void openProductRating()
	{
		mPresenter.onShowProductRatingClick(mProduct);
		
		IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "ProductReview", "Open");
	}
	
	@OnClick(R.id.ll_product_detail_availability)
	@Optional
	public void openMerchantOverview()
	{
		// The offer list passed here is null until updateProduct has run.
		mPresenter.onShowMerchantOverviewClick(mOfferList, mProduct, mRequest);
		
		IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "Offers", "Open");
	}
	
	@OnClick(R.id.product_detail_manufacturer_link)
	@Optional
	public void openManufacturereLink()
	{
		// Opens the manufacturer URL only when one exists, but both tracking calls run either way.
		String url = ProductHelper.getManufacturerLink(mProduct.getLinks());
		if (!TextUtils.isEmpty(url))
		{
			mPresenter.onWebViewClick(url, mProduct.getTitle(), "PRODUCT_MANUFACTURER_LINK");
		}
		
		IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "Manufacturer", "Open");
		IxteviaApplication.trackScreenName("Manufacturer");
	}
	
	private void checkMerchantUrlForVisibility()
	{
		// Hides the manufacturer link and its separator when the product's links give no
		// manufacturer URL, and shows both when they do. With no product and bound views, it shows
		// both. When views are unbound, the NullPointerException is printed and nothing changes.
		try
		{
			if(mProduct == null || mLinearLayoutMerchantLink == null)
			{
				mLinearLayoutMerchantLink.setVisibility(View.VISIBLE);
				mViewMerchantLinkSeparator.setVisibility(View.VISIBLE);
			}
			else
			{
				String url = ProductHelper.getManufacturerLink(mProduct.getLinks());
				if (TextUtils.isEmpty(url))
				{
					mLinearLayoutMerchantLink.setVisibility(View.GONE);
					mViewMerchantLinkSeparator.setVisibility(View.GONE);
				}
				else
				{
					mLinearLayoutMerchantLink.setVisibility(View.VISIBLE);
					mViewMerchantLinkSeparator.setVisibility(View.VISIBLE);
				}
			}
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}
	
	@OnClick(R.id.ll_product_detail_cell_head)
    @Optional
	public void onProductHeaderCellClick()
	{
		openMerchantOverview();
	}

	@Override
	public void onCollapse()
	{
		IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "ProductDescription", "Collapse");
	}

	@Override
	public void onExpand()
	{
		IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "ProductDescription", "Expand");
	}


	public void setRequest(ProductRequest request)
	{
		mRequest = request;
	}

	public void onSelectedFilterCallback(ProductRequest request)
	{
		// Takes the request chosen in the filter, updates the info container's availability text
		// and flags to match it, and posts a GET_PRODUCT load event with the new request.
		mRequest = request;
		setInfoContainerAvailability(request.getAvailability());
		setInfoContainerMerchantLocations(request.gethLoc());
		GBus.post(new GenericLoadDataEvent<ProductRequest>(LoadDataEnum.GET_PRODUCT, mRequest));
	}
	
	public void setInfoContainerAvailability(String avl)
	{
		String avlSort = Availability.getFilterInfoString(avl);
		mInfoContainerAvailText.setText(avlSort);
	}
	
	public void setAvlMerchantLocations(String hloc)
	{
		// Hides every availability flag, then shows each one whose code appears anywhere in hloc.
		// Example: "at,de,pl" shows mAvlFlagAT, mAvlFlagDE and mAvlFlagPL and leaves UK and EU
		// hidden. A null or empty hloc falls back to the default pair.
		for (ImageView view : mAvlFlags)
		{
			view.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(hloc))
		{
			if (hloc.contains("at"))
			{
				mAvlFlagAT.setVisibility(View.VISIBLE);
			}
			if (hloc.contains("de"))
			{
				mAvlFlagDE.setVisibility(View.VISIBLE);
			}
			if (hloc.contains("uk"))
			{
				mAvlFlagUK.setVisibility(View.VISIBLE);
			}
			if (hloc.contains("pl"))
			{
				mAvlFlagPL.setVisibility(View.VISIBLE);
			}
			if (hloc.contains("eu"))
			{
				mAvlFlagEU.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			setDefaultAvlMerchantLoc();
		}
		
	}
	
	public void setDefaultAvlMerchantLoc()
	{
		// Hides all availability flags except mAvlFlagAT and mAvlFlagDE.
		for (ImageView view : mAvlFlags)
		{
			view.setVisibility(View.GONE);
		}
		mAvlFlagAT.setVisibility(View.VISIBLE);
		mAvlFlagDE.setVisibility(View.VISIBLE);
	}
	
	public void setInfoContainerMerchantLocations(String hloc)
	{
		// Same substring matching and default as setAvlMerchantLocations, applied to the info
		// container flags.
		for (ImageView view : mInfoContainerFlags)
		{
			view.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(hloc))
		{
			if (hloc.contains("at"))
			{
				mInfoContainerFlagAT.setVisibility(View.VISIBLE);
			}
			if (hloc.contains("de"))
			{
				mInfoContainerFlagDE.setVisibility(View.VISIBLE);
			}
			if (hloc.contains("uk"))
			{
				mInfoContainerFlagUK.setVisibility(View.VISIBLE);
			}
			if (hloc.contains("pl"))
			{
				mInfoContainerFlagPL.setVisibility(View.VISIBLE);
			}
			if (hloc.contains("eu"))
			{
				mInfoContainerFlagEU.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			setDefaultMerchantLoc();
		}
		
	}
	public void setDefaultMerchantLoc()
	{
		// Hides all info container flags except mInfoContainerFlagAT and mInfoContainerFlagDE.
		for (ImageView view : mInfoContainerFlags)
		{
			view.setVisibility(View.GONE);
		}
		mInfoContainerFlagAT.setVisibility(View.VISIBLE);
		mInfoContainerFlagDE.setVisibility(View.VISIBLE);
	}
	
	public String getCurrentHloc()
	{
		// While offers are limited, returns the filter's location string; otherwise returns "eu".
		return mLimitOfferFilter.shouldLimitOffers() ? mLimitOfferFilter.getMercantLocationsString() : "eu";
	}
	
	@Override
	public void onBackPressed()
	{
		// Only records a tracking event and does no navigation itself.
		IxteviaApplication.trackGA("ProductScreen", "ProductScreen", "Back", null);
	}
	
	@Override
	public String getScreenNameForTracking()
	{
		return "ProductScreen";
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Product and ProductRequest go in as Serializable, so both types have to stay
		// serializable for recreation to work.
		outState.putSerializable(BUNDLE_KEY_PRODUCT, mProduct);
		outState.putSerializable(BUNDLE_KEY_REQUEST, mRequest);
		
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);
		// Restores product and request a second time after onCreate, but overwrites each one only
		// when the bundle holds a non-null value. It rechecks the manufacturer link for the
		// restored product and registers this instance with the presenter.
		if(savedInstanceState != null)
		{
			Log.d("VIEWRESTORED", "YEP");
			if (savedInstanceState.getSerializable(BUNDLE_KEY_PRODUCT) != null)
			{
				mProduct = (Product) savedInstanceState.getSerializable(BUNDLE_KEY_PRODUCT);
				checkMerchantUrlForVisibility();
			}
			if(savedInstanceState.getSerializable(BUNDLE_KEY_REQUEST) != null)
			{
				mRequest = (ProductRequest) savedInstanceState.getSerializable(BUNDLE_KEY_REQUEST);
			}
			
			if(mPresenter == null)
			{
				mPresenter = (BaseMainPresenter) ((BaseMainActivity) getActivity()).getPresenter();
			}
			mPresenter.setProductDetailFragment(this);
			
		}
	}
	
	@Override
	protected void deleteReferences()
	{
		// Asks the presenter to drop its references to this fragment, then clears mPresenter. Only
		// onAttach, onCreate and onViewStateRestored fetch it again, because they check for null.
		if (mPresenter != null && mPresenter instanceof BaseMainPresenter)
		{
			mPresenter.destroyFragmentLeaks(this);
			mPresenter = null;
		}
	}
	
	
	
}
