/*
 * Runs the tablet main screen around a sliding pane drawer that is shown in one of two forms: an
 * icon-only strip when the pane is nearly closed and a full list when it is open. onCreate
 * inflates the layout, injects views, selects Home in both forms and posts a slide event with
 * offset 0, which onSlidePanelOpenCloseEvent maps to the icon-only form. A click on a row in
 * either form goes through setNavItemSelected, which clears the selection and, 210 ms later,
 * selects the matching row in both forms and passes the index 0 to 4 to the presenter. Otto
 * subscribers switch between the two forms on slide offset and refresh user data in the pane.
 */
package at.ixtevia.pv;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.RelativeLayout;

import at.ixtevia.pv.event.SlidePanelOpenCloseEvent;
import at.ixtevia.pv.event.UserDataChanged;
import at.ixtevia.pv.model.DataSingleton;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitErrorEvent;
import at.ixtevia.pv.views.IxteviaSlidingPaneLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

public class MainActivityTablet extends BaseMainActivity {
    /**
     * Returned by getTag.
     */
    public static final String TAG = MainActivityTablet.class.getSimpleName();

    @InjectView(R.id.drawer_layout)
    IxteviaSlidingPaneLayout mSlidingPaneLayout;

    @InjectView(R.id.rl_navigation_drawer_history)
    RelativeLayout mDrawerHistory;
    @InjectView(R.id.rl_navigation_drawer_home)
    RelativeLayout mDrawerHome;
    @InjectView(R.id.rl_navigation_drawer_top100)
    RelativeLayout mDrawerTop100;
    @InjectView(R.id.rl_navigation_drawer_wishlist)
    RelativeLayout mDrawerwishlist;
    @InjectView(R.id.rl_navigation_drawer_more)
    RelativeLayout mDrawerMore;

    @InjectView(R.id.iv_navigation_drawer_item_home)
    View mHomeItem;
    @InjectView(R.id.iv_navigation_drawer_item_top100)
    View mTop100Item;
    @InjectView(R.id.iv_navigation_drawer_item_history)
    View mHistoryItem;
    @InjectView(R.id.iv_navigation_drawer_item_wishlist)
    View mWishlistItem;
    @InjectView(R.id.iv_navigation_drawer_item_more)
    View mMoreItem;

    /**
     * Alternate containers for the drawer; onSlidePanelOpenCloseEvent keeps one VISIBLE and the
     * other GONE.
     */
    @InjectView(R.id.ll_navigation_drawer_icons_only)
    View mDrawerLayoutIconsOnly;
    @InjectView(R.id.ll_navigation_drawer_full)
    View mDrawerLayoutFull;

    @InjectView(R.id.rl_navigation_drawer_home_icons_only)
    RelativeLayout mDrawerHomeIconOnly;
    @InjectView(R.id.rl_navigation_drawer_top100_icons_only)
    RelativeLayout mDrawerTop100IconOnly;
    @InjectView(R.id.rl_navigation_drawer_history_icons_only)
    RelativeLayout mDrawerHistoryIconOnly;
    @InjectView(R.id.rl_navigation_drawer_wishlist_icons_only)
    RelativeLayout mDrawerwishlistIconOnly;
    @InjectView(R.id.rl_navigation_drawer_more_icons_only)
    RelativeLayout mDrawerMoreIconOnly;



    /**
     * Exposes the custom pane through its platform base type.
     */
    public SlidingPaneLayout getSlidingLayout() {
        return mSlidingPaneLayout;
    }

