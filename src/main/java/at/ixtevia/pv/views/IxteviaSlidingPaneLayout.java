/*
 * Sliding pane that animates a navigation drawer by slide offset, from 0 (closed) to 1 (open). For
 * each offset it shows or hides the drawer entries, scales the header height, logo size and logo
 * margin, moves the shadow view, and posts the offset on the event bus. onFinishInflate has to run
 * before any slide, because it looks up the views and registers the internal listener. That
 * listener checks fullView, which is set only there, so sliding changes nothing if the layout has
 * no children. Touches are intercepted only while the pane is open, and updateUserData shows the
 * stored login nick or hides the login labels.
 */
package at.ixtevia.pv.views;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.ixtevia.pv.R;
import at.ixtevia.pv.event.SlidePanelOpenCloseEvent;
import at.ixtevia.pv.model.rest.response.login.LoginResponse;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.utils.SPManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

/**
 * Custom SlidingPaneLayout
 */
public class IxteviaSlidingPaneLayout extends SlidingPaneLayout {

	private View mNavDrawerHeader;

	private TextView mTvHome, mTvTop100, mTvHistory, mTvWishlist, mTvMore;
	private View mDrawerItems;
	private View mDrawerLogo;
	private View mViewDrawerShadow;
	private float mDrawerItemsMarginTop;
	private float mMinMarginTop;
	/**
	 * Header height at offset 1; the slide scales it linearly down to 0 when closed.
	 */
	private int mItialHeight;
	private float initY;
	/**
	 * First child, set in onFinishInflate; while it is null the slide listener does nothing.
	 */
	private View fullView = null;
	private boolean wasOpened = false;

	@InjectView(R.id.nav_drawer_login_label) TextView mTextViewLoginLabel;
	@InjectView(R.id.nav_drawer_login_username) TextView mTextViewLoginUsername;
	@InjectView(R.id.iv_ixtevia_logo_container) LinearLayout mLogoContainer;
	@InjectView(R.id.nav_drawer_login_container) LinearLayout mLoginContainer;

