/*
 * Shows the dashboard's three horizontal lists (top 100 products, popular categories, new
 * products), each with a progress bar and a reload label. The adapters arrive through setters,
 * possibly before any view exists; they are kept in fields and attached again in onCreateView.
 * Loading goes through the presenter: after recreation, in onResume when any list is missing or
 * empty (at most once per second), and when a reload label is tapped. Error events swap the
 * progress bars for reload labels, and a region mismatch posts three load events to GBus.
 * deleteReferences hands the fragment to the presenter and then drops the presenter.
 */
package at.ixtevia.pv.content.dashboard;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.ixtevia.pv.BaseMainActivity;
import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;
import at.ixtevia.pv.content.BaseMainPresenter;
import at.ixtevia.pv.content.MainPresenter;
import at.ixtevia.pv.content.products.ProductAdapter;
import at.ixtevia.pv.core.fragment.BaseFragment;
import at.ixtevia.pv.model.rest.request.product.TopProductRequest;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.RegionChanged;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitAbortReloadEvent;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitOver421ErrorEvent;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

public class DashboardFragment extends BaseFragment{

    /**
     * Used as the log tag and returned from getFragmentTag.
     */
    public static final String TAG = DashboardFragment.class.getSimpleName();

    private static final String BUNDLE_KEY_TOP100 = "BUNDLE_KEY_TOP100";
    private static final String BUNDLE_KEY_NEW_PRODUCTS = "BUNDLE_KEY_NEW_PRODUCTS";
    private static final String BUNDLE_KEY_TOP_CAT = "BUNDLE_KEY_TOP_CAT";
    private static final String BUNDLE_KEY_STATE = "BUNDLE_KEY_STATE";

    /**
     * Filled by DashboardFragment$$ViewInjector and nulled by its reset, so these are null before
     * onCreateView and after the view is released.
     */
    @InjectView(R.id.cards_recyclerview_top100) public RecyclerView mRecyclerViewTop100;
    @InjectView(R.id.cards_recyclerview_new_products) public RecyclerView mRecyclerViewNewProducts;
    @InjectView(R.id.cards_recyclerview_popular_categories) public RecyclerView mRecyclerViewCategories;

    @InjectView(R.id.pg_dashboard_top100) public ProgressBar mProgressBarTop100;
    @InjectView(R.id.pg_dashboard_new_products) public ProgressBar mProgressBarNewProducts;
    @InjectView(R.id.pg_dashboard_popular_categories) public ProgressBar mProgressBarPopularCategories;

    @InjectView(R.id.pg_dashboard_top100_reload) public TextView mProgressBarTop100Reload;
    @InjectView(R.id.pg_dashboard_new_products_reload) public TextView mProgressBarNewProductsReload;
    @InjectView(R.id.pg_dashboard_popular_categories_reload) public TextView mProgressBarPopularCategoriesReload;

    /**
     * Kept apart from the views so a recreated view can get the same adapters back in
     * onCreateView.
     */
    private ProductAdapter mTop100Adapter;
    private ProductAdapter mNewProductsAdapter;
    private DashboardCategoryAdapter mPopularCategoriesAdapter;

    /**
     * May be null; it is set by setPresenter or fetched from the host activity in onCreateView and
     * onResume.
     */
    private MainPresenter mPresenter;

    /* Handling of the dashboard adapters */

