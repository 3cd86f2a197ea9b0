/*
 * Shows the children of one category in a list, together with a top-10 product row for that
 * category, and switches between a loading bar and a tap-to-reload label while that row is
 * fetched. Callers set the category list, id and presenter before the view exists. setTop10 may
 * arrive before or after onCreateView, and both paths attach the top-10 adapter and hide both
 * indicators. Loads are requested by posting a GET_TOP_PRODUCT event on GBus. Error events
 * received through @Subscribe show the reload label, and a tap on it posts the request again.
 */
package at.ixtevia.pv.content.categories;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import at.ixtevia.pv.model.rest.response.categories.Category;
import at.ixtevia.pv.model.rest.response.product.Product;
import at.ixtevia.pv.network.retrofit.event.GBus;
import at.ixtevia.pv.network.retrofit.event.GenericLoadDataEvent;
import at.ixtevia.pv.network.retrofit.event.LoadDataEnum;
import at.ixtevia.pv.network.retrofit.event.RegionChanged;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitAbortReloadEvent;
import at.ixtevia.pv.network.retrofit.event.error.RetrofitOver421ErrorEvent;
import at.ixtevia.pv.utils.CategoryHelper;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.List;

public class SubCategoryFragment extends BaseFragment {


    public static final String TAG = SubCategoryFragment.class.getSimpleName();

    @InjectView(R.id.rv_sub_category)
    public RecyclerView mRecyclerViewSubCategory;

    @InjectView(R.id.pg_sub_category_top10)
    public ProgressBar mProgressBar;

    @InjectView(R.id.pg_sub_category_top10_reaload)
    public TextView mProgressBarReload;

    private String mCategoryHead;
    private List<Category> mCategoryList;
    private MainPresenter mPresenter;
    /**
     * Created in onCreateView. setTop10 uses its null state to tell whether the views exist yet.
     */
    CategoryAdapter mCategoryAdapter;
    private List<Product> mTop10Products;
    /**
     * Null until setTop10 runs, and it stays null while no result has arrived; onResume relies on
     * this to decide whether to re-request.
     */
    private ProductAdapter mTop10Adapter;
    private String mCategoryId;

    /**
     * Set in onPause and never cleared. After the first pause, every onResume that still has no
     * top-10 result posts a new request.
     */
    boolean goneIntoPnPause;

    public String getCategoryHead() {
        return mCategoryHead;
    }

    public void setCategoryHead(String categoryHead) {
        mCategoryHead = categoryHead;
    }

    public void setPresenter(MainPresenter presenter) {
        mPresenter = presenter;
    }

    public void setCategoryList(List<Category> categoryList) {
        mCategoryList = categoryList;
    }

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    /**
     * Builds the adapter with the current API_REG so regionChange can later detect a list loaded
     * for another region. Before onCreateView, only the adapter is kept and onCreateView attaches
     * it later. Afterwards, both indicators are hidden and the adapter is handed over at once.
     */
    public void setTop10(List<Product> top10, String categoryId) {
        mTop10Products = top10;
        mCategoryId = categoryId;
        mTop10Adapter = new ProductAdapter(mTop10Products, mPresenter, ProductAdapter.CATEGORY, ProductAdapter.SUBTYPE_NONE, IxteviaApplication.API_REG);
        if (mCategoryAdapter != null) {
            mProgressBar.setVisibility(View.GONE);
            mProgressBarReload.setVisibility(View.GONE);
            mCategoryAdapter.setTop10Adapter(mTop10Adapter);
        }
    }