	/**
	 * These sizes and margins are read once in the constructor from dimension resources, in
	 * pixels, and serve as the closed and open ends of every slide interpolation.
	 */
	private float mLogoMaxSize;
	private float mLogoMinSize;
	private float mDrawerLeftMargin;
	private float mDrawerWidth;
	private float mDropShadowWidth;
	private float mLogoMarginTopMax;
	private float mLogoMinMarginTop;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() >= 1) {
			fullView = getChildAt(0);

			// The annotated views are looked up from the root view rather than this layout, so
			// they may sit anywhere in the window hierarchy.
			ButterKnife.inject(this, this.getRootView());

			mNavDrawerHeader = findViewById(R.id.ll_navigation_drawer_header);
			mTvHome = (TextView) findViewById(R.id.tv_navigation_drawer_item_home);
			mTvTop100 = (TextView) findViewById(R.id.tv_navigation_drawer_item_top100);
			mTvHistory = (TextView) findViewById(R.id.tv_navigation_drawer_item_history);
			mTvWishlist = (TextView) findViewById(R.id.tv_navigation_drawer_item_wishlist);
			mTvMore = (TextView) findViewById(R.id.tv_navigation_drawer_item_more);
			mDrawerItems = findViewById(R.id.ll_drawer_items_tablet);
			mDrawerLogo = findViewById(R.id.iv_ixtevia_logo);
			mViewDrawerShadow = findViewById(R.id.view_drawer_shadow);

			// This must run after injection, because updateUserData skips its work while the login
			// text views are still null.
			updateUserData();

			mNavDrawerHeader.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			mItialHeight = mNavDrawerHeader.getMeasuredHeight();

			// fixed header height overrides the measured one
			mItialHeight = 350;
			initY = mNavDrawerHeader.getY();
			
			// The super method is called directly, since the overridden setPanelSlideListener
			// ignores any non-null listener.
			super.setPanelSlideListener(crossFadeListener);
		}
	}

    public IxteviaSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public IxteviaSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IxteviaSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

		mLogoMarginTopMax = context.getResources().getDimension(R.dimen.navigation_drawer_logo_margin_top);
		mLogoMinMarginTop = context.getResources().getDimension(R.dimen.navigation_drawer_logo_min_margin_top);
        mDrawerItemsMarginTop = context.getResources().getDimension(R.dimen.navigation_drawer_items_margin_top);
        mMinMarginTop = context.getResources().getDimension(R.dimen.navigation_drawer_items_min_margin_top);
		mLogoMaxSize = context.getResources().getDimension(R.dimen.navigation_drawer_logo_height_full);
		mLogoMinSize = context.getResources().getDimension(R.dimen.navigation_drawer_logo_height);
		mDrawerWidth = context.getResources().getDimension(R.dimen.navigation_drawer_sliding_width);
		mDropShadowWidth = context.getResources().getDimension(R.dimen.navigation_drawer_drop_shadow_width);
		mDrawerLeftMargin = context.getResources().getDimension(R.dimen.navigation_drawer_drop_shadow_margin);
    }

	@Override
	public void setPanelSlideListener(PanelSlideListener listener) {
		// the panel listener drives all animations, so other listeners are ignored;
		// passing null restores our own listener
		if (listener == null) {
			super.setPanelSlideListener(crossFadeListener);
		}
	}

	private SimplePanelSlideListener crossFadeListener = new SimplePanelSlideListener() {

		@Override
		public void onPanelSlide(View panel,float slideOffset) {
			super.onPanelSlide(panel,slideOffset);

			if (fullView != null) {
                GBus.getInstance().post(new SlidePanelOpenCloseEvent(slideOffset));

                // At offset 0, the fully closed state, the header and entries are removed from
                // layout; any positive offset shows them.
                mNavDrawerHeader.setVisibility(slideOffset > 0 ? View.VISIBLE : View.GONE);

				mTvHome.setVisibility(slideOffset > 0 ? View.VISIBLE : View.GONE);
				mTvTop100.setVisibility(slideOffset > 0 ? View.VISIBLE : View.GONE);
				mTvHistory.setVisibility(slideOffset > 0 ? View.VISIBLE : View.GONE);
				mTvWishlist.setVisibility(slideOffset > 0 ? View.VISIBLE : View.GONE);
				mTvMore.setVisibility(slideOffset > 0 ? View.VISIBLE : View.GONE);

                // The login block appears only once the pane is more than half open.
                mLoginContainer.setVisibility(slideOffset > 0.5 ? View.VISIBLE : View.GONE);

				// For example, offset 0.4 gives a header of round(350 * 0.4) = 140 px.
				int newheigt = Math.round(mItialHeight * slideOffset);
				mNavDrawerHeader.getLayoutParams().height = newheigt;
				mNavDrawerHeader.requestLayout();
				
				mTvHome.setAlpha(slideOffset);
                mTvTop100.setAlpha(slideOffset);
                mTvHistory.setAlpha(slideOffset);
                mTvWishlist.setAlpha(slideOffset);
                mTvMore.setAlpha(slideOffset);
                // Squaring the offset makes the login text fade in later than the entries: at
                // offset 0.5 the entries have alpha 0.5 and the login text 0.25.
                mTextViewLoginLabel.setAlpha(slideOffset * slideOffset);
                mTextViewLoginUsername.setAlpha(slideOffset * slideOffset);

				// Linear interpolation from the minimum to the maximum margin; with resources of 8
				// and 24 px, offset 0.5 gives 16.
				int topMargin = Math.round(mLogoMinMarginTop + (mLogoMarginTopMax - mLogoMinMarginTop) * slideOffset);
				int topMarginToSet = topMargin;
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mLogoContainer.getLayoutParams();
				params.topMargin = topMarginToSet;
				mLogoContainer.requestLayout();

				// The logo stays square, interpolated between the small height and the full
				// height.
				float mLogoSize = (mLogoMaxSize - mLogoMinSize) * slideOffset + mLogoMinSize;
				mDrawerLogo.getLayoutParams().height = Math.round(mLogoSize);
				mDrawerLogo.getLayoutParams().width= Math.round(mLogoSize);
				mDrawerLogo.requestLayout();

				// The shadow's left margin moves from the collapsed margin to the drawer width,
				// each reduced by the shadow width.
				float collapsedLeftMargin = mDrawerLeftMargin - mDropShadowWidth;
				float openLeftMargin = mDrawerWidth - mDropShadowWidth;
				float leftMargin = collapsedLeftMargin + (openLeftMargin - collapsedLeftMargin) * slideOffset;

				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mViewDrawerShadow.getLayoutParams();
				lp.leftMargin = Math.round(leftMargin);
			}
		}
	};

    public void updateUserData() {
        // Does nothing until injection has filled these fields.
        if (mTextViewLoginLabel != null && mTextViewLoginUsername != null) {
            LoginResponse userData = SPManager.loadUserData();
            // No stored user data is treated as logged out, so both labels are hidden.
            if (userData != null) {
                mTextViewLoginLabel.setVisibility(View.VISIBLE);
                mTextViewLoginUsername.setVisibility(View.VISIBLE);
                mTextViewLoginUsername.setText(userData.getNick());
            } else {
                mTextViewLoginLabel.setVisibility(View.GONE);
                mTextViewLoginUsername.setVisibility(View.GONE);
            }
        }
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// disable scrolling in hidden paneLayout
		if (!isOpen()) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