    public void setTop100Adapter(ProductAdapter top100Adapter) {
        // Stored first, so an adapter set before the view exists is still attached later by
        // onCreateView.
        mTop100Adapter = top100Adapter;

        // Null until the view has been injected, and again after reset; then only the field is
        // updated.
        if (mRecyclerViewTop100 != null) {
            mRecyclerViewTop100.setAdapter(mTop100Adapter);
            mRecyclerViewTop100.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // State 0 is RecyclerView.SCROLL_STATE_IDLE: image requests tagged
                    // ProductAdapter.TAG resume when scrolling stops and pause while dragging or
                    // settling.
                    if(newState == 0){
                        Log.d(TAG, "resuming");
                        Picasso.with(mRecyclerViewTop100.getContext()).resumeTag(ProductAdapter.TAG);
                    }else{
                        Log.d(TAG, "pause");
                        Picasso.with(mRecyclerViewTop100.getContext()).pauseTag(ProductAdapter.TAG);
                    }
                }
            });

            // Data has arrived, so both the spinner and the reload label for this section are
            // hidden.
            setVisibility(mProgressBarTop100, View.INVISIBLE);
            setVisibility(mProgressBarTop100Reload, View.INVISIBLE);
        }
    }

    public void setPopularCategoriesAdapter(DashboardCategoryAdapter popularCategoriesAdapter) {
        mPopularCategoriesAdapter = popularCategoriesAdapter;

        if (mRecyclerViewCategories != null) {
            // Unlike the two product lists, the category list gets no listener that pauses image
            // loading.
            mRecyclerViewCategories.setAdapter(mPopularCategoriesAdapter);

            setVisibility(mProgressBarPopularCategories, View.INVISIBLE);
            setVisibility(mProgressBarPopularCategoriesReload, View.INVISIBLE);
        }
    }

    public void setNewProductsAdapter(ProductAdapter newProductsAdapter) {
        mNewProductsAdapter = newProductsAdapter;

        if (mRecyclerViewNewProducts != null) {
            mRecyclerViewNewProducts.setAdapter(newProductsAdapter);
            mRecyclerViewNewProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if(newState == 0){
                        Log.d(TAG, "resuming");
                        Picasso.with(mRecyclerViewNewProducts.getContext()).resumeTag(ProductAdapter.TAG);
                    }else{
                        Log.d(TAG, "pause");
                        Picasso.with(mRecyclerViewNewProducts.getContext()).pauseTag(ProductAdapter.TAG);
                    }
                }
            });

            setVisibility(mProgressBarNewProducts, View.INVISIBLE);
            setVisibility(mProgressBarNewProductsReload, View.INVISIBLE);
        }
    }
    /* end of Handling of the dashboard adapters */

    public void setPresenter(MainPresenter presenter) {
        mPresenter = presenter;
    }

    /* standard Fragment methods */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "START of onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Must run before the field accesses below, which would otherwise throw on null views.
        ButterKnife.inject(this, rootView);

        // The layout manager is set before the stored adapter is attached again.
        mRecyclerViewTop100.setHasFixedSize(true);
        mRecyclerViewTop100.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (mTop100Adapter != null) {
            setTop100Adapter(mTop100Adapter);
        }

        mRecyclerViewCategories.setHasFixedSize(true);
        mRecyclerViewCategories.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if(mPopularCategoriesAdapter != null){
            setPopularCategoriesAdapter(mPopularCategoriesAdapter);

            mRecyclerViewCategories.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }

        mRecyclerViewNewProducts.setHasFixedSize(true);
        mRecyclerViewNewProducts.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if(mNewProductsAdapter != null){
            setNewProductsAdapter(mNewProductsAdapter);
        }


        // A non-null bundle means the fragment was recreated without setPresenter being called, so
        // the presenter comes from the host activity, which must be a BaseMainActivity.
        if(savedInstanceState != null){
            mPresenter = ((BaseMainActivity) getActivity()).getPresenter();
            mPresenter.startLoadingDashboard();
        }


        Log.d(TAG, "END of onCreateView");
        return rootView;
    }
    
    /**
     * Null-safe because the view fields are null outside the injected lifetime, and error events
     * can arrive then.
     */
    public void setVisibility(View view, int visibility){
        if(view != null){
            view.setVisibility(visibility);
        }
    }
    
    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public NavIcon getNavIcon() {
        return NavIcon.DEFAULT;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        // Below Lollipop the categories item gets a custom action view, and clicks on an action
        // view bypass onOptionsItemSelected, so it needs its own listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            View mMenuItemView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_dashboard_categories, null);
            menu.findItem(R.id.action_categories).setActionView(mMenuItemView);

            mMenuItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mPresenter.onCategoryClick();
                        IxteviaApplication.trackGA("Home", "Home", "Category", "Open");
                        IxteviaApplication.trackScreenName("Category");
                    }catch(Exception ex){
                        ex.printStackTrace();
                        IxteviaApplication.restartApplication();
                    }
                }
            });
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is reported as handled without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }

        switch(id){
            case R.id.action_categories:
                try {
                    mPresenter.onCategoryClick();
                }catch(NullPointerException ex){
                    ex.printStackTrace();
                    IxteviaApplication.restartApplication();
                }
                IxteviaApplication.trackScreenName("Category");
                IxteviaApplication.trackGA("Home", "Home", "Category", "Open");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
        public void onResume() {
        super.onResume();

        // Reload the dashboard data if the region changed in the meantime
        regionChange(null);
        if(getActivity() != null){
            // True when any one of the three adapters is missing or has no items.
            boolean bRefresh = checkAdapterNullOrEmpty();

            if(bRefresh){
                // When the presenter has to be fetched here, drawer item 0 is also selected; a
                // host without a presenter stops the refresh.
                if(mPresenter == null){
                    mPresenter = ((BaseMainActivity) getActivity()).getPresenter();
                    if(mPresenter == null) return;
                    mPresenter.onNavigationDrawerItemClick(0);
                }

                // Assumes the presenter is a BaseMainPresenter; 0 means no dashboard load has been
                // recorded.
                long lastTimeCall = ((BaseMainPresenter) mPresenter).lastLoadingDashboard;

                // Example: last load at 5000 ms, now 5800 gives 800, so it is skipped; at 6200 it
                // gives 1200 > 1000, so it loads.
                if (lastTimeCall == 0 || System.currentTimeMillis() - lastTimeCall > 1000) {
                    mPresenter.startLoadingDashboard();
                }
            }
        }

    }

    /**
     * Handling of http over 421 error
     */
    @Subscribe
    public void onRetrofitAbortReloadEvent(RetrofitAbortReloadEvent reloadEvent){
        // An aborted reload is handled exactly like a 421 error; the event object is unused, so
        // null is passed.
        onRetrofitOver421ErrorEvent(null);
    }

    @Subscribe
    public void onRetrofitOver421ErrorEvent(RetrofitOver421ErrorEvent over421ErrorEvent){
        // When the fragment isn't visible, the spinners and labels are left as they were.
        if(isVisible()){
            setVisibility(mProgressBarTop100, View.INVISIBLE);
            setVisibility(mProgressBarNewProducts, View.INVISIBLE);
            setVisibility(mProgressBarPopularCategories, View.INVISIBLE);

            setVisibility(mProgressBarTop100Reload, View.VISIBLE);
            setVisibility(mProgressBarNewProductsReload, View.VISIBLE);
            setVisibility(mProgressBarPopularCategoriesReload, View.VISIBLE);
        }
    }

    @OnClick(R.id.pg_dashboard_top100_reload)
    public void onProgressBarTop100ReloadClick() {
        // All three reload labels share one handler, so tapping any one reloads every section.
        reloadClickAfterOver421Error();
    }

    @OnClick(R.id.pg_dashboard_new_products_reload)
    public void onProgressBarNewProductsReloadClick() {
        reloadClickAfterOver421Error();


    }

    @OnClick(R.id.pg_dashboard_popular_categories_reload)
    public void onProgressBarPopularCategoriesReloadClick() {
        reloadClickAfterOver421Error();
    }


    private void reloadClickAfterOver421Error(){
        // Needs a non-null presenter; all three sections switch back to their spinners while the
        // data loads again.
        mPresenter.startLoadingDashboard();

        setVisibility(mProgressBarTop100, View.VISIBLE);
        setVisibility(mProgressBarNewProducts, View.VISIBLE);
        setVisibility(mProgressBarPopularCategories, View.VISIBLE);

        setVisibility(mProgressBarTop100Reload, View.INVISIBLE);
        setVisibility(mProgressBarNewProductsReload, View.INVISIBLE);
        setVisibility(mProgressBarPopularCategoriesReload, View.INVISIBLE);
    }


    @Subscribe
    public void regionChange(RegionChanged regionChanged){
        // Only the top 100 adapter's region is compared with IxteviaApplication.API_REG; with no
        // adapter set, nothing is posted.
        if(mTop100Adapter != null && !mTop100Adapter.getRegion().equals(IxteviaApplication.API_REG)){
            // The three events match the three dashboard sections and go out together even if only
            // the region of the top 100 list is stale.
            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_TOP_PRODUCT, new TopProductRequest("100", "0")));
            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_NEW_PRODUCTS));
            GBus.post(new GenericLoadDataEvent<>(LoadDataEnum.GET_TOP_CATEGORIES));
        }
    }

    /**
     * Drives onResume's refresh: one empty or missing section is enough to reload all of them.
     */
    private boolean checkAdapterNullOrEmpty(){
        return mTop100Adapter == null
                || mTop100Adapter.getItemCount() == 0
                || mPopularCategoriesAdapter == null
                || mPopularCategoriesAdapter.getItemCount() == 0
                || mNewProductsAdapter == null
                || mNewProductsAdapter.getItemCount() == 0;
    }

    @Override
    public String getScreenNameForTracking() {
        // Fixed name used for screen tracking.
        return "Home";
    }


    @Override
    protected void deleteReferences() {
        // The presenter is only released when it is a BaseMainPresenter; otherwise the reference
        // stays.
        if(mPresenter != null && mPresenter instanceof BaseMainPresenter){
            ((BaseMainPresenter) mPresenter).destroyFragmentLeaks(this);
            mPresenter = null;
        }
    }
}
