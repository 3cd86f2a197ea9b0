/*
 * Base for the main screen: it owns the toolbar, the expandable search box and the floating
 * button, and it picks a tablet or phone presenter that receives searches and shows the dashboard.
 * onCreate must create the presenter before onPostCreate asks it for the dashboard. The button's
 * tap opens the search box, and its long press starts a barcode scan. Speech and scan results
 * return through onActivityResult: links open in a browser, and product codes fill the search box.
 * A static reference to the live activity is set in onCreate and cleared in onDestroy.
 */
package at.ixtevia.pv;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.content.MainPresenterImpl;
import at.ixtevia.pv.content.TabletMainPresenterImpl;
import at.ixtevia.pv.content.more.SelectRegionFragment;
import at.ixtevia.pv.core.BaseActivity;
import at.ixtevia.pv.event.UserDataChanged;
import at.ixtevia.pv.model.rest.request.product.TopProductRequest;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.RegionChanged;
import at.ixtevia.pv.utils.SPManager;
import at.ixtevia.pv.views.BlueButtonAlertDialog;
import at.ixtevia.pv.views.search.IxteviaSearchBox;
import at.ixtevia.pv.views.search.MenuListener;
import at.ixtevia.pv.views.search.SearchListener;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.melnykov.fab.FloatingActionButton;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseMainActivity extends BaseActivity {
	public interface OnKeyboardVisibilityListener {
		void onVisibilityChanged(boolean visible);
	}

	/**
	 * Static and shared across the app; it is null before the first onCreate and after onDestroy.
	 */
	protected static Context sInstance;
	public static Context getInstance() {
		return sInstance;
	}

	/**
	 * These are the barcode formats accepted as product codes, compared against ZXing's format
	 * name; the list cannot be modified.
	 */
	public static final Collection<String> PRODUCT_CODE_TYPES = list( "UPC_A", "UPC_E", "EAN_8", "EAN_13", "RSS_14" );
	/**
	 * This subset makes populateEditTextBarcode flag the code as UPC.
	 */
	public static final Collection<String> PRODUCT_CODE_TYPES_UPC = list( "UPC_A", "UPC_E");

	@InjectView(R.id.fab)
	FloatingActionButton mFloatingActionButton;

	@InjectView(R.id.searchbox2)
	IxteviaSearchBox mSearchBox;

	@InjectView(R.id.toolbar)
	Toolbar mToolbar;

	/**
	 * Created in onCreate, or again in onResume if it is still null; onDestroy tells it the
	 * activity is going away.
	 */
	protected MainPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;

		// choose the presenter for tablet or phone layout
		if (mPresenter == null) {
			if (getResources().getBoolean(R.bool.isTablet)) {
				mPresenter = new TabletMainPresenterImpl(this);
			} else {
				mPresenter = new MainPresenterImpl(this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Repeats the onCreate choice, so the presenter is never null once the activity has
		// resumed.
		if (mPresenter == null) {
			if (getResources().getBoolean(R.bool.isTablet)) {
				mPresenter = new TabletMainPresenterImpl(this);
			} else {
				mPresenter = new MainPresenterImpl(this);
			}
		}
	}

	protected void startLoadingDashboard() {
		mPresenter.startLoadingDashboard();
	}

	protected void showGADialogIfNecessary() {
		// Shown only on the first app start, as SPManager reports it.
		if (SPManager.isFirstAppStart()) {
			new BlueButtonAlertDialog.Builder(this, true).setTitle("Google Analytics")
			        .setMessage(R.string.googleAnalyticsInfoText)
			        .setPositiveButton("Ok", null)
			        .show();
		}
	}

	/**
	 * A saved "Location" preference chooses the region silently, with no dialog. For example, "pl"
	 * calls setRegion(3) and returns; the mapping is at to 0, de to 1, uk to 2, pl to 3 and eu to
	 * 4.
	 */
	protected void showRegionDialogIfNecessary() {
		// show location fragment
		if (!SPManager.isRegionSelected()) {
			String userRegion = PreferenceManager.getDefaultSharedPreferences(IxteviaApplication.getContext()).getString("Location", null);

			if (!TextUtils.isEmpty(userRegion)) {
				if (userRegion.equals("at")) {
					setRegion(0);
					return;
				} else if (userRegion.equals("de")) {
					setRegion(1);
					return;
				} else if ( userRegion.equals ("pl") ) {
					setRegion(3);
					return;
				} else if (userRegion.equals("uk")) {
					setRegion(2);
					return;
				} else if (userRegion.equals("eu")) {
					setRegion(4);
					return;
				}
			}

			// An empty or unrecognised value reaches the selection dialog instead.
			SelectRegionFragment fragment = new SelectRegionFragment();
			fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
			fragment.show(getSupportFragmentManager(), null);
			fragment.setDoneButtonVisible();
			// The flag is set right after the dialog is shown, so it never appears again, even if
			// the user dismisses it without choosing.
			SPManager.setRegionSelected(true);
		}
	}

	private void setRegion(int region) {
		SPManager.saveUserRegion(region);
		SPManager.setRegionSelected(true);
		// Subscribers first learn that the region changed, then a GET_TOP_PRODUCT load is
		// requested with the arguments "100" and "0".
		GBus.post(new RegionChanged());
		GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_TOP_PRODUCT, new TopProductRequest("100", "0")));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// show the dashboard only on a fresh start, not when state is restored
		if (savedInstanceState == null) {
			// This depends on mPresenter having been set in onCreate.
			mPresenter.showDashboard();
		}
	}

	public abstract void closeNavigationDrawer();

	public abstract void openNavigationDrawer();

	public abstract void updateNavDrawer(final UserDataChanged event);

	/**
	 * Each call adds another layout listener to the first child of the content view; none is ever
	 * removed.
	 */
	public final void setKeyboardListener(final OnKeyboardVisibilityListener listener) {
		final String tag = "Keyboard state";

		final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

		ViewTreeObserver vto = activityRootView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private final int DefaultKeyboardDP = 100;

			// Lollipop includes button bar in the root. Add height of button bar (48dp) to maxDiff
			private final int EstimatedKeyboardDP = DefaultKeyboardDP +
			                                        (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);

			private final Rect r = new Rect();

			private boolean wasOpened;

			@Override
			public void onGlobalLayout() {
				// Convert the dp to pixels.
				int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP,
						activityRootView.getResources()
								.getDisplayMetrics());

				// Conclude whether the keyboard is shown or not.
				activityRootView.getWindowVisibleDisplayFrame(r);
				// A worked example: a root height of 1920px with a visible frame of 1100px gives a
				// difference of 820px. At density 3 on Lollipop the threshold is 148dp, or 444px,
				// so the keyboard counts as shown.
				int heightDiff = activityRootView.getRootView()
				                                 .getHeight() - (r.bottom - r.top);
				boolean isShown = heightDiff >= estimatedKeyboardHeight;

				// wasOpened starts as false, so only changes are reported, and the first callback
				// comes when the keyboard first appears.
				if (isShown == wasOpened) {
					Log.d(tag, "Ignoring global layout change...");
				} else {
					wasOpened = isShown;
					listener.onVisibilityChanged(isShown);
				}
			}
		});
	}

	public void showFloatingActionButton() {
		mFloatingActionButton.setVisibility(View.VISIBLE);
	}

	public void hideFloatingActionButton() {
		mFloatingActionButton.setVisibility(View.GONE);
	}

	protected void closeSearch() {
		mSearchBox.hideCircularly(this);

		// clear the toolbar title when no search text is left
		if (mSearchBox.getSearchText()
		              .isEmpty()) {
			mToolbar.setTitle("");
		}
	}

	public boolean isFloatingActionbuttonVisible() {
		return mFloatingActionButton.isVisible();
	}

	public void setDefaultNavigationIcon() {
		mToolbar.setNavigationIcon(R.drawable.ic_dehaze_white_24dp);
	}

	public void setBackNavigationIcon() {
		mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
	}

	public void setNoneNavigationIcon() {
		mToolbar.setNavigationIcon(null);
	}

	public void mic(View v) {
		mSearchBox.micClick(this);
	}

	/**
	 * The result of the scan arrives in onActivityResult. The analytics label depends on which
	 * view started the scan, and any other view id records only the screen name.
	 */
	public void barcode(View v) {
		IntentIntegrator intentIntegrator = new IntentIntegrator(this);
		intentIntegrator.initiateScan();
		IxteviaApplication.trackScreenName("Scanner");

		if (v.getId() == R.id.fab) {
			IxteviaApplication.trackGA("Home", "Home", "Scan", "Open_LongPress");
		} else if (v.getId() == R.id.iv_barcode_search) {
			IxteviaApplication.trackGA("Home", "Home", "Scan", "Open_IconInSearchBar");
		}
	}

	/**
	 * Fixes the two code-type collections at class load.
	 */
	private static List<String> list(String ... values) {
		return Collections.unmodifiableList(Arrays.asList(values));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1234 with RESULT_OK is read as speech recognition results, which then fill the
		// search box.
		if (requestCode == 1234 && resultCode == RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			mSearchBox.populateEditText(matches);
		}

		// barcode scan
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (scanResult != null) {
			// handle scan result
			// ZXing based scanning:

			if ( !TextUtils.isEmpty ( scanResult.getContents () ) ) {
				String result = scanResult.getContents ();
				try {
					// check if web url, if yes, open in browser
					//noinspection UnusedDeclaration
					URL url = new URL(result);
					String protocol = url.getProtocol();
					if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
						throw new MalformedURLException(protocol);
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(result));
					// If no app can open the link, the scan is only logged, not treated as a
					// failure.
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Log.w("BaseMainActivity", "No activity to open scanned link", e);
					}
				} catch ( MalformedURLException e ) {
					// not a web URL: treat as code

					// search if code has a valid format, otherwise show a dialog
					if (PRODUCT_CODE_TYPES.contains(scanResult.getFormatName())) {
						// UPC codes are flagged separately
						boolean isUpc = PRODUCT_CODE_TYPES_UPC.contains(scanResult.getFormatName());
						mSearchBox.populateEditTextBarcode(result, isUpc);
					} else {
						new BlueButtonAlertDialog.Builder(this, true)
								.setTitle ( R.string.hint)
								.setMessage ( R.string.barcode_not_valid)
								.setPositiveButton ( R.string.dialog_ok, null )
								.show();
					}
				}
				// Recorded for every non-empty scan, whether it was a link or a code.
				IxteviaApplication.trackGA("Home", "Home", "Scan", "CodeScanned");
			} else {
				// if scan closed
				IxteviaApplication.trackGA("Home", "Home", "Scan", "Cancel");
			}
		}

		// Called after the handling above, for every result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * When the box is already open, this toggles it; otherwise it reveals the box from the toolbar
	 * and installs fresh listeners. Of these, only closing and submitting do anything: closing
	 * runs closeSearch, and a submitted term goes to the presenter along with whether it came from
	 * the microphone.
	 */
	public void openSearch() {
		if ( mSearchBox.isSearchOpen() ) {
			mSearchBox.toggleSearch();
		} else {
			mSearchBox.revealFromMenuItem(R.id.toolbar, this);
			mSearchBox.setMenuListener(new MenuListener() {
				@Override
				public void onMenuClick() {
					// do nothing...
				}
			});
			mSearchBox.setSearchListener(new SearchListener() {

				@Override
				public void onSearchOpened() {
					// do nothing...
				}

				@Override
				public void onSearchClosed() {
					closeSearch ();
				}

				@Override
				public void onSearchTermChanged() {
					// do nothing...
				}

				@Override
				public void onSearch(String searchTerm) {
					mPresenter.onSearchClicked(searchTerm, mSearchBox.isFromMic());
					IxteviaApplication.trackGA("Home", "Search", "StartSearch", searchTerm);
				}

				@Override
				public void onSearchCleared() {
					// do nothing...
				}
			});

		}
	}

	public void setToolbarTitle(String title) {
		ActionBar actionBar = getSupportActionBar();
		// No title is set when the activity has no support action bar.
		if ( actionBar != null ) {
			actionBar.setDisplayShowTitleEnabled ( true );
			actionBar.setTitle ( title );
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	@OnClick(R.id.fab)
	public void onFABClick() {
		openSearch();
		IxteviaApplication.trackGA("Home", "Home", "SearchBar", "Activated");
	}

	@SuppressWarnings("UnusedDeclaration")
	@OnLongClick(R.id.fab)
	public boolean onFABLongClick(View v) {
		barcode(v);
		return true;
	}

	public MainPresenter getPresenter() {
		return mPresenter;
	}

	/**
	 * Schedules the splash screen to start 100ms from now, then kills the process.
	 * FLAG_CANCEL_CURRENT replaces any pending intent already registered under the same id.
	 */
	protected void restartApplication() {
		Intent mStartActivity = new Intent(this, IxteviaSplashScreen.class);
		int mPendingIntentId = 123456;
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity,
		                                                         PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
		System.exit(0);
	}

	@Override
	protected void onDestroy() {
		// Only presenters that are BaseMainPresenter get the destroy notice.
		if ( mPresenter != null && mPresenter instanceof BaseMainPresenter) {
			((BaseMainPresenter)mPresenter).destroyMainActivity();
		}

		// Cleared before super.onDestroy, so getInstance no longer returns the finished activity.
		sInstance = null;
		super.onDestroy();
	}
}
