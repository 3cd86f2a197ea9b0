/*
 * Runs a dialog for filtering a product category, with a product-filter tab, a list-options tab, a
 * search box and min/max price fields. Each user change mutates the shared mLastRequest and posts
 * a GET_FILTER_PRODUCT load event on GBus. Results come back through init, the unfiltered baseline
 * list comes through setInitFilter, and failures come through onFailure. init builds the filter
 * views once and defers itself through callInit while no baseline list is known; later calls only
 * refresh the count and the filter state. The target fragment must be a ProductOverviewFragment;
 * it stores the baseline list and receives the final request when Done is pressed.
 */
package at.ixtevia.pv.content.filter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.content.products.ProductOverviewFragment;
import at.ixtevia.pv.core.fragment.BaseDialogFragment;
import at.ixtevia.pv.model.rest.request.categories.CategoriesDetailRequest;
import at.ixtevia.pv.model.rest.response.categoriesdetail.CategoriesDetailResponse;
import at.ixtevia.pv.model.rest.response.categoriesdetail.Filter;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.utils.filter.IFilterStringCallback;
import at.ixtevia.pv.utils.filter.ListOptionsProductOverviewFilterViewHelper;
import at.ixtevia.pv.utils.filter.ProductProductOverviewFilterViewHelper;
import at.ixtevia.pv.views.ClearableEditText;
import at.ixtevia.pv.views.filter.FilterSelectedIndicator;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The fragment is itself the editor-action, key and clear-icon listener, so the search box and
 * both price fields share one handler of each kind, which tells them apart by action id or view
 * id.
 */
public class ProductFilterDialogFragment extends BaseDialogFragment implements TextView.OnEditorActionListener, View.OnKeyListener, ClearableEditText.ClearClickListener  {

	public static final String TAG = ProductFilterDialogFragment.class.getSimpleName();

	@InjectView(R.id.ll_root_product_filter_list_view)
	LinearLayout mFilterRootProductLinLayout;

	@InjectView(R.id.ll_root_filter_list_options_filter_list_view)
	LinearLayout mFilterRootFilterListOptionsLinLayout;

	@InjectView(R.id.ll_filter_loading_overlay)
	LinearLayout mLoadingOverlay;

	@InjectView(R.id.ll_filter_reload_overlay)
	LinearLayout mReloadOverlay;

	/**
	 * Not bound by injection: onShow sets it to the neutral button's parent, so it stays null
	 * until the dialog is shown, which is why the overlay methods null-check it.
	 */
	LinearLayout mButtonRootLinLayout;

	@InjectView(R.id.switch_remember_filter)
	SwitchCompat mRemeberFilterSwitch;

	@InjectView(R.id.rl_list_options_container)
	RelativeLayout mListOptionsTabContainer;

	@InjectView(R.id.rl_product_filter_container)
	RelativeLayout mProductFilterTabContainter;

	@InjectView(R.id.tv_filter_title_product_amount)
	TextView mTitleProductAmount;

	@InjectView(R.id.btn_reload_filter)
	Button mReloadButton;

	@InjectView(R.id.sv_filter_product_filter)
	ScrollView mProductFilterScrollView;

	@InjectView(R.id.sv_filter_list_option)
	ScrollView mListOptionsScrollView;

	@InjectView(R.id.va_filter_dilog)
	ViewAnimator mViewAnimator;

	@InjectView(R.id.filter_tabs_product_idicator)
	View mTabIndicatorProduct;

	@InjectView(R.id.filter_tabs_list_option_idicator)
	View mTabIndicatorListOption;

	@InjectView(R.id.rl_filter_dialog_root_layout)
	RelativeLayout mFilterRootLayout;

	@InjectView(R.id.et_product_filter_searchbox)
	EditText mSearchEditText;

	@InjectView(R.id.ed_filter_price_from)
	ClearableEditText mMinPriceEditText;

	@InjectView(R.id.ed_filter_price_to)
	ClearableEditText mMaxPriceEditText;

