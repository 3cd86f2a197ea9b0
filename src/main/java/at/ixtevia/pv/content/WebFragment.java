/*
 * Shows one web page inside a fragment and offers to open it in an outside app. newInstance stores
 * the URL, toolbar title and a source-screen tag in the arguments, and onCreate reads them back.
 * onCreateView inflates the layout, binds the views, turns on the options menu and loads the URL.
 * The menu's external item unwraps a redirect link to its loc target before starting an
 * ACTION_VIEW intent, and onResume and onStop keep that item's visibility in step with the
 * fragment. On back, an analytics event is sent that depends on the source-screen tag.
 */
package at.ixtevia.pv.content;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.core.fragment.BaseFragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.net.URISyntaxException;

public class WebFragment extends BaseFragment {

	public static final String TAG = WebFragment.class.getSimpleName();
	/**
	 * Argument key. newInstance writes this key and its two siblings, and onCreate reads them
	 * back, so both sides must use the same keys.
	 */
	private static final String URL = "at.ixtevia.pv.content.url";

	private static final String FROMSCREEN = "FROMSCREENWEBVIEW";

	private static final String TOOLBAR_TITLE = "at.ixtevia.pv.content.toolbartitle";
	/**
	 * Title passed to newInstance; it is kept in the arguments and restored from them.
	 */
	private String mToolbarTitle;

	private String mUrl;

	/**
	 * Source-screen tag, one of the constants below. onCreate defaults it to an empty string, so
	 * onBackPressed can call equals on it without a null check.
	 */
	private String mFromScreen;

	@InjectView(R.id.webview)
	WebView mWebView;

	@InjectView(R.id.pb)
	ProgressBar mProgressBar;

	MenuItem mFilterMenuItem;
	/**
	 * Menu from the last onCreateOptionsMenu call, kept so onResume and onStop can show or hide
	 * the external item after the menu has been created.
	 */
	Menu      mMenu;

	// various screen constants for tracking
	public static final String PRODUCT_MANUFACTURER_LINK = "PRODUCT_MANUFACTURER_LINK";
	public static final String PRODUCT_TEST_LINK         = "PRODUCT_TEST_LINK";
	public static final String PRODUCT_LINK_LINK         = "PRODUCT_LINK_LINK";
	public static final String PRODUCT_RATING_SPONSOR_URL = "PRODUCT_RATING_SPONSOR_URL";


	public static final String MERCHANT_OVERVIEW_TO_SHOP  = "MERCHANT_OVERVIEW_TO_SHOP";
	public static final String MERCHANT_DETAIL_TO_SHOP    = "MERCHANT_DETAIL_TO_SHOP";
	public static final String MERCHANT_DETAIL_MERCHANT_URL = "MERCHANT_DETAIL_MERCHANT_URL";
	public static final String MORE_IMPRESSUM_URL    = "MORE_IMPRESSUM_URL";
	public static final String MORE_DSGVO_URL    = "MORE_DSGVO_URL";

	public WebFragment() {
		super();
	}

	public static WebFragment newInstance(String url, String toolbarTitle, String fromScreen) {
        WebFragment fragment = new WebFragment();

		Bundle args = new Bundle();
		args.putString(URL, url);
		args.putString(FROMSCREEN, fromScreen);

		args.putString(TOOLBAR_TITLE, toolbarTitle);
		// Also set directly, so getToolbarTitle returns the title before onCreate has copied it
		// from the arguments.
		fragment.mToolbarTitle = toolbarTitle;

		fragment.setArguments(args);
		// The instance is kept across configuration changes, so its fields survive, and
		// onConfigurationChanged then has the menu rebuilt.
		fragment.setRetainInstance(true);

		return fragment;
    }

	@Override
	protected void deleteReferences() {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items placed by the activity or other fragments, so only this fragment's webview
		// menu is shown.
		menu.clear();
		mFilterMenuItem = menu.findItem(R.id.action_filter);
		if (mFilterMenuItem != null) {
			mFilterMenuItem.setVisible(false);
		}
		inflater.inflate(R.menu.webview, menu);
		mMenu = menu;
		// The external item appears only while the fragment is visible.
		menu.findItem(R.id.action_external).setVisible(isVisible());
		super.onCreateOptionsMenu(menu, inflater);
    }

	@Override
	public void onPause() {
		if (mFilterMenuItem != null) {
			mFilterMenuItem.setVisible(true);
		}
		super.onPause();
    }

	@Override
	public void onResume() {
		super.onResume();
		if (mFilterMenuItem != null) {
			mFilterMenuItem.setVisible(false);
		}
		if (mMenu != null) {
			MenuItem item = mMenu.findItem(R.id.action_external);
			if (item != null) {
				item.setVisible(isVisible());
			}
		}
	}