    public SubCategoryFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sub_categories, container, false);
        ButterKnife.inject(this, rootView);

        mRecyclerViewSubCategory.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerViewSubCategory.setLayoutManager(mLayoutManager);

        // A presenter passed through setPresenter takes priority. Otherwise it is taken from the
        // hosting activity, which must be a BaseMainActivity for the cast to succeed.
        if (mPresenter == null) {
            mPresenter = ((BaseMainActivity) getActivity()).getPresenter();
        }
        mCategoryAdapter = new CategoryAdapter(mCategoryList, mPresenter, true);
        mRecyclerViewSubCategory.setAdapter(mCategoryAdapter);

        // Covers a top-10 result that reached setTop10 before the view existed.
        if (mTop10Adapter != null) {
            mCategoryAdapter.setTop10Adapter(mTop10Adapter);
            mProgressBar.setVisibility(View.GONE);
            mProgressBarReload.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public NavIcon getNavIcon() {
        return NavIcon.BACK;
    }


    @Override
    public void onResume() {
        super.onResume();
        // On the first resume goneIntoPnPause is false, so only the region check runs, and that
        // check does nothing while no list exists. After a pause with no result yet, the request
        // is posted again and the reload label hidden; the progress bar is left as it was.
        if (goneIntoPnPause && mTop10Adapter == null){
            GBus.post(new GenericLoadDataEvent(LoadDataEnum.GET_TOP_PRODUCT, new TopProductRequest(mCategoryId, "10", "0")));
            mProgressBarReload.setVisibility(View.GONE);
        } else {
            regionChange(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        goneIntoPnPause = true;
    }

    @Subscribe
    public void regionChange(RegionChanged region) {
        // The event argument is never read, which lets onResume call this with null. A reload
        // happens only when a list exists and the region stored in it differs from the current
        // API_REG. For example, a list built before the region setting changed is fetched again.
        if (mTop10Adapter != null && !mTop10Adapter.getRegion().equals(IxteviaApplication.API_REG)) {
            GBus.post(new GenericLoadDataEvent(LoadDataEnum.GET_TOP_PRODUCT, new TopProductRequest(mCategoryId, "10", "0")));
            mProgressBarReload.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // Only records analytics. The depth is read from the first child category: depth 2 and
        // depth 3 send the two different back events. An empty list, a null first entry or any
        // other depth sends nothing.
        if (mCategoryList != null && mCategoryList.size() > 0 && mCategoryList.get(0) != null) {
            Category category = mCategoryList.get(0);
            if (CategoryHelper.getCategoryDepth(category) == 2) {
                IxteviaApplication.trackGA(CategoryFragment.TAG, "Category", "CategoryLevel1", "Back");
            } else if (CategoryHelper.getCategoryDepth(category) == 3) {
                IxteviaApplication.trackGA(CategoryFragment.TAG, "CategoryLevel1", "CategoryLevel2", "Back");
            }
        }
    }

    @Override
    protected void deleteReferences() {
        // Lets the presenter drop its reference to this fragment before the field is cleared. A
        // presenter that is not a BaseMainPresenter is neither notified nor released.
        if (mPresenter != null && mPresenter instanceof BaseMainPresenter) {
            ((BaseMainPresenter) mPresenter).destroyFragmentLeaks(this);
            mPresenter = null;
        }
    }

    /**
     * Handled like a 421 error: the user is offered to reload manually.
     *
     * @param event RetrofitAbortReloadEvent
     */
    @Subscribe
    public void onRetrofitAbortReloadEvent(RetrofitAbortReloadEvent event) {
        onRetrofitOver421ErrorEvent(null);
    }

    @Subscribe
    public void onRetrofitOver421ErrorEvent(RetrofitOver421ErrorEvent event) {
        // While the fragment is not visible the event is ignored, so both indicators keep their
        // current state.
        if (isVisible()) {
            mProgressBar.setVisibility(View.GONE);
            mProgressBarReload.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.pg_sub_category_top10_reaload)
    public void onProgressBarReloadClick() {
        reloadClickAfterOver421Error();
    }

    /**
     * Shows the bar again because a request is now pending. A later setTop10 or error event
     * switches it off.
     */
    private void reloadClickAfterOver421Error() {
        GBus.post(new GenericLoadDataEvent(LoadDataEnum.GET_TOP_PRODUCT, new TopProductRequest(mCategoryId, "10", "0")));
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBarReload.setVisibility(View.GONE);
    }

}