	/**
	 * Baseline filter list from an unfiltered response. The product filter helper is built from
	 * it, and it is shared with the target fragment so a later filtered session can reuse it.
	 */
	private ArrayList<Filter> mInitFilterList;

	private ArrayList<Filter> mFilterList;

	/**
	 * Once true, init only refreshes the count and the filter state. resetFilter sets it back to
	 * false so that the next init rebuilds the views.
	 */
	private boolean isInitialzied = false;

	/**
	 * Shown as the product count when the dialog is created, before any response has arrived.
	 */
	private int mInitProductCount;

	/**
	 * While true, init stores its arguments and defers instead of building the views.
	 */
	private boolean waitForinitFilter = false;

	/**
	 * Marks a deferred init. setInitFilter replays it with null arguments, and init then falls
	 * back to the stored mLastResponse and mLastRequest.
	 */
	private boolean callInit = false;

	/**
	 * A copy of the sent request. Every user change mutates it and posts it again, and the Done
	 * button hands it to the target fragment.
	 */
	CategoriesDetailRequest mLastRequest;

	/**
	 * The request seen while no baseline list existed; resetFilter empties its filter and posts it
	 * again.
	 */
	CategoriesDetailRequest mInitRequest;

	CategoriesDetailResponse mLastResponse;

	private Button mNeutralButton;

	private MainPresenter mPresenter;

	private ListOptionsProductOverviewFilterViewHelper mListOptionsFilterViewHelper;

	private ProductProductOverviewFilterViewHelper mProductFilterViewHelper;

	/**
	 * True while the product tab is showing. The tab handlers use getAndSet, so a click on the tab
	 * that is already active does nothing. It starts true, so the first click on list options
	 * advances the animator and a product-tab click does nothing.
	 */
	private AtomicBoolean mCurrentlyProductsFilterShowing = new AtomicBoolean(true);

	private Animation slide_in_left;

	private Animation slide_in_right;

	private Animation slide_out_left;

	private Animation slide_out_right;



	@Override public String getFragmentTag() {
		return TAG;
	}