    @Override
    protected void onResume() {
        // Without categories younger than 24 h, e.g. after the process was recreated, the app
        // restarts, as MainActivity does.
        if (DataSingleton.getInstance().getCategoryList() == null) {
            IxteviaApplication.restartApplication();
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An IllegalStateException from the base onCreate is logged and triggers a restart, but
        // execution still continues to setContentView below.
        try {
            super.onCreate(savedInstanceState);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            IxteviaApplication.restartApplication();
        }
        setContentView(R.layout.activity_main_tablet);
        // Must follow setContentView, because the finder searches the inflated hierarchy; every
        // @InjectView field is null before this.
        ButterKnife.inject(this);
        startLoadingDashboard();

        // Color 0 is fully transparent, so the content is not dimmed while the pane slides.
        mSlidingPaneLayout.setSliderFadeColor(0);
        // Matches index 0 in setBothSelected, so the initial selection agrees with what a Home
        // click would set.
        mDrawerHome.setSelected(true);
        mDrawerHomeIconOnly.setSelected(true);
        
        GBus.post(new SlidePanelOpenCloseEvent(0.0f));

        mToolbar.setNavigationIcon(R.drawable.ic_dehaze_white_24dp);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // What the toolbar icon does is left to the presenter; openNavigationDrawer below
                // toggles the pane.
                mPresenter.onNavigationIconClick();
            }
        });

        showRegionDialogIfNecessary();
        showGADialogIfNecessary();
    }

    @Override
    public void closeNavigationDrawer() {
        mSlidingPaneLayout.closePane();
    }

    /**
     * Closes the pane 300 ms later regardless of orientation. new Handler() binds to the calling
     * thread's Looper, so this must be called on a thread that has one, such as the main thread.
     */
    public void closeNavigationDrawerIfPortrait() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeNavigationDrawer();
            }
        }, 300);
    }

    @Override
    public void openNavigationDrawer() {
        // Toggles the pane: it closes when open and opens when closed.
        if (mSlidingPaneLayout.isOpen()) {
            mSlidingPaneLayout.closePane();
        } else {
            mSlidingPaneLayout.openPane();
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @OnClick(R.id.rl_navigation_drawer_home)
    void onDrawerHomeClick(View v) {
        setNavItemSelected(v, 0);
    }

    @OnClick(R.id.rl_navigation_drawer_top100)
    void onDrawerTop100Click(View v) {
        setNavItemSelected(v, 1);
    }

    @OnClick(R.id.rl_navigation_drawer_history)
    void onDrawerHistoryClick(View v) {
        setNavItemSelected(v, 2);
    }

    @OnClick(R.id.rl_navigation_drawer_wishlist)
    void onDrawerWishlistClick(View v) {
        setNavItemSelected(v, 3);
    }

    @OnClick(R.id.rl_navigation_drawer_more)
    void onDrawerMoreClick(View v) {
        setNavItemSelected(v, 4);
    }

    @OnClick(R.id.iv_ixtevia_logo)
    void onIxteviaLogoClick() {
        // Only opens the pane; a click while it is open does nothing.
        if (!mSlidingPaneLayout.isOpen()) {
            mSlidingPaneLayout.openPane();
        }
    }

    /**
     * Example: a tap on the Top100 row clears all rows at once, then 210 ms later clears them
     * again, selects both Top100 rows and the tapped view, and calls the presenter with 1. The
     * second clear matters when two rows are tapped within 210 ms: both runnables run in order,
     * and the later tap's row ends up as the only selection.
     */
    private void setNavItemSelected(final View v, final int item) {
        unselectDrawerItem();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                unselectDrawerItem();
                setBothSelected(item);
                v.setSelected(true);
                // Indices are 0 Home, 1 Top100, 2 History, 3 Wishlist, 4 More, the same in both
                // drawer forms.
                mPresenter.onNavigationDrawerItemClick(item);
            }
        }, 210);
    }

    /**
     * Clears the rows of both forms; the iv_ item views are handled by unselectDrawerIconItem
     * instead.
     */
    private void unselectDrawerItem() {
        mDrawerHome.setSelected(false);
        mDrawerTop100.setSelected(false);
        mDrawerHistory.setSelected(false);
        mDrawerwishlist.setSelected(false);
        mDrawerMore.setSelected(false);

        mDrawerHomeIconOnly.setSelected(false);
        mDrawerTop100IconOnly.setSelected(false);
        mDrawerHistoryIconOnly.setSelected(false);
        mDrawerwishlistIconOnly.setSelected(false);
        mDrawerMoreIconOnly.setSelected(false);
    }

    @OnClick(R.id.rl_navigation_drawer_home_icons_only)
    void onHomeItemClick(View v) {
        setNavItemSelected(v, 0);
    }

    @OnClick(R.id.rl_navigation_drawer_top100_icons_only)
    void onTop100ItemClick(View v) {
        setNavItemSelected(v, 1);
    }

    @OnClick(R.id.rl_navigation_drawer_history_icons_only)
    void onHistoryItemClick(View v) {
        setNavItemSelected(v, 2);
    }

    @OnClick(R.id.rl_navigation_drawer_wishlist_icons_only)
    void onWishlistItemClick(View v) {
        setNavItemSelected(v, 3);
    }

    @OnClick(R.id.rl_navigation_drawer_more_icons_only)
    void onMoreItemClick(View v) {
        setNavItemSelected(v, 4);
    }

    private void unselectDrawerIconItem() {
        mHomeItem.setSelected(false);
        mTop100Item.setSelected(false);
        mHistoryItem.setSelected(false);
        mWishlistItem.setSelected(false);
        mMoreItem.setSelected(false);
    }

    /**
     * When search is open, the only thing the back press does is close it. Otherwise the presenter
     * is told before and after the platform back handling. An IllegalStateException there is
     * logged only, and any other exception restarts the app.
     */
    @Override
    public void onBackPressed() {
        try {
            if (mSearchBox.isSearchOpen()) {
                if (mSearchBox.isSearchOpen())
                    mSearchBox.toggleSearch();
            } else {
                try {
                    mPresenter.onBeforeBackPressed();
                    super.onBackPressed();
                    mPresenter.onBackPressed();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            restartApplication();
        }

        // Posted on every back press, including when it only closed search, which switches the
        // drawer back to its icon-only form.
        GBus.post(new SlidePanelOpenCloseEvent(0.0f));
    }

    @Override
    @Subscribe
    public void updateNavDrawer(UserDataChanged event) {
        // The event can arrive while the field is null, before inject or after reset, so the call
        // is guarded.
        if (mSlidingPaneLayout != null) {
            mSlidingPaneLayout.updateUserData();
        }
    }

    /**
     * Does not call super, so nothing is written to outState and a recreated activity gets none of
     * its saved view state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Subscribe
    public void onSlidePanelOpenCloseEvent(SlidePanelOpenCloseEvent event) {
        // Example: offset 0.02 or exactly 0.03 shows the icon-only form; 0.5 shows the full form.
        // The visibility check in the second branch stops repeated slide events from resetting
        // visibility while the full form is already shown.
        if (event.getSlideOffset() <= 0.03f) {
            mDrawerLayoutIconsOnly.setVisibility(View.VISIBLE);
            mDrawerLayoutFull.setVisibility(View.GONE);
        } else if (event.getSlideOffset() >= 0.03f && mDrawerLayoutFull.getVisibility() != View.VISIBLE) {
            mDrawerLayoutFull.setVisibility(View.VISIBLE);
            mDrawerLayoutIconsOnly.setVisibility(View.GONE);
        }
    }

    @Override
    @Subscribe
    public void onRetrofitErrorEvent(RetrofitErrorEvent event) {
        super.onRetrofitErrorEvent(event);
    }

    /**
     * Selects the matching row in both drawer forms; a value outside 0 to 4 selects nothing.
     */
    void setBothSelected(int item) {
        switch (item) {
            case 0:
                mDrawerHome.setSelected(true);
                mDrawerHomeIconOnly.setSelected(true);
                break;
            case 1:
                mDrawerTop100.setSelected(true);
                mDrawerTop100IconOnly.setSelected(true);
                break;
            case 2:
                mDrawerHistory.setSelected(true);
                mDrawerHistoryIconOnly.setSelected(true);
                break;
            case 3:
                mDrawerwishlist.setSelected(true);
                mDrawerwishlistIconOnly.setSelected(true);
                break;
            case 4:
                mDrawerMore.setSelected(true);
                mDrawerMoreIconOnly.setSelected(true);
                break;
        }
    }
}
