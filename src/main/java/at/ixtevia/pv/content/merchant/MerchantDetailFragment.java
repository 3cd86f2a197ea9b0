/*
 * Shows the shop details for one offer, either embedded or as a dialog: price, merchant,
 * availability, description, contact data, branches, payment and shipping. The offer comes in
 * through newInstance's arguments and is read in onCreate, while merchant and branch data arrive
 * separately through setMerchantData. Whichever of onCreateView and setMerchantData runs second
 * fills the merchant rows, with mOnCreateViewCalled and the null check on mMerchant deciding
 * which. Clicks go to the MainPresenter for web pages and ratings, or start map, dial and mail
 * activities whose results are matched by request code to record tracking events.
 */
package at.ixtevia.pv.content.merchant;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.IconAndText;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.rest.request.tracking.NotifyRequest;
import at.ixtevia.pv.model.rest.response.merchant.Address;
import at.ixtevia.pv.model.rest.response.merchant.Branch;
import at.ixtevia.pv.model.rest.response.merchant.Merchant;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.utils.filter.FilterToggleListener;
import at.ixtevia.pv.views.BlueButtonAlertDialog;
import at.ixtevia.pv.views.CustomFontTextView;
import at.ixtevia.pv.views.IxteviaProductDetailExpandText;
import at.ixtevia.pv.views.filter.FilterRootLinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the expand listener on both collapsible text views, though onCollapse and
 * onExpand do nothing here.
 */
public class MerchantDetailFragment extends BaseFragment implements IxteviaProductDetailExpandText.ExpandTextListener {


	public static final String TAG = MerchantDetailFragment.class.getSimpleName();

	/**
	 * Static, so every instance sees the title of the most recently created instance;
	 * initForDialog and getToolbarTitle read it.
	 */
	public static String sToolbarTitle;

	/**
	 * Needed by the shop, web and rating click handlers, so setPresenter has to be called before
	 * the user can tap those views.
	 */
	private MainPresenter mPresenter;

	@InjectView(R.id.tv_price) public TextView mPrice;
	@InjectView(R.id.iv_status) public ImageView mStatus;

	@InjectView(R.id.expandtext_avl) IxteviaProductDetailExpandText mIxteviaProductAvailability;

	@InjectView(R.id.tv_merchant) public TextView mMerchantName;
	@InjectView(R.id.iv_logo) public ImageView mLogo;
	@InjectView(R.id.iv_flag) public ImageView mFlag;
	@InjectView(R.id.tv_price_since) public TextView mPriceSince;
	@InjectView(R.id.tv_price_free_shipping) public TextView mFreeShipping;

	@InjectView(R.id.tv_go_to_shop) public TextView mGoToShop;
	@InjectView(R.id.ll_titlebar) public LinearLayout mLinearLayoutTitleBar;
	@InjectView(R.id.iv_filter_icon_idicator) public ImageView mFilterIndicator;
	@InjectView(R.id.tv_titlebar) public TextView mTextViewTitlebar;
	@InjectView(R.id.expandtextll) public IxteviaProductDetailExpandText mIxteviaProductDetaillExpandText;

	@InjectView(R.id.table_layout_contact) public TableLayout mTableLayoutContact;
	@InjectView(R.id.tv_web) public TextView mWeb;
	@InjectView(R.id.tv_adr1) public TextView mAdr1;
	@InjectView(R.id.tv_adr2) public TextView mAdr2;
	@InjectView(R.id.tv_adr3) public TextView mAdr3;
	@InjectView(R.id.tv_mail) public TextView mMail;
	@InjectView(R.id.tv_phone) public TextView mPhone;
	@InjectView(R.id.tv_opening_hours) public TextView mOpeningHours;

	@InjectView(R.id.tv_pickup) public TextView mPickUp;
	@InjectView(R.id.pb_hq) public ProgressBar mProgressBar;

	@InjectView(R.id.ll_shipping) public LinearLayout mLinearLayoutShipping;
	@InjectView(R.id.ll_payment) public LinearLayout mLinearLayoutPayment;
	@InjectView(R.id.view_payment_container_top_divider) public View mPaymentTopDivider;
	@InjectView(R.id.rl_payment_container) public RelativeLayout mPaymentContainer;
	@InjectView(R.id.pb_payment) public ProgressBar mProgressBarPayment;
	@InjectView(R.id.pb_shipping) public ProgressBar mProgressBarShipping;