	@Override
	public void onStop() {
		// Hides the external item while stopped; onResume sets it back to match the fragment's
		// visibility.
		if (mMenu != null) {
			MenuItem item = mMenu.findItem(R.id.action_external);
			if (item != null) {
				item.setVisible(false);
			}
		}
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Makes onCreateOptionsMenu run again, so the menu matches the new configuration.
		getActivity().invalidateOptionsMenu();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case R.id.action_external:
				String url = mUrl;
				// A redirect link is unwrapped to its target, and a null URL becomes an empty
				// string before the scheme check.
				url = removeGHRedirectAndGetExternalBrowserUrl(url);

				if (!(url.startsWith("https://") || url.startsWith("http://"))) {
						url = "http://" + url;
				}
				Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(openUrlIntent);
				break;
			default:
				break;

		}
		return super.onOptionsItemSelected(item);
    }

	/**
	 * Returns the decoded loc query parameter when the URL contains both redir.cgi and loc=; for
	 * example, a redir.cgi link ending in loc=A gives A. A null input returns an empty string, and
	 * any other URL is returned unchanged.
	 */
	private String removeGHRedirectAndGetExternalBrowserUrl(String redirUrl) {
			String url = redirUrl;
			if (url != null && url.contains("redir.cgi") && url.contains("loc=") ){
				Uri uri = Uri.parse(url);
				url = uri.getQueryParameter("loc");
			}
			else {
				if (url == null){
						url = "";
				}
			}

		return url;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrl = getArguments().getString(URL);
		mToolbarTitle = getArguments().getString(TOOLBAR_TITLE);
		// The two-argument getString returns the empty default both when the key is absent and
		// when newInstance stored null for it.
		mFromScreen = getArguments().getString(FROMSCREEN, "");
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);

		ButterKnife.inject(this, rootView);

		setHasOptionsMenu(true);

		// Runs after injection, because initWebView uses the bound web view and progress bar.
		initWebView();

		return rootView;
    }

	private void initWebView() {
		mWebView.loadUrl(mUrl);

		mWebView.setWebViewClient(new WebViewClient() {

			private boolean isRedirected;

			// mailto links are passed to another activity and not loaded here; every other URL
			// loads in the WebView. A malformed mailto URI or a missing mail app is only logged, but
			// the WebView still skips it.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result;

				if (MailTo.isMailTo(url)) {
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					view.getContext().startActivity(intent);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}

				result = true;
				} else {
					result = false;
				}

				return result;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Request has finished, remove animation
				mProgressBar.setVisibility(View.GONE);
			}
		});

		// JavaScript is on, and pinch zoom works without the on-screen zoom buttons. Wide viewport
		// with overview mode starts the page zoomed out to fit the screen width.
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
	}

	public String getToolbarTitle() {
		return mToolbarTitle;
	}

	@Override
	public String getFragmentTag() {
		return WebFragment.TAG;
	}

	@Override
	public NavIcon getNavIcon() {
		return NavIcon.BACK;
	}

	@Override
	public void onBackPressed() {
		// Sends one analytics event for each known source tag. An empty tag or one not listed here
		// sends nothing, and this method does nothing else on back.
		if (!TextUtils.isEmpty(mFromScreen)) {
			if (mFromScreen.equals(PRODUCT_MANUFACTURER_LINK)) {
				IxteviaApplication.trackGA("Manufacturer", "ProductScreen", "Manufacturer", "Close");
			} else if (mFromScreen.equals(PRODUCT_TEST_LINK)) {
				IxteviaApplication.trackGA("ExpertReview", "ProductScreen", "ExpertReview", "Close");
			} else if (mFromScreen.equals(PRODUCT_LINK_LINK)) {
				IxteviaApplication.trackGA("Link", "ProductScreen", "Link", "Close");
			} else if (mFromScreen.equals(MERCHANT_OVERVIEW_TO_SHOP)) {
				IxteviaApplication.trackGA("ShopScreen", "OfferScreen", "ToShop", "Close");
			} else if (mFromScreen.equals(MERCHANT_DETAIL_TO_SHOP)) {
				IxteviaApplication.trackGA("ShopScreen", "MerchantScreen", "ToShop", "Close");
			} else if (mFromScreen.equals(MERCHANT_DETAIL_MERCHANT_URL)) {
				IxteviaApplication.trackGA("MerchantWebPage", "MerchantScreen","WebPage", "Close");
			} else if (mFromScreen.equals(MORE_IMPRESSUM_URL)) {
				IxteviaApplication.trackGA("Impressum", "More", "ImpressumBack", null);
			}
		}
	}
}
