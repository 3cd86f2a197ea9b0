/*
 * Region picker: marks the saved region when the view is created. When a row is clicked, it stores
 * the new region, leaves exactly that checkmark checked, flashes a progress indicator for 500 ms
 * and posts RegionChanged followed by a top-product load on the bus. setDoneButtonVisible switches
 * to a variant with a Done label, hidden UK and Poland rows and a visible change-in-more
 * container. Its flag is applied again in onCreateView, so it works whether called before or after
 * the views exist. The REGION_ ints are the values SPManager stores for the chosen region.
 */
package at.ixtevia.pv.content.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.rest.request.product.TopProductRequest;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.RegionChanged;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.views.filter.FilterCheckmark;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import java.util.List;

public class SelectRegionFragment extends BaseFragment
{

	public static final String TAG = SelectRegionFragment.class.getSimpleName();
	/**
	 * The values 0 to 4 are what saveUserRegion stores and loadInitRegion switches on. Each one
	 * maps to exactly one checkmark.
	 */
	public static final int REGION_AT = 0;
	public static final int REGION_DE = 1;
	public static final int REGION_UK = 2;
	public static final int REGION_PL = 3;
	public static final int REGION_EU = 4;

	@InjectView(R.id.fc_region_at) FilterCheckmark mCheckmarkAt;
	@InjectView(R.id.fc_region_de) FilterCheckmark mCheckmarkDe;
	@InjectView(R.id.fc_region_uk) FilterCheckmark mCheckmarkUk;
	@InjectView(R.id.fc_region_pl) FilterCheckmark mCheckmarkPl;
	@InjectView(R.id.fc_region_eu) FilterCheckmark mCheckmarkEu;
	/**
	 * Holds the same five views as the single fields. selectRegion uses it to uncheck all of them
	 * at once.
	 */
	@InjectViews({R.id.fc_region_eu, R.id.fc_region_pl, R.id.fc_region_uk, R.id.fc_region_de, R.id.fc_region_at}) List<FilterCheckmark> checkmarkList;
	@InjectView(R.id.rl_select_region_fake_indicator) View mProgressIndicator;
	@InjectView(R.id.tv_select_region_dialog_done) TextView mDoneTextView;
	@InjectView(R.id.rl_region_uk_container) RelativeLayout mUKContainer;
	@InjectView(R.id.rl_region_poland_container) RelativeLayout mPolandContainer;
	@InjectView(R.id.rl_region_change_more_container) RelativeLayout mChangeInMoreContainer;
	private Context mContext;
	/**
	 * Remembers a setDoneButtonVisible call made before the views existed, so onCreateView can
	 * apply the variant then.
	 */
	private boolean setDoneVisible;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragment_select_region, container, false);
		mContext = root.getContext();
		ButterKnife.inject(this, root);

		// Must come after inject, since it calls setChecked on the injected checkmarks.
		loadInitRegion();

		// Applies the Done variant requested earlier, with the same four visibility changes as
		// setDoneButtonVisible.
		if (setDoneVisible)
		{
			mDoneTextView.setVisibility(View.VISIBLE);
			mUKContainer.setVisibility(View.GONE);
			mPolandContainer.setVisibility(View.GONE);
			mChangeInMoreContainer.setVisibility(View.VISIBLE);
		}

		return root;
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

	private void loadInitRegion()
	{
		// A stored value outside 0 to 4 falls to default, and no checkmark is set by this method.
		switch (SPManager.loadUserRegion())
		{
			case REGION_AT:
				mCheckmarkAt.setChecked(true);
				break;
			case REGION_DE:
				mCheckmarkDe.setChecked(true);
				break;
			case REGION_UK:
				mCheckmarkUk.setChecked(true);
				break;
			case REGION_PL:
				mCheckmarkPl.setChecked(true);
				break;
			case REGION_EU:
				mCheckmarkEu.setChecked(true);
				break;

			default:
				break;
		}
	}

	@Override
	protected void deleteReferences()
	{
	}

	@OnClick(R.id.rl_region_austria_container)
	public void onRegionAustriaClick()
	{
		// The region is saved before selectRegion, so the stored value is already the new one when
		// its bus events are posted. The other four row handlers follow the same order.
		SPManager.saveUserRegion(REGION_AT);
		selectRegion(mCheckmarkAt);

		IxteviaApplication.trackGA("RegionSelection", "Home", "RegionSelect", "at");
	}

	@OnClick(R.id.rl_region_germany_container)
	public void onRegionGermanyClick()
	{
		SPManager.saveUserRegion(REGION_DE);
		selectRegion(mCheckmarkDe);

		IxteviaApplication.trackGA("RegionSelection", "Home", "RegionSelect", "de");
	}

	@OnClick(R.id.rl_region_uk_container)
	public void onRegionUkClick()
	{
		SPManager.saveUserRegion(REGION_UK);
		selectRegion(mCheckmarkUk);

		IxteviaApplication.trackGA("RegionSelection", "Home", "RegionSelect", "uk");
	}

	@OnClick(R.id.rl_region_poland_container)
	public void onRegionPolandClick()
	{
		SPManager.saveUserRegion(REGION_PL);
		selectRegion(mCheckmarkPl);

		IxteviaApplication.trackGA("RegionSelection", "Home", "RegionSelect", "pl");
	}

	@OnClick(R.id.rl_region_eu_container)
	public void onRegionEuClick()
	{
		SPManager.saveUserRegion(REGION_EU);
		selectRegion(mCheckmarkEu);

		IxteviaApplication.trackGA("RegionSelection", "Home", "RegionSelect", "eu");
	}

	@OnClick(R.id.tv_select_region_dialog_done)
	public void onDoneClick()
	{
		dismiss();
	}

	/**
	 * Sets the flag first. If the views are not injected yet, the null check and the caught
	 * NullPointerException skip the visibility changes, and onCreateView applies them later.
	 */
	public void setDoneButtonVisible()
	{
		setDoneVisible = true;
		if (mDoneTextView != null)
		{
			mDoneTextView.setVisibility(View.VISIBLE);
		}
		try
		{
			mUKContainer.setVisibility(View.GONE);
			mPolandContainer.setVisibility(View.GONE);
			mChangeInMoreContainer.setVisibility(View.VISIBLE);
		}
		catch (NullPointerException e)
		{
		}
	}

	private void selectRegion(FilterCheckmark region)
	{
		// Clears all five checkmarks, then checks the chosen one. For example, switching from DE
		// to UK leaves only UK checked.
		for (FilterCheckmark checkmark : checkmarkList)
		{
			checkmark.setChecked(false);
		}

		region.setChecked(true);
		showFakeLoadingIndicator();
		// RegionChanged is posted before the top-product load, which uses fixed string arguments.
		GBus.post(new RegionChanged());
		GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_TOP_PRODUCT, new TopProductRequest("100", "0")));
	}

	protected void showFakeLoadingIndicator()
	{
		// The indicator does not track any real loading and is hidden again after a fixed 500 ms.
		// Each click schedules its own hide: with clicks 300 ms apart, the first hide at 500 ms
		// already removes the indicator shown by the second click.
		mProgressIndicator.setVisibility(View.VISIBLE);

		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mProgressIndicator.setVisibility(View.GONE);
			}
		}, 500);
	}

	@OnClick(R.id.rl_select_region_fake_indicator)
	void onIndicatorClick()
	{
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// The tracking label is null here, unlike the region-select events.
		IxteviaApplication.trackGA("RegionSelection", "Home", "RegionBack", null);
	}

	@Override
	public String getScreenNameForTracking()
	{
		// Fixed screen name, also used as the tracking category in this class.
		return "RegionSelection";
	}
}