	@InjectView(R.id.pickupContainer) public LinearLayout mPickupContainer;
	@InjectView(R.id.tv_product_description_row4b) public TextView tv_product_description_row4b;
	@InjectView(R.id.pickupSeperator) public View v_pickup_seperator;

	@InjectView(R.id.cell_merchant_rating) public RelativeLayout mMerchantRatingCell;
	@InjectView(R.id.rb_merchant_overview_item) public RatingBar mRatingBarYellow;
	@InjectView(R.id.tv_merchant_overview_rating_value) public TextView mRatingValue;
	@InjectView(R.id.tv_merchant_overview_rating_count) public TextView mRatingCount;
	@InjectView(R.id.iv_back) public ImageView mImageViewBack;

	/**
	 * Passed to startActivityForResult and matched again in onActivityResult to record which
	 * screen the user came back from.
	 */
	protected static final int REQUEST_CODE_MAP = 1111;
	protected static final int REQUEST_CODE_MAIL = 1112;
	protected static final int REQUEST_CODE_CALL = 1113;

	private static final String OFFER_DISPLAY_DATA = "at.ixtevia.pv.content.merchant.offerdisplaydata";
	private OfferDisplayData mOfferDisplayData;

	/**
	 * Both stay null until setMerchantData supplies them; initMerchantData treats a null merchant
	 * as the signal to wait.
	 */
	private ArrayList<Branch> mBranches;
	private Merchant mMerchant;

	//max number of lines of the more details text to be shown while collapsed
	private int MAX_COLLAPSED_LINES = 4;

	private Context mContext;

	/**
	 * Set only after the views have been bound and filled, so setMerchantData knows whether it can
	 * build the merchant rows immediately.
	 */
	private boolean mOnCreateViewCalled = false;

	/**
	 * The offer is stored as a Serializable argument so onCreate can read it back, also when the
	 * fragment is recreated from its arguments.
	 */
	public static MerchantDetailFragment newInstance(OfferDisplayData offerDisplayData) {

		sToolbarTitle = offerDisplayData.getProductDescriptionShort();

		MerchantDetailFragment fragment = new MerchantDetailFragment();

		Bundle args = new Bundle();
		// Serializable
		args.putSerializable(OFFER_DISPLAY_DATA, offerDisplayData);

		fragment.setArguments(args);

		return fragment;
	}

	public void setPresenter(MainPresenter presenter) {
		this.mPresenter = presenter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reading the offer here, before onCreateView, is what lets init_row1_2 and init_row3 use
		// mOfferDisplayData while the views are built.
		mOfferDisplayData = (OfferDisplayData) getArguments().getSerializable(OFFER_DISPLAY_DATA);
	}