	/**
	 * Loads the four slide animations once per attach. The tab handlers pair them as in-left with
	 * out-right when returning to the product tab, and in-right with out-left when moving to list
	 * options.
	 */
	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		slide_in_left = AnimationUtils.loadAnimation(activity,
				R.anim.slide_in_left);
		slide_out_right = AnimationUtils.loadAnimation(activity,
				R.anim.slide_out_right);
		slide_in_right = AnimationUtils.loadAnimation(activity,
				R.anim.slide_in_right);
		slide_out_left = AnimationUtils.loadAnimation(activity,
				R.anim.slide_out_left);

	}

	/**
	 * Inflates and binds the layout, wires the listeners and builds the AlertDialog. Its button
	 * row is hidden in onShow until a filter response arrives.
	 */
	@Override public Dialog onCreateDialog(Bundle savedInstanceState) {
		View root = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_product_filter, null);

		ButterKnife.inject(this, root);

		String edittexthint;

		AlertDialog dialog;

		// The hint needs the category title from the target fragment. If the target is missing or
		// is not a ProductOverviewFragment, the call throws; the fragment is then dismissed and an
		// already dismissed empty dialog is returned, so the method still returns a Dialog.
		try {
			edittexthint = getString(R.string.filter_searchfield_hint, ((ProductOverviewFragment)getTargetFragment()).getCategory().getTitle());
		}catch(Exception e)
		{
			e.printStackTrace();
			Log.d("DIALOG", "DIALOG NULL CALLED");
			//make sure we are actually dissmissing
			dismiss();
			dialog = new AlertDialog.Builder(getActivity()).show();
			dialog.dismiss();
			return dialog;
		}

		mSearchEditText.setHint(edittexthint);

		mSearchEditText.setOnEditorActionListener(this);
		mSearchEditText.setOnKeyListener(this);

		mMinPriceEditText.setOnEditorActionListener(this);
		mMinPriceEditText.setOnKeyListener(this);
		mMinPriceEditText.setClearClickListener(this);
		mMaxPriceEditText.setOnEditorActionListener(this);
		mMaxPriceEditText.setOnKeyListener(this);
		mMaxPriceEditText.setClearClickListener(this);

		mRemeberFilterSwitch.setOnCheckedChangeListener(getRemeberFilterCheckedChangeListener());

		// setProductAmountText does nothing unless the fragment is added, so this early call may
		// leave the title unset.
		setProductAmountText(mInitProductCount);


		dialog = new AlertDialog.Builder(getActivity())

				.setPositiveButton(R.string.filter_dialog_button_done, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						// Copies the search text into the request, with empty text becoming null,
						// then normalizes the prices before reading them.
						mLastRequest.setSearchQuery(!TextUtils.isEmpty(mSearchEditText.getText().toString()) ? mSearchEditText.getText().toString() : null);
						// This must run before the price fields are read, because it may swap
						// their texts.
						checkMinMaxPrice();

						mLastRequest.setMaxPrice(!TextUtils.isEmpty(mMaxPriceEditText.getText().toString()) ? mMaxPriceEditText.getText().toString() : null);
						mLastRequest.setMinPrice(!TextUtils.isEmpty(mMinPriceEditText.getText().toString()) ? mMinPriceEditText.getText().toString() : null);
						((IFilterStringCallback) getTargetFragment()).onFilterSelectedCallback(mLastRequest);
						// When remember is on, the info text and filter string are saved under the
						// request id, just as when the switch is turned on.
						if(mRemeberFilterSwitch.isChecked())
						{
							String infoWindowFilter="";
							infoWindowFilter+=((ProductOverviewFragment)getTargetFragment()).getInfoContainerProductText().getText();
							SPManager.saveInfoWindProductFilter(infoWindowFilter, mLastRequest.getId());
							SPManager.saveProductFilter(mLastRequest.getId(), mLastRequest.getFilter());
						}

						IxteviaApplication.trackGA("CategoryFilter", "CategoryFilter", "Done", null);
					}
				})
				.setNegativeButton(R.string.filter_dialog_button_abort, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialogInterface, int i) {
						IxteviaApplication.trackGA("CategoryFilter", "CategoryFilter", "Cancel", null);
					}
				})
				.setNeutralButton(R.string.filter_dialog_button_reset_filter, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						IxteviaApplication.trackGA("CategoryFilter", "CategoryFilter", "SetBack", null);
					}
				})
				.setView(root).create();

		// The dialog buttons exist only once the dialog is shown, so styling them and overriding
		// the neutral button both happen here.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override public void onShow(DialogInterface dialog) {
				mNeutralButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL);
				Button negativeButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
				Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				// The buttons' parent is kept so the overlay methods can show or hide the whole
				// button row at once.
				mButtonRootLinLayout = (LinearLayout) mNeutralButton.getParent();

				mButtonRootLinLayout.setBackgroundResource(R.color.filter_tabs_grey_bg);

				mNeutralButton.setTextColor(getActivity().getResources().getColor(R.color.filter_dialog_reset_red));
				negativeButton.setTextColor(getActivity().getResources().getColor(R.color.ixtevia_default_blue));
				positiveButton.setTextColor(getActivity().getResources().getColor(R.color.ixtevia_default_blue));
				float textSize = getActivity().getResources().getDimension(R.dimen.filter_button_text_size);

				mNeutralButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

				// Replacing the button's own click listener bypasses the dialog's handler, so
				// pressing reset keeps the dialog open and the builder's neutral listener is not
				// called.
				mNeutralButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						resetFilter();
						IxteviaApplication.trackGA("CategoryFilter", "CategoryFilter", "SetBack", null);
					}
				});
				//buttons stay hidden until the filter has been loaded
				mButtonRootLinLayout.setVisibility(View.GONE);
			}

		});
		return dialog;
	}

	/**
	 * Swaps the two price texts when both are integers and min is greater than max; for example,
	 * min "500" and max "100" become "100" and "500". When either field is empty nothing happens.
	 * Non-integer text such as "9.99" throws NumberFormatException, which is caught, leaving both
	 * fields unchanged.
	 */
	private void checkMinMaxPrice() {
		String minPrice= null;
		if(!TextUtils.isEmpty(mMinPriceEditText.getText().toString()))
			minPrice = mMinPriceEditText.getText().toString();
		String maxPrice = null;
		if(!TextUtils.isEmpty(mMaxPriceEditText.getText().toString()))
			maxPrice = mMaxPriceEditText.getText().toString();

		if(minPrice!=null && maxPrice!=null)
		{
			try {
				int minPriceD = Integer.valueOf(minPrice);
				int maxPriceD = Integer.valueOf(maxPrice);

				if(minPriceD>maxPriceD)
				{
					int tmp = maxPriceD;
					maxPriceD = minPriceD;
					minPriceD = tmp;
					minPrice = ""+minPriceD;
					maxPrice = ""+maxPriceD;

					mMinPriceEditText.setText(minPrice);
					mMaxPriceEditText.setText(maxPrice);
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
	}

	public void setWaitForinitFilter(boolean waitForinitFilter) {
		this.waitForinitFilter = waitForinitFilter;
	}

	public boolean isWaitForinitFilter() {
		return waitForinitFilter;
	}

	/**
	 * Stores the baseline list as a new ArrayList copy, so later changes to the response's list do
	 * not alter it. It then publishes the baseline to the target, stops waiting, and replays any
	 * deferred init.
	 */
	public void setInitFilter(MainPresenter mainPresenter, CategoriesDetailResponse response, CategoriesDetailRequest sentRequest) {
		mFilterList = response.getFilters();
		mInitFilterList=new ArrayList<>(Collections.unmodifiableList(mFilterList));
		waitForinitFilter = false;


		((ProductOverviewFragment)getTargetFragment()).setInitFilterList(mInitFilterList);

		if(callInit)
		{
			callInit = false;
			// The replay passes nulls, so init uses the response and request it stored before it
			// deferred.
			init(mainPresenter, null, null);
		}
	}

	/**
	 * There are three paths. With no activity, the fragment dismisses itself and ignores any
	 * exception. Once initialized, it updates the count and filter state from response, which must
	 * then be non-null. Otherwise it runs the first build, which may defer.
	 */
	public void init(MainPresenter presenter, CategoriesDetailResponse response, CategoriesDetailRequest sentRequest) {
		if(getActivity()==null)
		{
			try {
				dismiss();
			}catch (Exception e){
				//ignored
			}
		}
		else {

			if (isInitialzied) {

				setProductAmountText(response.getCount());

				updateFilter(response, sentRequest);

				hideLoadingOverlay();


			} else {


				// The first request that arrives before any baseline list is known becomes
				// mInitRequest; every request is copied into mLastRequest.
				if(sentRequest!=null)
				{
					if(mInitFilterList==null)
						mInitRequest = sentRequest;
					mLastRequest = new CategoriesDetailRequest(sentRequest);
				}

				if(response!=null)
					mLastResponse = response;

				// The arguments stored above survive this return, so the null-argument replay from
				// setInitFilter still has them.
				if(waitForinitFilter){
					callInit = true;
					return;
				}

				mPresenter = presenter;

				mFilterList = mLastResponse.getFilters();
                mInitFilterList = mFilterList;

				// An empty filter string means the response is unfiltered, so its filters become
				// the baseline and are shared with the target. Otherwise the baseline the target
				// already holds is reused.
				if (mLastRequest.getFilter() != null && mLastRequest.getFilter().equalsIgnoreCase("")) {
					mInitFilterList=new ArrayList<>(Collections.unmodifiableList(mFilterList));
					((ProductOverviewFragment)getTargetFragment()).setInitFilterList(mInitFilterList);
				} else {
					mInitFilterList = ((ProductOverviewFragment) getTargetFragment()).getInitFilterList();
				}

				// A filtered request with no stored baseline cannot build the full option list, so
				// the build waits for setInitFilter.
				if(mInitFilterList==null)
				{
					callInit = true;
					return;
				}

				// Set after the deferral check above, so a deferred call is replayed through the
				// full build.
				isInitialzied = true;

				// The product helper is built from the baseline so that all options appear; the
				// current response's state is applied afterwards through updateFilter.
				mProductFilterViewHelper = new ProductProductOverviewFilterViewHelper(mInitFilterList, getActivity(), this);
				mListOptionsFilterViewHelper = new ListOptionsProductOverviewFilterViewHelper(getActivity(), this, mLastResponse);

				// The container is cleared before the task starts and the filter view is built in
				// the background. The view is then added, the count refreshed and, when a filter
				// is set, the last response applied to mark selections before the overlay is
				// hidden.
				AsyncTask<Void, Void, ViewGroup> createFilterTask = new AsyncTask<Void, Void, ViewGroup>() {

					@Override protected void onPreExecute() {
						mFilterRootProductLinLayout.removeAllViews();
					}

					@Override protected ViewGroup doInBackground(Void... params) {
						return mProductFilterViewHelper.getInitFilterView();
					}

					@Override protected void onPostExecute(ViewGroup viewGroup) {
						mFilterRootProductLinLayout.addView(viewGroup);
						setProductAmountText(mLastResponse.getCount());
						if (!TextUtils.isEmpty(mLastRequest.getFilter())) {
							updateFilter(mLastResponse, mLastRequest);
						}
						hideLoadingOverlay();
					}
				};
				createFilterTask.execute();

				mListOptionsFilterViewHelper = new ListOptionsProductOverviewFilterViewHelper(getActivity(), this, mLastResponse);

				// Posted to the container so it runs on the UI thread after init returns,
				// replacing any previous list-options view.
				Runnable filterListRunnable = new Runnable() {
					@Override public void run() {

						mFilterRootFilterListOptionsLinLayout.removeAllViews();
						mFilterRootFilterListOptionsLinLayout.addView(mListOptionsFilterViewHelper.getInitFilterView());
					}
				};
				mFilterRootFilterListOptionsLinLayout.post(filterListRunnable);


			}

			// The saved prices and search query are restored into the fields on both the update
			// and the first-build path.
			if (mLastRequest != null && !TextUtils.isEmpty(mLastRequest.getMinPrice())) {
				mMinPriceEditText.setText(mLastRequest.getMinPrice());
			}
			if (mLastRequest != null && !TextUtils.isEmpty(mLastRequest.getMaxPrice())) {
				mMaxPriceEditText.setText(mLastRequest.getMaxPrice());
			}

			if (mLastRequest != null && !TextUtils.isEmpty(mLastRequest.getSearchQuery())) {
				mSearchEditText.setText(mLastRequest.getSearchQuery());
			}

			// The switch is turned on when a filter or a remember flag is stored for the initial
			// request's id. If it was off, setChecked fires its listener, which saves the current
			// filter again.
			if (mInitRequest != null && (!TextUtils.isEmpty(SPManager.loadProductFilter(mInitRequest.getId())) ||
										 SPManager.loadRememberProductSwitch(mInitRequest.getId()))) {
				mRemeberFilterSwitch.setChecked(true);
			}
		}
	}

	/**
	 * Runs only while the fragment is attached, since a response may arrive after it is detached.
	 */
	private void updateFilter(CategoriesDetailResponse response, CategoriesDetailRequest sentRequest) {
		if(isAdded())
			mProductFilterViewHelper.updateFilter(response);
	}

	/**
	 * The reload button posts the original event again unchanged. The null check covers a button
	 * that is not yet bound or has been reset.
	 */
	public void onFailure(final GenericLoadDataEvent originalEvent) {
		showErrorOverlay();

		if (mReloadButton != null) {
			mReloadButton.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					showLoadingOverlay();
					GBus.post(originalEvent);
				}
			});
		}

	}

	private void setProductAmountText(int amount) {
		if(isAdded())
			mTitleProductAmount.setText(getString(R.string.filter_title_product_amount, amount));
	}

	/**
	 * The button row is made INVISIBLE while loading, so it keeps its space, whereas the error
	 * state removes it with GONE.
	 */
	public void showLoadingOverlay() {
		if (mLoadingOverlay != null)
			mLoadingOverlay.setVisibility(View.VISIBLE);
		if (mReloadOverlay != null)
			mReloadOverlay.setVisibility(View.GONE);
		if (mButtonRootLinLayout != null)
			mButtonRootLinLayout.setVisibility(View.INVISIBLE);
	}

	private void hideLoadingOverlay() {
		if (mLoadingOverlay != null)
			mLoadingOverlay.setVisibility(View.GONE);
		if (mButtonRootLinLayout != null)
			mButtonRootLinLayout.setVisibility(View.VISIBLE);
		if (mReloadOverlay != null)
			mReloadOverlay.setVisibility(View.GONE);
	}

	private void showErrorOverlay() {
		if (mLoadingOverlay != null)
			mLoadingOverlay.setVisibility(View.GONE);
		if (mButtonRootLinLayout != null)
			mButtonRootLinLayout.setVisibility(View.GONE);
		if (mReloadOverlay != null)
			mReloadOverlay.setVisibility(View.VISIBLE);
	}

	public void setInitProductCount(int initProductCount) {
		mInitProductCount = initProductCount;
	}

	public CategoriesDetailRequest getInitRequest() {
		return mInitRequest;
	}

	public CategoriesDetailRequest getLastRequest() {
		return mLastRequest;
	}

	/**
	 * Normalizes the separator by dropping one leading "~" and collapsing "~~" into "~"; for
	 * example, "~a~~b" becomes "a~b". An empty result marks the fragment as initialized, so its
	 * response takes init's update path instead of a rebuild.
	 */
	public void startRequestingFilter(String filters) {
		showLoadingOverlay();

		if (filters.startsWith("~")) {
			filters = filters.replaceFirst("~", "");
		}
		filters = filters.replaceAll("~~", "~");
		mLastRequest.setFilter(filters);
		mLastRequest.setSearchQuery(!TextUtils.isEmpty(mSearchEditText.getText().toString()) ? mSearchEditText.getText().toString() : null);
		if (filters.length() == 0) {
			isInitialzied = true;
		}
		GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_FILTER_PRODUCT, mLastRequest));
	}

	/**
	 * An empty selection is sent as a fixed value rather than null, and the current search text
	 * goes along with the request.
	 */
	public void startRequestingListOptionAvailability(String availability) {
		showLoadingOverlay();
		//if nothing is selected
		if (!TextUtils.isEmpty(availability)) {
			mLastRequest.setAvailability(availability);
		} else {
			mLastRequest.setAvailability("e");
		}
		mLastRequest.setSearchQuery(!TextUtils.isEmpty(mSearchEditText.getText().toString()) ? mSearchEditText.getText().toString() : null);

		GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_FILTER_PRODUCT, mLastRequest));
	}

	/**
	 * When the target limits offers, the request gets that limit's merchant-location string;
	 * otherwise it gets a fixed default value.
	 */
	public void startRequestingOffersFrom() {
		showLoadingOverlay();
		ProductOverviewFragment frag = (ProductOverviewFragment)getTargetFragment();
		if(frag.getLimitOfferFilter().shouldLimitOffers()){
			mLastRequest.sethLoc(frag.getLimitOfferFilter().getMercantLocationsString());
		}else {
			mLastRequest.sethLoc("eu");
		}
		GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_FILTER_PRODUCT, mLastRequest));
	}

	public void startRequestingSearchQuery(String query){
		showLoadingOverlay();
		mLastRequest.setSearchQuery(query);
		GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_FILTER_PRODUCT, mLastRequest));
	}

	/**
	 * Null bounds pass through to the request, which is how a cleared price field drops its bound.
	 */
	public void startRequestingPriceFromTo(String minPrice, String maxPrice){
		showLoadingOverlay();
		mLastRequest.setMinPrice(minPrice);
		mLastRequest.setMaxPrice(maxPrice);
		GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_FILTER_PRODUCT, mLastRequest));
	}

	/**
	 * When no filter is set, nothing is sent. Otherwise the method collapses the views, clears
	 * isInitialzied so that the response rebuilds them, and clears the target's selected-filter
	 * strings. It then posts the initial request with an empty filter, so mInitRequest must be
	 * non-null and the target must implement the selected-filter callback.
	 */
	public void resetFilter() {
		//only requesting if necessary
		if (!TextUtils.isEmpty(mLastRequest.getFilter())) {
			showLoadingOverlay();
			mProductFilterViewHelper.collapseAllViews();
			isInitialzied = false;
			mInitRequest.setFilter("");
			((FilterSelectedIndicator.OnSelectedFilterCallback)getTargetFragment()).clearSelectedFilterStringList();
			GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_FILTER_PRODUCT, mInitRequest));
		}
	}

	public LinearLayout getFilterRootProductLinLayout() {
		return mFilterRootProductLinLayout;
	}

	/**
	 * The tab switches only if list options were showing. mNeutralButton is assigned in onShow, so
	 * this handler expects the dialog to be shown already.
	 */
	@OnClick(R.id.rl_product_filter_container)
    public void onProductFilterTabClicked() {
        boolean oldVal = mCurrentlyProductsFilterShowing.getAndSet(true);
        if(!oldVal)
        {

            mViewAnimator.setInAnimation(slide_in_left);
            mViewAnimator.setOutAnimation(slide_out_right);
            mViewAnimator.showPrevious();
            mTabIndicatorProduct.setVisibility(View.VISIBLE);
            mTabIndicatorListOption.setVisibility(View.GONE);

            mNeutralButton.setVisibility(View.VISIBLE);
	        IxteviaApplication.trackGA("CategoryFilter", "CategoryFilter", "ProductFilter", null);
        }
    }

    @OnClick(R.id.rl_list_options_container)
    public void onListOptionsFilterTabClicked() {
        // Setting the flag to false first makes a second click on list options do nothing. The
        // reset button is made INVISIBLE, so the row layout keeps its place.
        boolean oldVal = mCurrentlyProductsFilterShowing.getAndSet(false);
        if(oldVal)
        {

           mViewAnimator.setInAnimation(slide_in_right);
            mViewAnimator.setOutAnimation(slide_out_left);
            mViewAnimator.showNext();
            mTabIndicatorProduct.setVisibility(View.GONE);
            mTabIndicatorListOption.setVisibility(View.VISIBLE);

            mNeutralButton.setVisibility(View.INVISIBLE);
	        IxteviaApplication.trackGA("CategoryFilter", "CategoryFilter", "ListOptions", null);
        }
    }


    public RelativeLayout getFilterRootLayout() {
        return mFilterRootLayout;
    }

	/**
	 * Turning the switch on saves the info text, the filter string and the remember flag under
	 * mLastRequest's id. Turning it off deletes the stored filter and the flag.
	 */
	private CompoundButton.OnCheckedChangeListener getRemeberFilterCheckedChangeListener(){
		return new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					String infoWindowFilter="";
					infoWindowFilter+=((ProductOverviewFragment)getTargetFragment()).getInfoContainerProductText().getText();
					SPManager.saveInfoWindProductFilter(infoWindowFilter, mLastRequest.getId());
					SPManager.saveProductFilter(mLastRequest.getId(), mLastRequest.getFilter());
					SPManager.saveRememberProductSwitch(true, mLastRequest.getId());
					IxteviaApplication.trackGA("CategoryFilter", "CategoryFilter","Remember", "On");
				}
				else {
					SPManager.deleteProductFilter(mLastRequest.getId());
					SPManager.deleteRememberProductSwitch(mLastRequest.getId());
					IxteviaApplication.trackGA("CategoryFilter", "CategoryFilter","Remember", "Off");
				}
			}
		};
	}

	/**
	 * The search action sends a query only when the text is non-empty, so clearing the search box
	 * from the keyboard does not post a request. The done action applies the price fields without
	 * forcing.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {

			IxteviaApplication.hideSoftInputKeyboard(mSearchEditText);

			if(!TextUtils.isEmpty(mSearchEditText.getText().toString()))
				startRequestingSearchQuery(mSearchEditText.getText().toString());

			handled = true;
		}
		else if (actionId == EditorInfo.IME_ACTION_DONE) {

			updatePriceFilters(false);

			IxteviaApplication.hideSoftInputKeyboard(mMinPriceEditText);
			IxteviaApplication.hideSoftInputKeyboard(mMaxPriceEditText);

			handled = true;
		}

		return handled;
	}

	/**
	 * With both fields empty and no force, nothing is sent. When forced, as by the clear icon,
	 * both bounds may be null and the request drops them. The swap works like checkMinMaxPrice,
	 * and non-integer text is sent exactly as typed.
	 */
	private void updatePriceFilters(boolean forceUpdate) {
		Log.d(TAG, String.format("updatePriceFilters start:"));
		long now = System.currentTimeMillis();

		if(!TextUtils.isEmpty(mMinPriceEditText.getText().toString()) || !TextUtils.isEmpty(mMaxPriceEditText.getText().toString()) || forceUpdate)
		{
			String minPrice= null;
			if(!TextUtils.isEmpty(mMinPriceEditText.getText().toString()))
				minPrice = mMinPriceEditText.getText().toString();
			String maxPrice = null;
			if(!TextUtils.isEmpty(mMaxPriceEditText.getText().toString()))
				maxPrice = mMaxPriceEditText.getText().toString();

			if(minPrice!=null && maxPrice!=null)
			{
				try {
					int minPriceD = Integer.valueOf(minPrice);
					int maxPriceD = Integer.valueOf(maxPrice);

					if(minPriceD>maxPriceD)
					{
						int tmp = maxPriceD;
						maxPriceD = minPriceD;
						minPriceD = tmp;
						minPrice = ""+minPriceD;
						maxPrice = ""+maxPriceD;

						mMinPriceEditText.setText(minPrice);
						mMaxPriceEditText.setText(maxPrice);
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}
			// minPrice and maxPrice hold the swapped values here when a swap happened, and are
			// otherwise sent exactly as typed.
			startRequestingPriceFromTo(minPrice, maxPrice);
		}

		Log.d(TAG, String.format("updatePriceFilters took %d ms", (System.currentTimeMillis() - now)));
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		//all events other than key down are consumed
		boolean handled = true;
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			// Enter on a price field or the search box triggers the same request as the matching
			// editor action.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {

				switch (v.getId()) {
					case R.id.ed_filter_price_from:
					case R.id.ed_filter_price_to:
						updatePriceFilters(false);
						return handled;
					case R.id.et_product_filter_searchbox:

						IxteviaApplication.hideSoftInputKeyboard(mSearchEditText);

						if(!TextUtils.isEmpty(mSearchEditText.getText().toString()))
							startRequestingSearchQuery(mSearchEditText.getText().toString());

						return handled;
				}
			}
			// Any other key down falls through unhandled, so normal typing reaches the field.
			handled = false;
		}
		return handled;
	}

	/**
	 * Forcing the update sends the cleared bound even when both price fields are now empty.
	 */
	@Override
	public void onClearIconClick(View v) {
		updatePriceFilters(true);
	}

	@Override
	public String getScreenNameForTracking() {
		return "CategoryFilter";
	}
}
