/*
 * Phone main screen with a navigation drawer, built on BaseMainActivity's presenter, toolbar,
 * search box and floating action button. onCreate inflates and binds the views, starts the
 * dashboard, sizes the drawer to the screen, sets up the toolbar and drawer list, and shows the
 * region and analytics dialogs when needed. A drawer listener hides the action button while the
 * drawer is open and restores it on close for fragments that use it. onResume restarts the app
 * through the splash screen when categories cannot be recovered or the ORM is not initialized.
 * Back presses close the search box or drawer before navigating back.
 */
package at.ixtevia.pv;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;

import at.ixtevia.pv.event.UserDataChanged;
import at.ixtevia.pv.model.DataSingleton;
import at.ixtevia.pv.model.rest.response.categories.CategoriesResponse;
import at.ixtevia.pv.navigation.drawer.NavDrawerItemAdapter;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitErrorEvent;
import at.ixtevia.pv.utils.FloatingActionButtonHelper;
import at.ixtevia.pv.utils.SPManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import co.uk.rushorm.core.RushCore;
import co.uk.rushorm.core.exceptions.RushCoreNotInitializedException;

import com.squareup.otto.Subscribe;

public class MainActivity extends BaseMainActivity {

    public static final String TAG = MainActivity.class.getSimpleName();
    public Object busEventListener;

    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.list_navigation_drawer)
    RecyclerView mDrawerList;

    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (getResources().getBoolean(R.bool.portrait_only))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Binding must follow setContentView so the ids resolve, and it must precede the init
        // calls that use mDrawerList and mToolbar.
        ButterKnife.inject(this);

        startLoadingDashboard();
        initNavigationDrawer();
        initToolbar();
        initDrawerList();

        setKeyboardListener(mSearchBox);

        //call Region Selection Dialog
        showRegionDialogIfNecessary();
        //call Google Analytics Dialog
        showGADialogIfNecessary();

        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {}

            @Override
            public void onDrawerOpened(View drawerView) {
                mFloatingActionButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // The button is shown again only when a fragment tag exists and the helper allows
                // the button for that fragment.
                if(!TextUtils.isEmpty(mPresenter.getCurrentFragmentTag())
                        && FloatingActionButtonHelper.showButton(mPresenter.getCurrentFragmentTag()))
                    mFloatingActionButton.setVisibility(View.VISIBLE);
            }
            @Override
            public void onDrawerStateChanged(int newState) {}
        });
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume. If the in-memory list is missing, a cache under a day old
        // restores it; otherwise restartApplication exits the process.
        if (DataSingleton.getInstance().getCategoryList() == null) {
            CategoriesResponse response = SPManager.loadCategoryList(getApplicationContext());
            // cached categories are valid for one day
            if (response != null && response.getTimestampSaved() > (System.currentTimeMillis() - 86400000L))
                DataSingleton.getInstance().setCategoryList(response.getCategoriesList());
            else
                IxteviaApplication.restartApplication();
        }
        try {
            // getInstance throws RushCoreNotInitializedException when the ORM has not been
            // initialized, which also triggers a restart.
            RushCore.getInstance();
        }
        catch (RushCoreNotInitializedException e) {
            IxteviaApplication.restartApplication();
        }

        super.onResume();
    }

    private void initNavigationDrawer() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = getResources().getDisplayMetrics().density;
        float heightDp = outMetrics.heightPixels / density;
        float widthDp = outMetrics.widthPixels / density;
        float dbToolbarHeight = getResources().getDimension(R.dimen.toolbar_height) / density;
        // The drawer width is the screen width minus 1.5 toolbar heights, in dp, then converted to
        // pixels. For example, 360 dp minus 1.5 × 56 dp gives 276 dp, which is 552 px at density
        // 2.
        float navigationDrawerWidth = widthDp - (dbToolbarHeight * 1.5f);

        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mDrawerList.getLayoutParams();
        params.width = (int) (navigationDrawerWidth * density);
        mDrawerList.setLayoutParams(params);
    }

    private void initDrawerList() {
        if (mDrawerList != null) {
            // The adapter is built from the presenter, so calling this again (see updateNavDrawer)
            // replaces it with a fresh one.
            mDrawerList.setAdapter(new NavDrawerItemAdapter(mPresenter));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mDrawerList.setLayoutManager(linearLayoutManager);
        }
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Ixtevia");
        mToolbar.setTitle("Ixtevia");

        mToolbar.setNavigationIcon(R.drawable.ic_dehaze_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onNavigationIconClick();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void closeNavigationDrawer() {
        if(mDrawerLayout.isDrawerOpen(mDrawerList))
            mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    public void openNavigationDrawer() {
        if(!mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.openDrawer(mDrawerList);
            // Refreshes the items on every opening so the drawer reflects the current state.
            mDrawerList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // With neither the search box nor the drawer open, the back press goes through the
            // presenter's before and after hooks around the system back. Otherwise it only closes
            // the search box and drawers. Any exception restarts the app.
            if (!mSearchBox.isSearchOpen() && !mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mPresenter.onBeforeBackPressed();
                super.onBackPressed();
                mPresenter.onBackPressed();
            } else {
                if (mSearchBox.isSearchOpen())
                    mSearchBox.toggleSearch();
                mDrawerLayout.closeDrawers();
            }
        } catch (Exception e) {
            e.printStackTrace();
            restartApplication();
        }
    }

    @Subscribe
    @Override
    public void onRetrofitErrorEvent(RetrofitErrorEvent event) {
        super.onRetrofitErrorEvent(event);
    }

    @Subscribe
    @Override
    public void updateNavDrawer(UserDataChanged event) {
        // When user data changes, the drawer adapter is rebuilt.
        initDrawerList();
    }
}