	/**
	 * The full description is both the text and the only subtitle entry; MAX_COLLAPSED_LINES of 4
	 * limits how much shows before expanding.
	 */
	private void setMoreDetailsCollapseTextView(OfferDisplayData offer) {

		mIxteviaProductDetaillExpandText.setMaxCollapsedLines(MAX_COLLAPSED_LINES);

		String productDescription = offer.getProductDescription();

		ArrayList<String> prodDescList = new ArrayList<String>();
		prodDescList.add(productDescription);
		mIxteviaProductDetaillExpandText.setSubtitleList(prodDescList);
		mIxteviaProductDetaillExpandText.setText(productDescription);
		mIxteviaProductDetaillExpandText.setExpandTextListener(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {


		View root = inflater.inflate(R.layout.fragment_merchant_detail, container, false);
		mContext = getActivity();

		// Must come before any use of the injected fields; every call below reads views that are
		// null until this line.
		ButterKnife.inject(this, root);
		// Availability collapses to 2 lines, against 4 for the longer description.
		mIxteviaProductAvailability.setMaxCollapsedLines(2);

		initForDialog();
		init_row1_2();
		init_row3();

		// Does nothing if setMerchantData has not run yet; in that case the rows are built later
		// from setMerchantData.
		initMerchantData();
		mOnCreateViewCalled = true;


		return root;
	}

	private void initForDialog() {
		// Only applies when the fragment is shown as a dialog. requestFeature has to be called
		// before the dialog window gets its content view, which is why it runs during view
		// creation.
		if (getDialog() != null && getDialog().getWindow() != null) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			mLinearLayoutTitleBar.setVisibility(View.VISIBLE);
			mFilterIndicator.setVisibility(View.GONE);

			// INVISIBLE rather than GONE keeps the back arrow's space in the title bar, so the
			// title does not shift.
			if (getResources().getBoolean(R.bool.isTablet)) {
				mImageViewBack.setVisibility(View.INVISIBLE);
			}

			if (sToolbarTitle != null) {
				mTextViewTitlebar.setText(sToolbarTitle);
			}
		}
	}

	@SuppressWarnings("unused")
	@OnClick(R.id.iv_close)
	public void onCloseDialogClick() {
		dismiss();
	}


	private void init_row3() {

		setMoreDetailsCollapseTextView(mOfferDisplayData);

	}

	private void init_row1_2() {

		mGoToShop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the offer's deep link through the presenter, with the product description
				// as title and a fixed source tag.
				mPresenter.onWebViewClick(mOfferDisplayData.getDeepLink(), mOfferDisplayData.getProductDescription(), "MERCHANT_DETAIL_TO_SHOP");
				IxteviaApplication.trackGA("MerchantScreen", "MerchantScreen", "ToShop", "Open");

			}
		});

		// Must follow ButterKnife.inject, because attaching the click listener there makes the
		// cell clickable. Without a rating count the cell is switched off again, so tapping it
		// does not call showMerchantRating.
		if (TextUtils.isEmpty(mOfferDisplayData.getRatingCount())
				)
			mMerchantRatingCell.setClickable(false);
	}

	/**
	 * Fills every merchant-dependent row. It is reached from onCreateView and from
	 * setMerchantData, and needs both the bound views and mMerchant.
	 */
	private void initMerchantData() {
		if (mMerchant != null) {

			MerchantUIHelper merchantUIHelper = new MerchantUIHelper(mOfferDisplayData);

			merchantUIHelper.initViews(mMerchant, mPrice, mLogo, mStatus, mMerchantName, mFlag, mPriceSince, mFreeShipping, mRatingValue, mRatingCount, mRatingBarYellow);

			init_row4();
			init_row4b();
			init_row5();
			init_row6();

			setAvailabilityCollapseTextView(mOfferDisplayData);
		}
	}


	private void setAvailabilityCollapseTextView(OfferDisplayData offerData) {

		String availabilityText;
		// Pickup availability wins over the general text. With an empty pickup text and a general
		// text of "in stock", "in stock" is shown. If both are empty, the fallback resource string
		// is used, so the view never gets empty text.
		if(!TextUtils.isEmpty(offerData.getAvailabilityPickupText())) {
			availabilityText = offerData.getAvailabilityPickupText();
		} else {
			availabilityText = offerData.getAvailabilityText();
		}

		// if no availability info was found, show a fallback text
		if (TextUtils.isEmpty(availabilityText))
			availabilityText = mContext.getResources().getString(R.string.merchant_detail_no_availability_text);

		ArrayList<String> avlList = new ArrayList<String>();
		avlList.add(availabilityText);
		mIxteviaProductAvailability.setSubtitleList(avlList);
		mIxteviaProductAvailability.setText(availabilityText);
		mIxteviaProductAvailability.setExpandTextListener(this);
	}

	/**
	 * Lists the extra pickup branches. With no branch list or only one branch, the section header
	 * and its separator are hidden. Otherwise every branch except the main address gets an
	 * underlined header and a detail block: three branches, one of them main, add two headers and
	 * two blocks to mPickupContainer.
	 */
	private void init_row4b() {

		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mBranches == null || mBranches.size() <= 1) {
			v_pickup_seperator.setVisibility(View.GONE);
			tv_product_description_row4b.setVisibility(View.GONE);
			return;
		}

		for (Branch branch : mBranches) {

			if (branch.getMainAddress() == 1)
				// we do not want to add main address branch here
				continue;

			// Stops adding branches once the fragment is detached, since the header layout needs
			// an activity context.
			if (getActivity() == null)
				return;

			FilterRootLinearLayout filterRootLL = new FilterRootLinearLayout(getActivity());
			filterRootLL.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			filterRootLL.setOrientation(LinearLayout.VERTICAL);

			CustomFontTextView customFontTextView = (CustomFontTextView) layoutInflater.inflate(R.layout.view_pickup_header, filterRootLL, false);

			SpannableString content = new SpannableString(branch.getTitle());
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

			customFontTextView.setText(content);
			filterRootLL.addView(customFontTextView);

			LinearLayout v = createPickupSubRoot(layoutInflater, branch);

			((LinearLayout.LayoutParams)filterRootLL.getLayoutParams()).topMargin = (int) getResources().getDimension(R.dimen.pickup_header_padding);
			((LinearLayout.LayoutParams)filterRootLL.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.pickup_header_padding);

			// Header and block are added as consecutive children. The header's margins were set on
			// its LinearLayout.LayoutParams, which is the type given to setLayoutParams above, so
			// the cast holds.
			mPickupContainer.addView(filterRootLL);
			mPickupContainer.addView(v);

			// Header clicks are handed to FilterToggleListener together with the detail block v.
			filterRootLL.setOnClickListener(new FilterToggleListener(v, View.GONE, true));
		}
	}

	/**
	 * Builds one branch's detail block. Each empty field hides its whole row through
	 * setTextOrHide, and the address, mail and phone rows get underlined click handlers for the
	 * map, mail and dialer.
	 */
	private LinearLayout createPickupSubRoot(LayoutInflater layoutInflater, final Branch branch) {

		LinearLayout v = (LinearLayout) layoutInflater.inflate(R.layout.fragment_merchant_pickup_item, null);
		Address adr = branch.getAddress();
		final TextView adr1 = (TextView) v.findViewById(R.id.tv_adr1);
		underline(adr1);
		setTextOrHide(adr.getStreet(), adr1);

		final TextView adr2 = (TextView) v.findViewById(R.id.tv_adr2);
		underline(adr2);

		// When zip and city are both empty strings this yields a single space, which setTextOrHide
		// treats as empty and hides.
		setTextOrHide(adr.getZip() + " " + adr.getCity(), adr2);

		adr1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the texts back from the views at click time, so the map query uses exactly
				// what was displayed.
				showAddressInGoogleMaps(adr1.getText().toString(), adr2.getText().toString());
			}
		});
		TextView mail = (TextView) v.findViewById(R.id.tv_mail);
		underline(mail);
		mail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openEmailIntent(branch.getEmail());
			}
		});

		setTextOrHide(branch.getEmail(), mail);

		TextView phone = (TextView) v.findViewById(R.id.tv_phone);
		underline(phone);
		phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				phoneCall(branch.getPhone());
			}
		});
		setTextOrHide(branch.getPhone(), phone);

		TextView opening = (TextView) v.findViewById(R.id.tv_opening_hours);

		setTextOrHide(branch.getOpeningTimes(), opening);
		return v;
	}

	/**
	 * Hides the parent rather than the view itself, so the row's label goes with it. The
	 * single-space check catches joined values such as an empty zip and city.
	 */
	private void setTextOrHide(String text, TextView view) {
		if (TextUtils.isEmpty(text) || text.equals(" ")) {
			hideParent(view);
		} else {
			view.setText(text);
		}
	}

	private void hideParent(View view) {
		ViewParent parent = view.getParent();
		// The parent is cast to View and hidden, so the text view passed in has to sit inside a
		// parent view.
		View item = (View) parent;
		item.setVisibility(View.GONE);
	}

	/**
	 * Fills the contact table for the main address and chooses the pickup text. It runs only once
	 * mMerchant is set, and it hides the progress bar first.
	 */
	private void init_row4() {

		mProgressBar.setVisibility(View.INVISIBLE);
		mTableLayoutContact.setVisibility(View.VISIBLE);


		//First choice: shop url redirect
		String shopUrl;
		// A redirect URL is preferred; the plain shop URL is only used when the redirect is empty.
		if (!TextUtils.isEmpty(mMerchant.getShopUrlRedir())) {
			shopUrl = mMerchant.getShopUrlRedir();
		} else {
			//Second choice: plain shop url
			shopUrl = mMerchant.getShopUrl();
		}

		if (!TextUtils.isEmpty(shopUrl)) {
			// The link shows the merchant name, not the URL, and a click opens the chosen URL
			// through the presenter.
			mWeb.setText(mMerchant.getName());
			underline(mWeb);

			final String url = shopUrl;

			mWeb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					mPresenter.onWebViewClick(url, mMerchant.getName(), "MERCHANT_DETAIL_MERCHANT_URL");
					IxteviaApplication.trackGA("MerchantScreen", "MerchantScreen", "WebPage", "Open");
					IxteviaApplication.trackScreenName("MerchantWebPage");
				}
			});
		}

		final String adr1 = mMerchant.getName();
		// Without an address both lines are empty strings; otherwise the third line is zip and
		// city joined by a space.
		final String adr2 = mOfferDisplayData.getAdress() == null ? "" : mOfferDisplayData.getAdress().getStreet();
		final String adr3 = mOfferDisplayData.getAdress() == null ? "" : mOfferDisplayData.getAdress().getZip() + " " + mOfferDisplayData.getAdress().getCity();
		if (!TextUtils.isEmpty(adr1)) {
			mAdr1.setText(adr1);
			underline(mAdr1);
			// All three address lines open the map with street and zip/city only; the merchant
			// name in the first line is not part of the query.
			mAdr1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					showAddressInGoogleMaps(adr2, adr3);
				}
			});
		}
		if (!TextUtils.isEmpty(adr2)) {
			mAdr2.setText(adr2);
			underline(mAdr2);
			mAdr2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					showAddressInGoogleMaps(adr2, adr3);
				}
			});
		}
		if (!TextUtils.isEmpty(adr3)) {
			mAdr3.setText(adr3);
			underline(mAdr3);
			mAdr3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					showAddressInGoogleMaps(adr2, adr3);
				}
			});
		}

		final String mail = mOfferDisplayData.getEmail();
		if (!TextUtils.isEmpty(mail)) {
			mMail.setText(mail);
			underline(mMail);
			mMail.setPaintFlags(mMail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

			mMail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Mail and phone share one handler, which tells them apart later by comparing
					// the clicked view with mMail and mPhone.
					onCallOrMailClicked(view);
				}
			});
		}
		final String phone = mOfferDisplayData.getPhone();
		if (!TextUtils.isEmpty(phone)) {
			mPhone.setText(phone);
			underline(mPhone);
			mPhone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					onCallOrMailClicked(view);
				}
			});
		}

		// Opening hours come from the branch flagged as main address; the view keeps its layout
		// text when there is none.
		Branch mainBranch = getMainBranch();
		if (mainBranch != null) {
			String openingHours = mainBranch.getOpeningTimes();
			if (!TextUtils.isEmpty(openingHours)) {
				mOpeningHours.setText(openingHours);
			}
		}

		String hint = mMerchant.getShipping().getHint();

		int offline = mMerchant.getOffline();

		// Pickup text precedence is is_lg equal to 1, then offline equal to 0, then the shipping
		// hint, then the default. For example, is_lg 0, offline 1 and an empty hint show the
		// pickup-possible string.
		if (mMerchant.getIs_lg() == 1) {
			mPickUp.setText(getResources().getString(R.string.merchant_detail_is_lg_hardcoded_pickup));
		} else if (offline == 0) {
			mPickUp.setText(getResources().getString(R.string.merchant_detail_pickup_not_possible));
		} else if (!TextUtils.isEmpty(hint)) {
			mPickUp.setText(hint);
		} else {
			mPickUp.setText(getResources().getString(R.string.merchant_detail_pickup_possible));
		}

	}


	/**
	 * On the first tap, asks for consent before tracking mail or call contacts. AlertDialog runs a
	 * button's listener before dismissing, so the choice is already saved when onDismiss starts
	 * the intent and checks tracking. Dismissing by tapping outside saves nothing here and still
	 * contacts the merchant.
	 */
	private void onCallOrMailClicked(final View view) {

		// User has not been asked yet
		if (!SPManager.loadUserGotAskedIfHePermitsCallMailTracking()) {
			getMailCallTrackingDialogBuilder()
					.setPositiveButton("Zulassen", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							SPManager.saveMailCallTracking(true);
						}
					})
					.setNegativeButton("Ablehnen", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							SPManager.saveMailCallTracking(false);
						}
					})
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							// Call/Mail the merchant even if the user didn't hit a button but tapped somewhere else
							sendPhoneOrMailIntent(view);
							maybeTrackMailCall(view);
						}
					})
					.show();
		} else {
			// The consent question was already answered, so contact and the optional tracking
			// happen straight away.
			sendPhoneOrMailIntent(view);
			maybeTrackMailCall(view);
		}
	}

	private void sendPhoneOrMailIntent(View view) {
		if (view.equals(mPhone)) {
			phoneCall(mOfferDisplayData.getPhone());
		} else if (view.equals(mMail)) {
			openEmailIntent(mOfferDisplayData.getEmail());
		}
	}

	/**
	 * Posts a notify event carrying the merchant id on GBus only when the stored consent is true;
	 * a view that is neither mPhone nor mMail posts nothing.
	 */
	private void maybeTrackMailCall(View view) {
		if (SPManager.loadMailCallTracking()) {
			NotifyRequest notifyRequest = new NotifyRequest(mMerchant.getId());

			if (view.equals(mPhone)) {
				GBus.post(new GenericLoadDataEvent<NotifyRequest>(LoadDataEnum.POST_NOTIFY_CALL, notifyRequest));

			} else if (view.equals(mMail)) {
				GBus.post(new GenericLoadDataEvent<NotifyRequest>(LoadDataEnum.POST_NOTIFY_MAIL, notifyRequest));
			}
		}
	}

	private AlertDialog.Builder getMailCallTrackingDialogBuilder() {
		String title = getString(R.string.mail_call_tracking_dialog_title);
		String msg = getString(R.string.mail_call_tracking_dialog_message);
		return new BlueButtonAlertDialog.Builder(getActivity(), true)
				.setTitle(title)
				.setMessage(msg);
	}

	private void underline(TextView view) {
		view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	private Branch getMainBranch() {
		for (Branch branch : mBranches) {
			if (branch.getMainAddress() == 1) {
				return branch;
			}
		}
		return null;
	}

	/**
	 * Builds a geo query at location 0,0 with the two address parts joined by "+", aimed at the
	 * Google Maps activity by explicit class name. If that app is missing, startActivityForResult
	 * throws ActivityNotFoundException. The tracking calls are then skipped and a hint dialog is
	 * shown instead.
	 */
	private void showAddressInGoogleMaps(String adr1, String adr2) {
		try {
			Intent mapIntent =
					new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + adr1 + "+" + adr2));
			mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			startActivityForResult(mapIntent, REQUEST_CODE_MAP);


			IxteviaApplication.trackGA("MerchantScreen", "MerchantScreen", "Map", "Open");

			IxteviaApplication.trackScreenName("MerchantMap");

		} catch (ActivityNotFoundException e) {
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.hint)
					.setMessage(R.string.maps_not_found)
					.setPositiveButton(R.string.dialog_ok, null)
					.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each known request code records a Back event for the screen the user returns from; other
		// codes only reach super.
		if (requestCode == REQUEST_CODE_MAP) {

			IxteviaApplication.trackGA("MerchantScreen", "MerchantScreen", "Map", "Back");

		} else if (requestCode == REQUEST_CODE_MAIL) {

			IxteviaApplication.trackGA("MerchantScreen", "MerchantScreen", "Mail", "Back");

		} else if (requestCode == REQUEST_CODE_CALL) {

			IxteviaApplication.trackGA("MerchantScreen", "MerchantScreen", "Call", "Back");

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void openEmailIntent(final String mailAdress) {

		// The mailto URI built from parts carries the address. The chooser lets the user pick the
		// mail app, and its result comes back under REQUEST_CODE_MAIL.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mailAdress, null));
		startActivityForResult(Intent.createChooser(emailIntent, "Sende E-Mail an " + mailAdress), REQUEST_CODE_MAIL);

		IxteviaApplication.trackGA("MerchantScreen", "MerchantScreen", "Mail", "Open");

	}

	private void phoneCall(String phoneNumber) {
		try {
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call; trimming drops surrounding spaces from the stored number.
			final String uri = "tel:" + phoneNumber.trim();
			Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
			phoneIntent.setData(Uri.parse(uri));
			startActivityForResult(phoneIntent, REQUEST_CODE_CALL);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(IxteviaApplication.getContext(), R.string.toast_no_phone_found, Toast.LENGTH_SHORT).show();
		}
		// Outside the try, so the Select event is recorded even when no dialer was found.
		IxteviaApplication.trackGA("MerchantScreen", "MerchantScreen", "Call", "Select");
	}

	/**
	 * Adds one icon-and-text row per payment method; with no methods, the whole payment container
	 * and its top divider are hidden.
	 */
	private void init_row5() {
		mProgressBarPayment.setVisibility(View.INVISIBLE);

		List<IconAndText> paymentInfo = MerchantHelper.getPaymentDisplayInformation(mMerchant.getPaymentMethods());

		for (IconAndText iat : paymentInfo) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = layoutInflater.inflate(R.layout.layout_icon_and_text, null);
			ImageView icon = (ImageView) v.findViewById(R.id.iv_icon);
			TextView label = (TextView) v.findViewById(R.id.tv_text);
			icon.setImageResource(iat.getImageId());
			label.setText(iat.getLabel());
			mLinearLayoutPayment.addView(v);
		}
		if (paymentInfo.isEmpty()) {
			mPaymentContainer.setVisibility(View.GONE);
			mPaymentTopDivider.setVisibility(View.GONE);
		}
	}

	private void init_row6() {

		mProgressBarShipping.setVisibility(View.INVISIBLE);

		// Each entry becomes one row showing country, text and flag, appended to the shipping
		// layout in list order.
		List<ShippingDisplayInformation> shippingInfo = MerchantHelper.getShippingDisplayInformation(mMerchant.getShipping());
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (ShippingDisplayInformation sdi : shippingInfo) {
			View v = layoutInflater.inflate(R.layout.shipping_information, null);
			TextView country = (TextView) v.findViewById(R.id.tv_shipping_info_country);
			TextView text = (TextView) v.findViewById(R.id.tv_shipping_info_text);
			ImageView flag = (ImageView) v.findViewById(R.id.iv_shipping_info_flag);
			country.setText(sdi.getCountry());
			text.setText(sdi.getText());
			flag.setImageResource(sdi.getFlagRessourceId());
			mLinearLayoutShipping.addView(v);
		}
		// With no shipping rows, the shipping hint alone is shown as a single text view, if there
		// is one.
		if (shippingInfo.isEmpty() && !TextUtils.isEmpty(mMerchant.getShipping().getHint())) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.shipping_text_empty_info, null);
			((TextView) v).setText((mMerchant.getShipping().getHint()));
			mLinearLayoutShipping.addView(v);
		}
	}

	/**
	 * Stores merchant and branches, then copies the main branch address into the offer so
	 * init_row4 shows it. Requires onCreate to have run, since mOfferDisplayData comes from the
	 * arguments. If the views already exist, the merchant rows are built now; otherwise
	 * onCreateView builds them.
	 */
	public void setMerchantData(Merchant merchant, ArrayList<Branch> branches) {

		this.mMerchant = merchant;
		this.mBranches = branches;
		Branch mainBranch = getMainBranch();
		if (mainBranch != null) {
			this.mOfferDisplayData.setAdress(mainBranch.getAddress());
		}

		if(mOnCreateViewCalled) {
			initMerchantData();
		}

	}


	@SuppressWarnings("unused")
	@OnClick(R.id.cell_merchant_rating)
	public void showMerchantRating() {
		// Ignores taps until a merchant with a rating has arrived.
		if (mMerchant != null && mMerchant.getRating() != null) {
			mPresenter.onShowMerchantRatingClick(mMerchant);
			IxteviaApplication.trackGA("MerchantScreen", "MerchantScreen", "MerchantReviews", "Open");
		}
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	@Override
	public NavIcon getNavIcon() {
		return NavIcon.BACK;
	}

	public static String getToolbarTitle() {
		return sToolbarTitle;
	}

	@Override
	public void onCollapse() {

	}

	@Override
	public void onExpand() {

	}

	@Override
	public void onBackPressed() {

		IxteviaApplication.trackGA("MerchantScreen","OfferScreen","Merchant","Back");

	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {

		super.onDismiss(dialogInterface);
		IxteviaApplication.trackGA("MerchantScreen","OfferScreen","Merchant","Close");
	}

	@Override
	public String getScreenNameForTracking() {
		return "MerchantScreen";
	}

	/**
	 * Unregisters from the presenter only when it is a BaseMainPresenter, then drops it. Also
	 * clears the description view's expand listener, which points back at this fragment.
	 */
	@Override
	protected void deleteReferences() {

		if (mPresenter != null && mPresenter instanceof BaseMainPresenter) {
			((BaseMainPresenter) mPresenter).destroyFragmentLeaks(this);
			mPresenter = null;
		}

		if (mIxteviaProductDetaillExpandText != null) {
			mIxteviaProductDetaillExpandText.setExpandTextListener(null);
		}

	}
}
